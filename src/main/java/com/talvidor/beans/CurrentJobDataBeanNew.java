package com.talvidor.beans;

import java.util.Vector;

/**
 * The job list of one day, jobs only, with the number of jobs read.
 */
public class CurrentJobDataBeanNew {

    private Vector<CommonJobBean> currentJobsBeans;
    private int numberOfJob;

    public CurrentJobDataBeanNew(Vector<CommonJobBean> currentJobsBeans, int numberOfJob) {
        this.currentJobsBeans = currentJobsBeans;
        this.numberOfJob = numberOfJob;
    }

    public Vector<CommonJobBean> getCurrentJobsBeans() {
        return currentJobsBeans;
    }

    public int getNumberOfJob() {
        return numberOfJob;
    }
}
