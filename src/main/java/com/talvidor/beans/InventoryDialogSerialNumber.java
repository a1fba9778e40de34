package com.talvidor.beans;

/**
 * A serial number shown in the serial selection dialog, with its selected state.
 */
public class InventoryDialogSerialNumber {

    /** Position in the list, from 1 */
    private int id;
    /** T_PIECE_SERIALS.SERIAL */
    private String name;
    /** Whether the serial is ticked */
    private boolean selected;

    public InventoryDialogSerialNumber() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
