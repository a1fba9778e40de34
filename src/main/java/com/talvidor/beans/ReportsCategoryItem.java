package com.talvidor.beans;

import com.talvidor.utils.ReportsItems;

/**
 * A category header of a report (a TREF_MODELE_FAMILLE row), listed before its items.
 */
public class ReportsCategoryItem implements ReportsItems {

    private String nmModeleFamille;
    private int idModeleFamille;

    /**
     * Arguments NM_MODELE_FAMILLE then ID_MODELE_FAMILLE.
     */
    public ReportsCategoryItem(String nmModeleFamille, int idModeleFamille) {
        this.nmModeleFamille = nmModeleFamille;
        this.idModeleFamille = idModeleFamille;
    }

    public String getNmModeleFamille() {
        return nmModeleFamille;
    }

    public int getIdModeleFamille() {
        return idModeleFamille;
    }
}
