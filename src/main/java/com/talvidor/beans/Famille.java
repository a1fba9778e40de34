package com.talvidor.beans;

/**
 * A family (block) of a report model, known by its id only.
 */
public class Famille {

    /** TREF_MODELE_FAMILLE.ID_MODELE_FAMILLE */
    private int idModeleFamille;

    public Famille(int idModeleFamille) {
        this.idModeleFamille = idModeleFamille;
    }

    public int getIdModeleFamille() {
        return idModeleFamille;
    }
}
