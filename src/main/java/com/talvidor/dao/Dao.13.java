package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.Categorie;
import com.talvidor.beans.Message_oper;
import com.talvidor.beans.Photo_Pda;
import com.talvidor.utils.Logger;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

 @SuppressLint("SimpleDateFormat")
public class Dao {

    public Connection connDao;

     PreparedStatement ps;



    /**
     * Returns 1 when any photo row of the intervention has a comment equal to sign, and 0
     * otherwise. It also returns 0 if the query fails.
     */
    synchronized public  int checkSignaturefacture(String idInterv, String sign){

        String query = "";
        com.sap.ultralitejni17.PreparedStatement stmt = null;
        com.sap.ultralitejni17.ResultSet cursor = null;
        int res = 0;
        String com1="";

        try {



            query ="SELECT COMMENTAIRE_PHOTO_PDA FROM T_PHOTOS_PDA WHERE ID_INTERVENTION='"
                    + (idInterv == null ? null : idInterv.replace("'", "''"))
                    + "'";

            stmt = getConnectionObj().prepareStatement(query);

            cursor = stmt.executeQuery();





            while (cursor.next()) {

                com1= encodeString( cursor.getBytes(1));


                // Any match is enough. The loop keeps going but cannot reset res back to 0.
                if (com1.equals(sign)) {
                    res = 1;

                }

            }
            return res;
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
            // The commit runs after every call, including this read-only one and calls that
            // failed.
            try {
                connDao.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return res;


    }



    /**
     * Returns true when the check and delete run without an exception, even if no row matched and
     * nothing was deleted. It returns false only on an exception.
     */
    synchronized public boolean deleteSignature(String idInterv, String sign) {
        boolean status = false;
        try {
            int i= checkSignaturefacture(idInterv,sign);
            // The delete runs only when checkSignaturefacture found a matching comment for this
            // intervention.
            if(i==1)
            {

                // quotes are doubled so the values cannot break out of the SQL literals
                String query = "DELETE FROM T_PHOTOS_PDA WHERE ID_INTERVENTION='"
                        + (idInterv == null ? null : idInterv.replace("'", "''"))
                        + "' AND COMMENTAIRE_PHOTO_PDA ='"
                        + (sign == null ? null : sign.replace("'", "''")) + "'";
                executeDDL(query);

            }

            status = true;
        } catch (Exception e) {
            Logger.printException(e);
        }
        return status;
    }



    @SuppressLint("SimpleDateFormat")
    synchronized public boolean ajoutIntervention(String idInterv,
                                                  String dateDeb, String dateFin, int idModel, int commType, String nmClt,
                                                  String nmSite, String adresse,String adrCompl, int cdStatut, int idClient,
                                                  int idSite, int idEquipement, String nmEquipement,
                                                   String y,String x,String desc,String rue,
                                                  String ville,String dateMeeting,String firstNameContact,String lastNameContact,String telContact,
                                                  String mobileContact,String email, ArrayList<Photo_Pda> photo_Pdas,String adrCp, String adrPays, String adrProv) {
        boolean status = false;


        if(adresse!= null &&  adresse.contains("'")){

            adresse = adresse.replace("'", "''");
        }
        if(adrCompl!= null &&  adrCompl.contains("'")){

            adrCompl = adrCompl.replace("'", "''").trim();
        }
        if(rue!= null &&  rue.contains("'")){

            rue = rue.replace("'", "''");
        }
        if(ville!= null &&  ville.contains("'")){

            ville = ville.replace("'", "''");
        }


        // DT_MODIF gets the local clock time to the minute, with seconds fixed as ":00.000". For
        // example, 14:07 becomes "... 14:07:00.000".
        SimpleDateFormat dfUtc = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.US);

        String dt = dfUtc.format(System.currentTimeMillis());

        SimpleDateFormat createdAt = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.US);

        createdAt.format(System.currentTimeMillis());

        int u = getUser().getId();

        String idUserCrea = String.valueOf(u);

        int idCustomer = getIdCustomer();

        // With no planned start date, the ID_USER column is written as SQL NULL instead of the
        // current user's id.
        if (dateDeb == null) {
            idUserCrea = "NULL";
        }

        try {
            PreparedStatement ps = null;

            // The order of the ? placeholders here must match the ps.set indices below, from 1 to
            // 24. Adding or moving a column means renumbering every later set call.
            String query = "INSERT INTO T_INTERVENTIONS (" +
                    "ID_INTERVENTION," +
                    "ID_CUSTOMER," +
                    "ID_TYPE_INTERVENTION," +
                    "ID_CLIENT," +
                    "ID_USER," +
                    "DESCR_INTERVENTION," +
                    "PRIORITE_INTERVENTION," +
                    "DT_DEB_PREV," +
                    "DT_FIN_PREV," +
                    "DT_DEB_REAL," +
                    "DT_FIN_REAL," +
                    "ADR_INTERV_RUE," +
                    "ADR_INTERV_CP," +
                    "ADR_INTERV_VILLE," +
                    "ADR_INTERV_PAYS," +
                    "SIGN_CLIENT," +
                    "SIGN_USER," +
                    "TXT_COMMENTAIRE_INTERV," +
                    "CD_STATUT_INTERV," +
                    "ID_USER_VALIDATION," +
                    "DT_VALIDATION," +
                    "DT_MODIF," +
                    "DT_SUPPR," +
                    "NOM_CLIENT_INTERV," +
                    "ID_MODELE_RAPPORT," +
                    "REF_CUSTOMER," +
                    "ID_SITE, "+
                    "ID_EQUIPEMENT,"+
                    "NOM_CONTACT, "+
                    "PRENOM_CONTACT, "+
                    "TEL_CONTACT,    "+
                    "MOBILE_CONTACT, "+
                    "EMAIL_CONTACT,  "+
                    "NOM_SITE_INTERV," +
                    "NOM_EQUIPEMENT_INTERV,"+
                    "ADR_INTERV_GLOBALE," +
                    "ID_USER_LAST_MODIF," +
                    "DESCR_INTERVENTION," +
                    "ADR_INTERV_COMPLEMENT, "+
                    "DT_MEETING,"+
                    "ADR_INTERV_PROVINCE,"+
                    "GPS_POSX_INTERV," +
                    "GPS_POSY_INTERV " +


                    ") VALUES(?,"
                    + idCustomer
                    + ","
                    + commType
                    + ",?,"
                    + idUserCrea
                    + ",'',1,"
                    + "?,"                          //dateDeb
                    + "?,"                          //dateFin
                    + "NULL,"
                    + "NULL,"
                    + "?,"                          //Rue
                    + "'" + (adrCp == null ? null : adrCp.replace("'", "''")) + "',"
                    + "?,"                            //ville
                    + "'" + (adrPays == null ? null : adrPays.replace("'", "''")) + "',"
                    + "NULL,"
                    + "NULL,"
                    + "NULL,"
                    + cdStatut
                    + ","
                    + "NULL,"
                    + "NULL,"
                    + "'" + dt + ":00.000',"
                    + "NULL,"
                    + "?,"                      //NmClt
                    + idModel
                    + ","
                    + "NULL,"
                    + "?,"                      //Id_site
                    + "?,"                      //Id_equipement
                    + "?,"                      //lastname
                    + "?,"                      //firstname
                    + "?,"                      //TEL
                    + "?,"                      //MOBILE
                    + "?,"                      //EMAIL
                    + "?,"                      //NOM SITE
                    + "?,"                      //NOM EQUIPEMENT
                    + "?,"                       //Adresse
                    + "?,"                      //ID_USER_LAST_MODIF
                    + "?,"                      //DESCR_INTERVENTION
                    + "?,"                      //adrCompl
                    + "?,"                      //dateMeeting
                    + "?"; /////adrProvince

            // A blank or whitespace-only coordinate counts as absent.
            boolean hasX = !TextUtils.isEmpty(x) && x.trim().length() > 0;
            boolean hasY = !TextUtils.isEmpty(y) && y.trim().length() > 0;

            // The two GPS placeholders are always appended, so the total stays at 24 whether or
            // not coordinates are present.
            query += ",?";

            query += ",?";


            query = query + ")";


            Logger.log("TAG","DULICATON QUERY IS INSERT ===>"+query);


            ps = getConnectionObj().prepareStatement(query);

            ps.set(1, idInterv);

            // The value -1 means "no client" and is stored as NULL. idSite and idEquipement below
            // use the same convention.
            if (idClient == -1) {

                ps.setNull(2);
            } else
                ps.set(2, (idClient));

            if (dateDeb == null) {
                ps.setNull(3);
            } else {
                ps.set(3, dateDeb);
            }
            if (dateFin == null) {
                ps.setNull(4);
            } else {
                ps.set(4, dateFin);
            }

            // Text values are cut to their column limits before binding. The name, site,
            // equipment, address, description and complement fields are sent as bytes through
            // toBinary.
            ps.set(5, cutString(rue, 256)); //Rue

            ps.set(6, cutString(ville, 256)); //ville

            byte[] nmclt = toBinary(cutString(nmClt, 512));
            ps.set(7, nmclt);





            if (idSite == -1) {
                ps.setNull(8);
            } else {
                ps.set(8, (idSite));
            }
            if (idEquipement == -1) {
                ps.setNull(9);
            } else {
                ps.set(9, (idEquipement));
            }


            // Null site and equipment names are stored as empty text rather than NULL.
            if (nmSite == null) {
                nmSite = "";
            }

            if (nmEquipement == null) {
                nmEquipement = "";
            }

            ps.set(10, cutString(lastNameContact, 256));
            ps.set(11, cutString(firstNameContact, 256));
            ps.set(12, cutString(telContact, 256));
            ps.set(13, cutString(mobileContact, 256));
            ps.set(14, cutString(email, 256));

            byte[] nmSite1 = toBinary(cutString(nmSite, 512));
            ps.set(15, nmSite1);

            byte[] NOM_EQUIPEMENT_INTERV = toBinary(cutString(nmEquipement, 512));
            ps.set(16, NOM_EQUIPEMENT_INTERV);

            byte[] adress = toBinary(cutString(adresse, 512));
            ps.set(17, adress);

            // ID_USER_LAST_MODIF always gets the current user's id, even when ID_USER was set to
            // NULL above.
            ps.set(18, u);

            byte[] DESCR_INTERVENTION = toBinary(cutString(desc, 2048));
            ps.set(19, DESCR_INTERVENTION);

            byte[] ADR_INTERV_COMPLEMENT = toBinary(cutString(adrCompl, 256));
            ps.set(20, ADR_INTERV_COMPLEMENT);

            if (dateMeeting == null) {
                ps.setNull(21);
            } else {
                ps.set(21, dateMeeting);
            }

            ps.set(22,cutString(adrProv, 256)); //adrProvince

            // Coordinates are trimmed before storing. A missing coordinate becomes NULL.
            if (hasX) {
                ps.set(23, x.trim());
            } else {
                ps.setNull(23);
            }

            if (hasY) {
                ps.set(24, y.trim());
            } else {
                ps.setNull(24);
            }


            ps.execute();

            ps.close();
            // The intervention row is committed before any photo is inserted. A later photo
            // failure does not undo it, and the method still returns true.
            connDao.commit();

            // A null photo list throws here after the intervention is already committed, so the
            // method returns false even though the row exists.
            for(Photo_Pda photo_Pda :photo_Pdas) {
                // Each photo has its own try block. A failed photo is logged and skipped, and the
                // remaining photos are still inserted.
                try {
                    PreparedStatement psPhoto = null;
                    String query1 = "INSERT INTO T_PHOTOS_PDA(ID_PHOTO_PDA,ID_INTERVENTION,PHOTO_PDA,COMMENTAIRE_PHOTO_PDA,EXTENSION) VALUES(?,?,?,?,?)";
                    psPhoto = getConnectionObj().prepareStatement(query1);
                    psPhoto.set(1, getUniqueId());
                    psPhoto.set(2, idInterv);
                    psPhoto.set(4, toBinary(photo_Pda.getCommentaire()));
                    psPhoto.set(5, toBinary(photo_Pda.getExtention()));
                    // The image bytes are streamed into the PHOTO_PDA blob, parameter 3. The
                    // stream must be closed before execute so the blob content is complete.
                    OutputStream os = psPhoto.getBlobOutputStream(3);


                    String photoPath=photo_Pda.getFilePath();
                    // A file path takes priority over in-memory bytes. When the normal EXIF write
                    // runs out of memory, the write is retried with the lower-memory variant.
                    if(photoPath!=null){
                        try{
                            writeImgWithEXIF(photoPath, os);
                        }catch(OutOfMemoryError oom){writeImgWithEXIFOOM(photoPath, os);
                        }
                        catch(Exception e){
                            // Other write errors are only logged. The row is still inserted with
                            // whatever was written to the blob.
                            Logger.log("Dao","Error ocurred while saving image");
                        }
                    }else{
                        os.write(photo_Pda.getPhoto());
                    }

                    os.close();

                    psPhoto.execute();

                    psPhoto.close();
                    connDao.commit();

                    // This query only logs a fresh NEWID() value. Nothing from it is stored.
                    com.sap.ultralitejni17.PreparedStatement ps1 = getConnectionObj().prepareStatement(
                            "Select NEWID()");

                    com.sap.ultralitejni17.ResultSet cursor = ps1.executeQuery();

                    while (cursor.next()) {
                        String guidstring = cursor.getString(1);
                        Logger.log("New Id", guidstring);
                    }
                    cursor.close();
                    ps1.close();


                    connDao.commit();




                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
            status = true;

        } catch (Exception e) {
            Logger.printException(e);
        }
        return status;
    }


    /**
     * The guid argument is replaced by a new unique id. ID_USER is taken from the current user,
     * not from user_id.
     */
    synchronized public boolean addUnavailability(String guid,int unavailabilityType , int user_id, String startTime,
                                                  String endTime,String notesdesc) {

        guid = getUniqueId();
        int u = getUser().getId();
        String idUser = String.valueOf(u);

        boolean status = false;

        PreparedStatement ps = null;
        try {

            ps = getConnectionObj().prepareStatement("INSERT INTO T_CONGE " +
                    "(ID_REMOTE,ID_TYPE_CONGE,ID_USER,DT_DEBUT,DT_FIN,NOTES " +
                    ")VALUES(?,?,?,?,?,?)");

            ps.set(1, guid);
            ps.set(2, unavailabilityType);
            ps.set(3, idUser);
            ps.set(4, startTime);
            ps.set(5, endTime);
            ps.set(6, notesdesc);

            // Returns true only if execute succeeds. The finally block commits in either case.
            ps.execute();

            status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return status;

    }


    /**
     * Same insert as addUnavailability. It returns the generated id, or null when the insert
     * fails.
     */
    synchronized public String addUnavailabilityAndReturnID(String guid,int unavailabilityType , int user_id, String startTime,
                                                 String endTime,String notesdesc) {

        Logger.log("Dao","UPDATE END TIME ACTIVITY STARTTIME =====>"+startTime);
        Logger.log("Dao","UPDATE END TIME ACTIVITY ENDTIME =====>"+endTime);

        String status = null;

        PreparedStatement ps = null;
        try {


            int u = getUser().getId();
            String idUser = String.valueOf(u);
            guid = getUniqueId();

            ps = getConnectionObj().prepareStatement("INSERT INTO T_CONGE " +
                    "(ID_REMOTE,ID_TYPE_CONGE,ID_USER,DT_DEBUT,DT_FIN,NOTES " +
                    ")VALUES(?,?,?,?,?,?)");

            ps.set(1, guid);
            ps.set(2, unavailabilityType);
            ps.set(3, idUser);
            ps.set(4, startTime);
            ps.set(5, endTime);
            ps.set(6, notesdesc);

            ps.execute();

            status = guid;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                connDao.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return status;

    }


    /**
     * Lists messages assigned to the user that are not soft-deleted. Unread ones (lowest FL_LU)
     * come first, then by DT_MODIF from newest to oldest. A failure returns the rows read so far.
     */
    synchronized public ArrayList<Message_oper> getAllMsg() {
        ArrayList<Message_oper> messages = new ArrayList<Message_oper>();
        com.sap.ultralitejni17.PreparedStatement stmt = null;
        Message_oper message;
        com.sap.ultralitejni17.ResultSet cursor = null;
        try {
            String query = "SELECT T_MESSAGES_OPERATEUR.ID_MESSAGE, TITRE_MESSAGE ,"
                    + "CORP_MESSAGE ,PRIORITE_MESSAGE,T_ATTRIB_MESSAGES_OPER.FL_LU FROM T_MESSAGES_OPERATEUR,T_ATTRIB_MESSAGES_OPER "
                    + " WHERE T_MESSAGES_OPERATEUR.ID_MESSAGE=T_ATTRIB_MESSAGES_OPER.ID_MESSAGE AND T_ATTRIB_MESSAGES_OPER.DT_SUPPR is NULL ORDER BY T_ATTRIB_MESSAGES_OPER.FL_LU ASC,T_ATTRIB_MESSAGES_OPER.DT_MODIF DESC";

            stmt = getConnectionObj().prepareStatement(query);

            cursor = stmt.executeQuery();

            while (cursor.next()) {
                message = new Message_oper(cursor.getInt(1),
                        encodeString(cursor.getBytes(2)),
                        encodeString(cursor.getBytes(3)), cursor.getInt(4),
                        cursor.getInt(5));

                messages.add(message);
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
        return messages;
    }


    /**
     * Removes only the assignment row. The message in T_MESSAGES_OPERATEUR stays.
     */
    synchronized public void deleteMsg(int id) {
        executeDDL("DELETE FROM T_ATTRIB_MESSAGES_OPER WHERE id_message='"
                        + id + "'");

    }


    synchronized public void majMsgLu(int id_msg) {
        executeDDL("UPDATE T_ATTRIB_MESSAGES_OPER SET FL_LU = '1' WHERE ID_MESSAGE='"
                + id_msg + "'");

    }


    /**
     * Category names are paths split on "|", and niveau is the zero-based depth shown. For "A|B|C"
     * at niveau 1, the entry is "B" with id 0, a branch. At niveau 2, it is "C" with its real id,
     * a leaf.
     */
    synchronized public ArrayList<Categorie> getAllCategorieNiveau(
            int niveau, String item, int item_index) {
        ArrayList<Categorie> cats = new ArrayList<Categorie>();
        ArrayList<String> catNameList = new ArrayList<String>();

        String query = "";

        query = "SELECT TREF_CATEGORIE_PIECE.ID_CATEGORIE_PIECE, NM_CATEGORIE_PIECE FROM TREF_CATEGORIE_PIECE where TREF_CATEGORIE_PIECE.DT_SUPPR is NULL ";


        // A non-empty item filters by name prefix. For example, "Pump" matches any name starting
        // with "Pump".
        if (!TextUtils.isEmpty(item)) {

            query += "AND NM_CATEGORIE_PIECE LIKE ? ";
        }
        query += " ORDER BY NM_CATEGORIE_PIECE ";

        com.sap.ultralitejni17.PreparedStatement stmt = null;
        com.sap.ultralitejni17.ResultSet cursor = null;
        try {
            stmt = getConnectionObj().prepareStatement(query);
            if (!TextUtils.isEmpty(item)) {
                stmt.set(1, item + "%");
            }
            cursor = stmt.executeQuery();

            // A name with fewer than niveau+1 segments makes temp[niveau] throw. The exception is
            // caught, and the list built so far is returned.
            while (cursor.next()) {
                String nm = encodeString(cursor.getBytes(2));
                String[] temp = nm.split("\\|");
                Categorie map;

                // A leaf is a name whose path ends exactly at this depth. Leaves are deduplicated
                // with Categorie's own equality.
                if (temp.length - (niveau + 1) == 0) {
                    int idCat = cursor.getInt(1);
                    map = new Categorie(idCat, temp[niveau],
                            temp.length, niveau + 1);
                    if (!cats.contains(map)) {
                        cats.add(map);
                    }
                } else {
                    int idCat = 0;
                    map = new Categorie(idCat, temp[niveau],
                            temp.length, niveau + 1);
                    if (!catNameList.contains(map.getNomcat())) {

                        catNameList.add(map.getNomcat());
                        cats.add(map);

                        Logger.log("Dao", "SUB_CATEGORY item name is =====>"+temp[niveau]);
                    }
                }
            }

            cursor.close();
            stmt.close();
        } catch (Exception e) {
            Logger.printException(e);
        }
        return cats;
    }
    
    /**
     * Holds the filter and paging state passed to _categoryNameList. index is the zero-based path
     * depth, used like niveau above.
     */
    public class _categoryFilter {
        public boolean inStock = false;
        public boolean isRequested = false;
        boolean isInventory = false;

        public String category = "";
        public int categoryId = 0;
        public String searchText = "";

        public int index;
        public int scrollIndex;

        /**
         * Changing the category clears categoryId, so a stale id never stays paired with a
         * different category name.
         */
        public void resetCategory(String newCategory) {
            category = newCategory;
            categoryId = 0;
        }
    }

    /**
     * Applies the same leaf and branch rules as getAllCategorieNiveau, using aFilter.index as the
     * depth. When no statement is built, it returns an empty list.
     */
    synchronized public ArrayList<Categorie> _categoryNameList(_categoryFilter aFilter) {
        ArrayList<Categorie> categoryList = new ArrayList<Categorie>();
        ArrayList<String> catNameList = new ArrayList<String>();


        try {
            com.sap.ultralitejni17.PreparedStatement stmt = _categoryNameListQuery(aFilter, false);
            if (stmt == null) {
                return categoryList;
            }

            com.sap.ultralitejni17.ResultSet cursor = stmt.executeQuery();

            while (cursor.next()) {
                String nm = encodeString(cursor.getBytes(2));
                String[] temp = nm.split("\\|");
                Categorie map;

                // A leaf keeps its real id. Deeper paths collapse to one branch entry per name,
                // with id 0.
                if (temp.length - (aFilter.index + 1) == 0) {
                    int idCat = cursor.getInt(1);
                    map = new Categorie(idCat, temp[aFilter.index],
                            temp.length, aFilter.index + 1);
                    if (!categoryList.contains(map)) {
                        categoryList.add(map);
                    }
                } else {
                    int idCat = 0;
                    map = new Categorie(idCat, temp[aFilter.index],
                            temp.length, aFilter.index + 1);
                    if (!catNameList.contains(map.getNomcat())) {

                        catNameList.add(map.getNomcat());
                        categoryList.add(map);

                        Logger.log("Dao", "SUB_CATEGORY item name is =====>"+temp[aFilter.index]);
                    }
                }
            }

            cursor.close();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryList;
    }

}
