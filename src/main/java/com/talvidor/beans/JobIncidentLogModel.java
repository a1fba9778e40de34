/*
 * Holds one incident log row as a fixed record: all nine values go to the constructor in column
 * order and only getters follow, with no setters, so a changed entry needs a new instance.
 */
package com.talvidor.beans;

/**
 * One action on an incident, a row of T_INCIDENTS_LOG.
 */
public class JobIncidentLogModel {

    private String idIncidentLog;
    private String idIncident;
    private int idCustomer;
    private String idIntervention;
    private int idUser;
    private String action;
    /**
     * The action date is kept as the text passed in, and no date parsing happens in this class.
     */
    private String actionDate;
    private String actionComment;
    /**
     * The duration is a plain int, and this class enforces no unit or range on it.
     */
    private int actionDuration;

    /**
     * Arguments in the column order of ID_INCIDENT_LOG, ID_INCIDENT, ID_CUSTOMER, ID_INTERVENTION,
     * ID_USER, ACTION, ACTION_DATE, ACTION_COMMENT, ACTION_DURATION.
     */
    public JobIncidentLogModel(String idIncidentLog, String idIncident, int idCustomer,
            String idIntervention, int idUser, String action, String actionDate,
            String actionComment, int actionDuration) {
        // The constructor only assigns, so null strings stay null and the getters return them
        // unchanged.
        this.idIncidentLog = idIncidentLog;
        this.idIncident = idIncident;
        this.idCustomer = idCustomer;
        this.idIntervention = idIntervention;
        this.idUser = idUser;
        this.action = action;
        this.actionDate = actionDate;
        this.actionComment = actionComment;
        this.actionDuration = actionDuration;
    }

    public String getIdIncidentLog() {
        return idIncidentLog;
    }

    public String getIdIncident() {
        return idIncident;
    }

    public int getIdCustomer() {
        return idCustomer;
    }

    public String getIdIntervention() {
        return idIntervention;
    }

    public int getIdUser() {
        return idUser;
    }

    public String getAction() {
        return action;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getActionComment() {
        return actionComment;
    }

    public int getActionDuration() {
        return actionDuration;
    }
}
