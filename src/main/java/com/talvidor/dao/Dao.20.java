package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Item;
import com.talvidor.beans.ReportsCategoryItem;
import com.talvidor.utils.Logger;
import com.talvidor.utils.ReportsItems;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class Dao {
	
	public Connection connDao;
	
	/**
	 * Sums three separate counts into one total; each query has its own try block, so a failing
	 * query adds nothing and the remaining ones still run.
	 */
	public synchronized int getDedlineExceededJobsCount(int idUser) {
		
		int nbJobs = 0;
		getIdCustomer();
		
		String queryCountTo_Do_planning_Dead_Line = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
	 			+ "WHERE T_INTERVENTIONS.DT_SUPPR IS NULL AND ((T_INTERVENTIONS.CD_STATUT_INTERV in (4) AND T_INTERVENTIONS.DT_DEB_REAL < CURRENT TIMESTAMP) OR "
	 			+ "(T_INTERVENTIONS.CD_STATUT_INTERV in(1,2) AND T_INTERVENTIONS.DT_FIN_PREV < CURRENT TIMESTAMP)) "
	 			+ "AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
	    	stmt = getConnectionObj().prepareStatement(queryCountTo_Do_planning_Dead_Line);
	    	cursor = stmt.executeQuery();
	    	cursor.first();
	    	// COUNT always returns exactly one row, so first() followed by getInt(1) reads the
	    	// whole result.
	    	nbJobs+=cursor.getInt(1);
		} catch (Exception exc) {
			Logger.printException(exc);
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
			// The commit runs in finally, so it happens whether or not the query failed.
			try {
				connDao.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    // stmt and cursor are reused from the first block; they were closed there and are only
	    // reassigned once prepareStatement succeeds.
	    String queryCountTo_Do_planning_Dead_Line_Start_Since_two_days ="SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
                + "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
                + "AND ID_INTERVENTION IN (SELECT ID_INTERVENTION FROM T_TEMPS_INTERV GROUP BY ID_INTERVENTION HAVING date(MAX(DT_FIN)) < CURRENT DATE) "
                + "AND CD_STATUT_INTERV=4 ";
		
		try {
	    	stmt = getConnectionObj().prepareStatement(queryCountTo_Do_planning_Dead_Line_Start_Since_two_days);
	    	cursor = stmt.executeQuery();
	    	cursor.first();
	    	nbJobs+=cursor.getInt(1);
		} catch (Exception exc) {
			Logger.printException(exc);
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

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// idUser is concatenated into the SQL text; it is an int, so only digits or a minus sign
		// can end up in the query.
		String queryCountTo_Do_planning_Since_two_days = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
	 			+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
	 			+ "AND T_INTERVENTIONS.ID_USER!="+idUser+" "
	 			+ "AND CD_STATUT_INTERV="+4+" "
	 			+ "AND date(DT_DEB_REAL) < CURRENT DATE";
		
		PreparedStatement userStmt = null;
		ResultSet userCursor = null;
		try {
	    	userStmt = getConnectionObj().prepareStatement(queryCountTo_Do_planning_Since_two_days);
	    	userCursor = userStmt.executeQuery();
	    	ResultSet countCursor = null;
	    	try {
	    		// For each row of the outer result, the same count query is prepared and run
	    		// again, and its single value is added each time. With n matching rows, n times
	    		// the count is added.
	    		while (userCursor.next())
	 			{
	     			stmt = getConnectionObj().prepareStatement(queryCountTo_Do_planning_Since_two_days);
	 		    	countCursor = stmt.executeQuery();
	 		    	countCursor.first();
	 		    	nbJobs+=countCursor.getInt(1);
	 			}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	} finally {
	    		// Only the last countCursor and statement from the loop are closed here; the ones
	    		// from earlier iterations are overwritten.
	    		if (countCursor != null) {
	    			try {
	    				countCursor.close();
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
		} catch (Exception exc) {
			Logger.printException(exc);
		} finally {
			if (userCursor != null) {
				try {
					userCursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (userStmt != null) {
				try {
					userStmt.close();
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
		
        return nbJobs;
	}
	
	/**
	 * Returns 0 if any step throws. Cursor and statement are closed only on the success path.
	 */
	public synchronized int getLateJobCount(int idUser) {
		int nbJobs = 0;
		
		String query = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "
				+ "WHERE T_INTERVENTIONS.DT_SUPPR IS NULL AND ((T_INTERVENTIONS.CD_STATUT_INTERV in (4) AND T_INTERVENTIONS.DT_DEB_REAL < CURRENT TIMESTAMP) OR "
				+ "(T_INTERVENTIONS.CD_STATUT_INTERV in(1,2) AND T_INTERVENTIONS.DT_FIN_PREV < CURRENT TIMESTAMP)) "
				+ "AND T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = connDao.prepareStatement(query);
	    	cursor = stmt.executeQuery();
	    	cursor.first();
	    	nbJobs = cursor.getInt(1);
	    	cursor.close();
	    	stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
			nbJobs = 0;
		}
		
		return nbJobs;
	}
	
	/**
	 * The count is returned as a decimal string, for example "12". On failure it returns "0".
	 */
	public synchronized String getReportsCount() {
		int nbJobs = 0;
		
		String query = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "			
				+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
				+ "AND CD_STATUT_INTERV ='5'";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = connDao.prepareStatement(query);
			cursor = stmt.executeQuery();
	    	cursor.first();
	    	nbJobs = cursor.getInt(1);
	    	
	    	cursor.close();
	    	stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
			nbJobs = 0;
		}
		
		return nbJobs+"";
	}
	
	/**
	 * finalDate is compared as text against DT_FIN_REAL formatted as yyyy-mm-dd, so it must use
	 * the same zero-padded year-month-day form for the >= comparison to follow date order.
	 */
	public synchronized String getReportsCountNew(String finalDate) {
		int nbJobs = 0;

		String query = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "			
				+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
				+ "AND (CD_STATUT_INTERV ='5' OR CD_STATUT_INTERV ='6') "
				+ "AND (DATEFORMAT(DT_FIN_REAL,'yyyy-mm-dd') >= ?)";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			stmt.set(1, finalDate);
			cursor = stmt.executeQuery();
	    	cursor.first();
	    	nbJobs = cursor.getInt(1);

	    	cursor.close();
	    	stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
			nbJobs = 0;
		}
		
		return nbJobs+"";
	}
	
	/**
	 * Returns null, not "0", when the query fails, so callers must handle null.
	 */
	public synchronized String getToComeJobCount() {
		String nbJobs = null;
		
		String query = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "			
				+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
				+ "AND date(dt_deb_prev) > CURRENT DATE "
				+ "AND CD_STATUT_INTERV <3";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
	    	cursor.first();
	    	nbJobs = cursor.getString(1);

	    	cursor.close();
	    	stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
		}
		
		return nbJobs;
	}
	
	public synchronized String getToJobPoolCount() {
		String nbJobs = "0";
		
		String query = "SELECT COUNT(ID_INTERVENTION) FROM T_INTERVENTIONS,TREF_TYPE_INTERVENTION "			
				+ "WHERE T_INTERVENTIONS.ID_TYPE_INTERVENTION=TREF_TYPE_INTERVENTION.ID_TYPE_INTERVENTION "
				+ "AND T_INTERVENTIONS.FL_POOL=1 AND CD_STATUT_INTERV = 0";
		
		PreparedStatement stmt = null;
		ResultSet cursor = null;
		try {
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
	    	cursor.first();
	    	nbJobs = cursor.getString(1);

	    	cursor.close();
	    	stmt.close();
		} catch (Exception exc) {
			Logger.printException(exc);
			nbJobs = "0";
		}
		
		return nbJobs;
	}

    /**
     * Adds up DT_FIN minus DT_DEBUT over every time entry of the job that has a non-empty end.
     * Entries with no end, and entries that fail to parse, add nothing.
     */
    public synchronized long suspendedTimeDiffrence(String idJob) {
        String dtFin;
        String dt_debut;
        ResultSet cursor = null;
        PreparedStatement stmt = null;
        long totalSuspendedTime = 0;
        getTempsCount(idJob);
            try {
                String query = "SELECT DT_FIN,DT_DEBUT  FROM T_TEMPS_INTERV  WHERE ID_INTERVENTION = ? ORDER BY DT_DEBUT DESC";

                stmt = getConnectionObj().prepareStatement(query);
                stmt.set(1, idJob);
                cursor = stmt.executeQuery();

                while (cursor.next()) {
                    try {
                        // Only the end column is checked for emptiness. An empty start makes the
                        // parse fail inside getJobSuspendTime, and that entry counts as 0.
                        if (!TextUtils.isEmpty(cursor.getString(1))) {
                            dtFin = cursor.getString(1);
                            dt_debut = cursor.getString(2);
                            totalSuspendedTime += getJobSuspendTime(dtFin, dt_debut);
                        }
                    } catch (Exception e) {
                        Logger.log("TAG", ""+e);
                    }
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

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return totalSuspendedTime;
    }

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss. For example, 10:00:00 to 10:30:00 on the same
     * day gives 1,800,000 ms. The result is negative if the end is earlier than the start, and 0
     * on any parse error.
     */
    public synchronized long getJobSuspendTime(String dtFin, String dt_debut) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long dtFinMiliseconds;
        long dtDebutMiliSeconds;
        long timeinterval = 0;
        try {
            dtFinMiliseconds = myFormat.parse(dtFin).getTime();
            dtDebutMiliSeconds = myFormat.parse(dt_debut).getTime();
            timeinterval = dtFinMiliseconds - dtDebutMiliSeconds;

        } catch (Exception e) {
           Logger.printException(e);
        }

        return timeinterval;
    }
	 
	/**
	 * Keeps items with no condition (cond 0). An item with a condition is kept only if every
	 * condition up its chain is met. cond holds the key of the parent item in _allItems.
	 */
	public synchronized Vector<Item> cleanListItem(HashMap<Integer, Item> _allItems) {
		Vector<Item> allItemsTmp = new  Vector<Item>();
		int i = 0;
		Item tmpItem1 = null;
		Item tmpItem2 = null;
		Item tmpItem3 = null;
		
		Iterator<Item> iterator = _allItems.values().iterator();
		while (iterator.hasNext()) {
			tmpItem1  = new Item();
			tmpItem1 = iterator.next();
	       // This branch adds the item and does not change i.
	       if (tmpItem1.getCond() == 0) {
				allItemsTmp.add(tmpItem1);
			} else {
				// Walks a copy of the item, so the setCond(0) calls inside the loop never change
				// the items stored in the map.
				tmpItem2 = new  Item(tmpItem1.getCond(),tmpItem1.getVal_cond(),tmpItem1.getValeurNet());
				tmpItem2.setIdTypeItem(tmpItem1.getIdTypeItem()); 
				while (tmpItem2.getCond() != 0) {
					// If the parent key is not in the map, tmpItem3 is null and the next line
					// throws.
					tmpItem3 = _allItems.get(tmpItem2.getCond());
					// For non-numeric parents (type other than 5), the condition holds only when
					// the value matches the parent's value exactly.
					if (tmpItem2.getVal_cond().equals(tmpItem3.getValeurNet())&& tmpItem3.getIdTypeItem()!=5) {
						tmpItem2 = new  Item(tmpItem3.getCond(),tmpItem3.getVal_cond(),tmpItem3.getValeurNet());
						i = 1;
					} else if(tmpItem3.getIdTypeItem()==5) {
					 
						// For numeric parents (type 5), val_cond is an operator character followed
						// by a number. For example, "<10" is met when the parent's value is below
						// 10. Values that are not numbers throw NumberFormatException.
						String val = tmpItem2.getVal_cond().substring(0, 1);
						String val_item = tmpItem2.getVal_cond().substring(1);
						// A parent with an empty value never satisfies a condition.
						if(tmpItem3.getValeurNet().equals("")){
							i = 0;
							tmpItem2.setCond(0);
						}else if(val.equals("=") && Float.parseFloat(val_item)==Float.parseFloat(tmpItem3.getValeurNet())) {
							tmpItem2 = new  Item(tmpItem3.getCond(),tmpItem3.getVal_cond(),tmpItem3.getValeurNet());
							i = 1;
						}else if(val.equals("<") && Float.parseFloat(val_item)>Float.parseFloat(tmpItem3.getValeurNet())) {
							tmpItem2 = new  Item(tmpItem3.getCond(),tmpItem3.getVal_cond(),tmpItem3.getValeurNet());
							i = 1;
						}else if(val.equals(">") && Float.parseFloat(val_item)<Float.parseFloat(tmpItem3.getValeurNet())) {
							tmpItem2 = new  Item(tmpItem3.getCond(),tmpItem3.getVal_cond(),tmpItem3.getValeurNet());
							i = 1;
						}else {
							i = 0;
							tmpItem2.setCond(0);
						}
					}else {
						i = 0;
						tmpItem2.setCond(0);
					}
				}
				 
				// i is 1 only when the last step of the walk succeeded before reaching a root with
				// cond 0. Any failed step resets it to 0, so the item is dropped.
				if (i == 1) {
					allItemsTmp.add(tmpItem1);
					i = 0;
				}

			}
		}
		
		// Item must be Comparable; the sort defines the display order, because the HashMap's
		// iteration order is arbitrary.
		Collections.sort(allItemsTmp);
		
		return allItemsTmp;
	}
	
	/**
	 * Builds a flat list with each category header followed by its filtered, sorted items, with
	 * categories in TRIE_CONDITION_FAMILLE order. dateCreate is not used by the code here.
	 */
	public synchronized ArrayList<ReportsItems> getAllCategoriesOfJob(int idModel, String idInterv, int nbTurn, String dateCreate) {
		ArrayList<ReportsItems> tmp = new ArrayList<ReportsItems>();
		PreparedStatement stmt = null;
		ResultSet cursor = null;

		try {
			String query = "SELECT ID_MODELE_FAMILLE,NM_MODELE_FAMILLE FROM TREF_MODELE_FAMILLE WHERE ID_MODELE_RAPPORT="+idModel+" ORDER BY TRIE_CONDITION_FAMILLE ASC";
			
			stmt = getConnectionObj().prepareStatement(query);
			cursor = stmt.executeQuery();
			
			while (cursor.next()) {

				ReportsCategoryItem fm = new ReportsCategoryItem(cursor.getString(2), cursor.getInt(1));
				// getAllItem runs while this cursor is still open; everything holds this object's
				// lock, because the methods are synchronized.
				HashMap<Integer, Item> items = getAllItem(idInterv,cursor.getInt(1), nbTurn);
				tmp.add(fm);
				Vector<Item> vectorItem =  cleanListItem(items); 
				tmp.addAll(vectorItem);
			}

		} catch (Exception exc) {
			Logger.printException(exc);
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
				
			} catch (Exception e) {
				e.printStackTrace();			
			}
		}

		return tmp;
	}
		
}
