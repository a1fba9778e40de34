package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.FamiliesBean;
import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.Quotation_Items_Beans;
import com.talvidor.utils.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;

	/**
	 * Inserts one quotation line under quotationId and commits. Returns false on any failure, and
	 * the commit in finally still runs after a failed insert.
	 */
	public synchronized boolean addQuotationItem(
			Quotation_Items_Beans quotationItemsBeans, String quotationId) {

		// A fresh ID_REMOTE is made on every call, so inserting the same bean twice gives two
		// rows.
		String uniqueId = getUniqueId();
		PreparedStatement ps = null;
		boolean res = false;
		int decimalFormt = 2;
		String decimalFormat = "%.2f";

		// If getAcces() returns null or getNumDecimals throws, the catch falls back to two
		// decimals, giving "%.2f"; with 3 decimals the pattern is "%.3f".
		GestionAcces gestionAcces = getAcces();
		try {
			decimalFormt = gestionAcces.getNumDecimals();
			decimalFormat = "%." + decimalFormt + "f";
		} catch (Exception e) {
			decimalFormt = 2;
			decimalFormat = "%." + decimalFormt + "f";

		}
		try {

			ps = getConnectionObj()
					.prepareStatement(
							"INSERT INTO T_LIGNES_FACTURE (ID_REMOTE,REF_LIGNE,DESCR_LIGNE,PRIX_UNITAIRE,QUANTITE,VAL_TAXRATE,ORDRE,DISCOUNT,TOTAL_HT,VAL_TVA,TOTAL_TTC,ID_REMOTE_FACTURE,DESCRIPTION,DISCOUNTPERCENT )"
									+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			ps.set(1, uniqueId);
			ps.set(2, quotationItemsBeans.getREF_LIGNE());
			ps.set(3, quotationItemsBeans.getDESCR_LIGNE());
			ps.set(4, quotationItemsBeans.getPRIX_UNITAIRE());
			ps.set(5, quotationItemsBeans.getQUANTITE());
			ps.set(6, quotationItemsBeans.getVAL_TAXRATE());
			ps.set(7, quotationItemsBeans.getORDRE());
			ps.set(8, quotationItemsBeans.getDISCOUNT());
			ps.set(9, quotationItemsBeans.getTOTAL_HT());
			ps.set(10, quotationItemsBeans.getVAL_TVA());

			ps.set(11, quotationItemsBeans.getTOTAL_TTC());
			ps.set(12, quotationId);
			ps.set(13, quotationItemsBeans.getDESCRIPTION());
			// Column 14 gets the bean's boolean percent flag, not a number.
			ps.set(14, quotationItemsBeans.isDISCOUNTPERCENT());
			ps.execute();
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * Returns the number of time entries recorded for the job.
	 *
	 * @param jobId Intervention jobId.
	 * @return Entry count, or 0 on error.
	 */
	public synchronized int getTempsCount(String jobId) {
		try {
			String sql = "SELECT COUNT(*)  FROM T_TEMPS_INTERV  WHERE ID_INTERVENTION=?"
					+ " ORDER BY DT_DEBUT DESC";

			PreparedStatement stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, jobId);
			ResultSet cursor = stmt.executeQuery();
			// COUNT(*) always yields exactly one row, so next() lands on it; the ORDER BY does not
			// change the count.
			cursor.next();
			int res = cursor.getInt(1);
			cursor.close();
			stmt.close();
			connDao.commit();
			return res;
		} catch (Exception e) {
			Logger.printException(e);
			// 0 is returned both on error and when there are no entries.
			return 0;
		}
	}
	public synchronized String getJobFinalTimeInJobDetails(String idIntervention) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String jobSuspendedTime = null;
		try {
			String query = "SELECT DT_FIN FROM T_TEMPS_INTERV WHERE ID_INTERVENTION=?";
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, idIntervention);
			resultSet = preparedStatement.executeQuery();
			// Every row overwrites the result, so the DT_FIN of the last row read is returned. The
			// query has no ORDER BY to fix which row that is. The result is null when there are no
			// rows.
			while (resultSet.next()) {
				try {
					jobSuspendedTime = resultSet.getString(1);
				} catch (Exception ex) {
					Logger.printException(ex);
				}


			}
		} catch (Exception ex) {
			Logger.printException(ex);
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception c) {
				c.printStackTrace();
			}
		}

		return jobSuspendedTime;
	}

	/**
	 * Gives one duration per unscheduled time entry (FL_SCHEDULED=0), newest start first. A row
	 * that throws is logged and skipped, so the list can be shorter than the row count, and it is
	 * empty on a query error.
	 */
	public synchronized ArrayList<Long> jobTimeDiffrence(String jobId) {
		ArrayList<Long> listTimeDIff = new ArrayList<>();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		long jobSuspendedTime = 0;
		getTempsCount(jobId);
		try {
			String query = "SELECT DT_FIN,DT_DEBUT  FROM T_TEMPS_INTERV  WHERE ID_INTERVENTION=?"
					+ " AND FL_SCHEDULED=0 ORDER BY DT_DEBUT DESC";

			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, jobId);
			resultSet = preparedStatement.executeQuery();
			String currentDate;
			while (resultSet.next()) {
				try {
					// A null or empty DT_FIN means the entry is still running, so it is measured
					// up to now.
					if (!TextUtils.isEmpty(resultSet.getString(1))) {
						jobSuspendedTime = getJobSuspendTime(resultSet.getString(1), resultSet.getString(2));
						listTimeDIff.add(jobSuspendedTime);
						Logger.log("Dao", "JOB DETAIL TIME DT_FIN  VALUE====>" + resultSet.getString(1));
						Logger.log("Dao", "JOB DETAIL TIME DT_DEBUT  VALUE====>" + resultSet.getString(2));
					} else {
						// Entry still running: measure up to now
						Calendar cal = Calendar.getInstance();
						// The end time is formatted as yyyy-MM-dd HH:mm:ss from the device's
						// default time zone, in US locale so the digits stay ASCII.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.US);
						currentDate = sdf.format(cal.getTime());
						jobSuspendedTime = getJobSuspendTime(currentDate, resultSet.getString(2));
						Logger.log("Dao", "JOB DETAIL TIME DT_FIN  CURRENT VALUE====>" + currentDate);
						Logger.log("Dao", "JOB DETAIL TIME DT_DEBUT  VALUE====>" + resultSet.getString(2));
						listTimeDIff.add(jobSuspendedTime);
					}


				} catch (Exception ex) {
					Logger.log("TAG", "" + ex);
				}
			}
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception c) {
				c.printStackTrace();
			}
		}

		return listTimeDIff;
	}

	public synchronized int getTypeIntervention(String idInterv) {
		String sql = "SELECT ID_TYPE_INTERVENTION FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
		int status = -1;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, idInterv);
			cursor = stmt.executeQuery();

			// -1 stays when no intervention matches; if several rows match, the last one read
			// wins.
			while (cursor.next()) {
				status = cursor.getInt(1);
			}
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception c) {
				c.printStackTrace();
			}
		}
		return status;
	}

	public synchronized ArrayList<String> getInterventionTimeDetails(
			String idInterv) {
		String sql = "SELECT DT_DEB_PREV,DT_FIN_PREV,DT_DEB_REAL,DT_FIN_REAL FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
		ArrayList<String> list = new ArrayList<String>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, idInterv);
			cursor = stmt.executeQuery();

			// Four values are added per matching row in the order scheduled start, scheduled end,
			// real start, real end, and any of them may be null. The list is empty when nothing
			// matches or on error.
			while (cursor.next()) {
				String startedScheduledDateTime = cursor.getString(1);
				String completedScheduledDateTime = cursor.getString(2);
				String startedRealisedDateTime = cursor.getString(3);
				String completedRealisedDateTime = cursor.getString(4);
				list.add(startedScheduledDateTime);
				list.add(completedScheduledDateTime);
				list.add(startedRealisedDateTime);
				list.add(completedRealisedDateTime);
			}
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception c) {
				c.printStackTrace();
			}
		}
		return list;
	}

	public synchronized ArrayList<Integer> getInterventionClientDetails(
			String idInterv) {
		String sql = "SELECT ID_CLIENT,ID_SITE,ID_EQUIPEMENT FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";
		ArrayList<Integer> list = new ArrayList<Integer>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, idInterv);
			cursor = stmt.executeQuery();

			// Three ids are added per row in the order client, site, equipment; callers index the
			// list by that position.
			while (cursor.next()) {
				Integer idClient = cursor.getInt(1);
				Integer idSite = cursor.getInt(2);
				Integer idEquipment = cursor.getInt(3);
				list.add(idClient);
				list.add(idSite);
				list.add(idEquipment);
			}
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception c) {
				c.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Returns 0 both when no row matches and on any error. Unlike the other readers, it closes the
	 * cursor and statement only on success and does not commit.
	 */
	public synchronized int getMainTechnicianNew(String idInter) {

		PreparedStatement stmt = null;
		ResultSet cursor = null;
		int user = 0;
		try {

			stmt = getConnectionObj()
					.prepareStatement(
							"SELECT ID_USER FROM T_INTERVENTIONS WHERE ID_INTERVENTION=? ");
			stmt.set(1, idInter);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				user = cursor.getInt(1);
				Logger.log("Dao",
						" DESCRIPTION TECHNICIAN USER ID VALUE IS  ===>"
								+ user);
			}
			cursor.close();
			stmt.close();
		} catch (Exception ex) {

			Logger.log("Dao",
					" DESCRIPTION TECHNICIAN EXCEPTION DURING MAIN TECHNICIAN  ===>"
							+ ex);
			user = 0;

		}

		return user;
	}

	/**
	 * id and iteration seed the shared-block counter. Pass the last family id and iteration count
	 * from the previous page so a run of one family keeps counting across the page break.
	 */
	public synchronized ArrayList<FamiliesBean> getSBCategoryUpdated(
			String idInterv, int rows, int id, int iteration) {
		ArrayList<FamiliesBean> list = new ArrayList<FamiliesBean>();
		String query = null;
		ResultSet cursor = null;
		PreparedStatement stmt = null;
		try {

			// rows is joined straight into the SQL text, so it must be a plain int. TOP 15 START
			// AT rows returns one page of at most 15 blocks, and START AT counts from 1.
			query = "SELECT TOP 15 START AT " + rows
					+ " b.ID_MODELE_FAMILLE," + "m.MIN," + "m.MAX,"
					+ "b.NM_MODELE_FAMILLE," + "b.ITERATION," + "b.POS,"
					+ "b.OBLIGATOIRE," + "f.FL_SHARED," + "b.ID_EQUIPEMENT_CLIENT"
					+ " FROM T_SAISIE_BLOC b LEFT JOIN TREF_MODELE_BLOC m"
					+ " ON b.ID_MODELE_RAPPORT=m.ID_MODELE_RAPPORT" + " AND b.ID_MODELE_FAMILLE=m.ID_MODELE_FAMILLE "
					+ "LEFT JOIN TREF_MODELE_FAMILLE f "
					+ "ON b.ID_MODELE_FAMILLE=f.ID_MODELE_FAMILLE "
					+ "WHERE ID_INTERVENTION=? ORDER BY b.POS, b.ITERATION";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				FamiliesBean beans = new FamiliesBean();
				beans.setIdFamily(cursor.getInt(1));
				beans.setMin(cursor.getInt(2));
				beans.setMax(cursor.getInt(3));
				// The family name is read as raw bytes and turned into a String by encodeString.
				beans.setNameFamily(encodeString(cursor.getBytes(4)));
				beans.setIteration(cursor.getInt(5));
				beans.setPosition(cursor.getInt(6));
				beans.setObligatoire(cursor.getInt(7));
				beans.setIsSharedBlock(cursor.getInt(8));
				beans.setIdEquip(cursor.getInt(9));
				// Shared blocks: count consecutive iterations of the same family
				int flShared = cursor.getInt(8);
				// Only shared blocks move the counter: the same family as the row before adds one,
				// and a new family restarts at 1. With id=0 and rows for shared families 7, 7, 9,
				// the counts are 1, 2, 1. Non-shared rows neither reset nor advance it; they just
				// take the current value.
				if (flShared == 1) {
					int gettingID = cursor.getInt(1);
					if (id == gettingID) {
						iteration = iteration + 1;

					} else {
						iteration = 1;
					}
					id = gettingID;

				}
				beans.setIterationCount(iteration);
				list.add(beans);
			}
		} catch (Exception e) {
			Logger.printException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception c) {
				c.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Returns the service block category count of the intervention.
	 *
	 * @return Count of service block category
	 */
	public synchronized int getSBCategoryCount(String idInterv) {
		String query = null;
		query = "SELECT COUNT(*) FROM T_SAISIE_BLOC WHERE ID_INTERVENTION =?";
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		int count = 0;
		try {
			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, idInterv);
			resultSet = preparedStatement.executeQuery();
			// The count query returns one row, and first() places the cursor on it before it is
			// read.
			resultSet.first();
			count = resultSet.getInt(1);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);
			count = 0;
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception c) {
				c.printStackTrace();
			}
		}

		return count;
	}
}
