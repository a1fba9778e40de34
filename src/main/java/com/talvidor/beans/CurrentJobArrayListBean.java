package com.talvidor.beans;

import java.util.ArrayList;

/**
 * A job list of the day lists (jobs, and in some lists activities too) with
 * the number of jobs counted while it was read.
 */
public class CurrentJobArrayListBean {

    private ArrayList<CommonListBean> currentJobsBeans;
    private int numberOfJob;

    public CurrentJobArrayListBean(ArrayList<CommonListBean> currentJobsBeans, int numberOfJob) {
        this.currentJobsBeans = currentJobsBeans;
        this.numberOfJob = numberOfJob;
    }

    public ArrayList<CommonListBean> getCurrentJobsBeans() {
        return currentJobsBeans;
    }

    public int getNumberOfJob() {
        return numberOfJob;
    }
}
