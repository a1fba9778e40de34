package com.talvidor.beans;

/**
 * A customer equipment of T_EQUIPEMENTS_CLIENTS.
 */
public class Equipement {

    private int idEquipementClient;
    private String nmEquipement;
    private int idSiteClient;
    private String refCustomer;

    /**
     * Arguments in the column order of ID_EQUIPEMENT_CLIENT, NM_EQUIPEMENT.
     */
    public Equipement(int idEquipementClient, String nmEquipement) {
        this.idEquipementClient = idEquipementClient;
        this.nmEquipement = nmEquipement;
    }

    /**
     * Arguments in the column order of ID_EQUIPEMENT_CLIENT, NM_EQUIPEMENT, ID_SITE_CLIENT,
     * REF_CUSTOMER.
     */
    public Equipement(int idEquipementClient, String nmEquipement, int idSiteClient, String refCustomer) {
        this.idEquipementClient = idEquipementClient;
        this.nmEquipement = nmEquipement;
        this.idSiteClient = idSiteClient;
        this.refCustomer = refCustomer;
    }

    public int getIdEquipementClient() {
        return idEquipementClient;
    }

    public String getNmEquipement() {
        return nmEquipement;
    }

    public int getIdSiteClient() {
        return idSiteClient;
    }

    public String getRefCustomer() {
        return refCustomer;
    }
}
