package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;
import com.talvidor.beans.Photo_Pda;
import com.talvidor.utils.Logger;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao {

	/**
	 * Connection Database.
	 */
	public Connection connDao;

	PreparedStatement ps;

	/**
	 * Copies the job row of currentID into a new row keyed by idJobCreated, using the new planned
	 * dates and the current user and customer, then stores each photo under the new job. Returns
	 * true once the source query has run; errors on the row insert or on a photo are logged and do
	 * not change the result.
	 */
	synchronized public boolean duplication(String currentID,String startDate,String endDate,String dMeeting,ArrayList<Photo_Pda> photos, String idJobCreated) {

		PreparedStatement st = null;
		ResultSet rs = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		String dateAjout = sdf.format(System.currentTimeMillis());
		
		sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		sdf.format(System.currentTimeMillis());

		int idUser = getUser().getId();
		String idUserAjout = String.valueOf(idUser);
		int idCustomerAjout = getIdCustomer();
		
		try {

			String sql = "SELECT ID_TYPE_INTERVENTION ,ID_CLIENT ,DESCR_INTERVENTION ,PRIORITE_INTERVENTION ,ADR_INTERV_RUE ,ADR_INTERV_CP ,ADR_INTERV_VILLE ,ADR_INTERV_PAYS ,GPS_POSX_INTERV ,GPS_POSY_INTERV ,SIGN_CLIENT ,SIGN_USER ,TXT_COMMENTAIRE_INTERV ,CD_STATUT_INTERV ,ID_USER_VALIDATION ,DT_VALIDATION ,NOM_CLIENT_INTERV ,ID_MODELE_RAPPORT ,REF_CUSTOMER ,ID_SITE ,ID_EQUIPEMENT ,NOM_CONTACT ,PRENOM_CONTACT ,TEL_CONTACT ,NOM_SITE_INTERV ,NOM_EQUIPEMENT_INTERV ,ADR_INTERV_GLOBALE ,ADR_INTERV_COMPLEMENT ,NO_INT_CUST ,NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN ,MOBILE_CONTACT ,DT_MEETING ,ID_INTERVENTION_MERE ,ADR_INTERV_PROVINCE, EMAIL_CONTACT  " + " FROM T_INTERVENTIONS WHERE ID_INTERVENTION = ?";

			st = getConnectionObj().prepareStatement(sql);
			st.set(1, String.valueOf(currentID));
			rs = st.executeQuery();
			try {
				while (rs.next()) {
					String query = "INSERT INTO T_INTERVENTIONS (ID_INTERVENTION,ID_CUSTOMER,ID_TYPE_INTERVENTION ,ID_CLIENT ,ID_USER ,DESCR_INTERVENTION ,PRIORITE_INTERVENTION ,DT_DEB_PREV ,DT_FIN_PREV ,DT_DEB_REAL ,DT_FIN_REAL ,ADR_INTERV_RUE ,ADR_INTERV_CP ,ADR_INTERV_VILLE ,ADR_INTERV_PAYS ,GPS_POSX_INTERV ,GPS_POSY_INTERV ,SIGN_CLIENT ,SIGN_USER ,TXT_COMMENTAIRE_INTERV ,CD_STATUT_INTERV ,ID_USER_VALIDATION ,DT_VALIDATION ,DT_MODIF ,DT_SUPPR ,NOM_CLIENT_INTERV ,ID_MODELE_RAPPORT ,REF_CUSTOMER ,ID_SITE ,ID_EQUIPEMENT ,NOM_CONTACT ,PRENOM_CONTACT ,TEL_CONTACT ,NOM_SITE_INTERV ,NOM_EQUIPEMENT_INTERV ,ADR_INTERV_GLOBALE ,ADR_INTERV_COMPLEMENT ,NO_INT_CUST ,ID_USER_LAST_MODIF ,NM_CLIENT_SIGN ,NM_TECH_SIGN ,NM_FACTURE_SIGN ,MOBILE_CONTACT ,DT_MEETING ,ID_INTERVENTION_MERE ,ADR_INTERV_PROVINCE,EMAIL_CONTACT ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?)";
					Logger.log("TAG", "DULICATON QUERY IS ===>"+query);
					PreparedStatement ps = getConnectionObj().prepareStatement(query);
					ps.set(1, idJobCreated);
					ps.set(2, idCustomerAjout);
					ps.set(3, rs.getString(1));
					
					int idClient = rs.getInt(2);
					// A client id of 0 is stored as NULL, not as 0.
					if (idClient == 0){
						ps.setNull(4);
					}else{
						ps.set(4, idClient);
					}
					Logger.log("TAG", "USER ID VALUE IS ===>"+idUserAjout);
					ps.set(5, idUserAjout);
					ps.set(6, rs.getString(3));

					ps.set(7, rs.getString(4));
					ps.set(8, startDate);
					ps.set(9, endDate);
					// The copy starts with no actual start or end time.
					ps.setNull(10);
					ps.setNull(11);

					ps.set(12, rs.getString(5));
					ps.set(13, rs.getString(6));
					ps.set(14, rs.getString(7));
					ps.set(15, rs.getString(8));
					ps.set(16, rs.getString(9));
					ps.set(17, rs.getString(10));
					ps.set(18, rs.getString(11));
					ps.set(19, rs.getString(12));
					ps.set(20, rs.getString(13));
					// A job with no planned dates gets status 0. If either date is set, it gets
					// status 2. The source status is never copied.
					if (startDate == null && endDate == null){
					ps.set(21, 0);
					}else{
						ps.set(21, 2);
					}
					ps.set(22, rs.getString(15));

					String dtValidation = rs.getString(16);
					// An empty validation date is stored as NULL rather than as an empty string.
					if (TextUtils.isEmpty(dtValidation)){
						ps.setNull(23);
					}else{
						ps.set(23, dtValidation);	
					}
					
					// The modification time has only minute precision, so seconds and millis are
					// padded: "yyyy-MM-dd 10:42" becomes "yyyy-MM-dd 10:42:00.000".
					ps.set(24, dateAjout+":00.000");
					ps.setNull(25);
					ps.set(26, rs.getString(17));
					ps.set(27, rs.getString(18));
					ps.set(28, rs.getString(19));
					ps.set(29, rs.getString(20));
					ps.set(30, rs.getString(21));
					ps.set(31, rs.getString(22));
					ps.set(32, rs.getString(23));
					ps.set(33, rs.getString(24));
					ps.set(34, rs.getString(25));
					ps.set(35, rs.getString(26));
					ps.set(36, rs.getString(27));
					ps.set(37, rs.getString(28));
					ps.set(38, rs.getString(29));
					ps.set(39, idUser);
					ps.set(40, rs.getString(30));
					ps.set(41, rs.getString(31));
					ps.set(42, rs.getString(32));
					ps.set(43, rs.getString(33));
					// An empty meeting date is stored as NULL. The source DT_MEETING is not used.
					if (TextUtils.isEmpty(dMeeting)){
						ps.setNull(44);
					}else{
						ps.set(44, dMeeting);
					}
					ps.set(45, rs.getString(34));
					if (rs.getString(36) != null) ps.set(46, rs.getString(36));
					if (rs.getString(37) != null) ps.set(47, rs.getString(37));
					ps.execute();
					ps.close();
					// Each copied row is committed as soon as it is inserted.
					connDao.commit();
				}

			} catch (Exception exception) {
				Logger.printException(exception);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (st != null) {
					try {
						st.close();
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

			// Photos are inserted even when no source row was found. A null photos list throws,
			// and the method then returns false.
			for (Photo_Pda  p:photos){
				PreparedStatement ps = null;
				try {
					ps = getConnectionObj().prepareStatement("INSERT INTO T_PHOTOS_PDA(ID_PHOTO_PDA,ID_INTERVENTION,PHOTO_PDA,COMMENTAIRE_PHOTO_PDA,EXTENSION) VALUES(?,?,?,?,?)");

					// Each photo gets a fresh id and is linked to the new job, not to currentID.
					ps.set(1, getUniqueId());
					ps.set(2, idJobCreated);
					// The comment and the extension are stored in binary form.
					ps.set(4,toBinary(p.getCommentaire()));
					ps.set(5, toBinary(p.getExtention()));
					
					OutputStream outStream = ps.getBlobOutputStream(3);
					String p_filePathString = p.getFilePath();
					
					// A photo with a file path is streamed from that file. Otherwise its bytes are
					// held in memory.
					if (p_filePathString != null){
						try {
							writeImgWithEXIF(p_filePathString, outStream);
						} catch (OutOfMemoryError e) {
							writeImgWithEXIFOOM(p_filePathString, outStream);
						}catch (Exception e) {
							Logger.log("Dao", "Error ocurred while saving image");
						}
					}else{
						outStream.write(p.getPhoto());
					}
					outStream.close();
					ps.execute();
				} catch (ULjException e3) {
					Logger.printException(e3);
				}  catch (Exception e) {
					Logger.printException(e);
				}finally {
					if (ps != null) {
						try {
							ps.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The commit runs per photo, so a failure on one photo leaves the photos
					// already stored in place.
					try {
						connDao.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		} catch (Exception e) {
			Logger.printException(e);
			return false;
		}
	}

	/**
	 * Get the id of another intervention of the user with status 3, or null.
	 */
	synchronized public String getIdIntervStatus(String idInterv, int idUser) {
		String res = null;
		String sql = "SELECT ID_INTERVENTION FROM T_INTERVENTIONS WHERE CD_STATUT_INTERV = 3 AND ID_INTERVENTION <> ?"
				+ " AND DT_SUPPR IS NULL AND ID_USER = " + idUser;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = getConnectionObj().prepareStatement(sql);
			st.set(1, String.valueOf(idInterv));
			rs = st.executeQuery();

			// If several rows match, the id of the last row read is returned.
			while (rs.next()) {
				res = encodeString(rs.getBytes(1));
			}

		} catch (Exception e) {
			// A query failure is reported the same way as finding no match: null.
			res = null;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (st != null) {
				try {
					st.close();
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
		return res;
	}

	/**
	 * True only when a status-3 time record exists for this job and user. Errors are logged and
	 * yield false.
	 */
	public boolean getIdInterventionExit(String idIntervention, int idUser) {
		String sql = "SELECT ID_INTERVENTION FROM T_TEMPS_INTERV WHERE CD_STATUT_INTERV = 3 AND ID_INTERVENTION = ? AND ID_USER = " + idUser;
		boolean isExit = false;
		try {
			PreparedStatement stmt = connDao.prepareStatement(sql);
			stmt.set(1, String.valueOf(idIntervention));
			ResultSet rsTemp = stmt.executeQuery();
			if (rsTemp.next()) {
				isExit = true;
				rsTemp.close();
				stmt.close();
				connDao.commit();
			} else {
				isExit = false;
				rsTemp.close();
				stmt.close();
				connDao.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);
		}
		return isExit;
	}

	synchronized public boolean getValueForTempInterv(String idIntervention, int idUser) {
		boolean isRunning = false;
		String sql = "SELECT DT_DEPART,DT_DEBUT,DT_FIN,DT_RETOUR FROM T_TEMPS_INTERV WHERE ID_INTERVENTION = ? AND ID_USER = " + idUser;
		String depart = null, debut = null, fin = null, retour = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = getConnectionObj().prepareStatement(sql);
			st.set(1, String.valueOf(idIntervention));
			rs = st.executeQuery();
			// If several time records match, the values of the last row read are used.
			while (rs.next()) {
				depart = rs.getString(1);
				debut = rs.getString(2);
				fin = rs.getString(3);
				retour = rs.getString(4);

			}
			// A job counts as running when departure and start are set but end and return are both
			// empty. If no row matches, the result is false.
			if (TextUtils.isEmpty(depart) == false && TextUtils.isEmpty(debut) == false && TextUtils.isEmpty(fin) && TextUtils.isEmpty(retour)) {
				isRunning = true;
			} else {
				isRunning = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printException(e);
			isRunning = false;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The commit runs even after a read-only query, ending the transaction on the shared
			// connection.
			try {
				connDao.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isRunning;
	}

}
