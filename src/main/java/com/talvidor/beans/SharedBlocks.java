package com.talvidor.beans;

/**
 * A published shared block (family) that can still be added to a job.
 */
public class SharedBlocks {

    /** TREF_MODELE_FAMILLE.ID_MODELE_FAMILLE */
    private int idBlock;
    /** TREF_MODELE_FAMILLE.NM_MODELE_FAMILLE */
    private String blockName;

    public SharedBlocks() {
    }

    public int getIdBlock() {
        return idBlock;
    }

    public void setIdBlock(int idBlock) {
        this.idBlock = idBlock;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
}
