package com.talvidor.beans;

/**
 * One incident of a job, a row of T_INCIDENTS read with SELECT *. Dao names no column of that
 * row, so each value is named after its position (columnN is column N of T_INCIDENTS).
 */
public class JobIncidentModel {

    private String column1;
    private int column2;
    private String column3;
    private String column4;
    private String column5;
    private String column6;
    private int column7;
    private int column8;
    private int column9;
    private int column10;
    private int column11;
    private String column12;
    private boolean column13;
    private String column14;
    private String column15;
    private String column16;
    private String column17;
    private String column18;
    private String column19;
    private int column20;
    private int column21;
    private int column22;
    private int column23;

    /**
     * Arguments in the column order of T_INCIDENTS, columns 1 to 23; column 3 is read as text
     * through encodeString.
     */
    public JobIncidentModel(String column1, int column2, String column3, String column4,
            String column5, String column6, int column7, int column8, int column9, int column10,
            int column11, String column12, boolean column13, String column14, String column15,
            String column16, String column17, String column18, String column19, int column20,
            int column21, int column22, int column23) {
        this.column1 = column1;
        this.column2 = column2;
        this.column3 = column3;
        this.column4 = column4;
        this.column5 = column5;
        this.column6 = column6;
        this.column7 = column7;
        this.column8 = column8;
        this.column9 = column9;
        this.column10 = column10;
        this.column11 = column11;
        this.column12 = column12;
        this.column13 = column13;
        this.column14 = column14;
        this.column15 = column15;
        this.column16 = column16;
        this.column17 = column17;
        this.column18 = column18;
        this.column19 = column19;
        this.column20 = column20;
        this.column21 = column21;
        this.column22 = column22;
        this.column23 = column23;
    }

    public String getColumn1() {
        return column1;
    }

    public int getColumn2() {
        return column2;
    }

    public String getColumn3() {
        return column3;
    }

    public String getColumn4() {
        return column4;
    }

    public String getColumn5() {
        return column5;
    }

    public String getColumn6() {
        return column6;
    }

    public int getColumn7() {
        return column7;
    }

    public int getColumn8() {
        return column8;
    }

    public int getColumn9() {
        return column9;
    }

    public int getColumn10() {
        return column10;
    }

    public int getColumn11() {
        return column11;
    }

    public String getColumn12() {
        return column12;
    }

    public boolean getColumn13() {
        return column13;
    }

    public String getColumn14() {
        return column14;
    }

    public String getColumn15() {
        return column15;
    }

    public String getColumn16() {
        return column16;
    }

    public String getColumn17() {
        return column17;
    }

    public String getColumn18() {
        return column18;
    }

    public String getColumn19() {
        return column19;
    }

    public int getColumn20() {
        return column20;
    }

    public int getColumn21() {
        return column21;
    }

    public int getColumn22() {
        return column22;
    }

    public int getColumn23() {
        return column23;
    }
}
