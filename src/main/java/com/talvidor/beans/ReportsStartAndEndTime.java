package com.talvidor.beans;

/**
 * The real start and end of a job (DT_DEB_REAL and DT_FIN_REAL), each as a date and a time in
 * the device's formats, for the report.
 */
public class ReportsStartAndEndTime {

    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;

    public ReportsStartAndEndTime(String startDate, String endDate, String startTime,
            String endTime) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
