package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Client_Site_Bean;
import com.talvidor.beans.Conge;
import com.talvidor.utils.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao 
{
	PreparedStatement ps;
	private String currentDateFormat="yyyy-MM-dd HH:mm:ss";
	/**
	 * SimpleDateFormat keeps parse state, so this shared instance is only used inside synchronized
	 * methods of this class.
	 */
	private SimpleDateFormat jobDurationFormat = new SimpleDateFormat("HH:mm",Locale.US);
	private String dedlineHeaderFormat="yyyy-MM-dd";
	public Connection connDao;

	/**
	 * Returns undeleted leaves whose type is undeleted and has FL_CLOCK = 0, newest start first;
	 * an empty vector is returned on any error.
	 */
	public synchronized Vector<Conge> getConge()
	{
		Vector<Conge> Conges = new Vector<Conge>();
		ResultSet cursor = null;
		PreparedStatement stmt = null;
		
		try
		{
			// This filter must stay in step with getUnavabilityCounts so the count matches the
			// number of rows listed here.
			String query = "SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,COULEUR_CONGE,ID_USER,ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND T_CONGE.DT_SUPPR IS NULL AND TREF_TYPE_CONGE.FL_CLOCK = 0 ORDER BY DT_DEBUT DESC";
			stmt = getConnectionObj().prepareStatement(query);
			cursor  = stmt.executeQuery();
			String dt_deb_prev=null;
			while(cursor.next())
			{
				
				if(dt_deb_prev==null)
				{
					
					try
					{
						// Only the first row sets dt_deb_prev: its DT_DEBUT, read with yyyy-MM-dd
						// HH:mm:ss, is reformatted to its day part, yyyy-MM-dd. A parse failure
						// leaves it null, so the next row tries again.
						dt_deb_prev=getHeaderDateWithRequiredPattern(cursor.getString(3), currentDateFormat, dedlineHeaderFormat);
						Logger.log("Date DEbut if ", dt_deb_prev+"");
					}
					catch(ParseException parseException)
					{
						Logger.printException(parseException);
					}
				}
				else
				{
					
					String tempDate="";
					try
					{
						if(cursor.getString(4)!=null)
						{
							// tempDate stays empty when DT_FIN is null or fails to parse.
							tempDate=getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
						}
				
					}
					catch (ParseException parseException)
					{
						Logger.printException(parseException);
					}
					
					if(!dt_deb_prev.equals(tempDate))
					{
		
					}
				}
				// Text columns are read as bytes and turned into strings through encodeString;
				// ID_USER and ID_GROUPE are read as ints and turned into strings.
				Conge Conge1 = new Conge(cursor.getString(1), //IdServer
							cursor.getInt(2), // IdTypeConge
							cursor.getString(3), // DatDebut
							cursor.getString(4), // DatDFin
							encodeString(cursor.getBytes(5)), // Notes
							encodeString(cursor.getBytes(6)), // Nomne
							encodeString(cursor.getBytes(7)), // Couleur
							"", //Icon
							String.valueOf(cursor.getInt(8)), //IdUser
							String.valueOf(cursor.getInt(9)), //IdGroup
							cursor.getInt(10), // FlUnavailable
							cursor.getInt(11)); // FlPayable
				Conges.add(Conge1);
			}
			
			
		
		}
		catch (Exception exc) 
		{
			Log.i("--",""+exc.toString());
		}
		finally
		{
			if (cursor!=null) 
			{
				try 
				{
					cursor.close();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
				
			
			if (stmt!=null)
			{
				try 
				{
					stmt.close();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Commit runs after the cursor and statement are closed, even though this method only
			// reads.
			try 
			{
				connDao.commit();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return Conges;
	}

	/**
	 * Same query, row mapping and result order as getConge, but this method is not synchronized.
	 */
	public Vector<Conge> getCongeIncludingDriving()
	{
		Vector<Conge> Conges = new Vector<Conge>();
		
		try
		{
			
			String query="SELECT ID_REMOTE,TREF_TYPE_CONGE.ID_TYPE_CONGE,DT_DEBUT,DT_FIN,NOTES,NOM_TYPE_CONGE,COULEUR_CONGE,ID_USER,ID_GROUPE,FL_UNAVAILABLE,FL_PAYABLE FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND T_CONGE.DT_SUPPR IS NULL AND TREF_TYPE_CONGE.FL_CLOCK = 0 ORDER BY DT_DEBUT DESC";
			
			PreparedStatement stmt = getConnectionObj().prepareStatement(query);
			ResultSet cursor = stmt.executeQuery();
			String dt_deb_prev=null;
			while(cursor.next())
			{
				if(dt_deb_prev==null)
				{
					
					try
					{
						dt_deb_prev=getHeaderDateWithRequiredPattern(cursor.getString(3), currentDateFormat, dedlineHeaderFormat);
						Logger.log("Date DEbut if ", dt_deb_prev+"");
					}
					catch(ParseException parseException)
					{
						Logger.printException(parseException);
					}
				}
				else
				{
					
					String tempDate="";
					try
					{
						if(cursor.getString(4)!=null)
						{
							tempDate=getHeaderDateWithRequiredPattern(cursor.getString(4), currentDateFormat, dedlineHeaderFormat);
						}
				
					}
					catch (ParseException parseException)
					{
						Logger.printException(parseException);
					}
					
					if(!dt_deb_prev.equals(tempDate))
					{
		
					}
				}
				
				Conge Conge1 = new Conge(cursor.getString(1), //IdServer
										cursor.getInt(2), // IdTypeConge
										cursor.getString(3), // DatDebut
										cursor.getString(4), // DatDFin 
										encodeString(cursor.getBytes(5)), // Notes
										encodeString(cursor.getBytes(6)), // Nomne  
										encodeString(cursor.getBytes(7)), // Couleur
										"", //Icon
										String.valueOf(cursor.getInt(8)), //IdUser
										String.valueOf(cursor.getInt(9)), //IdGroup
										cursor.getInt(10), // FlUnavailable
										cursor.getInt(11) // FlPayable
									);
						Conges.add(Conge1);
				}
			     cursor.close();
				 stmt.close();
				 connDao.commit();
				}
		catch (Exception exc)
		{
			Log.i("--",""+exc.toString());
		}
		return Conges;
	}
	
	
		public synchronized int getUnavabilityCounts()
		{
			int countUnavability=0;
			ResultSet cursor = null;
			PreparedStatement stmt = null;
			
			try
			{
				
				// Counts the same rows that getConge lists; 0 is returned when the query fails.
				String query="SELECT COUNT(ID_REMOTE) FROM T_CONGE,TREF_TYPE_CONGE WHERE T_CONGE.ID_TYPE_CONGE=TREF_TYPE_CONGE.ID_TYPE_CONGE AND TREF_TYPE_CONGE.DT_SUPPR IS NULL AND TREF_TYPE_CONGE.FL_CLOCK = 0 AND T_CONGE.DT_SUPPR IS NULL";
				stmt = getConnectionObj().prepareStatement(query);
				cursor  = stmt.executeQuery();
				while(cursor.next())
				{
					
					countUnavability=cursor.getInt(1);		
						
				}
				cursor.close();
				stmt.close();
				
			}
			catch (Exception exc) 
			{
				Logger.printException(exc);
			}
			return countUnavability;
		}
		
	/**
	 * Returns the default duration of the job's intervention type as a Date parsed with HH:mm, so
	 * "01:30" gives one hour thirty past midnight on the epoch day.
	 */
	public synchronized Date getJobDuration(String jobId)
	{
		
		Date retunrDate=null;
		ResultSet cursor = null;
		PreparedStatement stmt = null;
		try
		{
			int id_type_interverntion = 0;
			String hourDuration=null;
			String query="SELECT T_INTERVENTIONS.ID_TYPE_INTERVENTION FROM T_INTERVENTIONS WHERE ID_INTERVENTION=?";
			stmt = getConnectionObj().prepareStatement(query);
			// Job ids are bound as binary through toBinary, as in every query on ID_INTERVENTION
			// here.
			stmt.set(1, toBinary(jobId));
			cursor  = stmt.executeQuery();
			while(cursor.next())
			{
				id_type_interverntion=cursor.getInt(1);
			}
			cursor.close();
			stmt.close();
			connDao.commit();
			// When no job row matches, the type id stays 0 and is still put into this lookup.
			query="SELECT HR_DUREE_INTERVENTION FROM TREF_TYPE_INTERVENTION WHERE ID_TYPE_INTERVENTION="+id_type_interverntion;
			stmt = getConnectionObj().prepareStatement(query);
			cursor  = stmt.executeQuery();
		
			while(cursor.next())
			{
				hourDuration=cursor.getString(1);
			}
			// Default job duration when the type has none
			if(TextUtils.isEmpty(hourDuration))
			{
				hourDuration="02:00";
			}
			try
			{
				retunrDate=	jobDurationFormat.parse(hourDuration);
			}
			catch(ParseException parseException)
			{
				Logger.printException(parseException);
			}
			
		}
		
		catch (Exception exc) 
		{
			Log.i("--",""+exc.toString());
			// Any failure while reading falls back to the same two hour default, so the method
			// returns null only if parsing "02:00" itself fails.
			String hourDuration="02:00";
			try
			{
				retunrDate=	jobDurationFormat.parse(hourDuration);
			}
			catch(ParseException parseException)
			{
				Logger.printException(parseException);
			}
		}
		finally
		{
			if (cursor!=null) 
			{
				try 
				{
					cursor.close();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
				
			
			if (stmt!=null)
			{
				try 
				{
					stmt.close();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			try 
			{
				connDao.commit();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return retunrDate;
	}
	
	/**
	 * Writes one report value for an item, job and iteration: it deletes, updates or inserts
	 * depending on whether a row exists and on val and conf.
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized void updateValue(String val, String com1, int idItem, String idInterv,int conf,int flReserve,String itemName,int iteration)
	{
		// idItem and iteration are concatenated as ints; only the job id is bound.
		String sql1="SELECT COUNT(*) FROM T_SAISIE_RAPPORT WHERE ID_MODELE_ITEM ="+ idItem + " AND ID_INTERVENTION = ? AND ITERATION="+iteration;
		ResultSet cursor =null;
		try
		{
			PreparedStatement countStmt = getConnectionObj().prepareStatement(sql1);
			countStmt.set(1, toBinary(idInterv));
			cursor = countStmt.executeQuery();
			cursor.next();
			int res = cursor.getInt(1);
			// When a row exists but val is null, control reaches the INSERT branch below rather
			// than the update.
			if ((res != 0) && (val != null)) 
			{
				// With conf 1, a value of 0 removes the row. A non-numeric val throws here, the
				// outer catch logs it, and nothing is written.
				if ((conf == 1) && (Integer.parseInt(val) == 0))
				{
					String sql2 = "DELETE FROM T_SAISIE_RAPPORT WHERE ID_MODELE_ITEM = ? AND ID_INTERVENTION = ? AND ITERATION = ?";
					PreparedStatement ps = null;
					
					try 
					{
						ps = getConnectionObj().prepareStatement(sql2);
						ps.set(1, idItem);
						ps.set(2, toBinary(idInterv));
						ps.set(3, iteration);
						ps.execute();
					}
					catch(Exception e)
					{
						Logger.printException(e);
					}
					finally
					{
						if (ps!=null) 
						{
							try 
							{
								ps.close();
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
							
						try 
						{
							connDao.commit();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					// The update also clears DT_SUPPR, so a soft-deleted row comes back, and it
					// only matches rows whose NM_MODELE_ITEM equals itemName.
					String sql2 = "UPDATE T_SAISIE_RAPPORT SET VALEUR_ITEM = ?,COMMENTAIRE_ITEM = ? ,DT_SUPPR=NULL ,FL_RESERVE = ? WHERE ID_MODELE_ITEM = ? AND ID_INTERVENTION = ? AND ITERATION = ? AND NM_MODELE_ITEM = ? ";
					PreparedStatement ps = null;
					
					try 
					{
						ps = getConnectionObj().prepareStatement(sql2);
						// Values are cut to 512 characters and comments to 3072 before conversion
						// to binary.
						ps.set(1, toBinary(cutString(val, 512)));
						
						
						if(com1!=null)
						{
							ps.set(2, toBinary(cutString(com1, 3072)));
						}
						else
						{
							// A null comment clears the stored comment rather than keeping the old
							// one.
							ps.setNull(2); 
						}
						
						
						ps.set(3, flReserve);
						ps.set(4, (idItem));
						ps.set(5, toBinary(idInterv));
						ps.set(6, iteration);
						ps.set(7, itemName);
						Logger.log("Dao", "NM_MODELE_ITEM value is --->"+itemName);
						ps.execute();
					}
					catch(Exception e)
					{
						Logger.printException(e);
					}
					finally
					{
						if (ps!=null) 
						{
							try 
							{
								ps.close();
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
							
						try 
						{
							connDao.commit();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
					
				}
			}
			else 
			{
				// The insert is positional: job, item, value, comment, creation time, NULL,
				// reserve flag, item name, iteration. The bind order below must follow the table's
				// column order.
				String query = "INSERT INTO T_SAISIE_RAPPORT VALUES(?,?,?,?,CURRENT TIMESTAMP,NULL,?,?,?)";
				PreparedStatement ps = null;
				try
				{
					ps = getConnectionObj().prepareStatement(query);
					ps.set(1, toBinary(idInterv));
					ps.set(2, idItem);
					
					if(val!=null) 
					{
						ps.set(3, toBinary(cutString(val, 512)));
					}
					else
					{
						ps.setNull(3);
					}
					
					
					if(com1!=null) 
					{
						ps.set(4, toBinary(cutString(com1, 3072)));
					}
					else
					{
						ps.setNull(4);
					}
			
					
					ps.set(5, flReserve);
					ps.set(6, itemName);
					Logger.log("Dao", "NM_MODELE_ITEM value is --->"+itemName);
					ps.set(7, iteration);
					ps.execute();
				}
				catch(Exception e)
				{
					Logger.printException(e);
				}
				finally
				{
					if (ps!=null) 
					{
						try 
						{
							ps.close();
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
						
					try 
					{
						connDao.commit();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				
			}
		}
		catch(Exception e)
		{
			Logger.printException(e);
		}
		finally
		{
			
			// Only the count cursor is closed here; each branch closes and commits its own
			// statement.
			if (cursor!=null) 
			{
				try 
				{
					cursor.close();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Returns undeleted parts of one category sorted by name, each as a map with keys id,
	 * nom_piece and prix; the price float is turned into a string.
	 */
	public synchronized ArrayList<HashMap<String, String>> getPieceByCategorie(String idCat, int flPayable)
	{
		ArrayList<HashMap<String, String>> listPiece = new ArrayList<HashMap<String,String>>();
		try
		{
			String query = "SELECT  ID_PIECE, NM_PIECE ,PRIX_PIECE FROM TREF_PIECES WHERE ID_CATEGORIE_PIECE =? AND DT_SUPPR is NULL ORDER BY NM_PIECE ";
			// This query uses connDao directly instead of getConnectionObj.
			PreparedStatement stmt = connDao.prepareStatement(query);
			stmt.set(1, idCat);
			ResultSet cursor = stmt.executeQuery();
			while (cursor.next())
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", String.valueOf(cursor.getInt(1)));
				map.put("nom_piece", encodeString(cursor.getBytes(2)));
				map.put("prix", String.valueOf(cursor.getFloat(3)));
				listPiece.add(map);
			}
			cursor.close();
			stmt.close();
			connDao.commit();
		}
		catch (Exception e) 
		{
			Logger.printException(e);
		}
		return listPiece;
	}
	
	public synchronized ArrayList<Client_Site_Bean> getSitesWithCLient()
	{
		ArrayList<Client_Site_Bean> listSite = new ArrayList<Client_Site_Bean>();
		ResultSet cursor = null;
		PreparedStatement preparedStatement =  null;
		try
		{
			String mCityCp = null;
			// The LEFT OUTER JOIN keeps sites that have no client. ADR_SITE_VILLE is selected
			// twice, as columns 4 and 11.
			String query ="SELECT  ID_SITE_CLIENT,NM_SITE,ADR_SITE_RUE,ADR_SITE_VILLE,ADR_SITE_CP,ADR_SITE_GLOBALE,ADR_SITE_COMPLEMENT,GPS_POSX_SITE,GPS_POSY_SITE,NM_CLIENT,ADR_SITE_VILLE,T_SITES_CLIENTS.ID_CLIENT FROM T_SITES_CLIENTS LEFT OUTER JOIN T_CLIENTS ON T_SITES_CLIENTS.ID_CLIENT=T_CLIENTS.ID_CLIENT  WHERE T_SITES_CLIENTS.DT_SUPPR IS NULL ORDER BY NM_CLIENT";
			preparedStatement = getConnectionObj().prepareStatement(query);
			cursor  = preparedStatement.executeQuery();
			while (cursor.next())
			{
				String mPostalCode=encodeString(cursor.getBytes(5));
				// The city shown is "postal code + space + city", or the city alone when the
				// postal code is empty.
				if(!TextUtils.isEmpty(mPostalCode))
				{
					mCityCp=mPostalCode + " "+encodeString(cursor.getBytes(4));
				}
				else
				{
					mCityCp=encodeString(cursor.getBytes(4));
				}
				Client_Site_Bean site = new Client_Site_Bean(
						cursor.getInt(1),
								encodeString(cursor.getBytes(2)), //mName
								encodeString(cursor.getBytes(3)), //mAddress
								mCityCp,//mCity
								encodeString(cursor.getBytes(6)), //mAddressAdditional
								encodeString(cursor.getBytes(7)), // mAdresseComplete
								encodeString(cursor.getBytes(8)), // mPosX
								encodeString(cursor.getBytes(9)), // mPosY
								encodeString(cursor.getBytes(10)), //mClient
								encodeString(cursor.getBytes(11)), // mClientCity
								cursor.getInt(12) //mIdClient
									);
				
				listSite.add(site);
			}
			Logger.log("Sites>>>>>>>",listSite.size()+"");
		}
		catch (Exception e) 
		{
			Logger.printException(e);
		}
		finally
		{
			if (cursor!=null) 
			{
				try 
				{
					cursor.close();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
				
			
			if (preparedStatement!=null)
			{
				try 
				{
					preparedStatement.close();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Commit runs even when the read fails, after the cursor and statement are closed.
			try 
			{
				connDao.commit();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return listSite;
	}
	
		
}
