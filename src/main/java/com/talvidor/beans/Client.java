/*
 * Holds one customer as a read-only value with three levels of constructor: the eight-argument one
 * stores the core name, address and GPS fields, the nine-argument one adds the reference, and the
 * eighteen-argument one adds contact and extra address fields, each longer form chaining to the
 * shorter. Fields a constructor does not take stay null (the no-argument form leaves every string
 * null and the id 0), and with no setters they cannot be filled later. Nothing is checked or
 * parsed; coordinates and postal data stay strings.
 */
package com.talvidor.beans;

/**
 * A customer of T_CLIENTS. In the client lists the city may carry the postal code in front of it
 * ("75001 Paris").
 */
public class Client {

    private int idClient;
    private String nmClient;
    private String adrClientRue;
    private String adrClientVille;
    /**
     * Kept apart from the street and city fields; nothing here keeps the three in step.
     */
    private String adrClientGlobale;
    private String adrClientComplement;
    /**
     * Coordinates are plain strings with no number or range check.
     */
    private String gpsPosxClient;
    private String gpsPosyClient;
    /**
     * Set only by the nine- and eighteen-argument constructors; null after the eight-argument one.
     */
    private String ref_customer;
    /**
     * This and the following contact and address fields are set only by the eighteen-argument
     * constructor.
     */
    private String nomContactClient;
    private String telContactClient;
    private String publicLink;
    private String emailContactClient;
    private String mobileContactClient;
    private String prenomContactClient;
    private String adrClientProvince;
    private String adrClientPays;
    /**
     * Held apart from adrClientVille, which may also carry the postal code, so the two can repeat
     * or differ.
     */
    private String adrClientCp;

    /**
     * An empty client, id 0.
     */
    public Client() {
    }

    /**
     * Arguments in the column order of ID_CLIENT, NM_CLIENT, ADR_CLIENT_RUE, ADR_CLIENT_VILLE,
     * ADR_CLIENT_GLOBALE, ADR_CLIENT_COMPLEMENT, GPS_POSX_CLIENT, GPS_POSY_CLIENT.
     */
    public Client(int idClient, String nmClient, String adrClientRue, String adrClientVille,
            String adrClientGlobale, String adrClientComplement, String gpsPosxClient, String gpsPosyClient) {
        // Each value is stored as given, with no null or range check.
        this.idClient = idClient;
        this.nmClient = nmClient;
        this.adrClientRue = adrClientRue;
        this.adrClientVille = adrClientVille;
        this.adrClientGlobale = adrClientGlobale;
        this.adrClientComplement = adrClientComplement;
        this.gpsPosxClient = gpsPosxClient;
        this.gpsPosyClient = gpsPosyClient;
    }

    /**
     * The same as the eight-argument constructor, followed by REF_CUSTOMER.
     */
    public Client(int idClient, String nmClient, String adrClientRue, String adrClientVille,
            String adrClientGlobale, String adrClientComplement, String gpsPosxClient, String gpsPosyClient,
            String ref_customer) {
        // Delegating keeps the eight shared assignments in one place, so a field added there
        // reaches both longer constructors.
        this(idClient, nmClient, adrClientRue, adrClientVille, adrClientGlobale, adrClientComplement,
                gpsPosxClient, gpsPosyClient);
        this.ref_customer = ref_customer;
    }

    /**
     * Arguments in the column order of ID_CLIENT, NM_CLIENT, ADR_CLIENT_RUE, ADR_CLIENT_VILLE,
     * ADR_CLIENT_GLOBALE, ADR_CLIENT_COMPLEMENT, GPS_POSX_CLIENT, GPS_POSY_CLIENT,
     * NOM_CONTACT_CLIENT, TEL_CONTACT_CLIENT, PUBLIC_LINK, EMAIL_CONTACT_CLIENT,
     * MOBILE_CONTACT_CLIENT, PRENOM_CONTACT_CLIENT, ADR_CLIENT_PROVINCE, ADR_CLIENT_PAYS,
     * ADR_CLIENT_CP, REF_CUSTOMER.
     */
    public Client(int idClient, String nmClient, String adrClientRue, String adrClientVille,
            String adrClientGlobale, String adrClientComplement, String gpsPosxClient, String gpsPosyClient,
            String nomContactClient, String telContactClient, String publicLink, String emailContactClient,
            String mobileContactClient, String prenomContactClient, String adrClientProvince,
            String adrClientPays, String adrClientCp, String ref_customer) {
        // Chains to the nine-argument form, moving ref_customer from last argument to ninth, so a
        // caller passing columns in order puts REF_CUSTOMER at the end here but ninth in the
        // shorter form.
        this(idClient, nmClient, adrClientRue, adrClientVille, adrClientGlobale, adrClientComplement,
                gpsPosxClient, gpsPosyClient, ref_customer);
        this.nomContactClient = nomContactClient;
        this.telContactClient = telContactClient;
        this.publicLink = publicLink;
        this.emailContactClient = emailContactClient;
        this.mobileContactClient = mobileContactClient;
        this.prenomContactClient = prenomContactClient;
        this.adrClientProvince = adrClientProvince;
        this.adrClientPays = adrClientPays;
        this.adrClientCp = adrClientCp;
    }

    public int getIdClient() {
        return idClient;
    }

    public String getNmClient() {
        return nmClient;
    }

    public String getAdrClientRue() {
        return adrClientRue;
    }

    public String getAdrClientVille() {
        return adrClientVille;
    }

    public String getAdrClientGlobale() {
        return adrClientGlobale;
    }

    public String getAdrClientComplement() {
        return adrClientComplement;
    }

    public String getGpsPosxClient() {
        return gpsPosxClient;
    }

    public String getGpsPosyClient() {
        return gpsPosyClient;
    }

    /**
     * @return REF_CUSTOMER
     */
    public String getRef_customer() {
        return ref_customer;
    }

    public String getNomContactClient() {
        return nomContactClient;
    }

    public String getTelContactClient() {
        return telContactClient;
    }

    public String getPublicLink() {
        return publicLink;
    }

    public String getEmailContactClient() {
        return emailContactClient;
    }

    public String getMobileContactClient() {
        return mobileContactClient;
    }

    public String getPrenomContactClient() {
        return prenomContactClient;
    }

    public String getAdrClientProvince() {
        return adrClientProvince;
    }

    public String getAdrClientPays() {
        return adrClientPays;
    }

    public String getAdrClientCp() {
        return adrClientCp;
    }
}
