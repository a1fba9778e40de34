/*
 * Carries one customer site from T_SITES_CLIENTS as fixed values: there are no setters, so
 * everything comes in through one of three constructors. The eleven-argument constructor without
 * idClient sets the address, GPS and reference fields. The other two delegate to it and then add
 * either idClient or the contact, link and province fields. Any field a constructor does not set
 * keeps the Java default, 0 for idClient and null for the strings.
 */
package com.talvidor.beans;

/**
 * A customer site of T_SITES_CLIENTS.
 */
public class Site {

    private int idSiteClient;
    private int idClient;
    private String nmSite;
    private String adrSiteRue;
    private String adrSiteVille;
    private String adrSiteGlobale;
    private String adrSiteComplement;
    /**
     * Coordinates stay strings, as GPS_POSX_SITE and GPS_POSY_SITE are VARCHAR(50) columns;
     * nothing here parses or checks them.
     */
    private String gpsPosxSite;
    private String gpsPosySite;
    private String adrSiteCp;
    private String adrSitePays;
    private String refCustomer;
    private String telContactSite;
    private String prenomContactSite;
    private String nmContactSite;
    private String emailContactSite;
    private String publicLink;
    private String mobileContactSite;
    private String adrSiteProvince;

    /**
     * Arguments in the column order of ID_SITE_CLIENT, NM_SITE, ADR_SITE_RUE, ADR_SITE_VILLE,
     * ADR_SITE_GLOBALE, ADR_SITE_COMPLEMENT, GPS_POSX_SITE, GPS_POSY_SITE, ADR_SITE_CP,
     * ADR_SITE_PAYS, REF_CUSTOMER.
     */
    public Site(int idSiteClient, String nmSite, String adrSiteRue, String adrSiteVille, String adrSiteGlobale,
            String adrSiteComplement, String gpsPosxSite, String gpsPosySite, String adrSiteCp, String adrSitePays,
            String refCustomer) {
        // Both other constructors call this one. On its own it leaves idClient at 0 and the seven
        // contact, link and province fields null.
        this.idSiteClient = idSiteClient;
        this.nmSite = nmSite;
        this.adrSiteRue = adrSiteRue;
        this.adrSiteVille = adrSiteVille;
        this.adrSiteGlobale = adrSiteGlobale;
        this.adrSiteComplement = adrSiteComplement;
        this.gpsPosxSite = gpsPosxSite;
        this.gpsPosySite = gpsPosySite;
        this.adrSiteCp = adrSiteCp;
        this.adrSitePays = adrSitePays;
        this.refCustomer = refCustomer;
    }

    /**
     * Arguments in the column order of ID_SITE_CLIENT, ID_CLIENT, NM_SITE, ADR_SITE_RUE,
     * ADR_SITE_VILLE, ADR_SITE_GLOBALE, ADR_SITE_COMPLEMENT, GPS_POSX_SITE, GPS_POSY_SITE,
     * ADR_SITE_CP, ADR_SITE_PAYS.
     */
    public Site(int idSiteClient, int idClient, String nmSite, String adrSiteRue, String adrSiteVille,
            String adrSiteGlobale, String adrSiteComplement, String gpsPosxSite, String gpsPosySite,
            String adrSiteCp, String adrSitePays) {
        // The delegated call must be the first statement, so idClient is assigned after it.
        // refCustomer is passed as null, so getRefCustomer returns null for a site built this way.
        this(idSiteClient, nmSite, adrSiteRue, adrSiteVille, adrSiteGlobale, adrSiteComplement, gpsPosxSite,
                gpsPosySite, adrSiteCp, adrSitePays, null);
        this.idClient = idClient;
    }

    /**
     * Arguments in the column order of ID_SITE_CLIENT, NM_SITE, ADR_SITE_RUE, ADR_SITE_VILLE,
     * ADR_SITE_GLOBALE, ADR_SITE_COMPLEMENT, GPS_POSX_SITE, GPS_POSY_SITE, TEL_CONTACT_SITE,
     * PRENOM_CONTACT_SITE, NM_CONTACT_SITE, EMAIL_CONTACT_SITE, PUBLIC_LINK, MOBILE_CONTACT_SITE,
     * ADR_SITE_CP, ADR_SITE_PAYS, ADR_SITE_PROVINCE, REF_CUSTOMER.
     */
    public Site(int idSiteClient, String nmSite, String adrSiteRue, String adrSiteVille, String adrSiteGlobale,
            String adrSiteComplement, String gpsPosxSite, String gpsPosySite, String telContactSite,
            String prenomContactSite, String nmContactSite, String emailContactSite, String publicLink,
            String mobileContactSite, String adrSiteCp, String adrSitePays, String adrSiteProvince,
            String refCustomer) {
        // Arguments are forwarded by name, not by position. In this signature adrSiteCp and
        // adrSitePays come after the contact fields, while in the base one they come before
        // refCustomer. Reordering either list can therefore swap two String values without any
        // compile error.
        this(idSiteClient, nmSite, adrSiteRue, adrSiteVille, adrSiteGlobale, adrSiteComplement, gpsPosxSite,
                gpsPosySite, adrSiteCp, adrSitePays, refCustomer);
        this.telContactSite = telContactSite;
        this.prenomContactSite = prenomContactSite;
        this.nmContactSite = nmContactSite;
        this.emailContactSite = emailContactSite;
        this.publicLink = publicLink;
        this.mobileContactSite = mobileContactSite;
        this.adrSiteProvince = adrSiteProvince;
    }

    public int getIdSiteClient() {
        return idSiteClient;
    }

    /**
     * 0 unless the object came from the constructor that takes idClient.
     */
    public int getIdClient() {
        return idClient;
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

    public String getAdrSiteCp() {
        return adrSiteCp;
    }

    public String getAdrSitePays() {
        return adrSitePays;
    }

    /**
     * null for a site built with the constructor that takes idClient.
     */
    public String getRefCustomer() {
        return refCustomer;
    }

    /**
     * This getter and the six after it return null unless the eighteen-argument constructor built
     * the object.
     */
    public String getTelContactSite() {
        return telContactSite;
    }

    public String getPrenomContactSite() {
        return prenomContactSite;
    }

    public String getNmContactSite() {
        return nmContactSite;
    }

    public String getEmailContactSite() {
        return emailContactSite;
    }

    public String getPublicLink() {
        return publicLink;
    }

    public String getMobileContactSite() {
        return mobileContactSite;
    }

    public String getAdrSiteProvince() {
        return adrSiteProvince;
    }
}
