/*
 * Carries one report block (family) as a mutable bean. It is built empty and each field is then
 * set on its own through its setter, so until a setter runs the ints read 0 and nameFamily reads
 * null. The getters return exactly what was last set, with no check of min against max or of
 * iteration against those bounds.
 */
package com.talvidor.beans;

/**
 * A block (family) of a job's report, filled by setters from T_SAISIE_BLOC and the
 * block and family models.
 */
public class Families {

    /** ID_MODELE_FAMILLE */
    private int idFamily;
    /** TREF_MODELE_BLOC.MIN */
    private int min;
    /** TREF_MODELE_BLOC.MAX */
    private int max;
    /** NM_MODELE_FAMILLE */
    private String nameFamily;
    /** T_SAISIE_BLOC.ITERATION */
    private int iteration;
    /** POS */
    private int position;
    /** T_SAISIE_BLOC.OBLIGATOIRE */
    private int obligatoire;
    /** TREF_MODELE_FAMILLE.FL_SHARED (1 for a shared block) */
    private int isSharedBlock;
    /** T_SAISIE_BLOC.ID_EQUIPEMENT_CLIENT */
    private int idEquip;
    /** Running count of consecutive rows of the same shared family */
    private int iterationCount;

    /**
     * Leaves all nine ints at 0 and the name at null.
     */
    public Families() {
    }

    public int getIdFamily() {
        return idFamily;
    }

    public void setIdFamily(int idFamily) {
        this.idFamily = idFamily;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getNameFamily() {
        return nameFamily;
    }

    public void setNameFamily(String nameFamily) {
        this.nameFamily = nameFamily;
    }

    public int getIteration() {
        return iteration;
    }

    public void setIteration(int iteration) {
        this.iteration = iteration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getObligatoire() {
        return obligatoire;
    }

    public void setObligatoire(int obligatoire) {
        this.obligatoire = obligatoire;
    }

    public int getIsSharedBlock() {
        return isSharedBlock;
    }

    /**
     * Stores any int: 1 marks a shared block, and no other value is rejected.
     */
    public void setIsSharedBlock(int isSharedBlock) {
        this.isSharedBlock = isSharedBlock;
    }

    public int getIdEquip() {
        return idEquip;
    }

    public void setIdEquip(int idEquip) {
        this.idEquip = idEquip;
    }

    /**
     * Nothing in this class increments the count. It changes only through setIterationCount, which
     * overwrites the value.
     */
    public int getIterationCount() {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }
}
