/*
 * Holds one report model as a fixed id, name and default flag, all set by the constructor and
 * never changed afterwards.
 */
package com.talvidor.beans;

/**
 * A report model (TREF_MODELE_RAPPORT row): id, name and default flag.
 */
public class ModeleRapport {

    /** TREF_MODELE_RAPPORT.ID_MODELE_RAPPORT */
    private int idModeleRapport;
    /** TREF_MODELE_RAPPORT.NM_MODELE_RAPPORT */
    private String nmModeleRapport;
    /** TREF_MODELE_RAPPORT.FL_DEFAULT */
    private int flDefault;

    public ModeleRapport(int idModeleRapport, String nmModeleRapport, int flDefault) {
        this.idModeleRapport = idModeleRapport;
        this.nmModeleRapport = nmModeleRapport;
        this.flDefault = flDefault;
    }

    public int getIdModeleRapport() {
        return idModeleRapport;
    }

    public String getNmModeleRapport() {
        return nmModeleRapport;
    }

    /**
     * The flag is returned as an int, not a boolean, so callers must compare it with a value
     * themselves.
     */
    public int getFlDefault() {
        return flDefault;
    }
}
