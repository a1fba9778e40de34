package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Famille;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {
	PreparedStatement ps;
	
	
	public Connection connDao;


	/**
	 * Mettre a jour la date de depart de l'intervention
	 * 
	 * @param idInterv
	 *            identifiant de l'intervention
	 */
	public synchronized void setRealStartDate(String idInterv) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		String s = sdf.format(System.currentTimeMillis());

		executeStatement("UPDATE T_INTERVENTIONS SET DT_DEB_REAL=DATETIME('" + s
				+ "') WHERE ID_INTERVENTION=?", idInterv);

	}

	/**
	 * Mettre à jour la date de fin reelle de l'intervention
	 * 
	 * @param idInterv
	 *            identifiant de l'intervention
	 */
	@SuppressLint("SimpleDateFormat")
	public synchronized void setRealEndDate(String idInterv) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		String s = sdf.format(System.currentTimeMillis());
		String startTime = getStartTimeInJobDetails(idInterv);
		if (startTime != null) {
			long checkTime = getJobSuspendTime(s, startTime);

			if (checkTime <= 0) {// end time not after start: use start time plus one minute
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
		executeStatement("UPDATE T_INTERVENTIONS SET DT_FIN_REAL=DATETIME('" + s
				+ "') WHERE ID_INTERVENTION=?", idInterv);

	}

	/**
	 * Get start time in job details
	 * 
	 * @param idIntervention
	 *            identifiant de l'intervention
	 */
	public synchronized String getStartTimeInJobDetails(String idIntervention) {
		String jobTime = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {

			String query = "SELECT DT_DEB_REAL FROM T_INTERVENTIONS WHERE ID_INTERVENTION=?";

			preparedStatement = getConnectionObj().prepareStatement(query);
			preparedStatement.set(1, toBinary(idIntervention));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				try {
					jobTime = resultSet.getString(1);
				} catch (Exception exc) {
					Logger.printException(exc);
				}
			}

		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		return jobTime;
	}


	/**
	 * Verifier si le chantier est en cours de realisation
	 * 
	 * @param idUser
	 *            id du technicien
	 * 
	 * @return interventions running or not
	 */
	public synchronized int checkIntervStatus(int idUser) {

		String sql_string = "SELECT COUNT(*) FROM T_INTERVENTIONS WHERE CD_STATUT_INTERV = 3 AND DT_SUPPR IS NULL AND ID_USER = "
				+ idUser;

		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			stmt = getConnectionObj().prepareStatement(sql_string);

			cursor = stmt.executeQuery();
			if (cursor.next() && (cursor.getInt(1) != 0)) {

				cursor.close();
				stmt.close();
				connDao.commit();

				return 1;
			} else {

				cursor.close();
				stmt.close();
				connDao.commit();

				return 0;
			}

		} catch (Exception e) {

		}

		return 0;
	}

	/**
	 * Verifier si un autre chantier est en cours de realisation
	 * 
	 * @return 1 si une autre intervention du technicien a le statut 3, sinon 0
	 */
	public synchronized int checkIntervStatus(String idInterv, int idUser) {

		String sql_string = "SELECT COUNT(*) FROM T_INTERVENTIONS WHERE CD_STATUT_INTERV = 3 "
				+ "AND ID_INTERVENTION <> ?"
				+ " AND DT_SUPPR IS NULL AND ID_USER = " + idUser;

		try {
			PreparedStatement stmt = connDao
					.prepareStatement(sql_string);
			stmt.set(1, toBinary(idInterv));

			ResultSet cursor = stmt.executeQuery();
			if (cursor.next() && (cursor.getInt(1) != 0)) {

				cursor.close();
				stmt.close();

				connDao.commit();

				return 1;
			} else {

				cursor.close();
				stmt.close();

				connDao.commit();

				return 0;
			}

		} catch (Exception e) {

		}

		return 0;
	}

	/**
	 * Retourner la liste des Familles
	 * 
	 * @param idModel
	 *            id de model
	 * @return Table des familles
	 */
	public synchronized Vector<Famille> getAllFamille(int idModel) {
		Vector<Famille> tmp = new Vector<Famille>();
		try {
			String query = "SELECT ID_MODELE_FAMILLE,NM_MODELE_FAMILLE FROM TREF_MODELE_FAMILLE WHERE ID_MODELE_RAPPORT="
					+ idModel + " ORDER BY TRIE_CONDITION_FAMILLE,ID_MODELE_FAMILLE";

			PreparedStatement stmt = getConnectionObj().prepareStatement(query);
			ResultSet cursor = stmt.executeQuery();
			while (cursor.next()) {
				Logger.output("TREF_MODELE_FAMILLE",
						"id " + cursor.getInt(1) + " name "
								+ encodeString(cursor.getBytes(2)));
				Famille fm = new Famille(cursor.getInt(1));
				
				tmp.add(fm);
			}
			cursor.close();
			stmt.close();
			connDao.commit();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
		return tmp;
	}
		/**
	 * Obtenir l'image
	 * 
	 * @param comment
	 *            commentaire
	 * @param idInter
	 *            id de l'intervention
	 * @param iteration
	 *            iteration
	 * @return photo
	 */
	public synchronized byte[] getPhotoImage(String comment, String idInter,
			int iteration) {

		String query = "SELECT PHOTO_PDA FROM T_PHOTOS_PDA WHERE ID_INTERVENTION = ?"
				+ " AND  COMMENTAIRE_PHOTO_PDA = ?"
				+ " AND ITERATION =" + iteration;

		byte[] image = null;
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, toBinary(idInter));
			stmt.set(2, toBinary(String.valueOf(comment)));
			cursor = stmt.executeQuery();
			while (cursor.next()) {
				image = cursor.getBytes(1);
			}
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		return image;
	}



	/**
	 * Supprimer la photo
	 * 
	 * @param comment
	 *            commentaire
	 * @param idInter
	 *            id de l'intervention
	 * @param iteration
	 *            iteration
	 */
	public synchronized void deletePhotoImage(String comment, String idInter,
			int iteration) {

		String reqSql = "DELETE FROM T_PHOTOS_PDA WHERE ID_INTERVENTION = ?"
				+ " AND  COMMENTAIRE_PHOTO_PDA = ?"
				+ " AND ITERATION = " + iteration;

		executeStatement(reqSql, idInter, String.valueOf(comment));
	}

	/**
	 * Mettre a jour les valeur et commentaire du champ/question
	 * 
	 * @param val
	 *            value
	 * @param com1
	 *            commentaire
	 * @param idItem
	 *            id du champ
	 * @param idInterv
	 *            id de l'intervention
	 * @param conf
	 *            conformite
	 */
	public synchronized void updateValue(String val, String com1, int idItem,
			String idInterv, int conf) {
		ResultSet cursor = null;
		PreparedStatement ps = null;
		PreparedStatement countStmt = null;
		String sql = "SELECT COUNT(*) FROM T_SAISIE_RAPPORT WHERE ID_MODELE_ITEM ="
				+ idItem + " AND ID_INTERVENTION = ?";

		try {

			countStmt = getConnectionObj().prepareStatement(sql);
			countStmt.set(1, toBinary(idInterv));
			cursor = countStmt.executeQuery();
			cursor.next();

			int res = cursor.getInt(1);
			if (res != 0) {

				if (conf == 1 && (Integer.parseInt(val) == 0)) {

					executeStatement("DELETE FROM T_SAISIE_RAPPORT WHERE ID_MODELE_ITEM="
							+ idItem + " AND ID_INTERVENTION=?", idInterv);
				} else {

					try {

						ps = getConnectionObj()
								.prepareStatement("UPDATE T_SAISIE_RAPPORT SET VALEUR_ITEM = ?,COMMENTAIRE_ITEM = ? ,DT_SUPPR=NULL "
										+ "WHERE ID_MODELE_ITEM = ? AND ID_INTERVENTION = ? ");
						ps.set(1, toBinary(cutString(val, 512)));
						ps.set(2, toBinary(cutString(com1, 3072)));
						ps.set(3, idItem);
						ps.set(4, toBinary(idInterv));
						ps.execute();
					} catch (Exception exc) {
						Logger.printException(exc);
					} finally {
						if (ps != null) {
							try {
								ps.close();
							} catch (Exception exc) {
								exc.printStackTrace();
							}
						}
						try {
							connDao.commit();
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}

				}
			} else {

				if (!(conf == 1 && (Integer.parseInt(val) == 0))) {

					try {
						ps = getConnectionObj()
								.prepareStatement("INSERT INTO T_SAISIE_RAPPORT " + "VALUES(?,?,?,?,CURRENT TIMESTAMP,NULL)");
						ps.set(1, toBinary(idInterv));
						ps.set(2, idItem);
						ps.set(3, toBinary(cutString(val, 512)));
						ps.set(4, toBinary(cutString(com1, 3072)));
						ps.execute();
					} catch (Exception exc) {
						Logger.printException(exc);
					} finally {
						if (ps != null) {
							try {
								ps.close();
							} catch (Exception exc) {
								exc.printStackTrace();
							}
						}
						try {
							connDao.commit();
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}

				}
			}

		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (countStmt != null) {
				try {
					countStmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	private synchronized boolean executeStatement(String sql, String... params) {
		Logger.log("TAG", "executing sql statements---->" + sql);
		boolean flag = false;
		PreparedStatement stmt = null;
		try {
			stmt = getConnectionObj().prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.set(i + 1, toBinary(params[i]));
			}
			stmt.execute();
			flag = true;
		} catch (Exception exc) {
			Logger.log("TAG", "executing sql statements exception---->" + exc);
			Logger.printException(exc);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		return flag;
	}


	/**
	 * Execution des requetes pour changer la BD(INSERT,UPDATE.......)
	 * 
	 * @param sql
	 *            La requete a executer
	 * 
	 * @return resultat
	 */
	public synchronized boolean executeDDL(String sql) {
	 
		Logger.log("TAG", "executing sql statements---->" + sql);
		boolean flag = false;
		try {

			ps = getConnectionObj().prepareStatement(sql);
			ps.execute();
			flag = true;
		} catch (Exception exc) {
			Logger.log("TAG", "executing sql statements exception---->" + exc);
			Logger.printException(exc);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Execution des requetes pour changer la BD(INSERT,UPDATE.......)
	 * 
	 * @param sql
	 *            La requete a executer
	 * 
	 * @return resultat
	 */
	public synchronized boolean executeDDLNew(String sql) {

		Logger.log("TAG", "executing sql statements---->" + sql);
		boolean flag = false;
		try {

			ps = getConnectionObj().prepareStatement(sql);
			ps.execute();
			flag = true;
		} catch (Exception exc) {
			Logger.log("TAG", "executing sql statements exception---->" + exc);
			Logger.printException(exc);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Obtenir les valeurs de l'item(case a cocher ,bouton radios)
	 * 
	 * @param idItem
	 *            id du champ
	 * @return Table des valeurs
	 */
	public synchronized ArrayList<String> getItemValues(String idItem) {
		ArrayList<String> tab = new ArrayList<String>();
		String query = "SELECT NM_VALUE_ITEM FROM TREF_MODELE_VALUE_ITEM "
				+ "WHERE ID_MODELE_ITEM = ?"
				+ " AND DT_SUPPR IS NULL ORDER BY DT_MODIF";
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, Integer.parseInt(idItem.trim()));

			cursor = stmt.executeQuery();

			while (cursor.next()) {
				tab.add(encodeString(cursor.getBytes(1)));
			}
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		return tab;
	}

	/**
	 * Lit le drapeau de synchronisation de T_CUSTOMERS pour l'operation donnee
	 * 
	 * @param oper
	 *            operation (1 debut, 2 reprise, 3 suspension, 4 fin)
	 * @return int flag value
	 */
	public synchronized int checkSynchronisation(int oper) {
		int res = 0;
		String sql = "";

		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {

			if (oper == 1)// for start
			{
				sql = "SELECT FL_SYNC_DEBUT FROM T_CUSTOMERS";
				Logger.log("suspend", "3");
			} else if (oper == 2)// For resume
			{
				sql = "SELECT FL_SYNC_REPRENDRE FROM T_CUSTOMERS";
				Logger.log("suspend", "3");
			} else if (oper == 3) {// For suspend
				sql = "SELECT FL_SYNC_SUSPENDRE FROM T_CUSTOMERS";
				Logger.log("suspend", "3");
			} else if (oper == 4) {// For end
				sql = "SELECT FL_SYNC_FIN FROM T_CUSTOMERS";
			}

			stmt = getConnectionObj().prepareStatement(sql);

			cursor = stmt.executeQuery();

			cursor.next();
			res = cursor.getInt(1);
			Log.i("Flag", "FL :" + res);
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			try {
				connDao.commit();
			} catch (Exception exc) {
				exc.printStackTrace();
			}

		}

		return res;
	}

}
