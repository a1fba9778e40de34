/*
 * Holds four job counts for one day as mutable ints set one by one after the empty constructor.
 * Each count starts at 0, so a count that was never set reads the same as a real zero.
 */
package com.talvidor.beans;

/**
 * The counts of the scheduled, started, completed and suspended jobs of one day; filled by
 * setters.
 */
public class JobsCount {

    private int scheduledJob;
    private int startedJob;
    private int completedJob;
    private int suspendedJob;

    public JobsCount() {
    }

    public int getScheduledJob() {
        return scheduledJob;
    }

    /**
     * Stores the count as given, with no check against negative values.
     */
    public void setScheduledJob(int scheduledJob) {
        this.scheduledJob = scheduledJob;
    }

    public int getStartedJob() {
        return startedJob;
    }

    public void setStartedJob(int startedJob) {
        this.startedJob = startedJob;
    }

    public int getCompletedJob() {
        return completedJob;
    }

    public void setCompletedJob(int completedJob) {
        this.completedJob = completedJob;
    }

    public int getSuspendedJob() {
        return suspendedJob;
    }

    public void setSuspendedJob(int suspendedJob) {
        this.suspendedJob = suspendedJob;
    }
}
