package com.talvidor.beans;

import com.talvidor.utils.ReportsItems;

/**
 * An item (question) of a report block with the value saved for one iteration. Sorts by
 * TRIE_CONDITION_ITEM.
 */
public class Item implements ReportsItems, Comparable<Item> {

    /** TREF_MODELE_ITEM.ID_MODELE_ITEM */
    private int idItem;
    /** TREF_MODELE_ITEM.ID_MODELE_FAMILLE */
    private int idFamille;
    /** TREF_MODELE_ITEM.ID_TYPE_ITEM (5 numeric, 8 photo) */
    private int idTypeItem;
    /** TREF_MODELE_ITEM.NM_MODELE_ITEM */
    private String nomItem;
    /** TREF_MODELE_ITEM.OBLIGATOIRE */
    private int obligatoire;
    /** CONDITIONNE_PAR: id of the parent item, 0 when unconditioned */
    private int cond;
    /** VALEUR_CONDITION: value the parent must have */
    private String val_cond;
    /** IS_SAISI: 1 when a non-empty value was saved */
    private int isSaisi;
    /** T_SAISIE_RAPPORT.VALEUR_ITEM */
    private String valeurNet;
    /** T_SAISIE_RAPPORT.COMMENTAIRE_ITEM */
    private String commentaireItem;
    /** TREF_MODELE_ITEM.TRIE_CONDITION_ITEM: display order */
    private int trieConditionItem;
    /** TREF_MODELE_ITEM.VALEUR_DEFAUT */
    private String valeurDefaut;
    /** TREF_MODELE_ITEM.IMAGE */
    private byte[] image;
    /** T_SAISIE_RAPPORT.FL_RESERVE */
    private int flReserve;
    /** Photo saved for a type 8 item, or null */
    private byte[] photo;
    /** Iteration of the block the item belongs to */
    private int iteration;
    /** TREF_MODELE_ITEM.FL_PRIVATE */
    private int flPrivate;

    public Item() {
    }

    /**
     * Copy of the condition part of an item, used to walk up a condition chain.
     */
    public Item(int cond, String val_cond, String valeurNet) {
        this.cond = cond;
        this.val_cond = val_cond;
        this.valeurNet = valeurNet;
    }

    /**
     * An item without photo.
     */
    public Item(int idItem, int idFamille, int idTypeItem, String nomItem, int obligatoire,
            int cond, String val_cond, int isSaisi, String valeurNet, String commentaireItem,
            int trieConditionItem, String valeurDefaut, byte[] image, int flReserve,
            int iteration) {
        this.idItem = idItem;
        this.idFamille = idFamille;
        this.idTypeItem = idTypeItem;
        this.nomItem = nomItem;
        this.obligatoire = obligatoire;
        this.cond = cond;
        this.val_cond = val_cond;
        this.isSaisi = isSaisi;
        this.valeurNet = valeurNet;
        this.commentaireItem = commentaireItem;
        this.trieConditionItem = trieConditionItem;
        this.valeurDefaut = valeurDefaut;
        this.image = image;
        this.flReserve = flReserve;
        this.iteration = iteration;
    }

    /**
     * An item with its photo (type 8).
     */
    public Item(int idItem, int idFamille, int idTypeItem, String nomItem, int obligatoire,
            int cond, String val_cond, int isSaisi, String valeurNet, String commentaireItem,
            int trieConditionItem, String valeurDefaut, byte[] image, int flReserve, byte[] photo,
            int iteration) {
        this(idItem, idFamille, idTypeItem, nomItem, obligatoire, cond, val_cond, isSaisi, valeurNet,
                commentaireItem, trieConditionItem, valeurDefaut, image, flReserve, iteration);
        this.photo = photo;
    }

    /**
     * An item with its photo (type 8) and private flag.
     */
    public Item(int idItem, int idFamille, int idTypeItem, String nomItem, int obligatoire,
            int cond, String val_cond, int isSaisi, String valeurNet, String commentaireItem,
            int trieConditionItem, String valeurDefaut, byte[] image, int flReserve, byte[] photo,
            int iteration, int flPrivate) {
        this(idItem, idFamille, idTypeItem, nomItem, obligatoire, cond, val_cond, isSaisi, valeurNet,
                commentaireItem, trieConditionItem, valeurDefaut, image, flReserve, photo, iteration);
        this.flPrivate = flPrivate;
    }

    public int getIdItem() {
        return idItem;
    }

    public int getIdFamille() {
        return idFamille;
    }

    public int getIdTypeItem() {
        return idTypeItem;
    }

    public void setIdTypeItem(int idTypeItem) {
        this.idTypeItem = idTypeItem;
    }

    public String getNomItem() {
        return nomItem;
    }

    public int getObligatoire() {
        return obligatoire;
    }

    public int getCond() {
        return cond;
    }

    public void setCond(int cond) {
        this.cond = cond;
    }

    public String getVal_cond() {
        return val_cond;
    }

    public int getIsSaisi() {
        return isSaisi;
    }

    public String getValeurNet() {
        return valeurNet;
    }

    public String getCommentaireItem() {
        return commentaireItem;
    }

    public int getTrieConditionItem() {
        return trieConditionItem;
    }

    public String getValeurDefaut() {
        return valeurDefaut;
    }

    public byte[] getImage() {
        return image;
    }

    public int getFlReserve() {
        return flReserve;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public int getIteration() {
        return iteration;
    }

    public int getFlPrivate() {
        return flPrivate;
    }

    /**
     * Orders items by TRIE_CONDITION_ITEM, the display order of the model.
     */
    @Override
    public int compareTo(Item another) {
        return Integer.compare(trieConditionItem, another.trieConditionItem);
    }
}
