package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.CommonJobBean;
import com.talvidor.beans.CommonListBean;
import com.talvidor.beans.CurrentJobDataBean;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

	private String dedlineHeaderFormat = "yyyy-MM-dd";
	private String currentDateFormat = "yyyy-MM-dd HH:mm:ss";
	/**
	 * this method returns the list of jobs to show for the given day
	 * 
	 * @param CurrentDate
	 *            as current date
	 * @param ID_USER
	 *            id of the current user
	 * @return todays job bean as list
	 */
	public synchronized ArrayList<CommonListBean> getTodaysJobList(Date CurrentDate, int ID_USER) {

		// The four queries below append to this one list in turn. A job matching more than one
		// query is added once per match.
		ArrayList<CommonListBean> mTodaysJobList = new ArrayList<CommonListBean>();
		ArrayList<CommonListBean> mTodaysJobListForHeader = new ArrayList<CommonListBean>();
		// Locale.US keeps the digits ASCII so the formatted date compares correctly with
		// DATEFORMAT output in SQL.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String currentDate = dateFormat.format(CurrentDate);
		SimpleDateFormat dt = new SimpleDateFormat(currentDateFormat, Locale.US);
		String date1 = dt.format(CurrentDate);
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		int numberOfJob = 0;
		CommonJobBean mBeans = null;

		/****************** Get planned interventions covering today ****************/

		try {
			// Every branch uses the same column list so one constructor call can map all four
			// result sets.
			String mJobQuery = getTodayJobColumn();
			// Planned, non-deleted jobs whose planned start and end dates enclose the day and
			// whose status is 1 or 2. The dates are compared as yyyy-mm-dd strings, so the time of
			// day is ignored.
			mJobQuery += "FROM T_INTERVENTIONS  INNER JOIN TREF_TYPE_INTERVENTION "
					+ "ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION WHERE "
					+ " T_INTERVENTIONS.DT_SUPPR IS NULL AND ((DATEFORMAT(DT_DEB_PREV,'" + "yyyy-mm-dd" + "') <='"
					+ currentDate + "') AND (DATEFORMAT(DT_FIN_PREV,'" + "yyyy-mm-dd" + "') >= '" + currentDate
					+ "')) AND ((CD_STATUT_INTERV=" + "1" + ") OR (CD_STATUT_INTERV=" + "2" + ")) "
					+ "ORDER BY DATEFORMAT(DT_DEB_PREV,'yyyy-mm-dd'), CD_STATUT_INTERV, DT_DEB_PREV";

			preparedStatement = getConnectionObj().prepareStatement(mJobQuery);
			rs = preparedStatement.executeQuery();
			String dateForTitle = null;
			while (rs.next()) {
				try {
					// The header date is reformatted from column 4, from yyyy-MM-dd HH:mm:ss to
					// yyyy-MM-dd. On a ParseException, dateForTitle keeps the previous row's
					// value, or null for the first row.
					dateForTitle = getHeaderDateWithRequiredPattern(rs.getString(4), currentDateFormat,
							dedlineHeaderFormat);
				} catch (ParseException e1) {
					Logger.printException(e1);
				}
				// The column positions follow getTodayJobColumn(). Columns 18 and 19 are passed
				// swapped, and 34 and 35 are set through setters. Reordering the SELECT list
				// silently shifts every field.
				mBeans = new CommonJobBean(encodeString(rs.getBytes(1)), encodeString(rs.getBytes(2)), rs.getInt(3),
						rs.getString(4), rs.getString(5), encodeString(rs.getBytes(6)), encodeString(rs.getBytes(7)),
						encodeString(rs.getBytes(8)), encodeString(rs.getBytes(9)), rs.getInt(10),
						encodeString(rs.getBytes(11)), encodeString(rs.getBytes(12)), encodeString(rs.getBytes(13)),
						encodeString(rs.getBytes(14)), encodeString(rs.getBytes(15)), rs.getInt(16), rs.getInt(17),
						rs.getString(19), rs.getString(18), rs.getString(20), rs.getString(21), rs.getInt(22),
						rs.getString(23), rs.getString(24), rs.getString(25), encodeString(rs.getBytes(26)),
						rs.getInt(27), rs.getInt(28), rs.getInt(29), encodeString(rs.getBytes(30)), rs.getString(31),
						rs.getString(32), rs.getString(33), dateForTitle, rs.getString(36));
				mBeans.setDt_deb_real(rs.getString(34));
				mBeans.setDt_fin_real(rs.getString(35));

				// numberOfJob is counted but not returned. The list size is what callers get.
				numberOfJob += 1;
				mTodaysJobList.add(mBeans);
			}
			rs.close();
			preparedStatement.close();
		} catch (Exception ex) {
			Logger.printException(ex);
		}

		/**************** Get other users' interventions with status 4 started today ******************/
		try {
			String mJobQuery = getTodayJobColumn();
			// Status-4 jobs of other users whose real start date is the given day.
			mJobQuery += " FROM T_INTERVENTIONS  INNER JOIN TREF_TYPE_INTERVENTION ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION WHERE ID_USER!="
					+ ID_USER + " AND CD_STATUT_INTERV=" + 4 + " AND (DATEFORMAT(DT_DEB_REAL,'"
					+ "yyyy-mm-dd" + "')='" + currentDate + "') ORDER BY DT_DEB_PREV";

			preparedStatement = getConnectionObj().prepareStatement(mJobQuery);
			rs = preparedStatement.executeQuery();
			String dateForTitle = null;
			while (rs.next()) {
				try {
					dateForTitle = getHeaderDateWithRequiredPattern(rs.getString(4), currentDateFormat,
							dedlineHeaderFormat);
				} catch (ParseException e1) {
					Logger.printException(e1);
				}
				mBeans = new CommonJobBean(encodeString(rs.getBytes(1)), encodeString(rs.getBytes(2)), rs.getInt(3),
						rs.getString(4), rs.getString(5), encodeString(rs.getBytes(6)), encodeString(rs.getBytes(7)),
						encodeString(rs.getBytes(8)), encodeString(rs.getBytes(9)), rs.getInt(10),
						encodeString(rs.getBytes(11)), encodeString(rs.getBytes(12)), encodeString(rs.getBytes(13)),
						encodeString(rs.getBytes(14)), encodeString(rs.getBytes(15)), rs.getInt(16), rs.getInt(17),
						rs.getString(19), rs.getString(18), rs.getString(20), rs.getString(21), rs.getInt(22),
						rs.getString(23), rs.getString(24), rs.getString(25), encodeString(rs.getBytes(26)),
						rs.getInt(27), rs.getInt(28), rs.getInt(29), encodeString(rs.getBytes(30)), rs.getString(31),
						rs.getString(32), rs.getString(33), dateForTitle, rs.getString(36));
				mBeans.setDt_deb_real(rs.getString(34));
				mBeans.setDt_fin_real(rs.getString(35));
				numberOfJob += 1;
				mTodaysJobList.add(mBeans);
			}
			rs.close();
			preparedStatement.close();
		} catch (Exception ex) {
			Logger.printException(ex);
		}

		/**************** Get interventions with status 4 whose time entry ended today ******************/
		try {
			String mJobQuery = getTodayJobColumn();
			// Status-4 jobs with a time entry that finished on the given day, for any user.
			mJobQuery += " FROM T_INTERVENTIONS  INNER JOIN TREF_TYPE_INTERVENTION ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION "
					+ " WHERE (CD_STATUT_INTERV=4"
					+ " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'"
					+ "yyyy-mm-dd" + "') ='" + currentDate + "'))) ORDER BY DT_DEB_PREV";

			preparedStatement = getConnectionObj().prepareStatement(mJobQuery);
			rs = preparedStatement.executeQuery();
			String dateForTitle = null;
			while (rs.next()) {
				try {
					dateForTitle = getHeaderDateWithRequiredPattern(rs.getString(4), currentDateFormat,
							dedlineHeaderFormat);
				} catch (ParseException e1) {
					Logger.printException(e1);
				}
				mBeans = new CommonJobBean(encodeString(rs.getBytes(1)), encodeString(rs.getBytes(2)), rs.getInt(3),
						rs.getString(4), rs.getString(5), encodeString(rs.getBytes(6)), encodeString(rs.getBytes(7)),
						encodeString(rs.getBytes(8)), encodeString(rs.getBytes(9)), rs.getInt(10),
						encodeString(rs.getBytes(11)), encodeString(rs.getBytes(12)), encodeString(rs.getBytes(13)),
						encodeString(rs.getBytes(14)), encodeString(rs.getBytes(15)), rs.getInt(16), rs.getInt(17),
						rs.getString(19), rs.getString(18), rs.getString(20), rs.getString(21), rs.getInt(22),
						rs.getString(23), rs.getString(24), rs.getString(25), encodeString(rs.getBytes(26)),
						rs.getInt(27), rs.getInt(28), rs.getInt(29), encodeString(rs.getBytes(30)), rs.getString(31),
						rs.getString(32), rs.getString(33), dateForTitle, rs.getString(36));
				mBeans.setDt_deb_real(rs.getString(34));
				mBeans.setDt_fin_real(rs.getString(35));
				numberOfJob += 1;
				mTodaysJobList.add(mBeans);
			}
			rs.close();
			preparedStatement.close();
		} catch (Exception ex) {
			Logger.printException(ex);
		}

		/******************* Get Interventions where timer was started ***************************/

		try {
			String mJobQuery = getTodayJobColumn();
			mJobQuery += " FROM T_INTERVENTIONS  INNER JOIN TREF_TYPE_INTERVENTION ON TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION=T_INTERVENTIONS.ID_TYPE_INTERVENTION ";
			// date(date1)=CURRENT DATE makes this whole subquery match nothing unless CurrentDate
			// falls on the database's current date, so open timers only show when viewing today.
			mJobQuery += " WHERE ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(T_TEMPS_INTERV.DT_DEBUT) <= CURRENT DATE) AND date('"
					+ date1 + "')=CURRENT DATE AND T_TEMPS_INTERV.DT_FIN IS NULL)";
			// The "status 3 of other users" branch is added only when the requested day is the
			// device's today. Viewing any other day omits it.
			if (dateFormat.format(new Date()).equals(dateFormat.format(CurrentDate))) {
				mJobQuery += "OR (T_INTERVENTIONS.ID_USER!=" + ID_USER + " AND CD_STATUT_INTERV="
						+ 3 + ")";
			}
			mJobQuery += " ORDER BY DT_DEB_PREV";

			preparedStatement = getConnectionObj().prepareStatement(mJobQuery);
			rs = preparedStatement.executeQuery();
			String dateForTitle = null;
			while (rs.next()) {
				try {
					dateForTitle = getHeaderDateWithRequiredPattern(rs.getString(4), currentDateFormat,
							dedlineHeaderFormat);
				} catch (ParseException e1) {
					Logger.printException(e1);
				}
				mBeans = new CommonJobBean(encodeString(rs.getBytes(1)), encodeString(rs.getBytes(2)), rs.getInt(3),
						rs.getString(4), rs.getString(5), encodeString(rs.getBytes(6)), encodeString(rs.getBytes(7)),
						encodeString(rs.getBytes(8)), encodeString(rs.getBytes(9)), rs.getInt(10),
						encodeString(rs.getBytes(11)), encodeString(rs.getBytes(12)), encodeString(rs.getBytes(13)),
						encodeString(rs.getBytes(14)), encodeString(rs.getBytes(15)), rs.getInt(16), rs.getInt(17),
						rs.getString(19), rs.getString(18), rs.getString(20), rs.getString(21), rs.getInt(22),
						rs.getString(23), rs.getString(24), rs.getString(25), encodeString(rs.getBytes(26)),
						rs.getInt(27), rs.getInt(28), rs.getInt(29), encodeString(rs.getBytes(30)), rs.getString(31),
						rs.getString(32), rs.getString(33), dateForTitle, rs.getString(36));
				mBeans.setDt_deb_real(rs.getString(34));
				mBeans.setDt_fin_real(rs.getString(35));
				numberOfJob += 1;
				mTodaysJobList.add(mBeans);
			}
			rs.close();
			preparedStatement.close();
		} catch (Exception ex) {
			Logger.printException(ex);
		}
		// Merges the four result sets into one order: planned start ascending, then intervention
		// number compared as text. A row whose start fails to parse compares as equal, so it keeps
		// no defined position.
		Collections.sort(mTodaysJobList, new Comparator<CommonListBean>() {

			@Override
			public int compare(CommonListBean d1, CommonListBean d2) {

				String dtStart = "yyyy-MM-dd HH:mm:ss";
				SimpleDateFormat format = new SimpleDateFormat(dtStart);
				CommonJobBean setCompleteDateBean1 = (CommonJobBean) d1;
				CommonJobBean setCompleteDateBean2 = (CommonJobBean) d2;

				try {

					int result = format.parse(setCompleteDateBean1.getDt_deb_prev())
							.compareTo(format.parse(setCompleteDateBean2.getDt_deb_prev()));
					if (result == 0) {
						// Ties on start time fall back to a case-insensitive string comparison of
						// the number. That means "10" sorts before "9".
						return ("" + setCompleteDateBean1.getNo_interv())
								.compareToIgnoreCase("" + setCompleteDateBean2.getNo_interv());

					} else
						return format.parse(setCompleteDateBean1.getDt_deb_prev())
								.compareTo(format.parse(setCompleteDateBean2.getDt_deb_prev()));

				} catch (Exception e) {

				}
				return 0;
			}

		});

		return mTodaysJobList;
	}

	/**
	 * this method returns today's jobs sorted by their distance from the given
	 * GPS position
	 * 
	 * @param currentDate
	 *            as current date
	 * @return bean holding the sorted jobs and their count
	 */
	public synchronized CurrentJobDataBean getTodaysJobSortNearBy(Date currentDate, int ID_USER, String LatitudeGPS,
			String LongitudeGPS) {

		int numberOfJobs = 0;
		ArrayList<CommonListBean> mJobDataBeanList = new ArrayList<CommonListBean>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String todaysDate = dateFormat.format(currentDate);
		SimpleDateFormat dt = new SimpleDateFormat(currentDateFormat, Locale.US);
		String CurrentDate = dt.format(currentDate);
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		CommonJobBean mBeans = null;

		// only plain numbers may go into the query; anything else is treated as a missing value
		String numberPattern = "[-+]?\\d*\\.?\\d+([eE][-+]?\\d+)?";
		// Anything that is not a plain decimal or exponent number, for example "45.2N" or an empty
		// string, becomes the literal null. That keeps arbitrary text out of the query, and the
		// distance expression then evaluates to NULL for every row.
		if (LatitudeGPS == null || !LatitudeGPS.matches(numberPattern)) {
			LatitudeGPS = "null";
		}
		if (LongitudeGPS == null || !LongitudeGPS.matches(numberPattern)) {
			LongitudeGPS = "null";
		}

		try {

			/** START REQUEST FOR TODAY'S JOB */
			String mJobQuery = getTodayJobColumn();
			// One query replaces the four separate queries of getTodaysJobList. This status-3
			// branch and the open-timer branch are restricted to the given user, unlike in that
			// method.
			mJobQuery += " FROM T_INTERVENTIONS inter,TREF_TYPE_INTERVENTION type_intr WHERE inter.ID_TYPE_INTERVENTION=type_intr.ID_TYPE_INTERVENTION AND((" + " ((DATEFORMAT(DT_DEB_PREV,'"
					+ "yyyy-mm-dd" + "') <='" + todaysDate + "') AND (DATEFORMAT(DT_FIN_PREV,'" + "yyyy-mm-dd" + "') >= '"
					+ todaysDate + "')) AND ((CD_STATUT_INTERV=" + "1" + ") OR (CD_STATUT_INTERV=" + "2" + ")))";
			// As in getTodaysJobList, this branch matches only when CurrentDate is the database's
			// current date.
			mJobQuery += "OR (ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (date(DT_DEBUT) <= CURRENT DATE) AND date('"
					+ CurrentDate + "')=CURRENT DATE AND DT_FIN IS NULL" + ") AND inter.ID_USER=" + ID_USER + ")";
			mJobQuery += " OR (CD_STATUT_INTERV=" + 4
					+ " AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE (DATEFORMAT(DT_FIN,'"
					+ "yyyy-mm-dd" + "') ='" + todaysDate + "')))";
			mJobQuery += "OR (inter.ID_USER!=" + ID_USER + " AND CD_STATUT_INTERV=" + 4
					+ " AND DATEFORMAT(DT_DEB_REAL,'" + "yyyy-mm-dd" + "')='" + todaysDate + "')";
			if (dateFormat.format(new Date()).equals(dateFormat.format(currentDate))) {
				mJobQuery += "OR (inter.ID_USER!=" + ID_USER + " AND CD_STATUT_INTERV=" + 3 + ")";
			}
			// Closes the outer OR group opened after the type join, so the GPS filter below
			// applies to every branch. Moving the GPS condition inside the group would apply it to
			// the last branch only.
			mJobQuery += ")";
			// Rows with a missing, blank or literal "null" coordinate are dropped here so the CAST
			// to decimal in the ORDER BY only sees values that can be converted.
			mJobQuery += " AND GPS_POSX_INTERV IS NOT NULL AND GPS_POSY_INTERV IS NOT NULL AND LTRIM(GPS_POSX_INTERV) != '' AND LTRIM(GPS_POSY_INTERV) != '' AND LOWER(GPS_POSX_INTERV) != 'null' AND LOWER(GPS_POSY_INTERV) != 'null'";

			// great-circle distance from the given position
			String mOrderBy = "ORDER BY ";
			// Orders by haversine distance with an Earth radius of 6366 km, so nearer jobs come
			// first. GPS_POSY_INTERV is used as latitude and GPS_POSX_INTERV as longitude. The
			// coordinates are concatenated straight into the SQL, which is why they are checked
			// against numberPattern first.
			mOrderBy += "6366 * 2 * ASIN(SQRT(POWER((SIN((RADIANS(CAST(GPS_POSY_INTERV AS decimal)) - RADIANS(CAST("
					+ LatitudeGPS + " AS decimal))) / 2)), 2) + COS(RADIANS(CAST(GPS_POSY_INTERV AS decimal))) * COS(RADIANS(CAST("
					+ LatitudeGPS + " AS decimal))) * (POWER(SIN(((RADIANS(CAST(GPS_POSX_INTERV AS decimal)) - RADIANS(CAST("
					+ LongitudeGPS + " AS decimal))) / 2)), 2))))";
			mJobQuery += " " + mOrderBy;
			Logger.log("Dao", "CURRENT JOB SORT query===>" + mJobQuery);

			preparedStatement = getConnectionObj().prepareStatement(mJobQuery);
			rs = preparedStatement.executeQuery();
			String dateForTitle = null;
			while (rs.next()) {
				try {
					dateForTitle = getHeaderDateWithRequiredPattern(rs.getString(4), currentDateFormat,
							dedlineHeaderFormat);
				} catch (ParseException e1) {
					Logger.printException(e1);
				}
				mBeans = new CommonJobBean(encodeString(rs.getBytes(1)), encodeString(rs.getBytes(2)), rs.getInt(3),
						rs.getString(4), rs.getString(5), encodeString(rs.getBytes(6)), encodeString(rs.getBytes(7)),
						encodeString(rs.getBytes(8)), encodeString(rs.getBytes(9)), rs.getInt(10),
						encodeString(rs.getBytes(11)), encodeString(rs.getBytes(12)), encodeString(rs.getBytes(13)),
						encodeString(rs.getBytes(14)), encodeString(rs.getBytes(15)), rs.getInt(16), rs.getInt(17),
						rs.getString(19), rs.getString(18), rs.getString(20), rs.getString(21), rs.getInt(22),
						rs.getString(23), rs.getString(24), rs.getString(25), encodeString(rs.getBytes(26)),
						rs.getInt(27), rs.getInt(28), rs.getInt(29), encodeString(rs.getBytes(30)), rs.getString(31),
						rs.getString(32), rs.getString(33), dateForTitle, rs.getString(36));
				mBeans.setDt_deb_real(rs.getString(34));
				mBeans.setDt_fin_real(rs.getString(35));
				numberOfJobs += 1;
				mJobDataBeanList.add(mBeans);

			}
			rs.close();
			preparedStatement.close();
		} catch (Exception ex) {
			Logger.printException(ex);
		}

		// If the query fails, this returns an empty list with a count of 0 rather than throwing.
		CurrentJobDataBean mCurrentJobDataBean = new CurrentJobDataBean(mJobDataBeanList, numberOfJobs);

		return mCurrentJobDataBean;
	}

}
