/*
 * Holds one job type as fixed values set by its only constructor; there are no setters.
 */
package com.talvidor.beans;

/**
 * A job type, a row of TREF_TYPE_INTERVENTION.
 */
public class TypeIntervention {

    private int idTypeIntervention;
    private String nmTypeIntervention;
    private int flDefault;
    /**
     * The duration is kept as text although HR_DUREE_INTERVENTION is a TIME column, so its format
     * is whatever the reader produced; nothing here parses it.
     */
    private String hrDureeIntervention;

    /**
     * Arguments in the column order of ID_TYPE_INTERVENTION, NM_TYPE_INTERVENTION, FL_DEFAULT,
     * HR_DUREE_INTERVENTION.
     */
    public TypeIntervention(int idTypeIntervention, String nmTypeIntervention, int flDefault,
            String hrDureeIntervention) {
        this.idTypeIntervention = idTypeIntervention;
        this.nmTypeIntervention = nmTypeIntervention;
        this.flDefault = flDefault;
        this.hrDureeIntervention = hrDureeIntervention;
    }

    public int getIdTypeIntervention() {
        return idTypeIntervention;
    }

    public String getNmTypeIntervention() {
        return nmTypeIntervention;
    }

    /**
     * Comes from a BIT column, so 1 marks the default type and 0 the others when filled from it.
     */
    public int getFlDefault() {
        return flDefault;
    }

    public String getHrDureeIntervention() {
        return hrDureeIntervention;
    }
}
