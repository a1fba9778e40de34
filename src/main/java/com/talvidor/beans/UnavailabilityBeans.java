/*
 * A mutable holder, filled field by field through setters after the no-argument constructor. A
 * field whose setter is never called stays 0 or null, so a missed setCustomerID yields customer 0
 * rather than an error.
 */
package com.talvidor.beans;

/**
 * A leave/activity type of TREF_TYPE_CONGE: id, name, colour code and customer id.
 */
public class UnavailabilityBeans {

    private int unavailabilityID;
    private String unavailabilityName;
    /**
     * The colour is kept as the raw COULEUR_CONGE text, at most 20 characters by the column;
     * nothing here checks its format.
     */
    private String unavailabilityColorCode;
    private int customerID;

    public UnavailabilityBeans() {
    }

    public int getUnavailabilityID() {
        return unavailabilityID;
    }

    public void setUnavailabilityID(int unavailabilityID) {
        this.unavailabilityID = unavailabilityID;
    }

    public String getUnavailabilityName() {
        return unavailabilityName;
    }

    public void setUnavailabilityName(String unavailabilityName) {
        this.unavailabilityName = unavailabilityName;
    }

    public String getUnavailabilityColorCode() {
        return unavailabilityColorCode;
    }

    public void setUnavailabilityColorCode(String unavailabilityColorCode) {
        this.unavailabilityColorCode = unavailabilityColorCode;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }
}
