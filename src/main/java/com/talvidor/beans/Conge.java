package com.talvidor.beans;

/**
 * A leave or activity entry of T_CONGE with its TREF_TYPE_CONGE type; it is the activity kind of
 * row in the mixed job/activity lists.
 */
public class Conge extends CommonListBean {

    private String idRemote;
    private int idTypeConge;
    private String dtDebut;
    private String dtFin;
    private String notes;
    private String nomTypeConge;
    private String couleurConge;
    private String headerDate;
    private String idUser;
    private String idGroupe;
    private int flUnavailable;
    private int flPayable;

    /**
     * Arguments in the column order of ID_REMOTE, ID_TYPE_CONGE, DT_DEBUT, DT_FIN, NOTES,
     * NOM_TYPE_CONGE, COULEUR_CONGE, then the list header date of the entry (the day of DT_DEBUT,
     * or "" when the entry is not listed under a date header), then ID_USER, ID_GROUPE,
     * FL_UNAVAILABLE, FL_PAYABLE.
     */
    public Conge(String idRemote, int idTypeConge, String dtDebut, String dtFin, String notes,
            String nomTypeConge, String couleurConge, String headerDate, String idUser, String idGroupe,
            int flUnavailable, int flPayable) {
        this.idRemote = idRemote;
        this.idTypeConge = idTypeConge;
        this.dtDebut = dtDebut;
        this.dtFin = dtFin;
        this.notes = notes;
        this.nomTypeConge = nomTypeConge;
        this.couleurConge = couleurConge;
        this.headerDate = headerDate;
        this.idUser = idUser;
        this.idGroupe = idGroupe;
        this.flUnavailable = flUnavailable;
        this.flPayable = flPayable;
    }

    /**
     * An activity row, never a job row, in the mixed lists.
     */
    public boolean getIsJobBean() {
        return false;
    }

    public String getIdRemote() {
        return idRemote;
    }

    public int getIdTypeConge() {
        return idTypeConge;
    }

    public String getDtDebut() {
        return dtDebut;
    }

    public String getDtFin() {
        return dtFin;
    }

    public String getNotes() {
        return notes;
    }

    public String getNomTypeConge() {
        return nomTypeConge;
    }

    public String getCouleurConge() {
        return couleurConge;
    }

    public String getHeaderDate() {
        return headerDate;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getIdGroupe() {
        return idGroupe;
    }

    public int getFlUnavailable() {
        return flUnavailable;
    }

    public int getFlPayable() {
        return flPayable;
    }
}
