package com.talvidor.dao;

/**
 * The synchronized tables in the order the synchronization sends them: a table comes after the
 * tables it refers to. Local tables (named ..._nosync) are not synchronized and are not listed.
 */
public class TableOrder {

    private String orderedTables = "T_CUSTOMERS,TREF_MODULES,TREF_STATUT_INTERVENTION,TREF_TRADUCTIONS,"
            + "TREF_TRADUCTIONS_CUST,TREF_COMMENTAIRES_PERE,TREF_COMMENTAIRES_FILS,"
            + "TDALKIA_REFUS,TREF_GESTION_ACCES,TREF_TAGS,C_CONNECTIONS,T_STOCKS,T_USERS,"
            + "T_GROUPS_USER,T_ATTRIB_MODULES,T_MESSAGES_OPERATEUR,T_ATTRIB_MESSAGES_OPER,"
            + "T_CLIENTS,T_SITES_CLIENTS,T_EQUIPEMENTS_CLIENTS,TREF_TYPE_INTERVENTION,"
            + "TREF_MODELE_RAPPORT,TREF_TYPINT_RAPPORT,TREF_MODELE_FAMILLE,TREF_MODELE_ITEM,"
            + "TREF_MODELE_VALUE_ITEM,TREF_MODELE_BLOC,T_JOB_WINDOWS,TREF_TYPE_CONGE,T_CONGE,"
            + "T_TAXRATES,TREF_CATEGORIE_PIECE,TREF_PIECES,T_STOCK_PIECES,T_PIECE_DEMANDE,"
            + "T_INTERVENTIONS,T_TEMPS_INTERV,TDALKIA_BT_FIS,TDALKIA_LISTE_OPERATIONS,"
            + "TREF_CUSTOM_FIELDS,T_VAL_CUSTOM_FIELDS,T_PHOTOS_PDA,T_SAISIE_BLOC,"
            + "T_SAISIE_RAPPORT,T_SORTIE_PIECE,T_REPRISE_PIECE,T_PIECE_SERIALS,T_ATTACHMENTS,"
            + "T_INCIDENTS,T_INCIDENTS_LOG,T_FACTURES,T_LIGNES_FACTURE,T_FACTURE_TAX,"
            + "T_PAYMENTS,T_PAYMENTS_LOG";

    /**
     * The table names as one comma-separated list, in the form SyncParms.setTableOrder takes.
     */
    public String getOrderedTables() {
        return orderedTables;
    }
}
