/*
 * Carries one job for the report lists. The constructor takes 34 values: the job columns, the job
 * type name and a header date. Every constructor-set field is fixed once the bean is built.
 * dt_deb_real and dt_fin_real start null and change only through the two setters, so a list built
 * before those calls shows no actual dates. Dates, coordinates and address parts stay as unparsed
 * strings, while status, priority, model, user, client, site, equipment and job number are ints.
 */
package com.talvidor.beans;

/**
 * One completed job (status 5 or 6) of T_INTERVENTIONS in the report lists.
 */
public class ReportsJobBean {

    private String id;
    private String desc;
    private int priorite;
    private String dt_deb_prev;
    private String dt_fin_prev;
    private String adr_interv_rue;
    private String adr_interv_cp;
    private String adr_interv_ville;
    private String adr_interv_pays;
    /**
     * The status code is an int, and nothing in this class limits it to particular values.
     */
    private int cd_status_interv;
    private String nom_client_interv;
    private String nom_contact;
    private String tel_contact;
    private String nom_site_interv;
    private String type_Interv;
    private int id_model_rapport;
    private int idUser;
    /**
     * lat and lon are adjacent String parameters, so swapping them at a call site swaps the
     * coordinates without any error.
     */
    private String lat;
    private String lon;
    private String adr_interv_globale;
    private String adr_interv_complement;
    private int no_interv;
    private String nom_client_sign;
    private String nom_tech_sign;
    private String nom_facture_sign;
    private String nom_equipement;
    private int idClient;
    private int idSite;
    private int idEquipement;
    private String mobileContact;
    private String dt_meeting;
    private String ref_customer;
    /**
     * The parent job id is a string like id, so compare the two with equals.
     */
    private String id_interv_mere;
    /**
     * headerDate is passed in already formatted and stored without any check that it matches
     * dt_deb_prev.
     */
    private String headerDate;
    /**
     * The actual start and end dates stay null until their setters are called after construction.
     */
    private String dt_deb_real;
    private String dt_fin_real;

