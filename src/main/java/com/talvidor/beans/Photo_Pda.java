package com.talvidor.beans;

/**
 * A photo of a job (T_PHOTOS_PDA): its image bytes or the path of the image file, its comment and
 * its extension.
 */
public class Photo_Pda {

    private String idPhotoPda;
    private String idIntervention;
    private String commentaire;
    private byte[] photo;
    private String extention;
    private String filePath;

    /**
     * Arguments in the column order of ID_PHOTO_PDA, ID_INTERVENTION, COMMENTAIRE_PHOTO_PDA,
     * PHOTO_PDA.
     */
    public Photo_Pda(String idPhotoPda, String idIntervention, String commentaire, byte[] photo) {
        this.idPhotoPda = idPhotoPda;
        this.idIntervention = idIntervention;
        this.commentaire = commentaire;
        this.photo = photo;
    }

    public String getIdPhotoPda() {
        return idPhotoPda;
    }

    public String getIdIntervention() {
        return idIntervention;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public byte[] getPhoto() {
        return photo;
    }

    /**
     * @return the file extension stored in EXTENSION
     */
    public String getExtention() {
        return extention;
    }

    public void setExtention(String extention) {
        this.extention = extention;
    }

    /**
     * @return the path of the image file, or null when the image is held in {@link #getPhoto()}
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
