package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Description;
import com.talvidor.beans.Photo_Pda;
import com.talvidor.beans.SortiePiece;
import com.talvidor.utils.Logger;
import java.util.Vector;

/**
 * Each method is synchronized so that statements and commits on the shared connection never
 * overlap between threads.
 */
@SuppressLint("SimpleDateFormat")
public class Dao {

	public Connection connDao;
	
	public synchronized Vector<SortiePiece> getSortiepiece( String idInter)
	{
			Vector<SortiePiece> st = new Vector<SortiePiece>();
			PreparedStatement stmt = null;
			ResultSet cursor = null;
			
	        try {
	        	String query=" SELECT " +
        	   			" TREF_PIECES.ID_PIECE, " +
        	   			"NM_PIECE, " +
        	   			"PRIX_PIECE, " +
        	   			"FL_SERIALIZABLE, " +
        	   			"QUANTITE_SORTIE, " +
        	   			" NM_CATEGORIE_PIECE, " +
        	   			" FL_FACTURABLE, " +
        	   			" SERIAL_SORTIE, " +
        	   			" FL_TRACK_STOCK " +
        	   			" FROM " +
        	   			" T_SORTIE_PIECE ," +
        	   			"TREF_PIECES ," +
        	   			"TREF_CATEGORIE_PIECE " + 
        	   			" WHERE TREF_PIECES.ID_PIECE = T_SORTIE_PIECE.ID_PIECE " +
        	   			" AND TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE " +
        	   			" AND (T_SORTIE_PIECE.QUANTITE_SORTIE ='0' OR T_SORTIE_PIECE.QUANTITE_SORTIE >'0')" +
        	   			" AND ID_INTERVENTION = ?";
	            stmt =  getConnectionObj().prepareStatement(query);
	            stmt.set(1, idInter);
	            cursor = stmt.executeQuery();
	            while (cursor.next()) {
	           		// The category price fields are filled with an empty string and 0 here. The
	           		// columns are read in the same order as the select list, starting at index 1.
	           		SortiePiece sp = new SortiePiece(cursor.getInt(1),
	           				encodeString(cursor.getBytes(2)),
	           				cursor.getDouble(3),
	           				cursor.getInt(4),
	           				cursor.getDouble(5),
	           				encodeString(cursor.getBytes(6)),
	           				cursor.getInt(7),
	           				"",		
	           				0,		
	           				encodeString(cursor.getBytes(8)),
	           				cursor.getInt(9));
	           		st.add(sp);
	            }
	        } catch (Exception e) {
	        	Logger.printException(e);
			} finally{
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
				// Each call ends with a commit, even for reads, so every DAO method closes its own
				// transaction on the shared connection.
				try {
					connDao.commit();
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
	        return st;
		}
		/**
		 * Errors are only logged, so callers cannot tell whether the row was inserted. The commit
		 * in finally runs even when the insert failed.
		 */
		public synchronized void insertSortiePiece( String idIter,String idPiece,String quantite,int valDepot,String serialSortie)
		{
			String sql_query = "INSERT INTO T_SORTIE_PIECE(ID_INTERVENTION,ID_PIECE,QUANTITE_SORTIE,FL_FACTURABLE,SERIAL_SORTIE) VALUES (?,?,?,?,?)";
			PreparedStatement stmt = null;
			try {
				stmt = getConnectionObj().prepareStatement(sql_query);
				stmt.set(1, idIter);
				stmt.set(2, idPiece);
				stmt.set(3, quantite);
				stmt.set(4, valDepot);
				stmt.set(5, serialSortie);
				stmt.execute();
			} catch (Exception e) {
				Logger.printException(e);
			} finally {
				if (stmt != null) {
					try {
						 stmt.close();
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
		}
		public synchronized String getNomCatById(int idpiece)
		{
			  try{
				  //CATEGORIE PIECE
				  String query= "SELECT NM_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE, TREF_PIECES WHERE " +
							"TREF_PIECES.ID_CATEGORIE_PIECE = TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE AND " +
							"TREF_PIECES.ID_PIECE='"+idpiece+"'";
					PreparedStatement stmt = connDao.prepareStatement(query);
					ResultSet cursor = stmt.executeQuery();

					if (cursor.next()) {
						String nomCat=encodeString(cursor.getBytes(1));
						cursor.close();
						stmt.close();
						connDao.commit();
						return nomCat;
					}
					cursor.close();
					stmt.close();
					connDao.commit();

				} catch (Exception e) {
					Logger.printException(e);		   }
				return null;
		}
		public synchronized String getNomPieceById(int idpiece)
		{
			try{
				// The id is put straight into the SQL text as a quoted literal; this is an int, so
				// only digits and a possible minus sign can reach the query.
				String query= "SELECT NM_PIECE FROM TREF_PIECES WHERE ID_PIECE = '"+idpiece+"' ";
				PreparedStatement stmt = connDao.prepareStatement(query);
				ResultSet cursor = stmt.executeQuery();

				// Close and commit happen on both paths. If an exception is thrown first, the
				// statement and cursor are left open and no commit runs.
				if (cursor.next()) {
					String nomCat=encodeString(cursor.getBytes(1));
					cursor.close();
					stmt.close();
					connDao.commit();
					return nomCat;
				}
				cursor.close();
				stmt.close();
				connDao.commit();
			} catch (Exception e) {
				Logger.printException(e);
			   }
			return null;
		}
		public synchronized String[] getNbreSorPieByIdPieAndIdInter( String idPiece,String idInter)
		{
			String sql_string = "SELECT QUANTITE_SORTIE,FL_FACTURABLE FROM T_SORTIE_PIECE WHERE ID_INTERVENTION=? AND ID_PIECE=?";
			PreparedStatement stmt = null;
			ResultSet cursor = null;
			String tableau[] = null;
			  try {
				  stmt = getConnectionObj().prepareStatement(sql_string);
				  stmt.set(1, idInter);
				  stmt.set(2, idPiece);
				  cursor = stmt.executeQuery();
				  while(cursor.next())
				  {
					  // Each matching row overwrites the array, so only the last row is kept; the
					  // result is null when no row matches or the query fails, and otherwise holds
					  // the quantity as a float string and the billable flag as an int string.
					  tableau = new String[]{Float.toString(cursor.getFloat(1)),Integer.toString(cursor.getInt(2))};
				  }
		      } catch(Exception e) {
	    		  Logger.printException(e);
	    		  tableau = null;
		      } finally{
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
					} catch (Exception e) {
						e.printStackTrace(); 
					}
		      }
		      return tableau;
		}
		/**
		 * Updates every row for this intervention and part pair; zero rows are changed when no
		 * such pair exists, and no insert happens.
		 */
		public synchronized void majQuantite( String idPiece, String idInter, String qt,int valDepot,String serialSortie)
		{
			String sql_update = "UPDATE T_SORTIE_PIECE SET QUANTITE_SORTIE =?,SERIAL_SORTIE=?,FL_FACTURABLE =? WHERE ID_INTERVENTION=? AND ID_PIECE=?";
			PreparedStatement stmt = null;
			try {
				stmt = getConnectionObj().prepareStatement(sql_update);
				stmt.set(1, qt);
				stmt.set(2, serialSortie);
				stmt.set(3, valDepot);
				stmt.set(4, idInter);
				stmt.set(5, idPiece);
				stmt.execute();
			} catch (Exception e) {
				Logger.printException(e);
			} finally {
				if (stmt != null) {
					try {
						 stmt.close();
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
		}
		public synchronized Description getInterventionById(String idInter)
		{
			Description desc= null;
			PreparedStatement stmt = null;
			ResultSet cursor = null;
	        try {
	        	// The trailing index comments are zero-based, while ResultSet columns are
	        	// one-based, so comment n is read with getXxx(n + 1). The left join leaves the
	        	// client columns null when there is no client, so interventions without a client
	        	// still come back.
	        	String query= "SELECT  " +
				"T_INTERVENTIONS.NOM_CLIENT_INTERV," + 			//0
				"T_INTERVENTIONS.ADR_INTERV_RUE," + 			//1
				"T_INTERVENTIONS.ADR_INTERV_CP," + 			//2
				"T_INTERVENTIONS.ADR_INTERV_VILLE," + 			//3
				"T_INTERVENTIONS.ADR_INTERV_PAYS," + 			//4
				"T_INTERVENTIONS.NOM_CONTACT," + 				//5
				"T_INTERVENTIONS.TEL_CONTACT," +				//6
				"T_INTERVENTIONS.DT_DEB_PREV," +				//7
				"T_INTERVENTIONS.DT_FIN_PREV," +				//8
				"TREF_TYPE_INTERVENTION.NM_TYPE_INTERVENTION," + //9
				"T_INTERVENTIONS.DESCR_INTERVENTION," +			//10
				"T_INTERVENTIONS.ADR_INTERV_GLOBALE," +			//11
				"T_INTERVENTIONS.ADR_INTERV_COMPLEMENT," +			//12
				"T_INTERVENTIONS.NO_INT_CUST," +				// 13
				"T_INTERVENTIONS.MOBILE_CONTACT, " +			//14
				"T_INTERVENTIONS.REF_CUSTOMER, " +				  //15
				"T_INTERVENTIONS.PUBLIC_LINK, " +				  //16
				"T_INTERVENTIONS.PRENOM_CONTACT, " +			   //17
				"T_INTERVENTIONS.EMAIL_CONTACT, " +			   //18
				"T_CLIENTS.PUBLIC_LINK, " +			           //19
				"T_CLIENTS.ID_CLIENT " +			       //20
				"FROM " +
				"TREF_TYPE_INTERVENTION," +
				"T_INTERVENTIONS " +
				" LEFT JOIN T_CLIENTS ON T_INTERVENTIONS.ID_CLIENT = T_CLIENTS.ID_CLIENT "+
				" WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION = TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
				"AND T_INTERVENTIONS.ID_INTERVENTION= ?";

	            stmt =  getConnectionObj().prepareStatement(query);
	            stmt.set(1, idInter);
	            cursor = stmt.executeQuery();	
	            // Only the first row is used; null is returned when the intervention is missing or
	            // the query fails.
	            if (cursor.next()) {
					desc = new Description(		
			 				encodeString(cursor.getBytes(1)), 
							encodeString(cursor.getBytes(2)),
							encodeString(cursor.getBytes(3)), 
							encodeString(cursor.getBytes(4)), 
							encodeString(cursor.getBytes(5)),  
							encodeString(cursor.getBytes(6)), 
							encodeString(cursor.getBytes(7)),
							cursor.getString(8),
							cursor.getString(9),
							encodeString(cursor.getBytes(10)), 
							encodeString(cursor.getBytes(11)),
							cursor.getString(12),
							cursor.getString(13),
							cursor.getInt(14),
							cursor.getString(15),
							encodeString(cursor.getBytes(16)),
							cursor.getString(17),
							encodeString(cursor.getBytes(18)),
							encodeString(cursor.getBytes(19)),
							cursor.getString(20),
							cursor.getInt(21)
							);
				}
	        } catch (Exception e) {
	        	Logger.printException(e);
			} finally{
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
				} catch (Exception e) {
					e.printStackTrace(); 
				}
			}
	        
			return desc;
		}
		public synchronized String getModelReportNameById(String idInter)
		{
			String modeleIntervention=null;
			PreparedStatement stmt = null;
			ResultSet cursor = null;
			  try {
				  	String query=  "SELECT  " +
							"TREF_MODELE_RAPPORT.NM_MODELE_RAPPORT " +
							"FROM " +
							"TREF_MODELE_RAPPORT   " +               
							"WHERE ID_MODELE_RAPPORT = (SELECT ID_MODELE_RAPPORT FROM T_INTERVENTIONS WHERE ID_INTERVENTION= ?)";
					stmt =  getConnectionObj().prepareStatement(query);
					stmt.set(1, idInter);
					cursor = stmt.executeQuery();	
					if (cursor.next()) {
						modeleIntervention =encodeString(cursor.getBytes(1));
					}
				} catch (Exception e) {
                  Logger.printException(e);
                 } finally{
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
						} catch (Exception e) {
							e.printStackTrace(); 
						}
                }
			return modeleIntervention  ;
		}
		public synchronized Description getPublicLinksById(String idInter)
		{
			Description desc= null;
			PreparedStatement stmt = null;
			ResultSet cursor = null;
	        try {
	        	// The inner joins mean an intervention with no matching type or report model
	        	// returns no row, so the result is null even when the links themselves exist.
	        	String query= "SELECT  " +
				"T_INTERVENTIONS.PUBLIC_LINK, " +
				"T_CLIENTS.PUBLIC_LINK " +
				"FROM " +
				"TREF_TYPE_INTERVENTION,TREF_MODELE_RAPPORT," +
				"T_INTERVENTIONS " +
				" LEFT JOIN T_CLIENTS ON T_INTERVENTIONS.ID_CLIENT = T_CLIENTS.ID_CLIENT "+
				" WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION = TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION " +
				"AND T_INTERVENTIONS.ID_MODELE_RAPPORT = TREF_MODELE_RAPPORT.ID_MODELE_RAPPORT " +
				"AND T_INTERVENTIONS.ID_INTERVENTION= ?";

	            stmt =  getConnectionObj().prepareStatement(query);
	            stmt.set(1, idInter);
	            cursor = stmt.executeQuery();	
	            if (cursor.next()) {
					desc = new Description( encodeString(cursor.getBytes(1)),
							encodeString(cursor.getBytes(2))
							);
				}
	        } catch (Exception e) {
	        	Logger.printException(e);
			} finally{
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
					} catch (Exception e) {
						e.printStackTrace(); 
					}
				}
			return desc;
		}
		public synchronized Vector<Photo_Pda> getAllPhotoByIdIntervention( String idInter)
		{
			Vector<Photo_Pda> ph = new Vector<Photo_Pda>();
			PreparedStatement stmt = null;
			ResultSet cursor = null;
	        try {
	            // Leaves out deleted photos and every signature image: the fixed client, user and
	            // invoice signatures, plus the per-item signatures stored as 'SIGN_' followed by
	            // the model item id.
	            String query = "SELECT ID_PHOTO_PDA, ID_INTERVENTION,COMMENTAIRE_PHOTO_PDA,PHOTO_PDA " +
	                    "FROM T_PHOTOS_PDA " +
	                    "WHERE ID_INTERVENTION= ? AND DT_SUPPR is NULL AND COMMENTAIRE_PHOTO_PDA <> 'SIGN_CLIENT' AND COMMENTAIRE_PHOTO_PDA <> 'SIGN_USER' AND COMMENTAIRE_PHOTO_PDA <> 'SIGN_FACTURE'" +
	                    " AND COMMENTAIRE_PHOTO_PDA NOT IN ( SELECT ('SIGN_'||ID_MODELE_ITEM) FROM T_SAISIE_RAPPORT WHERE ID_INTERVENTION = ? AND DT_SUPPR IS NULL)";

	            stmt =  getConnectionObj().prepareStatement(query);
	            stmt.set(1, idInter);
	            stmt.set(2, idInter);
	            // The intervention id is bound twice, once for the outer filter and once for the
	            // subquery that lists report signature items.
	            cursor = stmt.executeQuery();	
	            while (cursor.next()) {					
					Photo_Pda p=new Photo_Pda(
							cursor.getString(1), 
							cursor.getString(2),
							encodeString(cursor.getBytes(3)),
							cursor.getBytes(4));
					ph.add(p);
	         	}
	        } catch (Exception e) {
	        	Logger.printException(e);
			} finally{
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
					} catch (Exception e) {
						e.printStackTrace(); 
					}
				}
			return ph;
		}
		/**
		 * Fits the bitmap inside newWidth x newHeight while keeping its aspect ratio, then rotates
		 * it by the given number of degrees. The bitmap must not be null and must have a non-zero
		 * size, because both sizes are used as divisors.
		 */
		public synchronized Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight, int rotate)
		{
	
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Logger.log("Dao>>>>>> Width Height ", width+" "+height+" ");
			
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			
			// Keeps ratio
			float scale = Math.min(scaleWidth, scaleHeight);
			// Capping the scale at 1 means the bitmap is only ever shrunk, never enlarged: a
			// 4000x3000 image with a 1024x1024 target gives min(0.256, 0.341) = 0.256, about
			// 1024x768, while a 500x400 image stays at its own size.
			scale = Math.min(scale, 1.f);

			// Create matrix for resizing
			Matrix matrix = new Matrix();	
			// Scaling is applied before rotating, so the requested size is measured on the
			// unrotated image; with a 90 degree rotation, the width and height of the result swap
			// compared with the target.
			matrix.postScale(scale, scale);

			// Rotation option
			matrix.postRotate(rotate);
			// Apply transformations
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, 
					true);	
			Logger.log("Dao>>>>>> Width Height New ", resizedBitmap.getWidth() + " " + resizedBitmap.getHeight());
	
			return resizedBitmap;
		}
		
}
