package com.talvidor.dao;

/**
 * The v53 schema changes: three T_FACTURES columns and the incident tables.
 */
public class TablesUpdated53 {

    private String alter_T_FACTURES_1 = "ALTER TABLE T_FACTURES ADD DISCOUNT DOUBLE";

    private String alter_T_FACTURES_2 = "ALTER TABLE T_FACTURES ADD DISCOUNTPERCENT BIT DEFAULT 0";

    private String alter_T_FACTURES_3 = "ALTER TABLE T_FACTURES ADD FL_INV_STRICT BIT DEFAULT 0";

    private String t_incidents = "CREATE TABLE T_INCIDENTS ("
            + "ID_INCIDENT VARCHAR(36) NOT NULL, "
            + "ID_CUSTOMER INTEGER, "
            + "NM_INCIDENT VARCHAR(255), "
            + "ID_INTERVENTION VARCHAR(36), "
            + "STATUS VARCHAR(20), "
            + "DT_CREATE TIMESTAMP, "
            + "ID_USER INTEGER, "
            + "ID_CLIENT INTEGER, "
            + "ID_SITE INTEGER, "
            + "PRIORITY INTEGER, "
            + "ID_SLA INTEGER, "
            + "DESCR_INCIDENT VARCHAR(4000), "
            + "FL_FROZEN BIT DEFAULT 0, "
            + "DT_START TIMESTAMP, "
            + "DT_RESOLVE TIMESTAMP, "
            + "DT_DEADLINE_START TIMESTAMP, "
            + "DT_DEADLINE_RESOLVE TIMESTAMP, "
            + "DT_MODIF TIMESTAMP, "
            + "DT_SUPPR TIMESTAMP, "
            + "SLA_START INTEGER, "
            + "SLA_RESOLVE INTEGER, "
            + "FREEZE_START INTEGER, "
            + "FREEZE_RESOLVE INTEGER, "
            + "PRIMARY KEY (ID_INCIDENT))";

    private String t_incidents_log = "CREATE TABLE T_INCIDENTS_LOG ("
            + "ID_INCIDENT_LOG VARCHAR(36) NOT NULL, "
            + "ID_INCIDENT VARCHAR(36), "
            + "ID_CUSTOMER INTEGER, "
            + "ID_INTERVENTION VARCHAR(36), "
            + "ID_USER INTEGER, "
            + "ACTION VARCHAR(50), "
            + "ACTION_DATE TIMESTAMP, "
            + "ACTION_COMMENT VARCHAR(4000), "
            + "ACTION_DURATION INTEGER, "
            + "DT_CREATE TIMESTAMP DEFAULT CURRENT UTC TIMESTAMP, "
            + "PRIMARY KEY (ID_INCIDENT_LOG))";

    public String getAlter_T_FACTURES_1() {
        return alter_T_FACTURES_1;
    }

    public String getAlter_T_FACTURES_2() {
        return alter_T_FACTURES_2;
    }

    public String getAlter_T_FACTURES_3() {
        return alter_T_FACTURES_3;
    }

    public String getT_incidents() {
        return t_incidents;
    }

    public String getT_incidents_log() {
        return t_incidents_log;
    }
}
