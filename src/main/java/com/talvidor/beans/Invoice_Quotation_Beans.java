/*
 * Holds one invoice or quotation header as a mutable bean, built empty and filled by setters from
 * the T_FACTURES columns noted on each field. The three amounts are floats, while the line items
 * in Invoice_Quotation_Items_Beans use doubles. Copying a line's double into one of these fields
 * therefore needs a cast to float and keeps fewer digits.
 */
package com.talvidor.beans;

/**
 * An invoice or quotation of a job (T_FACTURES row), filled by setters.
 */
public class Invoice_Quotation_Beans {

    /** T_FACTURES column 12, the row id */
    private String id;
    /** T_FACTURES column 1 */
    private int customerId;
    /** T_FACTURES column 2, the job id */
    private String jobId;
    /** T_FACTURES column 3 */
    private int numberOfIQ;
    /** T_FACTURES column 4 */
    private int flag;
    /** T_FACTURES column 5 */
    private String dateOfCreation;
    /** T_FACTURES column 7 */
    private int clientId;
    /** T_FACTURES column 8 */
    private int siteId;
    /** T_FACTURES column 9 */
    private float totalWithoutTax;
    /** T_FACTURES column 10 */
    private float tax;
    /** T_FACTURES column 11 */
    private float totalWithTax;

    /**
     * Leaves id, jobId and dateOfCreation null and the ints and floats at 0 until their setters
     * run.
     */
    public Invoice_Quotation_Beans() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getNumberOfIQ() {
        return numberOfIQ;
    }

    public void setNumberOfIQ(int numberOfIQ) {
        this.numberOfIQ = numberOfIQ;
    }

    /**
     * Stores whatever int is set, and nothing in this class gives its values a meaning or
     * restricts them.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDateOfCreation() {
        return dateOfCreation;
    }

    public void setDateOfCreation(String dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public float getTotalWithoutTax() {
        return totalWithoutTax;
    }

    public void setTotalWithoutTax(float totalWithoutTax) {
        this.totalWithoutTax = totalWithoutTax;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    /**
     * Returned as stored. The class does not compute it from totalWithoutTax and tax, so the three
     * amounts agree only if the setters were given agreeing values.
     */
    public float getTotalWithTax() {
        return totalWithTax;
    }

    public void setTotalWithTax(float totalWithTax) {
        this.totalWithTax = totalWithTax;
    }
}
