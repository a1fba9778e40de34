/*
 * Gathers the main details of one job into a mutable holder that is built empty and filled one
 * field at a time through setters. Identifiers come in two kinds: the job id and model id are
 * strings, while the client, site, equipment and user ids are ints. The coordinates also stay as
 * text. No setter checks or converts its argument, so each getter returns exactly the value last
 * set, or the type's default if it was never set.
 */
package com.talvidor.beans;

/**
 * The main details of one job of T_INTERVENTIONS (id, status, site, type, report model, position,
 * number, equipment, client, customer reference, user); filled by setters.
 */
public class JobDetailsModel {

    private String idJob;
    private int jobStatus;
    private String siteName;
    private String jobType;
    /**
     * The report model id is kept as a string here, while ReportsJobBean and ModeleRapport hold a
     * model id as an int, so convert before comparing them.
     */
    private String idModel;
    /**
     * Latitude and longitude are unparsed strings and stay null until they are set.
     */
    private String lat;
    private String lon;
    private int jobNumber;
    private String equipmentName;
    private int idClient;
    private int idSite;
    private int idEquipment;
    private String refCustomer;
    private int jobUserId;

    /**
     * Int fields start at 0 and string fields at null, so an unset status or id reads as 0 and
     * cannot be told apart from a real 0.
     */
    public JobDetailsModel() {
    }

    public String getIdJob() {
        return idJob;
    }

    public void setIdJob(String idJob) {
        this.idJob = idJob;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getIdModel() {
        return idModel;
    }

    public void setIdModel(String idModel) {
        this.idModel = idModel;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(int jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public int getIdClient() {
        return idClient;
    }

    public void setIdClient(int idClient) {
        this.idClient = idClient;
    }

    public int getIdSite() {
        return idSite;
    }

    public void setIdSite(int idSite) {
        this.idSite = idSite;
    }

    public int getIdEquipment() {
        return idEquipment;
    }

    public void setIdEquipment(int idEquipment) {
        this.idEquipment = idEquipment;
    }

    public String getRefCustomer() {
        return refCustomer;
    }

    public void setRefCustomer(String refCustomer) {
        this.refCustomer = refCustomer;
    }

    public int getJobUserId() {
        return jobUserId;
    }

    public void setJobUserId(int jobUserId) {
        this.jobUserId = jobUserId;
    }
}
