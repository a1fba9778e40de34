package com.talvidor.beans;

/**
 * A filled custom field: its definition in TREF_CUSTOM_FIELDS and its value in
 * T_VAL_CUSTOM_FIELDS for one element. Fields read from a JSON_CF column carry only the id, the
 * label and the value.
 * <p>
 * The natural order follows the ORDER BY that Dao uses for these rows: NM_TABLE, then NUM_ORDER.
 */
public class CustomFieldsByVal implements Comparable<CustomFieldsByVal> {

    private int idCustomField;
    private String nmTable;
    private String nmCustomsField;
    private String idElementConcerne;
    private String valCustomField;
    private int numOrder;

    /**
     * Arguments in the column order of ID_CUSTOM_FIELD, NM_TABLE, NM_CUSTOMS_FIELD,
     * ID_ELEMENT_CONCERNE, VAL_CUSTOM_FIELD, NUM_ORDER.
     */
    public CustomFieldsByVal(int idCustomField, String nmTable, String nmCustomsField, String idElementConcerne,
            String valCustomField, int numOrder) {
        this.idCustomField = idCustomField;
        this.nmTable = nmTable;
        this.nmCustomsField = nmCustomsField;
        this.idElementConcerne = idElementConcerne;
        this.valCustomField = valCustomField;
        this.numOrder = numOrder;
    }

    public int getIdCustomField() {
        return idCustomField;
    }

    public String getNmTable() {
        return nmTable;
    }

    /**
     * @return the label of the field
     */
    public String getNmCustomsField() {
        return nmCustomsField;
    }

    public String getIdElementConcerne() {
        return idElementConcerne;
    }

    public String getValCustomField() {
        return valCustomField;
    }

    public int getNumOrder() {
        return numOrder;
    }

    @Override
    public int compareTo(CustomFieldsByVal other) {
        int byTable = nmTable.compareTo(other.nmTable);
        if (byTable != 0) {
            return byTable;
        }
        return Integer.compare(numOrder, other.numOrder);
    }
}
