package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CalendarAllJobBeans;
import com.talvidor.beans.ReportsStartAndEndTime;
import com.talvidor.talvidor3.R;
import com.talvidor.utils.Logger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Interval;

@SuppressLint("SimpleDateFormat")
public class Dao {
	public Connection connDao;
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	private Context context;

	/**
	 * Drops the time part: "yyyy-MM-dd HH:mm:ss" in, "yyyy-MM-dd" out. Empty or unparsable input
	 * gives null rather than an exception.
	 */
	public synchronized String  dateConversions(String date) {
		String outputText = null;
		if(TextUtils.isEmpty(date)){
			return null;
		}
		Date d = null;
		SimpleDateFormat outputFormat = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		    d = sdf.parse(date);
			outputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);  
			outputText = outputFormat.format(d);
		} catch (ParseException e) {
			outputText=null;
			Logger.printException(e);
		} catch(NullPointerException e)
		{
			outputText=null;
			Logger.printException(e);
		}
		catch(java.lang.IllegalArgumentException e){
			outputText=null;
			Logger.printException(e);
		}
		return outputText;
	}

	public synchronized ReportsStartAndEndTime getStartAndEndDateForJob(String id_intervention){
		ReportsStartAndEndTime reportsStartAndEndTime = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			// Single quotes are doubled so the id stays inside the SQL string literal.
			String query = "SELECT DT_DEB_REAL,DT_FIN_REAL FROM T_INTERVENTIONS WHERE ID_INTERVENTION='"+String.valueOf(id_intervention).replace("'", "''")+"'";
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			// If several rows match, the last row that parses wins; with no rows the method
			// returns null.
			while(cursor.next()) {
				String startDate = null;
				String endDate = null;
				String endTime = null;
				String startTime = null;
				try{			
					 // setting start date ,end date, start time and end time to object
					startDate = getReportDateWithDevicePreset(cursor.getString(1), currentDateFormat);
					endDate = getReportDateWithDevicePreset(cursor.getString(2),currentDateFormat);
					endTime = getReportTimeWithDevicePreset(cursor.getString(2),currentDateFormat);
					startTime = getReportTimeWithDevicePreset(cursor.getString(1),currentDateFormat);		
					reportsStartAndEndTime = new ReportsStartAndEndTime(startDate,endDate,startTime,endTime);
				}catch (Exception e) {
					Logger.printException(e);
				}
			}
		} catch (Exception e1) {
			Logger.printException(e1);
		}finally{
			try {
				if (cursor != null) cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (stmt != null) stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Every read ends with a commit on the shared connection, even after a failure, so
				// no transaction is left open on connDao.
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return reportsStartAndEndTime;
	}

	public synchronized ArrayList<Date> getAllDates(){	
		ArrayList<Date> dates = new ArrayList<Date>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try{
			String Mindate = null;
			String Maxdate = null;
			// MAX and MIN with no GROUP BY give a single row, whose values are null when no job
			// joins to a type.
			String getMaxAndMinDate = "SELECT MAX(DT_DEB_PREV),MIN(DT_DEB_PREV)FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION ";
			if(getConnectionObj()==null) return dates;
			stmt = getConnectionObj().prepareStatement(getMaxAndMinDate);
			cursor = stmt.executeQuery();			
			while(cursor.next()) {
				Maxdate = cursor.getString(1);
				Mindate = cursor.getString(2);
			}
			//gets the min and max dates from all the jobs available in the database
			if (!TextUtils.isEmpty(Maxdate) && !TextUtils.isEmpty(Mindate)) {
				dates = getDates(Mindate,Maxdate);
			}
			else {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(currentDateFormat, Locale.US);
				// With no dated jobs the range collapses to today alone, which still yields 21
				// entries after padding in getDates.
				dates = getDates(simpleDateFormat.format(new Date()), simpleDateFormat.format(new Date())); //gets current date if no jobs available
			}
		} catch(Exception e){
			Logger.printException(e);
		}finally{
			try {
				if(cursor != null)
					cursor.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			try {
				connDao.commit();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return  dates;
	}

	/**
	 * Builds one Date per day from the start to the end of the range, clamped so that today is
	 * always inside it, then adds 10 days on each side. Example: a 3-day range that already
	 * contains today gives 3 + 20 = 23 entries.
	 */
	private synchronized ArrayList<Date> getDates(String dateString1, String dateString2){
		ArrayList<Date> dates = new ArrayList<Date>();
		// Only the date part is parsed, so both ends fall on local midnight and the day loop steps
		// in whole days.
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US); //parses the given start date and end date as yyyy-MM-dd
		Date date1 = null;
		Date date2 = null;
		Interval interval = null;
		try {
			date1 = df1.parse(dateString1);
			date2 = df1.parse(dateString2);
			interval = new Interval(date1.getTime(), date2.getTime());	
			Logger.log("standard days>>>>>>", interval.toDuration().getStandardDays() + "");

		} catch (ParseException e) {
			Logger.printException(e);
		}
		Calendar cal1 = Calendar.getInstance();
		Date d = new Date(System.currentTimeMillis());
		//falls back to the current date if the jobs span more days than the ribbon allows
		if (interval != null &&  interval.toDuration().getStandardDays() > context.getResources().getInteger(R.integer.maxDaysWeekRibbon)) {
			date1 = d;
			date2 = d;
		}		
		//check maxdate with current date
		try {
			// Comparing with today parsed back through df1 compares against today's midnight; an
			// end before today is pulled forward to today.
			int b=date2.compareTo(df1.parse(df1.format(d)));			
			if(b<0){
				date2=df1.parse(df1.format(d));
			}
		} catch (ParseException e) {
			Logger.printException(e);
		}

		//check mindate with current date
		try {
			// A start after today is pulled back to today, so the loop always includes the current
			// day.
			int b=date1.compareTo(df1.parse(df1.format(d)));			
			if(b>0){
				date1=df1.parse(df1.format(d));
			}
		} catch (ParseException e) {
			Logger.printException(e);
		}

		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);		
		while (!cal1.after(cal2)) 
		{
			dates.add(cal1.getTime());
			cal1.add(Calendar.DATE, 1);
		}

		// Each pass prepends the day before the current first entry, so 10 passes add 10 earlier
		// days.
		for(int i=0;i<10;i++){
			Date minDate=dates.get(0);
			cal1.setTime(minDate);
			cal1.add(Calendar.DATE, -1);
			dates.add(0, cal1.getTime());
		}
		// Each pass appends the day after the current last entry, so 10 passes add 10 later days.
		for(int i=0;i<10;i++){
			Date maxDate=dates.get(dates.size()-1);
			cal1.setTime(maxDate);
			cal1.add(Calendar.DATE, 1);
			dates.add(cal1.getTime());
		}
		return dates;
	}

	/**
	 * Runs one query per month value and appends all matching jobs into one list. Rows are not
	 * grouped or counted here; each bean holds the four dates cut to yyyy-MM-dd and the status.
	 */
	public synchronized ArrayList<CalendarAllJobBeans> getCountsOfVariousJobForMonth(ArrayList<String> Monthlist){
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		String getJobsOfSelectedMonth;
		ArrayList<CalendarAllJobBeans> calendarAllJobBeansList = new ArrayList<CalendarAllJobBeans>();
		for(int i=0;i<Monthlist.size();i++)
		{
			try {
				// The month value is compared as text with DATEFORMAT(DT_DEB_PREV,'mm'), so it
				// must be in the same form that DATEFORMAT produces.
				getJobsOfSelectedMonth = "SELECT * FROM T_INTERVENTIONS WHERE (DATEFORMAT(DT_DEB_PREV,'mm') ='"+String.valueOf(Monthlist.get(i)).replace("'", "''")+"')";
				stmt = getConnectionObj().prepareStatement(getJobsOfSelectedMonth);			 
				cursor = stmt.executeQuery();
				while(cursor.next()) {
					CalendarAllJobBeans calendarAllJobBeans = new CalendarAllJobBeans();
					// Columns are read by position from SELECT *, so these indexes depend on the
					// column order of T_INTERVENTIONS.
					calendarAllJobBeans.setDT_DEB_PREV(dateConversions(cursor.getString(8)));
					calendarAllJobBeans.setDT_FIN_PREV(dateConversions(cursor.getString(9)));
					calendarAllJobBeans.setDT_DEB_REAL(dateConversions(cursor.getString(10)));
					calendarAllJobBeans.setDT_FIN_REAL(dateConversions(cursor.getString(11)));
					calendarAllJobBeans.setCD_STATUT_INTERV(cursor.getInt(21));
					calendarAllJobBeansList.add(calendarAllJobBeans);
				}
			} catch (Exception e1) {
				Logger.printException(e1);
			}finally{
				try {
					if (cursor != null)
						cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (stmt != null)
						stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					connDao.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return calendarAllJobBeansList;
	}

	/**
	 * Counts started jobs only when date equals currentDate; for any other day it returns 0
	 * without querying.
	 */
	public synchronized int getStartedJobCount(String date, int userId,String currentDate)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		int STARTEDJOBCOUNT = 0;
		if (currentDate.equals(date)) {
			PreparedStatement stmt = null;
			ResultSet cursor = null;
			try {
				// Status 3 jobs that have an open time entry (DT_FIN null) begun on or before
				// today, restricted to rows where the given date is the database's current date.
				String getStartedJobCount = "SELECT count(*) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND '"
						+ date.replace("'", "''")
						+ "'=CURRENT DATE AND DT_FIN IS NULL)AND T_INTERVENTIONS.CD_STATUT_INTERV = 3";
				stmt = getConnectionObj().prepareStatement(getStartedJobCount);
				cursor = stmt.executeQuery();
				try {
					while (cursor.next()) {
						STARTEDJOBCOUNT = Integer.parseInt(cursor.getString(1));
					}
				} catch (Exception e1) {
					Logger.printException(e1);
				} finally {
					// The first cursor and statement are closed here before the variables are
					// reused for the second query, whose resources the outer finally closes.
					try {
						if (cursor != null)
							cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (stmt != null)
							stmt.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						connDao.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Adds status 3 jobs of every other user, so the result is the open jobs found by
				// the first query plus all other users' started jobs.
				String getStartedAuxillaryJob = "SELECT count(*)FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.ID_USER!=" + userId + " AND CD_STATUT_INTERV=3";
				stmt = getConnectionObj().prepareStatement(getStartedAuxillaryJob);
				cursor = stmt.executeQuery();
				while (cursor.next()) {
					STARTEDJOBCOUNT += Integer.parseInt(cursor.getString(1));
				}
			} catch (Exception e1) {
				Logger.printException(e1);
			} finally {
				try {
					if (cursor != null)
						cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (stmt != null)
						stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					connDao.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return STARTEDJOBCOUNT;
	}
	
	/**
	 * Sum of two counts: status 4 jobs with a time entry ending on the given date that pass
	 * checkJobSuspendedStatus, and other users' status 4 jobs whose real start falls on that date.
	 */
	public synchronized int getSuspendedJobCount(String date,int userId)
	{
		int SUSPENDEDJOBCOUNT=0;
		PreparedStatement stmt=null;
		ResultSet cursor=null;
		try
		{
			//getting all suspended jobs for the given date on the basis of check_status
			String getSuspendedJobId="SELECT ID_INTERVENTION FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION"
					+" AND CD_STATUT_INTERV=4"
					+" AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'yyyy-mm-dd') ='"+String.valueOf(date).replace("'", "''")+"'))";
			try
			{
				stmt=getConnectionObj().prepareStatement(getSuspendedJobId);
				cursor=stmt.executeQuery();
				int suspendedJobCount=0;
				while(cursor.next())
				{
					// The id comes back as raw bytes and is turned into a string by encodeString
					// before the per-job check.
					byte[]id_intervention=cursor.getBytes(1);				
					boolean checkJobSuspendedOnCurrentDate=checkJobSuspendedStatus(date, encodeString(id_intervention));
					if(checkJobSuspendedOnCurrentDate)
						suspendedJobCount++;
				}
				// Assigned only after the loop, so a failure part way through leaves the first
				// count at 0 rather than partial.
				SUSPENDEDJOBCOUNT=suspendedJobCount;
			}
			catch (Exception e1) {
				Logger.printException(e1);
			}
			finally{
				try {
					if(cursor != null)
						cursor.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (stmt != null)
						stmt.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				try {
					connDao.commit();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			//getting all other users' suspended jobs started on the given date on the basis of interv status
			String getSuspendedJobCount= "SELECT  count(*)"
					+ "FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION AND T_INTERVENTIONS.ID_USER!="+userId+" AND CD_STATUT_INTERV=4"
					+" AND DATEFORMAT(DT_DEB_REAL,'yyyy-mm-dd')='"+String.valueOf(date).replace("'", "''")+"'";
			// The first block's finally has already closed its cursor and statement, so these
			// variables can be reused for the second query.
			stmt=getConnectionObj().prepareStatement(getSuspendedJobCount);
			cursor=stmt.executeQuery();
			while(cursor.next())
			{
				SUSPENDEDJOBCOUNT+=Integer.parseInt(cursor.getString(1));

			}
		} 
		catch (Exception e1) {
			Logger.printException(e1);
		}
		finally{
			try {
				if(cursor != null)
					cursor.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (stmt != null)
					stmt.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				connDao.commit();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return SUSPENDEDJOBCOUNT;
	}

}
