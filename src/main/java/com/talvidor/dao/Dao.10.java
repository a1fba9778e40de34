package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.sap.ultralitejni17.ConfigPersistent;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseManager;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.retrofit.models.mobileAuth.AuthData;
import com.talvidor.utils.DateFormatUtils;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Data access over one shared UltraLite connection; every public method is synchronized, so calls
 * on one instance run one at a time on that connection.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {
    public ConfigPersistent config;
    public Connection connDao;
    PreparedStatement ps;
    
    /**
     * Returns the LAST_SYNCH value of the session row, or "" when the table is empty, the value is
     * NULL or the query fails.
     */
    public synchronized String checkSynch() {
        String sql_string = "SELECT LAST_SYNCH FROM t_session_nosync";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        String date = "";
        try {
            // This is the only method that opens the connection when none exists yet; the others
            // expect connDao to be set already.
            if (connDao == null)
                connDao = DatabaseManager.connect(config);
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            if (cursor.next()) {
                date = cursor.getString(1);
            } else
                date = "";
        } catch (Exception e) {
            Logger.printException(e);
            date = "";
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // The finally block commits even after a read-only query or a failure, so each call
            // ends its own transaction.
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return date != null ? date : "";
    }
    
    /**
     * Seeds the single session row that checkSynch reads; LAST_SYNCH starts as NULL, so checkSynch
     * gives "" until a sync stores a value.
     */
    public synchronized void setFirstLine() {
        String sql_string = "INSERT INTO t_session_nosync(ID,STRT,HOST,PORT,SCRIPT,DRPSYNCH,LNG,LAST_SYNCH)"
                + " VALUES ('UNIQUELINE','','','','',0,'FR',NULL)";
        executeDDL(sql_string);
    }
    
    /**
     * Counts jobs with status below 5 that are not soft-deleted; any failure gives 0.
     */
    public synchronized int getNbreInterv() {
        String sql_string = "SELECT count(*) FROM T_INTERVENTIONS "
                + "WHERE CD_STATUT_INTERV < 5 AND DT_SUPPR is NULL";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        int res = 0;
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            cursor.next();
            res = cursor.getInt(1);
            // The finally block still runs after this return, so the cursor and statement are
            // closed and the commit is made.
            return res;
        } catch (Exception e) {
            res = 0;
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return 0;
    }
    
    /**
     * Counts unread (FL_LU = 0), not deleted message assignments; any failure gives 0.
     */
    public synchronized int getNbreMsg() {
        String sql_string = "SELECT count(*) FROM T_MESSAGES_OPERATEUR,T_ATTRIB_MESSAGES_OPER WHERE "
                + "T_MESSAGES_OPERATEUR.ID_MESSAGE=T_ATTRIB_MESSAGES_OPER.ID_MESSAGE "
                + "AND T_ATTRIB_MESSAGES_OPER.DT_SUPPR is NULL AND T_ATTRIB_MESSAGES_OPER.FL_LU = 0";
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        int res = 0;
        
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            
            cursor.first();
            res = cursor.getInt(1);
            cursor.close();
            stmt.close();
        } catch (Exception e) {
            res = 0;
        }
        return res;
    }
    
    // function to check date in database if date is same will be true else false
    public synchronized boolean checkDateLogin() {
        // The query checks DT_VERIF_PWD against the database's current date, so the result is true
        // only on the day setDateLogin ran for this user.
        int idUser = getUserID();
        String sql_string = "SELECT * FROM "
                + "T_USERS WHERE DT_VERIF_PWD=CURRENT DATE"
                + " AND ID_USER = "
                + idUser;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        boolean result = false;
        
        try {
            stmt = getConnectionObj().prepareStatement(sql_string);
            cursor = stmt.executeQuery();
            if (cursor.next()) {
                result = true;
            } else
                result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (stmt != null)
                try {
                    stmt.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * With no stored token the check passes (true); with a token it fails only when the expiry is
     * judged past.
     */
    public synchronized boolean checkAuthTokenLogin() {
        boolean result = false;
        
        AuthData getAuthandExpriryToken = getUserToken();
        if (getAuthandExpriryToken != null) {
            Logger.log("Dao", "AUTHEN TOKEN VALUE EXPIRY TIME ====>" + getAuthandExpriryToken.getExpiry());
            boolean isExpired = DateFormatUtils
                    .getFormattedDateFromAPIDateBase(getAuthandExpriryToken.getExpiry());
            if (isExpired)
                result = false;
            else
                result = true;
        } else
            result = true;
        Logger.log("Dao", "AUTHEN TOKEN VALUE RESULT ====>" + result);
        return result;
    }
    
    /**
     * The status is written as a quoted literal and the job id is escaped with quoteSqlValue.
     */
    public synchronized boolean updateStatutInterv(int statut, String idInterv) {
        String sql_string = "UPDATE T_INTERVENTIONS SET CD_STATUT_INTERV='"
                + statut + "' WHERE ID_INTERVENTION='" + quoteSqlValue(idInterv) + "'";
        return executeDDL(sql_string);
    }
    
    public synchronized boolean updateTechName(int techName, String idInterv) {
        String sql_string = "UPDATE T_TEMPS_INTERV SET ID_USER='"
                + techName + "' WHERE ID_TEMPS_INTERV='" + quoteSqlValue(idInterv) + "'";
        return executeDDL(sql_string);
    }
    
    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String quoteSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    // SET FUNCTION FOR AUTHEN TOKEN
    public synchronized void setAuthToken1(String userName, String token, String
            time, int userId) {
        String sql_string = "UPDATE T_USERS SET AUTH_TOKEN= '" + quoteSqlValue(token) + "' , AUTH_EXPIRY= '"
                + quoteSqlValue(time) + "' WHERE " +
                "LOGIN_USER='" + quoteSqlValue(userName) + "' AND ID_USER=  " + userId;
        executeDDL(sql_string);
    }
    
    /**
     * The token and time arguments are not used; the statement sets AUTH_TOKEN to 's' and
     * AUTH_EXPIRY to today for the current user id.
     */
    public synchronized void setAuthToken(String userName, String password, String token, String time) {
        PreparedStatement ps = null;
        int idUser = getUserID();
        try {
            ps = getConnectionObj().prepareStatement(
                    "UPDATE T_USERS SET AUTH_TOKEN= 's', AUTH_EXPIRY= CURRENT DATE WHERE "
                            + "LOGIN_USER= ? AND "
                            + "ID_USER= ?");
            ps.set(1, toBinary(userName));
            ps.set(2, idUser);
            ps.execute();
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (ps != null)
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    
    
    /**
     * Matches the row on login, the AUTH_TOKEN column compared with the password argument, and the
     * user id; if any of them differs, no row changes and the date stays unset.
     */
    public synchronized void setDateLogin(String userName, String password, int userID) {
        String sql_string = "UPDATE T_USERS SET DT_VERIF_PWD=CURRENT DATE WHERE "
                + "LOGIN_USER='"
                + quoteSqlValue(userName)
                + "' and "
                + "AUTH_TOKEN ='"
                + quoteSqlValue(password)
                + "'and ID_USER ='"
                + userID + "'";
        executeDDL(sql_string);
    }
    
    /**
     * Clearing DT_VERIF_PWD makes checkDateLogin return false until setDateLogin runs again.
     */
    public synchronized void resetDateLogin() {
        int idUser = getUserID();
        PreparedStatement ps = null;
        try {
            ps = getConnectionObj()
                    .prepareStatement("UPDATE T_USERS SET DT_VERIF_PWD=NULL WHERE  ID_USER = " + idUser);
            ps.execute();
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (ps != null)
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    
    // create and set times for start intervention
    @SuppressLint("SimpleDateFormat")
    public synchronized long setTimeStartInterv(String idInterv, int idUser, int status, String tempId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long timeInMillSec = System.currentTimeMillis();
        String s = sdf.format(timeInMillSec);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf1.format(System.currentTimeMillis());
        
        if (status == 1 || status == 2) {
            String sql_exec = "UPDATE T_INTERVENTIONS SET CD_STATUT_INTERV = 3,"
                    + " DT_DEB_REAL = CURRENT TIMESTAMP WHERE "
                    + "ID_INTERVENTION ='"
                    + quoteSqlValue(idInterv)
                    + "'";
            executeDDL(sql_exec);
        }
        
        String updatedDtFinPrev = getUpdatedDtFinPrevForStartJobResumeJob(idInterv);
        // A time row is inserted only when none exists for this job and user, so repeated starts
        // do not add duplicate rows.
        boolean valueAlreadyPresent = getValueForTempInterv(idInterv, idUser);
        if (!valueAlreadyPresent) {
            // DT_DEBUT and the following column both get the same local time s; the time in
            // milliseconds is returned to the caller.
            String sql_exec1 = "INSERT INTO T_TEMPS_INTERV VALUES('"
                    + quoteSqlValue(tempId)
                    + "','"
                    + quoteSqlValue(idInterv)
                    + "','"
                    + idUser
                    + "',DATETIME('"
                    + s
                    + "'),DATETIME('"
                    + s
                    + "'),NULL,NULL,CURRENT TIMESTAMP,NULL,'"
                    + updatedDtFinPrev
                    + "',0,0)";
            executeDDL(sql_exec1);
        }
        return timeInMillSec;
    }
    
    @SuppressLint("SimpleDateFormat")
    public synchronized long setTimeStartIntervResume(String idInterv, int idUser, int status) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long timeInMillSec = System.currentTimeMillis();
        String s = sdf.format(timeInMillSec);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf1.format(System.currentTimeMillis());
        
        if (status == 1 || status == 2) {
            String sql_exec = "UPDATE T_INTERVENTIONS SET CD_STATUT_INTERV = 3 "
                    + " WHERE "
                    + "ID_INTERVENTION ='"
                    + quoteSqlValue(idInterv) + "'";
            executeDDL(sql_exec);
        }
        String currentDt_Debut = sdf.format(timeInMillSec);
        String dtFinPrev = "";
        // When the restart condition holds, the planned end is one hour after the resume time,
        // e.g. 10:15:00 becomes 11:15:00; otherwise the job's stored planned end is reused.
        if (checkConditionForRestartJobUpdated(idInterv))
            dtFinPrev = DateFormatUtils.addHourToDateTime(currentDt_Debut, 1);
        else
            dtFinPrev = getTempDtFinPrevForJob(idInterv);
        boolean valueAlreadyPresent = getValueForTempInterv(idInterv, idUser);
        if (!valueAlreadyPresent) {
            String sql_exec1 = "INSERT INTO T_TEMPS_INTERV VALUES('"
                    + quoteSqlValue(getUniqueId())
                    + "','"
                    + quoteSqlValue(idInterv)
                    + "','"
                    + idUser
                    + "',DATETIME('"
                    + s
                    + "'),DATETIME('"
                    + s
                    + "'),NULL,NULL,CURRENT TIMESTAMP,NULL,'"
                    + dtFinPrev
                    + "',0,0)";
            executeDDL(sql_exec1);
        }
        return timeInMillSec;
    }
    
    /**
     * Asks the database for a new id; if several rows came back, the last one would win. Returns
     * "" on failure.
     */
    public synchronized String getUniqueId() {
        String uniqueId = "";
        try {
            // This uses the shared field ps, not a local variable; it is safe here only because
            // calls are serialized by synchronized.
            ps = getConnectionObj()
                    .prepareStatement(
                            "Select NEWID() AS UNIQUE_ID");
            ResultSet resultSet = ps.executeQuery();
            
            while (resultSet.next()) {
                uniqueId = resultSet.getString("UNIQUE_ID");
                Logger.log("New Id>>>>", uniqueId);
            }
            resultSet.close();
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (ps != null)
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return uniqueId;
    }
    
    // create and set end time to close intervention
    public synchronized void setTimeClotInterv(String s) {
        String sql_exec4 = "UPDATE T_TEMPS_INTERV SET DT_FIN=DATETIME('" + s
                + "')," + "DT_RETOUR=DATETIME('"
                + s + "') WHERE " + "DT_DEBUT=( SELECT MAX(DT_DEBUT)"
                + " FROM T_TEMPS_INTERV )";
        executeDDL(sql_exec4);
    }
    
    @SuppressLint("SimpleDateFormat")
    public synchronized void setTimeClotInterventionForJobFinish(String idInterv, String userId) {
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String s = sdf.format(System.currentTimeMillis());
        Logger.log("Dao", "CHECKFINAL TIME ENDTIME VALUE====>" + s);
        // An empty user id falls back to the current user's id.
        if (userId.trim().length() == 0) {
            int u = getUser().getId();
            userId = String.valueOf(u);
        }
        
        {
            String startTime = getStartTimeInJobDetails(idInterv);
            Logger.log("Dao", "JOB CHECK TIME START STARTTIME  DIFF====>" + startTime);
            Logger.log("Dao", "JOB CHECK TIME START ENDTIME  DIFF====>" + s);
            if (startTime != null) {
                {
                    // If the end time is not after the start, the end becomes start plus one
                    // minute, e.g. start 10:00:00 gives end 10:01:00; if the start cannot be
                    // parsed, the current time is used.
                    long checkTime = getJobSuspendTime(s, startTime);
                    if (checkTime <= 0)// if diff between start and end dates/time is negative, add 60 sec to start time
                    {
                        try {
                            Date finalDate = sdf.parse(startTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(finalDate);
                            cal.add(Calendar.MINUTE, 1);
                            s = sdf.format(cal.getTime());
                        } catch (ParseException e) {
                            s = sdf.format(System.currentTimeMillis());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        Logger.log("Dao", "JOB CHECK TIME START ENDTIME_UPDATED  DIFF====>" + s);
        // Only rows still open (DT_FIN and DT_RETOUR NULL) for this job and user are closed; the
        // planned end is set to the actual end as well.
        String sql_exec4 = "UPDATE T_TEMPS_INTERV SET DT_FIN=DATETIME('" + s
                + "'), " + "DT_RETOUR=DATETIME('"
                + s + "'), DT_FIN_PREV=DATETIME('" + s + "') WHERE "
                + "ID_INTERVENTION"
                + " ='"
                + quoteSqlValue(idInterv)
                + "' AND ID_USER='"
                + quoteSqlValue(userId)
                + "' AND DT_FIN IS NULL AND DT_RETOUR IS NULL";
        executeDDL(sql_exec4);
    }
    
    // create and set end time to close intervention
    @SuppressLint("SimpleDateFormat")
    public synchronized void setTimeClotIntervention(String idInterv, String userId, String jobPauseDateTime) {
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String s = sdf.format(System.currentTimeMillis());
        // The start comes from getTimeDebut, which gives the last non-empty DT_DEBUT stored for
        // the job.
        String startTime = getTimeDebut(idInterv);
        Logger.log("Dao", "JOB CHECK TIME START STARTTIME  DIFF====>" + startTime);
        Logger.log("Dao", "JOB CHECK TIME START DT_FIN  DIFF====>" + s);
        if (startTime != null) {
            {
                long checkTime = getJobSuspendTime(s, startTime);
                if (checkTime <= 0)// if diff between start and end dates/time is negative, add 60 sec to start time
                {
                    try {
                        Date finalDate = sdf.parse(startTime);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(finalDate);
                        cal.add(Calendar.MINUTE, 1);
                        s = sdf.format(cal.getTime());
                    } catch (ParseException e) {
                        s = sdf.format(System.currentTimeMillis());
                        e.printStackTrace();
                    }
                }
            }
        }
        Logger.log("Dao", "JOB CHECK TIME START DT_FIN_Updated  DIFF====>" + s);
        // A pause time, when given, replaces the end time computed above, so the end-after-start
        // adjustment only matters when there is no pause.
        if (jobPauseDateTime != null && jobPauseDateTime.length() > 0) {
            try {
                long checkTime = 0;
                if (startTime != null) {
                    {
                        checkTime = getJobSuspendTime(jobPauseDateTime, startTime);
                        // A pause not after the start is moved to start plus two minutes, e.g.
                        // start 10:00:00 gives pause 10:02:00.
                        if (checkTime <= 0)// if diff between start and pause dates/time is negative, add two minutes to start time
                        {
                            try {
                                Date finalDate = sdf.parse(startTime);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(finalDate);
                                cal.add(Calendar.MINUTE, 2);
                                jobPauseDateTime = sdf.format(cal.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                Date date = sdf.parse(jobPauseDateTime);
                // The row closes one second before the pause, e.g. pause 10:30:00 gives end
                // 10:29:59; if the pause cannot be parsed, s keeps its earlier value.
                long updatedPauseDate = date.getTime() - 1000;
                Date updatedSuspendDate = new Date(updatedPauseDate);
                String clockOutDate = sdf.format(updatedSuspendDate);
                s = clockOutDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        // This fallback runs after the time logic, just before the update.
        if ((userId.trim().length() == 0)) {
            int u = getUser().getId();
            userId = String.valueOf(u);
        }
        
        final String sql_exec4 = "UPDATE T_TEMPS_INTERV SET DT_FIN=DATETIME('" + s
                + "'), " + "DT_RETOUR=DATETIME('"
                + s + "') WHERE "
                + "ID_INTERVENTION"
                + " ='"
                + quoteSqlValue(idInterv)
                + "' AND ID_USER='"
                + quoteSqlValue(userId)
                + "' AND DT_FIN IS NULL AND DT_RETOUR IS NULL";
        executeDDL(sql_exec4);
    }
    
    /**
     * Scans all time rows of the job, and the last non-empty DT_DEBUT read wins; returns null when
     * none is found or the query fails.
     */
    public synchronized String getTimeDebut(String jobId) {
        String jobSuspendedTime = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            final String query = "SELECT DT_DEBUT "
                    + " FROM T_TEMPS_INTERV "
                    + " WHERE "
                    + "ID_INTERVENTION" + "='" + quoteSqlValue(jobId) + "'";
            preparedStatement = getConnectionObj().prepareStatement(query);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                // A failure reading one row is logged and the loop goes on to the next row.
                try {
                    if (!TextUtils.isEmpty(resultSet.getString(1))) {
                        jobSuspendedTime = resultSet.getString(1);
                        Logger.log("Dao", "JOB CHECK TIME START ====>" + resultSet.getString(1));
                    }
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            if (resultSet != null)
                try {
                    resultSet.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (preparedStatement != null)
                try {
                    preparedStatement.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            try {
                connDao.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return jobSuspendedTime;
    }
}
