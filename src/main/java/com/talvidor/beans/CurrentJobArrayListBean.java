package com.talvidor.beans;

import java.util.ArrayList;

/**
 * A job list of the day lists (jobs, and in some lists activities too) with the number of jobs
 * counted while it was read: the same as CurrentJobDataBean.
 */
public class CurrentJobArrayListBean extends CurrentJobDataBean {

    public CurrentJobArrayListBean(ArrayList<CommonListBean> currentJobsBeans, int numberOfJob) {
        super(currentJobsBeans, numberOfJob);
    }
}
