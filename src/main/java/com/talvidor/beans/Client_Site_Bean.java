package com.talvidor.beans;

/**
 * A row of the site list: a site of T_SITES_CLIENTS with the name of its client. The city may
 * carry the postal code in front of it ("75001 Paris").
 */
public class Client_Site_Bean {

    private int idSiteClient;
    private String nmSite;
    private String adrSiteRue;
    private String adrSiteVille;
    private String adrSiteGlobale;
    private String adrSiteComplement;
    private String gpsPosxSite;
    private String gpsPosySite;
    private String nmClient;
    private String clientCity;
    private int idClient;
    private String refCustomer;

    /**
     * Arguments in the order ID_SITE_CLIENT, NM_SITE, ADR_SITE_RUE, city, ADR_SITE_GLOBALE,
     * ADR_SITE_COMPLEMENT, GPS_POSX_SITE, GPS_POSY_SITE, NM_CLIENT, client city, ID_CLIENT.
     */
    public Client_Site_Bean(int idSiteClient, String nmSite, String adrSiteRue, String adrSiteVille,
            String adrSiteGlobale, String adrSiteComplement, String gpsPosxSite, String gpsPosySite,
            String nmClient, String clientCity, int idClient) {
        this.idSiteClient = idSiteClient;
        this.nmSite = nmSite;
        this.adrSiteRue = adrSiteRue;
        this.adrSiteVille = adrSiteVille;
        this.adrSiteGlobale = adrSiteGlobale;
        this.adrSiteComplement = adrSiteComplement;
        this.gpsPosxSite = gpsPosxSite;
        this.gpsPosySite = gpsPosySite;
        this.nmClient = nmClient;
        this.clientCity = clientCity;
        this.idClient = idClient;
    }

    /**
     * The same as the eleven-argument constructor, followed by the site's REF_CUSTOMER.
     */
    public Client_Site_Bean(int idSiteClient, String nmSite, String adrSiteRue, String adrSiteVille,
            String adrSiteGlobale, String adrSiteComplement, String gpsPosxSite, String gpsPosySite,
            String nmClient, String clientCity, int idClient, String refCustomer) {
        this(idSiteClient, nmSite, adrSiteRue, adrSiteVille, adrSiteGlobale, adrSiteComplement, gpsPosxSite,
                gpsPosySite, nmClient, clientCity, idClient);
        this.refCustomer = refCustomer;
    }

    public int getIdSiteClient() {
        return idSiteClient;
    }

    public String getNmSite() {
        return nmSite;
    }

    public String getAdrSiteRue() {
        return adrSiteRue;
    }

    public String getAdrSiteVille() {
        return adrSiteVille;
    }

    public String getAdrSiteGlobale() {
        return adrSiteGlobale;
    }

    public String getAdrSiteComplement() {
        return adrSiteComplement;
    }

    public String getGpsPosxSite() {
        return gpsPosxSite;
    }

    public String getGpsPosySite() {
        return gpsPosySite;
    }

    public String getNmClient() {
        return nmClient;
    }

    public String getClientCity() {
        return clientCity;
    }

    public int getIdClient() {
        return idClient;
    }

    public String getRefCustomer() {
        return refCustomer;
    }
}
