package com.talvidor.beans;

import java.util.Objects;

/**
 * One entry of the part category tree at a given level: a leaf category or a grouping
 * entry (id 0) standing for deeper levels.
 */
public class Categorie {

    /** ID_CATEGORIE_PIECE for a leaf, 0 for a grouping entry */
    private int idCat;
    /** Segment of NM_CATEGORIE_PIECE shown at this level */
    private String nomcat;
    /** Number of levels of the full category path */
    private int nbNiveaux;
    /** Level of this entry, from 1 */
    private int niveau;

    public Categorie(int idCat, String nomcat, int nbNiveaux, int niveau) {
        this.idCat = idCat;
        this.nomcat = nomcat;
        this.nbNiveaux = nbNiveaux;
        this.niveau = niveau;
    }

    public int getIdCat() {
        return idCat;
    }

    public String getNomcat() {
        return nomcat;
    }

    public int getNbNiveaux() {
        return nbNiveaux;
    }

    public int getNiveau() {
        return niveau;
    }

    /**
     * Two entries are the same category when they have the same id, name and level, so that the
     * lists built by the Dao hold each leaf once (it checks list.contains before adding).
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Categorie)) {
            return false;
        }
        Categorie that = (Categorie) other;
        return idCat == that.idCat && niveau == that.niveau && Objects.equals(nomcat, that.nomcat);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idCat, nomcat, niveau);
    }
}
