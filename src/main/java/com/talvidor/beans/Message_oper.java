package com.talvidor.beans;

/**
 * An operator message (T_MESSAGES_OPERATEUR) with its read flag for the user.
 */
public class Message_oper {

    private int idMessage;
    private String titreMessage;
    private String corpMessage;
    private int prioriteMessage;
    private int flLu;

    /**
     * Arguments in the column order of ID_MESSAGE, TITRE_MESSAGE, CORP_MESSAGE, PRIORITE_MESSAGE,
     * FL_LU.
     */
    public Message_oper(int idMessage, String titreMessage, String corpMessage, int prioriteMessage, int flLu) {
        this.idMessage = idMessage;
        this.titreMessage = titreMessage;
        this.corpMessage = corpMessage;
        this.prioriteMessage = prioriteMessage;
        this.flLu = flLu;
    }

    public int getIdMessage() {
        return idMessage;
    }

    public String getTitreMessage() {
        return titreMessage;
    }

    public String getCorpMessage() {
        return corpMessage;
    }

    public int getPrioriteMessage() {
        return prioriteMessage;
    }

    public int getFlLu() {
        return flLu;
    }
}
