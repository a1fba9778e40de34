package com.talvidor.dao;

import android.annotation.SuppressLint;
import android.util.Log;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.GlobalTaxInvoiceList;
import com.talvidor.beans.Invoice_Quotation_Beans;
import com.talvidor.beans.InvoicingCatalogCategoryBeans;
import com.talvidor.beans.InvoicingCatalogSubCategoryBeans;
import com.talvidor.beans.TaxRates;
import com.talvidor.utils.Logger;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class Dao
{
    public Connection connDao;

	/*****************Start Invoicing Feature****************************************/
    
    //for get all catalog category
    public synchronized ArrayList<InvoicingCatalogCategoryBeans> getCatalogCategory(){

        // Returns an empty list when the query fails; errors are only printed.
        ArrayList<InvoicingCatalogCategoryBeans> categoryList = new ArrayList<InvoicingCatalogCategoryBeans>();
        try{
            String getCatalogCategory = "SELECT * FROM TREF_CATEGORIE_PIECE WHERE DT_SUPPR IS NULL";
            PreparedStatement stmt = connDao.prepareStatement(getCatalogCategory);
            ResultSet cursor = stmt.executeQuery();
            InvoicingCatalogCategoryBeans invoicingCategoryBeans = null;

            while(cursor.next()){
                invoicingCategoryBeans = new InvoicingCatalogCategoryBeans();
                // Columns are read by position: 1 is the id and 3 is the name.
                invoicingCategoryBeans.setIdCategory(cursor.getInt(1));
                invoicingCategoryBeans.setNameCategory(cursor.getString(3));
                categoryList.add(invoicingCategoryBeans);
            }

            cursor.close();
            stmt.close();
            connDao.commit();
        }catch(Exception e){
            e.printStackTrace();

        }
        return categoryList;
    }

    /**
     * Inserts one invoice or quotation row keyed by uniqueId; NO_INT_FACTURE_DEVIS is always 0
     * here. Returns false on any exception instead of throwing.
     */
    public synchronized boolean addInvoiceOrQuotation(String idInterv, int flag, String createdDate,
                                                      int idClient, int idSite, double total, double tax,
                                                      double totalWithTax, String uniqueId, boolean isInvoiceStrict){

        boolean isAddCard = false;
        // Read before the insert starts; its value fills column 2.
        int customerId = getIdCustomer();
        String query = "INSERT INTO T_FACTURES(ID_REMOTE,ID_CUSTOMER,ID_INTERVENTION,FL_FACTURE,DT_CREATE,ID_CLIENT,ID_SITE,TOTAL_HT,VAL_TVA,TOTAL_TTC,FL_INV_STRICT,NO_INT_FACTURE_DEVIS )VALUES(?,?,?,?,?,?,?,?,?,?,?,0)";
        PreparedStatement ps = null;

        try {
        	
        	double tax_total = 0;
			double total_with_global_tax = 0;
			// Runs before the insert so each global tax row of this invoice is already stored; the
			// sum it returns (0 when there are none) decides whether the tax and total below are
			// replaced.
			tax_total = updateGlobalTaxValues(total,uniqueId);
			// With no global tax, or a sum of zero or less, the caller's total and tax are stored
			// unchanged.
			if(tax_total > 0){
				double invoiceTaxTotal = getTotalTaxInvoice(uniqueId);
				// The stored tax becomes the line taxes plus the global taxes. Example: lines
				// 10.00, global 5.00, so tax is 15.00.
				tax = invoiceTaxTotal  + tax_total ;
				total_with_global_tax = total + tax;
				// Column 8 then receives the subtotal plus all taxes, not the caller's subtotal.
				// Example: 100 + 15 gives 115. Column 10 still receives the caller's totalWithTax
				// as passed.
				total = total_with_global_tax;
			}

            ps = getConnectionObj().prepareStatement(query);
            ps.set(1, uniqueId);
            ps.set(2, customerId); // idCustomer
            ps.set(3, idInterv); // idIntervention
            ps.set(4, flag); // flag
            ps.set(5, createdDate); // createDate
            ps.set(8, total); // valTotalWithoutTax
            ps.set(9, tax); // valTAX
            ps.set(10, totalWithTax); // valTotalWithTax
            ps.set(11,isInvoiceStrict);

            // Both -1 and 0 mean no client and store NULL; any other value, negative ones
            // included, is stored as given.
            if(idClient == -1){
                ps.setNull(6);
                Log.e("idClientNULL", "idClientNULL: "+idClient);
            }
            else if(idClient == 0){
                ps.setNull(6);
                Log.e("idClientNULL", "idClientNULL: "+idClient);
            }
            else{
                ps.set(6, idClient); // idClient
                Log.e("idClient", "idClient: "+idClient);
            }

            // Same rule as the client: -1 and 0 become NULL, anything else is stored.
            if(idSite == -1){
                ps.setNull(7);
                Log.e("idSiteNULL", "idSiteNULL: "+idSite);
            }
            else if(idSite == 0){
                ps.setNull(7); // idSite
                Log.e("idSiteNULL", "idSiteNULL: "+idSite);
            }
            else{
                ps.set(7, idSite); // idSite
                Log.e("idSite", "idSite: "+idSite);
            }

            ps.execute();

            // True only when execute returned without an exception; a failed insert yields false.
            isAddCard = true;
        } catch (Exception e) {
            e.printStackTrace();
            isAddCard = false;
        } finally {
            try {
                if (ps != null)
                    ps.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            // Commits in every case, after a failed insert as well, so earlier work on this
            // connection (such as the global tax updates above) is committed too.
            connDao.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAddCard;
    }

    private void viewId(String uniqueId)
    {
        String query;
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        try
        {

            query ="SELECT ID_CLIENT,ID_SITE FROM T_FACTURES WHERE ID_REMOTE = ? ";
            preparedStatement = getConnectionObj().prepareStatement(query);
            preparedStatement.set(1, uniqueId);
            cursor = preparedStatement.executeQuery();

            while (cursor.next())
            {
                Logger.log("Dao","UNIQUE_ID VALUE DAO ID_SITE====>"+cursor.getInt(2));
                Logger.log("Dao","UNIQUE_ID VALUE DAO ID_CLIENT====>"+cursor.getInt(1));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {



            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (preparedStatement != null)
                    preparedStatement.close();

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

    /**
     * Inserts one invoice line. Unit price, quantity and tax rate are stored as doubles; discount
     * and totals are stored as formatted strings.
     */
    public synchronized boolean addInvoiceOrQuotationItem(String referenceItem, String descriptionItem, double prixUnitaire,
            double quantite,  double val_TAXRATE, int ordre, double discount, double total,
            double tvaa, double totalTtc, String idRemote, String nomPieceAndDescription,boolean isAmount){

        boolean isAddItem = false;
        // Each line gets its own new remote id; idRemote links the line to its parent invoice.
        String uniqueId = getUniqueId();
        String query = "INSERT INTO T_LIGNES_FACTURE (ID_REMOTE,REF_LIGNE,DESCR_LIGNE,PRIX_UNITAIRE,QUANTITE,VAL_TAXRATE,ORDRE,DISCOUNT,TOTAL_HT,VAL_TVA,TOTAL_TTC,ID_REMOTE_FACTURE,DESCRIPTION,DISCOUNTPERCENT )VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        PreparedStatement ps = null;
        int numDecimal = 2;
        String noDecimal = "%.2f";
        // The number of decimals comes from the access settings; if reading it throws, 2 decimals
        // are used.
        GestionAcces gestionAcces = getAcces();
        try{
            numDecimal = gestionAcces.getNumDecimals();
            // Example: 3 decimals gives "%.3f", so 12.5 is stored as "12.500".
            noDecimal = "%."+numDecimal+"f";
        }
        catch (Exception ex){
            numDecimal = 2;
            noDecimal = "%."+numDecimal+"f";
        }
        try {
            ps = getConnectionObj().prepareStatement(query);
            ps.set(1, uniqueId); // id remote
            ps.set(2, referenceItem); // ref_ligne
            ps.set(3, descriptionItem); // descript_ligne
            ps.set(4, prixUnitaire); // prix_unitaire
            ps.set(5, quantite); // quantite
            ps.set(6, val_TAXRATE); // tax rate
            ps.set(7, ordre); // order
            // Amounts are stored as text rounded to the chosen decimals. Locale.US forces a '.'
            // separator whatever the device locale.
            ps.set(8, String.format(Locale.US,noDecimal,discount)); // discount
            ps.set(9, String.format(Locale.US,noDecimal,total)); // valTotalWithoutTax
            ps.set(10, String.format(Locale.US,noDecimal,tvaa)); // valTAX
            ps.set(11, String.format(Locale.US,noDecimal,totalTtc)); // valTotalWithTax
            ps.set(12, idRemote); // id remote parent
            ps.set(13, nomPieceAndDescription); // pieces name and description
            // Stored in DISCOUNTPERCENT; it is the caller's isAmount flag as passed.
            ps.set(14,isAmount); // flag discount
            ps.execute();
            isAddItem = true;
        } catch (Exception e) {
            e.printStackTrace();
            isAddItem = false;
        } finally {
            try {
                if (ps != null)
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

        return isAddItem;
    }

    /**
     * Reads the invoice row of a job. If several rows match, the last row read wins; if none
     * match, an empty bean is returned, never null.
     */
    public synchronized Invoice_Quotation_Beans getInvoiceQuotationDetails(String idIntervention){

        String query;
        Invoice_Quotation_Beans listInvoiceQuotation = new Invoice_Quotation_Beans();
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        try
        {

            query = "SELECT * FROM T_FACTURES WHERE ID_INTERVENTION = ?";

            preparedStatement = getConnectionObj().prepareStatement(query);
            preparedStatement.set(1, idIntervention);
            cursor = preparedStatement.executeQuery();

            while (cursor.next())
            {

                // Column 12 is read as the row id; the other setters read the columns by position,
                // so a change to the table's column order shifts every value.
                listInvoiceQuotation.setId(cursor.getString(12));
                listInvoiceQuotation.setCustomerId(cursor.getInt(1));
                listInvoiceQuotation.setJobId(cursor.getString(2));
                listInvoiceQuotation.setNumberOfIQ(cursor.getInt(3));
                listInvoiceQuotation.setFlag(cursor.getInt(4));
                listInvoiceQuotation.setDateOfCreation(cursor.getString(5));
                listInvoiceQuotation.setClientId(cursor.getInt(7));
                listInvoiceQuotation.setSiteId(cursor.getInt(8));
                // Amounts are read as float, so stored doubles may lose precision here.
                listInvoiceQuotation.setTotalWithoutTax(cursor.getFloat(9));
                listInvoiceQuotation.setTax(cursor.getFloat(10));
                listInvoiceQuotation.setTotalWithTax(cursor.getFloat(11));
                Logger.log("Dao","UNIQUE_ID VALUE DAO====>"+cursor.getString(12));

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {



            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (preparedStatement != null)
                    preparedStatement.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            connDao.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return listInvoiceQuotation;
    }

    /**
     * Same as getInvoiceQuotationDetails, also filtered on ID_REMOTE so that one specific invoice
     * of the job is returned.
     */
    public synchronized Invoice_Quotation_Beans getInvoiceQuotationDetailsNew(String idIntervention,String uniqueIdRemote){

        String query;
        Invoice_Quotation_Beans listInvoiceQuotation = new Invoice_Quotation_Beans();
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;

        try
        {

            query = "SELECT * FROM T_FACTURES WHERE ID_INTERVENTION = ? AND ID_REMOTE = ? ";

            preparedStatement = getConnectionObj().prepareStatement(query);
            preparedStatement.set(1, idIntervention);
            preparedStatement.set(2, uniqueIdRemote);
            cursor = preparedStatement.executeQuery();

            while (cursor.next())
            {

                listInvoiceQuotation.setId(cursor.getString(12));
                listInvoiceQuotation.setCustomerId(cursor.getInt(1));
                listInvoiceQuotation.setJobId(cursor.getString(2));
                listInvoiceQuotation.setNumberOfIQ(cursor.getInt(3));
                listInvoiceQuotation.setFlag(cursor.getInt(4));
                listInvoiceQuotation.setDateOfCreation(cursor.getString(5));
                listInvoiceQuotation.setClientId(cursor.getInt(7));
                listInvoiceQuotation.setSiteId(cursor.getInt(8));
                listInvoiceQuotation.setTotalWithoutTax(cursor.getFloat(9));
                listInvoiceQuotation.setTax(cursor.getFloat(10));
                listInvoiceQuotation.setTotalWithTax(cursor.getFloat(11));
                Logger.log("Dao","UNIQUE_ID VALUE DAO====>"+cursor.getString(12));

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {



            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (preparedStatement != null)
                    preparedStatement.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            connDao.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return listInvoiceQuotation;
    }

    public synchronized ArrayList<InvoicingCatalogSubCategoryBeans> getSubcategoryByID(String idCategory){
        ArrayList<InvoicingCatalogSubCategoryBeans> subcategoryList = new ArrayList<>();
        try{

            // Only parts that are not deleted and belong to the category are returned.
            String query = "SELECT * FROM TREF_PIECES WHERE ID_CATEGORIE_PIECE = ? AND DT_SUPPR IS NULL";
            PreparedStatement stmt = connDao.prepareStatement(query);
            stmt.set(1, idCategory);
            ResultSet cursor = stmt.executeQuery();
            while(cursor.next()){
                InvoicingCatalogSubCategoryBeans subCatBeans = new InvoicingCatalogSubCategoryBeans();
                subCatBeans.setId(String.valueOf(cursor.getInt(1)));
                subCatBeans.setNameSubcategory(cursor.getString(3));
                subCatBeans.setItemName(cursor.getString(4));
                // Price and tax id are turned into strings; a NULL price reads as 0.0 and a NULL
                // tax id as 0.
                subCatBeans.setPriceSubcategory(String.valueOf(cursor.getFloat(5)));
                subCatBeans.setIdTaxRate(String.valueOf(cursor.getInt(8)));
                subcategoryList.add(subCatBeans);
            }
            cursor.close();
            stmt.close();
            connDao.commit();
        }catch(Exception e){

        }
        return subcategoryList;
    }

    public synchronized ArrayList<TaxRates> getTaxRates(){
        ArrayList<TaxRates> taxList = new ArrayList<>();
        String query;
        PreparedStatement stmt = null;
        ResultSet cursor = null;
        try{
            // Only tax rates with no deletion date are listed.
            query ="SELECT * FROM T_TAXRATES WHERE DT_SUPPR IS NULL";
            stmt = getConnectionObj().prepareStatement(query);
            cursor = stmt.executeQuery();
            while(cursor.next()){
                TaxRates taxRates = new TaxRates();
                taxRates.setIdTaxRate(String.valueOf(cursor.getInt(1)));
                taxRates.setValTaxRate(String.valueOf(cursor.getFloat(4)));
                taxRates.setValTaxName(cursor.getString(3));
                taxList.add(taxRates);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        finally {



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
        return taxList;
    }

    /**
     * Returns the rate as text such as "20.0", or null when no row matches or the query fails.
     */
    public synchronized String getTaxById(int idTax){
        String taxRate = null;
        // The id is an int, so joining it into the SQL cannot change the statement's shape.
        String query = "SELECT  VAL_TAXRATE FROM T_TAXRATES WHERE ID_TAXRATE="+idTax;
        PreparedStatement preparedStatement = null;
        ResultSet cursor = null;
        try{
            preparedStatement = getConnectionObj().prepareStatement(query);
            cursor = preparedStatement.executeQuery();
                // If several rows match, the last one is returned.
                while(cursor.next()){
                    taxRate = String.valueOf(cursor.getFloat(1));
                }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {



            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (preparedStatement != null)
                    preparedStatement.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            connDao.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return taxRate;
    }
    
    // Computes and stores each global tax of the invoice; compound taxes also apply to the line taxes.
    private double updateGlobalTaxValues(double subTotal,String invoiceQuotationId){
		double globalTax = 0, compoundTax,totalTax;
		
		// The line tax total is read once and used as the base for compound taxes.
		double invoiceTaxTotal = getTotalTaxInvoice(invoiceQuotationId);
		double invoiceSubTotal = subTotal;
		ArrayList<GlobalTaxInvoiceList> globalTaxInvoiceLists = new ArrayList<GlobalTaxInvoiceList>();
		globalTaxInvoiceLists = getGlobalTaxInvoice(invoiceQuotationId);
		double globalTaxAmount = 0;
		if(globalTaxInvoiceLists != null && globalTaxInvoiceLists.size() > 0){
			for (int i = 0; i < globalTaxInvoiceLists.size(); i++) {
				// The base resets to the subtotal on each pass, so global taxes never build on one
				// another; only line taxes are added for compound ones.
				compoundTax = invoiceSubTotal;
				totalTax = invoiceSubTotal + invoiceTaxTotal;
				// This value is overwritten below before it is used.
				globalTax = invoiceSubTotal * globalTaxInvoiceLists.get(i).getTax() / 100;
				if (globalTaxInvoiceLists.get(i).isHasCompound()) {
					compoundTax += invoiceTaxTotal;
				}
				// Example: subtotal 100, line tax 10, rate 5%. Non-compound gives 5.00; compound
				// gives 110 * 5 / 100 = 5.50.
				globalTax = (double) (compoundTax * globalTaxInvoiceLists.get(i).getTax()) / 100;
				globalTaxAmount += globalTax;
				// Each amount is written back to its own global tax row before the next one is
				// computed.
				updateGlobalTaxInvoice(globalTaxInvoiceLists.get(i).isHasCompound(),globalTaxInvoiceLists.get(i).getIdRemote(), globalTax);
			}
		}
		return globalTaxAmount;
	}
}
