/*
 * Holds one attachment record as a read-only value: the single constructor stores twelve column
 * values, and the getters only read them back, so changing an attachment means building a new
 * object. The client, site and equipment links are int ids, while the job link is a String id.
 */
package com.talvidor.beans;

/**
 * An attachment of T_ATTACHMENTS, linked to a job, a client, a site or an equipment (or to none).
 */
public class AttachmentsBeans {

    private int idCustomer;
    private int idAttachment;
    private String tokenAttachment;
    private String nmAttachment;
    /**
     * An int, so a size above 2147483647 cannot be held; the unit is whatever the caller passes.
     */
    private int sizeAttachment;
    private String urlAttachment;
    /**
     * Both dates stay strings exactly as given; nothing here parses or orders them.
     */
    private String dtModif;
    private String dtSuppr;
    /**
     * Unlike the other link ids this one is a String, so an absent job link can be null rather
     * than 0.
     */
    private String idIntervention;
    private int idClient;
    private int idSiteClient;
    private int idEquipementClient;

    /**
     * Arguments in the column order of ID_CUSTOMER, ID_ATTACHMENT, TOKEN_ATTACHMENT, NM_ATTACHMENT,
     * SIZE_ATTACHMENT, URL_ATTACHMENT, DT_MODIF, DT_SUPPR, ID_INTERVENTION, ID_CLIENT,
     * ID_SITE_CLIENT, ID_EQUIPEMENT_CLIENT.
     */
    public AttachmentsBeans(int idCustomer, int idAttachment, String tokenAttachment, String nmAttachment,
            int sizeAttachment, String urlAttachment, String dtModif, String dtSuppr, String idIntervention,
            int idClient, int idSiteClient, int idEquipementClient) {
        // Values are stored with no checks, so null strings and 0 ids pass through as given.
        this.idCustomer = idCustomer;
        this.idAttachment = idAttachment;
        this.tokenAttachment = tokenAttachment;
        this.nmAttachment = nmAttachment;
        this.sizeAttachment = sizeAttachment;
        this.urlAttachment = urlAttachment;
        this.dtModif = dtModif;
        this.dtSuppr = dtSuppr;
        this.idIntervention = idIntervention;
        this.idClient = idClient;
        this.idSiteClient = idSiteClient;
        this.idEquipementClient = idEquipementClient;
    }

    public int getIdCustomer() {
        return idCustomer;
    }

    public int getIdAttachment() {
        return idAttachment;
    }

    public String getTokenAttachment() {
        return tokenAttachment;
    }

    public String getNmAttachment() {
        return nmAttachment;
    }

    public int getSizeAttachment() {
        return sizeAttachment;
    }

    public String getUrlAttachment() {
        return urlAttachment;
    }

    public String getDtModif() {
        return dtModif;
    }

    public String getDtSuppr() {
        return dtSuppr;
    }

    public String getIdIntervention() {
        return idIntervention;
    }

    public int getIdClient() {
        return idClient;
    }

    public int getIdSiteClient() {
        return idSiteClient;
    }

    public int getIdEquipementClient() {
        return idEquipementClient;
    }
}
