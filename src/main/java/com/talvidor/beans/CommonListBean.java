package com.talvidor.beans;

/**
 * Common type of the rows that the job and activity lists mix in one list: jobs (CommonJobBean)
 * and activities (Conge).
 */
public abstract class CommonListBean {

    /**
     * True for a job row (CommonJobBean), false for an activity row (Conge).
     */
    public abstract boolean getIsJobBean();

    /**
     * The day heading under which the row is listed; the mixed lists are sorted on it.
     */
    public abstract String getHeaderDate();
}
