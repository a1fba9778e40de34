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
    private String idModel;
    private String lat;
    private String lon;
    private int jobNumber;
    private String equipmentName;
    private int idClient;
    private int idSite;
    private int idEquipment;
    private String refCustomer;
    private int jobUserId;

    public JobDetailsModel() {
    }

    public void setIdJob(String idJob) {
        this.idJob = idJob;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setIdModel(String idModel) {
        this.idModel = idModel;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setJobNumber(int jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public void setIdClient(int idClient) {
        this.idClient = idClient;
    }

    public void setIdSite(int idSite) {
        this.idSite = idSite;
    }

    public void setIdEquipment(int idEquipment) {
        this.idEquipment = idEquipment;
    }

    public void setRefCustomer(String refCustomer) {
        this.refCustomer = refCustomer;
    }

    public void setJobUserId(int jobUserId) {
        this.jobUserId = jobUserId;
    }
}