    /**
     * Arguments in the column order of ID_INTERVENTION, DESCR_INTERVENTION,
     * PRIORITE_INTERVENTION, DT_DEB_PREV, DT_FIN_PREV, ADR_INTERV_RUE, ADR_INTERV_CP,
     * ADR_INTERV_VILLE, ADR_INTERV_PAYS, CD_STATUT_INTERV, NOM_CLIENT_INTERV, NOM_CONTACT,
     * TEL_CONTACT, NOM_SITE_INTERV, TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION,
     * ID_MODELE_RAPPORT, ID_USER, then GPS_POSY_INTERV as lat and GPS_POSX_INTERV as lon, then
     * ADR_INTERV_GLOBALE, ADR_INTERV_COMPLEMENT, NO_INT_CUST, NM_CLIENT_SIGN, NM_TECH_SIGN,
     * NM_FACTURE_SIGN, NOM_EQUIPEMENT_INTERV, ID_CLIENT, ID_SITE, ID_EQUIPEMENT, MOBILE_CONTACT,
     * DT_MEETING, REF_CUSTOMER, ID_INTERVENTION_MERE, then the list header date (the day of
     * DT_DEB_PREV). DT_DEB_REAL and DT_FIN_REAL are not arguments; they are set afterwards.
     */
    public ReportsJobBean(String id, String desc, int priorite, String dt_deb_prev,
            String dt_fin_prev, String adr_interv_rue, String adr_interv_cp,
            String adr_interv_ville, String adr_interv_pays, int cd_status_interv,
            String nom_client_interv, String nom_contact, String tel_contact,
            String nom_site_interv, String type_Interv, int id_model_rapport, int idUser,
            String lat, String lon, String adr_interv_globale, String adr_interv_complement,
            int no_interv, String nom_client_sign, String nom_tech_sign, String nom_facture_sign,
            String nom_equipement, int idClient, int idSite, int idEquipement, String mobileContact,
            String dt_meeting, String ref_customer, String id_interv_mere, String headerDate) {
        // The constructor only assigns, in parameter order. In long runs of adjacent Strings, such
        // as the four address parts or the three signature names, an argument shifted by one
        // position compiles and lands in the wrong field.
        this.id = id;
        this.desc = desc;
        this.priorite = priorite;
        this.dt_deb_prev = dt_deb_prev;
        this.dt_fin_prev = dt_fin_prev;
        this.adr_interv_rue = adr_interv_rue;
        this.adr_interv_cp = adr_interv_cp;
        this.adr_interv_ville = adr_interv_ville;
        this.adr_interv_pays = adr_interv_pays;
        this.cd_status_interv = cd_status_interv;
        this.nom_client_interv = nom_client_interv;
        this.nom_contact = nom_contact;
        this.tel_contact = tel_contact;
        this.nom_site_interv = nom_site_interv;
        this.type_Interv = type_Interv;
        this.id_model_rapport = id_model_rapport;
        this.idUser = idUser;
        this.lat = lat;
        this.lon = lon;
        this.adr_interv_globale = adr_interv_globale;
        this.adr_interv_complement = adr_interv_complement;
        this.no_interv = no_interv;
        this.nom_client_sign = nom_client_sign;
        this.nom_tech_sign = nom_tech_sign;
        this.nom_facture_sign = nom_facture_sign;
        this.nom_equipement = nom_equipement;
        this.idClient = idClient;
        this.idSite = idSite;
        this.idEquipement = idEquipement;
        this.mobileContact = mobileContact;
        this.dt_meeting = dt_meeting;
        this.ref_customer = ref_customer;
        this.id_interv_mere = id_interv_mere;
        this.headerDate = headerDate;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public int getPriorite() {
        return priorite;
    }

    public String getDt_deb_prev() {
        return dt_deb_prev;
    }

    public String getDt_fin_prev() {
        return dt_fin_prev;
    }

    public String getAdr_interv_rue() {
        return adr_interv_rue;
    }

    public String getAdr_interv_cp() {
        return adr_interv_cp;
    }

    public String getAdr_interv_ville() {
        return adr_interv_ville;
    }

    public String getAdr_interv_pays() {
        return adr_interv_pays;
    }

    /**
     * Returns the status code as stored, with no mapping to a label.
     */
    public int getCd_status_interv() {
        return cd_status_interv;
    }

    public String getNom_client_interv() {
        return nom_client_interv;
    }

    public String getNom_contact() {
        return nom_contact;
    }

    public String getTel_contact() {
        return tel_contact;
    }

    public String getNom_site_interv() {
        return nom_site_interv;
    }

    public String getType_Interv() {
        return type_Interv;
    }

    public int getId_model_rapport() {
        return id_model_rapport;
    }

    public int getIdUser() {
        return idUser;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getAdr_interv_globale() {
        return adr_interv_globale;
    }

    public String getAdr_interv_complement() {
        return adr_interv_complement;
    }

    public int getNo_interv() {
        return no_interv;
    }

    public String getNom_client_sign() {
        return nom_client_sign;
    }

    public String getNom_tech_sign() {
        return nom_tech_sign;
    }

    public String getNom_facture_sign() {
        return nom_facture_sign;
    }

    public String getNom_equipement() {
        return nom_equipement;
    }

    public int getIdClient() {
        return idClient;
    }

    public int getIdSite() {
        return idSite;
    }

    public int getIdEquipement() {
        return idEquipement;
    }

    public String getMobileContact() {
        return mobileContact;
    }

    public String getDt_meeting() {
        return dt_meeting;
    }

    public String getRef_customer() {
        return ref_customer;
    }

    public String getId_interv_mere() {
        return id_interv_mere;
    }

    /**
     * Returns the grouping date for the list headers exactly as it was passed to the constructor.
     */
    public String getHeaderDate() {
        return headerDate;
    }

    public String getDt_deb_real() {
        return dt_deb_real;
    }

    /**
     * This is one of only two mutators, letting the actual start date be filled in after the bean
     * is built.
     */
    public void setDt_deb_real(String dt_deb_real) {
        this.dt_deb_real = dt_deb_real;
    }

    public String getDt_fin_real() {
        return dt_fin_real;
    }

    /**
     * Stores the actual end date as given, with no check that it comes after dt_deb_real.
     */
    public void setDt_fin_real(String dt_fin_real) {
        this.dt_fin_real = dt_fin_real;
    }
}
