package com.talvidor.dao;

import android.annotation.SuppressLint;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Families;
import com.talvidor.beans.Item;
import com.talvidor.beans.SharedBlocks;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao 
{ 		
	/**
	 * Every method commits on this connection while preparing statements through
	 * getConnectionObj(); both are expected to refer to the same connection.
	 */
	public	Connection connDao;


	/**
	 * This method will fetch the shared block and simple block given by save block list
	 * @param idInterv
	 * @return
	 */
	public synchronized Vector<Families> getSBCategory(String idInterv) 
	{
		Families fa;
		Vector<Families> familyVector = new Vector<Families>();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try
		{
			int idFamily                = 0;
			int count                   = 1;
			String sql = "SELECT b.ID_MODELE_FAMILLE,m.MIN,m.MAX,b.NM_MODELE_FAMILLE,b.ITERATION,b.POS,b.OBLIGATOIRE,f.FL_SHARED,b.ID_EQUIPEMENT_CLIENT FROM T_SAISIE_BLOC b LEFT JOIN TREF_MODELE_BLOC m ON b.ID_MODELE_RAPPORT=m.ID_MODELE_RAPPORT AND b.ID_MODELE_FAMILLE=m.ID_MODELE_FAMILLE LEFT JOIN TREF_MODELE_FAMILLE f ON b.ID_MODELE_FAMILLE=f.ID_MODELE_FAMILLE WHERE ID_INTERVENTION=? ORDER BY b.POS, b.ITERATION";
			stmt = getConnectionObj().prepareStatement(sql);
			stmt.set(1, idInterv);
			rs = stmt.executeQuery();

			while (rs.next()) 
			{
				Logger.output("WHOLE FAMILY -- >", "idModelReport "+rs.getInt(1)+" position "+rs.getInt(6)+" minimum "+rs.getInt(2)+" maximum "+rs.getInt(3)+"name "+encodeString(rs.getBytes(4))+" iteration "+rs.getInt(5)+" flShared "+rs.getInt(8)+" obligatoire : "+rs.getInt(7)+" equipment id : "+rs.getInt(9));

				fa = new Families();
				fa.setIdFamily(rs.getInt(1));						//ID_MODELE_FAMILLE
				fa.setMin(rs.getInt(2));
				fa.setMax(rs.getInt(3));
				fa.setNameFamily(encodeString(rs.getBytes(4)));		//b.NM_MODELE_FAMILLE
				fa.setIteration(rs.getInt(5));
				fa.setPosition(rs.getInt(6));
				fa.setObligatoire(rs.getInt(7));		//b.OBLIGATOIRE COLUMN INDEX #7
				fa.setIsSharedBlock(rs.getInt(8));		//f.FL_SHARED COLUMN INDEX #8

				fa.setIdEquip(rs.getInt(9));			//b.ID_EQUIPEMENT_CLIENT COLUMN INDEX #9

				int shared_bloc = rs.getInt(8);
				// The iteration counter only moves for shared blocks; a simple block keeps
				// whatever count the previous shared row left, so it is reset only when another
				// shared family appears. The ORDER BY POS, ITERATION is what makes this work: rows
				// of one shared family must arrive one after another, e.g. family 7 at iterations
				// 1, 2, 3 gets counts 1, 2, 3, while a repeat of 7 after another family starts
				// again at 1.
				if(shared_bloc == 1)	//For shared block
				{	
					int temp = rs.getInt(1);
					// idFamily starts at 0, so a first shared family whose id is 0 would be
					// counted as a repeat and get count 2.
					if(idFamily == temp)		//CHECK idFamily created or not
					{
						count++;
					}
					else
					{
						count = 1;
					}

					idFamily = temp;
				}

				fa.setIterationCount(count);
				familyVector.add(fa);
			}
		}
		catch (Exception eRet) 
		{
			Logger.printException(eRet);
		}
		finally
		{	
			if (rs != null) 	
			{
				try 
				{
					rs.close();
					rs=null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			if(stmt != null)
			{
				try 
				{
					stmt.close();
					stmt=null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			try 
			{
				// Commit runs even after a failed read so the shared connection ends each call
				// with no open transaction.
				connDao.commit();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}			
		}	
		return familyVector;
	}	//	End of getSBCategory()


	/**
	 * This method will return the maximum iteration index for shared block
	 * @param idFamily
	 * @param idInterv
	 * @return
	 */
	public int getLastSBIteration(int idFamily, String idInterv)
	{
		int iteration 				= 0;
		ResultSet rs 				= null;
		PreparedStatement stmt 		= null;

		try
		{
			// The family id is concatenated into the SQL while the intervention is bound. With no
			// matching row MAX yields NULL, which is read here as 0.
			String query = "SELECT MAX(ITERATION) FROM T_SAISIE_BLOC WHERE ID_MODELE_FAMILLE = "+idFamily+" AND ID_INTERVENTION =?";

			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			rs = stmt.executeQuery();

			if(rs.next())
			{
				iteration = rs.getInt(1);
			}	
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (rs != null) 	
			{
				try 
				{
					rs.close();
					rs=null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			if(stmt != null)
			{
				try 
				{
					stmt.close();
					stmt=null;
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
		return 	iteration;
	}	//	End of getLastSBIteration()


	/**
	 * This method will fetch the maximum position for simple block. Max of pos will be needed at time of savind block
	 * @param idReport
	 * @param idInterv
	 * @return
	 */
	public 	synchronized 	int getLastPosition(int idReport, String idInterv)
	{
		int pos										= 0;
		ResultSet rs 								= null;
		PreparedStatement stmt 						= null;

		try
		{
			// Returns 0 when the report has no saved blocks for this intervention, so the next
			// position a caller derives starts from 0.
			String query = "SELECT MAX(POS) FROM T_SAISIE_BLOC WHERE ID_MODELE_RAPPORT = "+idReport+" AND ID_INTERVENTION =?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			rs = stmt.executeQuery();
			if(rs.next())
			{
				pos = rs.getInt(1);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (rs != null) 	
			{
				try 
				{
					rs.close();
					rs=null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			if(stmt != null)
			{
				try 
				{
					stmt.close();
					stmt=null;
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
		return 	pos;
	}	//	End of getLastPosition()


	/**
	 * This method will get the count of share block.
	 * it is needed to get count for category name eg : Storage 0
	 * @param idFamily
	 * @param idInterv
	 * @return
	 */
	public synchronized int getSharedBlockCount(int idFamily, String idInterv) 
	{
		int count = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try 
		{
			// COUNT(*) always returns exactly one row, so the loop body runs once.
			String query = "SELECT COUNT(*) FROM T_SAISIE_BLOC WHERE ID_MODELE_FAMILLE = "+idFamily+" AND ID_INTERVENTION =?";
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			rs = stmt.executeQuery();
			while (rs.next()) 
			{ 	
				count = rs.getInt(1); 	
			}
		}
		catch (Exception eRet) 
		{
			Logger.printException(eRet);
		}
		finally
		{
			if (rs != null) 	
			{
				try 
				{
					rs.close();
					rs=null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			if(stmt != null)
			{
				try 
				{
					stmt.close();
					stmt=null;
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
		return count;
	}	//	End of getSharedBlockCount


	/**
	 * This method will return the published shared blocks not yet added to the current intervention. 
	 * @param idInterv
	 * @return
	 */
	public synchronized ArrayList<SharedBlocks> getSBList(String idInterv) 
	{
		ArrayList<SharedBlocks> listSB 	= 	new ArrayList<SharedBlocks>();
		ResultSet rs 					= 	null;
		PreparedStatement stmt 			= 	null;
		try
		{
			// Lists shared families that are published, not deleted, and not already saved
			// (non-deleted) on this intervention, ordered by name, so each can be added only once.
			String query 	= 	"SELECT b.ID_MODELE_FAMILLE, b.NM_MODELE_FAMILLE FROM TREF_MODELE_FAMILLE b WHERE b.FL_SHARED =" +" 1 AND b.FL_PUBLIE = 1 AND b.DT_SUPPR is NULL AND b.ID_MODELE_FAMILLE NOT IN (SELECT DISTINCT ID_MODELE_FAMILLE FROM T_SAISIE_BLOC WHERE DT_SUPPR IS NULL AND ID_INTERVENTION = ?)" +" ORDER BY b.NM_MODELE_FAMILLE";

			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			rs = stmt.executeQuery();
			while (rs.next()) 
			{
				SharedBlocks sb 		= 	new SharedBlocks();

				int idFamilyShBlock		= 	rs.getInt(1);		//b.ID_MODELE_FAMILLE
				String blockName 		= 	encodeString(rs.getBytes(2));		//b.NM_MODELE_FAMILLE

				sb.setIdBlock(idFamilyShBlock);
				sb.setBlockName(blockName);

				listSB.add(sb);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (rs != null) 	
			{
				try 
				{
					rs.close();
					rs=null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			if(stmt != null)
			{
				try 
				{
					stmt.close();
					stmt=null;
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
		return listSB;
	}	//	End of getSBList()

	/**
	 * This method will fetch all item from DB of current intervention.
	 * Below code fetch all item from database 
	 * @param idInterv
	 * @param idFamille
	 * @param iteration
	 * @return
	 */
	@SuppressLint("UseSparseArrays")
	public synchronized HashMap<Integer, Item> getAllItem(String idInterv, int idFamille, int iteration)
	{
		HashMap<Integer, Item> item = new HashMap<Integer,Item>();		
		PreparedStatement stmt 		= null;
		ResultSet rs 				= null;
		try
		{
			String query = "SELECT distinct i.ID_MODELE_ITEM";
			query = query+",i.ID_MODELE_FAMILLE,i.ID_TYPE_ITEM,i.NM_MODELE_ITEM";
			// A condition parent stored as '-1' is reported as 0, so callers only need to test for
			// 0 to find unconditioned items.
			query = query+",i.OBLIGATOIRE,CASE WHEN i.CONDITIONNE_PAR ='-1' THEN 0 else i.CONDITIONNE_PAR END,i.VALEUR_CONDITION";
			query = query+",CASE WHEN newTab.val IS NULL OR val='' THEN 0 ELSE 1 END AS IS_SAISI,newTab.val,";
			query = query+" newTab.comItem, i.TRIE_CONDITION_ITEM, i.VALEUR_DEFAUT, i.IMAGE, newTab.flReserve,";
			query = query+" newTab.iteration, b.DT_CREATED, i.DT_CREATED";

			query = query+" FROM T_SAISIE_BLOC b JOIN TREF_MODELE_ITEM i ON b.ID_MODELE_FAMILLE=i.ID_MODELE_FAMILLE LEFT OUTER JOIN";
			query = query+" (SELECT r.ID_MODELE_ITEM,r.VALEUR_ITEM,r.COMMENTAIRE_ITEM,r.FL_RESERVE,r.ITERATION FROM";
			// Only answers for the requested iteration are joined, so each occurrence of a
			// repeated block shows its own values; items with no answer get IS_SAISI 0.
			query = query+" T_SAISIE_RAPPORT r WHERE r.ID_INTERVENTION=? AND r.ITERATION ="+iteration+") AS newTab(idItem,val,comItem,flReserve,iteration) ON";
			// No space precedes AND here, so the statement text reads e.g.
			// "ID_MODELE_FAMILLE=12AND"; editing this fragment must keep the two parameter markers
			// in order, interface first in the subquery and then for b.ID_INTERVENTION.
			query = query+" ( i.ID_MODELE_ITEM=newTab.idItem ) WHERE i.ID_MODELE_FAMILLE="+idFamille+"AND b.ID_INTERVENTION =?";

			// An item belongs to the saved block only if it was created before the block and was
			// not deleted before the block was created, so items added to the model later never
			// appear in older blocks.
			query = query+" AND ((b.DT_CREATED > i.DT_CREATED AND (i.DT_SUPPR is NULL OR i.DT_SUPPR > b.DT_CREATED ))) ORDER BY i.TRIE_CONDITION_ITEM";
			
			Logger.output("Dao", "item query --> "+query);
			
			stmt 		= 	getConnectionObj().prepareStatement(query);
			stmt.set(1, idInterv);
			stmt.set(2, idInterv);
			rs 			= 	stmt.executeQuery();

			ArrayList<Item> al = new ArrayList<Item>();
			al.clear();

			while(rs.next())
			{
				try 
				{
					byte[] img = null;
					int type = rs.getInt(3);

					// Type 8 items carry a photo, looked up by the key "PIC_" plus the item id for
					// this intervention and iteration; other types get a null image.
					if(type == 8) 
					{
						String strPicID = "PIC_"+rs.getInt(1);
						img = getPhotoImage(strPicID, idInterv, iteration);
					}

					Item it	=	new Item(rs.getInt(1),rs.getInt(2),rs.getInt(3),encodeString(rs.getBytes(4)),	//id_item & idFamille & typeItem & nameItem
							rs.getInt(5),rs.getInt(6),encodeString(rs.getBytes(7)),rs.getInt(8),									//		& condition & valeur & isasi
							encodeString(rs.getBytes(9)),encodeString(rs.getBytes(10)), rs.getInt(11), encodeString(rs.getBytes(12)), 
							rs.getBytes(13), rs.getInt(14), img, iteration);

					// Keyed by item id; if the join yields the same item twice, the later row
					// replaces the earlier one.
					item.put(rs.getInt(1), it);
					al.add(it);
				} 
				catch (Exception eRet) 
				{
					// a failing row stops reading further rows
					Logger.printException(eRet);
					break;
				}
			}

			// This sort has no effect on the returned map: HashMap keeps no insertion order and
			// re-putting the same keys with the same Item objects changes nothing. The map's order
			// is that of HashMap hashing, not item name nor TRIE_CONDITION_ITEM.
			Collections.sort(al, new Comparator<Item>() 
			{
				@Override
				public int compare(Item itm1, Item itm2) 
				{
					return itm1.getNomItem().compareTo(itm2.getNomItem());
				}
			});


			for (int i = 0; i < al.size(); i++) 
			{
				item.put(al.get(i).getIdItem(), al.get(i));
			}

			al = null;
		}
		catch (Exception ex) 
		{
			Logger.printException(ex);
		}
		finally
		{
			if (rs != null) 	
			{
				try 
				{
					rs.close();
					rs=null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			if(stmt != null)
			{
				try 
				{
					stmt.close();
					stmt=null;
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
		return item;
	}	//	End of getAllItem()

}
