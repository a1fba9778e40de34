/*
 * Holds the description of one job as read from T_INTERVENTIONS, with the job type name from
 * TREF_TYPE_INTERVENTION and the customer's id and public link from T_CLIENTS. Values come in only
 * through the two constructors and go out only through getters. The class has no setters and its
 * fields are private, so an instance keeps the values it was built with. The full constructor
 * fills every field, while the short one carries only the two public links.
 */
package com.talvidor.beans;

/**
 * The description of a job: customer, address, contact, planned dates, type and public
 * links.
 */
public class Description {

    /** T_INTERVENTIONS.NOM_CLIENT_INTERV */
    private String nomClientInterv;
    /** T_INTERVENTIONS.ADR_INTERV_RUE */
    private String adrIntervRue;
    /** T_INTERVENTIONS.ADR_INTERV_CP */
    private String adrIntervCp;
    /** T_INTERVENTIONS.ADR_INTERV_VILLE */
    private String adrIntervVille;
    /** T_INTERVENTIONS.ADR_INTERV_PAYS */
    private String adrIntervPays;
    /** T_INTERVENTIONS.NOM_CONTACT */
    private String nomContact;
    /** T_INTERVENTIONS.TEL_CONTACT */
    private String telContact;
    /** T_INTERVENTIONS.DT_DEB_PREV */
    private String dtDebPrev;
    /** T_INTERVENTIONS.DT_FIN_PREV */
    private String dtFinPrev;
    /** TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION */
    private String nmTypeIntervention;
    /** T_INTERVENTIONS.DESCR_INTERVENTION */
    private String descrIntervention;
    /** T_INTERVENTIONS.ADR_INTERV_GLOBALE */
    private String adrIntervGlobale;
    /** T_INTERVENTIONS.ADR_INTERV_COMPLEMENT */
    private String adrIntervComplement;
    /** T_INTERVENTIONS.NO_INT_CUST */
    private int noIntCust;
    /** T_INTERVENTIONS.MOBILE_CONTACT */
    private String mobileContact;
    /** T_INTERVENTIONS.REF_CUSTOMER */
    private String refCustomer;
    /** T_INTERVENTIONS.PUBLIC_LINK */
    private String publicLink;
    /** T_INTERVENTIONS.PRENOM_CONTACT */
    private String prenomContact;
    /** T_INTERVENTIONS.EMAIL_CONTACT */
    private String emailContact;
    /** T_CLIENTS.PUBLIC_LINK */
    private String clientPublicLink;
    /** T_CLIENTS.ID_CLIENT */
    private int idClient;

    /**
     * Takes its 21 values in the order of the fields above, and nineteen of them are Strings, so
     * passing two of them swapped still compiles and is not caught here. Dates are kept as the
     * strings given, with no parsing or format check, and nulls are stored as they are.
     */
    public Description(String nomClientInterv, String adrIntervRue, String adrIntervCp,
            String adrIntervVille, String adrIntervPays, String nomContact, String telContact,
            String dtDebPrev, String dtFinPrev, String nmTypeIntervention, String descrIntervention,
            String adrIntervGlobale, String adrIntervComplement, int noIntCust,
            String mobileContact, String refCustomer, String publicLink, String prenomContact,
            String emailContact, String clientPublicLink, int idClient) {
        this.nomClientInterv = nomClientInterv;
        this.adrIntervRue = adrIntervRue;
        this.adrIntervCp = adrIntervCp;
        this.adrIntervVille = adrIntervVille;
        this.adrIntervPays = adrIntervPays;
        this.nomContact = nomContact;
        this.telContact = telContact;
        this.dtDebPrev = dtDebPrev;
        this.dtFinPrev = dtFinPrev;
        this.nmTypeIntervention = nmTypeIntervention;
        this.descrIntervention = descrIntervention;
        this.adrIntervGlobale = adrIntervGlobale;
        this.adrIntervComplement = adrIntervComplement;
        this.noIntCust = noIntCust;
        this.mobileContact = mobileContact;
        this.refCustomer = refCustomer;
        this.publicLink = publicLink;
        this.prenomContact = prenomContact;
        this.emailContact = emailContact;
        this.clientPublicLink = clientPublicLink;
        this.idClient = idClient;
    }

    /**
     * Only the public links of the job and of its customer.
     */
    public Description(String publicLink, String clientPublicLink) {
        // Every other String field stays null and noIntCust and idClient stay 0, so with this form
        // the address, contact, date and type getters return no data.
        this.publicLink = publicLink;
        this.clientPublicLink = clientPublicLink;
    }

    /**
     * Returns null when the object came from the two-link constructor, and the same holds for
     * every String getter below except getPublicLink and getClientPublicLink.
     */
    public String getNomClientInterv() {
        return nomClientInterv;
    }

    public String getAdrIntervRue() {
        return adrIntervRue;
    }

    public String getAdrIntervCp() {
        return adrIntervCp;
    }

    public String getAdrIntervVille() {
        return adrIntervVille;
    }

    public String getAdrIntervPays() {
        return adrIntervPays;
    }

    public String getNomContact() {
        return nomContact;
    }

    public String getTelContact() {
        return telContact;
    }

    public String getDtDebPrev() {
        return dtDebPrev;
    }

    public String getDtFinPrev() {
        return dtFinPrev;
    }

    public String getNmTypeIntervention() {
        return nmTypeIntervention;
    }

    public String getDescrIntervention() {
        return descrIntervention;
    }

    public String getAdrIntervGlobale() {
        return adrIntervGlobale;
    }

    public String getAdrIntervComplement() {
        return adrIntervComplement;
    }

    /**
     * Returns 0 both when the column held 0 and when the short constructor was used, so the two
     * cases cannot be told apart from this value.
     */
    public int getNoIntCust() {
        return noIntCust;
    }

    public String getMobileContact() {
        return mobileContact;
    }

    public String getRefCustomer() {
        return refCustomer;
    }

    public String getPublicLink() {
        return publicLink;
    }

    public String getPrenomContact() {
        return prenomContact;
    }

    public String getEmailContact() {
        return emailContact;
    }

    public String getClientPublicLink() {
        return clientPublicLink;
    }

    /**
     * As with getNoIntCust, 0 here can mean either a stored 0 or an instance built with links
     * only.
     */
    public int getIdClient() {
        return idClient;
    }
}
