/*
 * Holds one incident row as a fixed record: the constructor takes all 23 columns in table order
 * and the class has only getters, so changing any value means building a new instance. The
 * creation, start, resolution, deadline, modification and deletion dates are all kept as unparsed
 * strings. Priority, SLA and freeze values are ints, and the frozen flag is a boolean. Many
 * neighbouring parameters share a type, so an argument shifted by one position still compiles and
 * silently lands in the wrong field.
 */
package com.talvidor.beans;

/**
 * One incident of a job, a row of T_INCIDENTS read with SELECT *.
 */
public class JobIncidentModel {

    private String idIncident;
    private int idCustomer;
    private String nmIncident;
    private String idIntervention;
    /**
     * Status is kept as a string here, unlike the int job status in JobDetailsModel.
     */
    private String status;
    private String dtCreate;
    private int idUser;
    private int idClient;
    private int idSite;
    private int priority;
    private int idSla;
    private String descrIncident;
    /**
     * The frozen flag is a boolean, held apart from the freezeStart and freezeResolve ints.
     */
    private boolean flFrozen;
    private String dtStart;
    private String dtResolve;
    private String dtDeadlineStart;
    /**
     * Deadlines are text, so comparing them with other dates needs parsing outside this class.
     */
    private String dtDeadlineResolve;
    private String dtModif;
    private String dtSuppr;
    private int slaStart;
    private int slaResolve;
    private int freezeStart;
    private int freezeResolve;

    /**
     * Arguments in the column order of T_INCIDENTS (ID_INCIDENT, ID_CUSTOMER, NM_INCIDENT,
     * ID_INTERVENTION, STATUS, DT_CREATE, ID_USER, ID_CLIENT, ID_SITE, PRIORITY, ID_SLA,
     * DESCR_INCIDENT, FL_FROZEN, DT_START, DT_RESOLVE, DT_DEADLINE_START, DT_DEADLINE_RESOLVE,
     * DT_MODIF, DT_SUPPR, SLA_START, SLA_RESOLVE, FREEZE_START, FREEZE_RESOLVE); NM_INCIDENT is
     * read as text through encodeString.
     */
    public JobIncidentModel(String idIncident, int idCustomer, String nmIncident,
            String idIntervention, String status, String dtCreate, int idUser, int idClient,
            int idSite, int priority, int idSla, String descrIncident, boolean flFrozen,
            String dtStart, String dtResolve, String dtDeadlineStart, String dtDeadlineResolve,
            String dtModif, String dtSuppr, int slaStart, int slaResolve, int freezeStart,
            int freezeResolve) {
        // Fields are assigned in parameter order. The six adjacent String dates from dtStart to
        // dtSuppr and the four trailing ints are easy to swap at a call site, and nothing here
        // would catch it.
        this.idIncident = idIncident;
        this.idCustomer = idCustomer;
        this.nmIncident = nmIncident;
        this.idIntervention = idIntervention;
        this.status = status;
        this.dtCreate = dtCreate;
        this.idUser = idUser;
        this.idClient = idClient;
        this.idSite = idSite;
        this.priority = priority;
        this.idSla = idSla;
        this.descrIncident = descrIncident;
        this.flFrozen = flFrozen;
        this.dtStart = dtStart;
        this.dtResolve = dtResolve;
        this.dtDeadlineStart = dtDeadlineStart;
        this.dtDeadlineResolve = dtDeadlineResolve;
        this.dtModif = dtModif;
        this.dtSuppr = dtSuppr;
        this.slaStart = slaStart;
        this.slaResolve = slaResolve;
        this.freezeStart = freezeStart;
        this.freezeResolve = freezeResolve;
    }

    public String getIdIncident() {
        return idIncident;
    }

    public int getIdCustomer() {
        return idCustomer;
    }

    public String getNmIncident() {
        return nmIncident;
    }

    public String getIdIntervention() {
        return idIntervention;
    }

    public String getStatus() {
        return status;
    }

    public String getDtCreate() {
        return dtCreate;
    }

    public int getIdUser() {
        return idUser;
    }

    public int getIdClient() {
        return idClient;
    }

    public int getIdSite() {
        return idSite;
    }

    public int getPriority() {
        return priority;
    }

    public int getIdSla() {
        return idSla;
    }

    public String getDescrIncident() {
        return descrIncident;
    }

    /**
     * This boolean getter uses the is prefix instead of get, so bean-style readers see the
     * property as flFrozen.
     */
    public boolean isFlFrozen() {
        return flFrozen;
    }

    public String getDtStart() {
        return dtStart;
    }

    public String getDtResolve() {
        return dtResolve;
    }

    public String getDtDeadlineStart() {
        return dtDeadlineStart;
    }

    public String getDtDeadlineResolve() {
        return dtDeadlineResolve;
    }

    public String getDtModif() {
        return dtModif;
    }

    public String getDtSuppr() {
        return dtSuppr;
    }

    public int getSlaStart() {
        return slaStart;
    }

    public int getSlaResolve() {
        return slaResolve;
    }

    public int getFreezeStart() {
        return freezeStart;
    }

    public int getFreezeResolve() {
        return freezeResolve;
    }
}
