package com.talvidor.beans;

/**
 * A row of the equipment list: an equipment of T_EQUIPEMENTS_CLIENTS with the names of its site
 * and client and the client's city (postal code in front when there is one).
 */
public class Client_Site_EquipmnentBean {

    private int idEquipementClient;
    private String nmEquipement;
    private String nmSite;
    private String nmClient;
    private String adrClientVille;
    private int idClient;
    private int idSiteClient;
    private String publicLink;
    private String refCustomer;

    /**
     * Arguments in the order ID_EQUIPEMENT_CLIENT, NM_EQUIPEMENT, NM_SITE, NM_CLIENT, client city,
     * ID_CLIENT, ID_SITE_CLIENT, PUBLIC_LINK, REF_CUSTOMER.
     */
    public Client_Site_EquipmnentBean(int idEquipementClient, String nmEquipement, String nmSite, String nmClient,
            String adrClientVille, int idClient, int idSiteClient, String publicLink, String refCustomer) {
        this.idEquipementClient = idEquipementClient;
        this.nmEquipement = nmEquipement;
        this.nmSite = nmSite;
        this.nmClient = nmClient;
        this.adrClientVille = adrClientVille;
        this.idClient = idClient;
        this.idSiteClient = idSiteClient;
        this.publicLink = publicLink;
        this.refCustomer = refCustomer;
    }

    public int getIdEquipementClient() {
        return idEquipementClient;
    }

    public String getNmEquipement() {
        return nmEquipement;
    }

    public String getNmSite() {
        return nmSite;
    }

    public String getNmClient() {
        return nmClient;
    }

    public String getAdrClientVille() {
        return adrClientVille;
    }

    public int getIdClient() {
        return idClient;
    }

    public int getIdSiteClient() {
        return idSiteClient;
    }

    public String getPublicLink() {
        return publicLink;
    }

    public String getRefCustomer() {
        return refCustomer;
    }
}
