package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.JobsCount;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

	
	private String currentDateFormat="yyyy-MM-dd HH:mm:ss";
	
	private String requiredSuspendedJobCountCheckFormat = "yyyy-MM-dd";

	public Connection connDao;
	




	/**
	 * to get the counts of various type of job 
	 *  the various jobs are as follows
	 *  startedJob - count of job which have status to "started" as given by DataBase as or job is started in present day 
	 *  suspendedJob - count of job which got suspended on present day 
	 *  completedJob - count of job which got completed on present day 
	 *  scheduledJob - count of jobs which are scheduled on present day but they are only those jobs which status are either "Accepted or Started"
	 * 
	 * @param date present date
	 * @param userId id of the local user
	 * @return JobsCount object which storing the count of various type of job 
	 */
	public synchronized JobsCount getCountsOfVariousJobs(String date,int userId) 
	{
		JobsCount jobsCount=new JobsCount();
		
		/* local date format in "yyyy-MM-dd" (MM for months, mm would be minutes) */
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);


		// Each count runs in its own prepare/execute/close/commit cycle; an exception here skips
		// all the remaining counts in this block and leaves the failing cursor and statement open.
		try
		{

			//Query to calculate the number of scheduled job
			//Scheduled job are those job which status is either "Accepted or Started" and those jobs which are having intersection between their start date and end date to proper range of current date
			
			String getScheduledJobCount="SELECT count(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE (DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd') <='"+date+"') AND (DATEFORMAT(DT_FIN_PREV,'yyyy-mm-dd') >='"+date+"')  AND ((CD_STATUT_INTERV="+1+") OR (CD_STATUT_INTERV="+2+"))"; 
			PreparedStatement getScheduledJobCountStmt = connDao.prepareStatement(getScheduledJobCount);
			ResultSet cursor = getScheduledJobCountStmt.executeQuery();
			while (cursor.next()) 
			{
				// count(*) returns a single row, so the loop runs once and a set, not an add, is
				// enough.
				jobsCount.setScheduledJob(Integer.parseInt(cursor.getString(1)));
			}
			cursor.close();
			getScheduledJobCountStmt.close();
			connDao.commit();
			


			
			//Query to calculate the number of started job
			//Started Jobs are those jobs whose start date is before should be matching with current date and there should not be any corresponding end date for that job it may be null


			String getStartedJobCount="SELECT count(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND ID_INTERVENTION IN "+
                                         "(SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND '"+date+"'=CURRENT DATE AND DT_FIN IS NULL)";

			PreparedStatement getStartedJobCountStmt = connDao.prepareStatement(getStartedJobCount);
			cursor = getStartedJobCountStmt.executeQuery();
			while (cursor.next()) 
			{
				jobsCount.setStartedJob(Integer.parseInt(cursor.getString(1)));
				Log.w("Started Job : "," "+cursor.getInt(1)+" Date: "+date);
			}
			cursor.close();
			getStartedJobCountStmt.close();
			connDao.commit();


			//Query to calculate the number of Completed job
			//Completed Jobs are those jobs whose Completed date is matching with current date
			String getCompletedJob="SELECT count(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND (DATEFORMAT(DT_FIN_REAL,'yyyy-mm-dd') ='"+date+"')"+
					" AND (CD_STATUT_INTERV="+5+")";
			PreparedStatement getCompletedJobStmt = connDao.prepareStatement(getCompletedJob);
			cursor = getCompletedJobStmt.executeQuery();
			while (cursor.next())
			{
				jobsCount.setCompletedJob(Integer.parseInt(cursor.getString(1)));
			}
			cursor.close();
			getCompletedJobStmt.close();
			connDao.commit();

			// Query to calculate the number of Suspended
			// Suspended job are those jobs which status are Suspended and max dt_fin is equal to the date


			String getSuspendedJobId="SELECT ID_INTERVENTION FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION"+
			"=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND CD_STATUT_INTERV="+4+" "+
					""+"AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"+date+"'))";

			PreparedStatement getSuspendedJobIdStmt = connDao.prepareStatement(getSuspendedJobId);
			cursor = getSuspendedJobIdStmt.executeQuery();
			int suspendedJobCount = 0;
			while (cursor.next())
			{
				boolean jobSuspendedStatusonCurrentDate;
				// The id is read as raw bytes and passed through encodeString before being spliced
				// into the follow-up query as a quoted string literal.
				jobSuspendedStatusonCurrentDate = checkJobSuspendedStatus(date,encodeString(cursor.getBytes(1))); 
				if(jobSuspendedStatusonCurrentDate == true)
				{
				suspendedJobCount ++;
				
				}
			}
			jobsCount.setSuspendedJob(suspendedJobCount);
			cursor.close();
			getSuspendedJobIdStmt.close();
			connDao.commit();

		}
		catch (Exception exc) 
		{
			Logger.printException(exc);
		}
		




	String currentDate = sdf.format(new Date());
	// Started jobs of other users are added only when the requested date is today, since their
	// count uses the current status and not any date; the date argument must therefore be in the
	// same "yyyy-MM-dd" shape as sdf produces, or the strings never match.
	if(currentDate.equals(date)==true){
		try
		{
			//Query to calculate number of started jobs of other users
			//id_user is not equal to local id and status is started, these are added to the started jobs
			String getStartedJobCount="SELECT count(*)FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION"+
										"=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.ID_USER!="+userId+" AND CD_STATUT_INTERV="+3+""; 
			PreparedStatement getStartedJobCountStmt = connDao.prepareStatement(getStartedJobCount);
			ResultSet cursor = getStartedJobCountStmt.executeQuery();
			while (cursor.next())
			{
				// This adds to the started count from the first block instead of replacing it.
				jobsCount.setStartedJob(jobsCount.getStartedJob()+Integer.parseInt(cursor.getString(1)));
			}
			cursor.close();
			getStartedJobCountStmt.close();
			connDao.commit();
			
		}
		catch (Exception exc) 
		{
			Logger.printException(exc);
		}
	}
	
		// Unlike the started count, this runs for any date and is added to the suspended count of
		// the local checks above.
		try
		{
			//Query to calculate number of Suspended jobs of other users
			//Query will calculate those jobs which are suspended on the same date as date passed and id_user is not equal to local id
			
			String getSuspendedJobCount="SELECT  count(*)FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION"+
										"=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.ID_USER!="+userId+""+
										" AND CD_STATUT_INTERV="+4+" AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"+date+"'";  
			
			PreparedStatement getSuspendedJobCountStmt = connDao.prepareStatement(getSuspendedJobCount);
			ResultSet cursor = getSuspendedJobCountStmt.executeQuery();
			while (cursor.next()) 
			{
				// This adds to the count gathered from the per-job check instead of overwriting
				// it.
				jobsCount.setSuspendedJob(jobsCount.getSuspendedJob()+Integer.parseInt(cursor.getString(1)));
				
			}
			cursor.close();
			getSuspendedJobCountStmt.close();
			connDao.commit();
			
		}
		catch (Exception exc) 
		{
			Logger.printException(exc);
		}
	

       
		return jobsCount;
	}



	

	/*
	 * Checks whether the latest end time (MAX(DT_FIN)) of the job falls on the given date
	 */
	private synchronized boolean checkJobSuspendedStatus(String date,String idIntervention) 
	{
		boolean jobSuspendedStatusonCurrentDate = false;
		PreparedStatement checkJobSuspendedStatusStmt = null;
		ResultSet cursor = null;
		
		try
		{
			String getMaxDateSuspendedJob ="SELECT MAX(DT_FIN) FROM T_TEMPS_INTERV WHERE ID_INTERVENTION='"+idIntervention+"'";
			checkJobSuspendedStatusStmt = getConnectionObj().prepareStatement(getMaxDateSuspendedJob);
			cursor = checkJobSuspendedStatusStmt.executeQuery();
			while (cursor.next()) {
				String maxSuspendTimeJob = "";
				if (!(TextUtils.isEmpty(cursor.getString(1)))) {
					try {
						// DT_FIN is read as "yyyy-MM-dd HH:mm:ss" and cut down to "yyyy-MM-dd", so
						// "2024-03-05 17:40:00" becomes "2024-03-05" and can be compared directly
						// with the date.
						maxSuspendTimeJob = getDateWithRequiredpatternForCalander(cursor.getString(1),currentDateFormat,requiredSuspendedJobCountCheckFormat);
						Logger.log("Suspended Job Calander ",date+" "+maxSuspendTimeJob);
					} catch (ParseException e) {
						Logger.printException(e);
						jobSuspendedStatusonCurrentDate = false;
					}
				}
				// compare only the date part of the end time with the given date
				if (maxSuspendTimeJob.equals(date)) {

					jobSuspendedStatusonCurrentDate = true;
				}
			}
		}
		catch (Exception exception)
		{
			Logger.printException(exception);
			jobSuspendedStatusonCurrentDate = false;
		}
		finally {
			if (cursor != null){
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(checkJobSuspendedStatusStmt!=null){
				try {
					checkJobSuspendedStatusStmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return jobSuspendedStatusonCurrentDate;
	}

	 
}
