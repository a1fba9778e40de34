/*
 * Tests the invoice and quotation side of the data access object. Each test builds rows through
 * dao calls, or through the base class's insert helper for reference tables, and reads them back
 * through dao getters or direct SQL. Amounts are checked against hand-worked sums, so each
 * expected number is traced in the comments. Most tests start from invoiceOf100, whose client 5
 * and site 8 later show up in the duplicated quotation.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.GlobalTaxInvoiceList;
import com.talvidor.beans.Invoice_Quotation_Beans;
import com.talvidor.beans.Invoice_Quotation_Items_Beans;
import com.talvidor.beans.Quotation_Items_Beans;
import com.talvidor.beans.TaxRates;
import com.talvidor.utils.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

import org.junit.Test;

/** Job 13: invoices and quotations, their items, taxes, discounts, totals and payments. */
public class InvoicesTest extends DaoTestBase {

    /**
     * Tolerance for amounts the dao returns already rounded; bean totals read from the invoice row
     * use the looser 1e-4 or 1e-5 instead.
     */
    private static final double EPS = 1e-6;

    private static String now() {
        // Locale.US keeps the timestamp digits ASCII whatever the default locale, so the stored
        // dates compare as plain strings.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** An invoice of job-1 with one line of 100 and 10 of tax; returns its id. */
    private String invoiceOf100() {
        String invoice = dao.getUniqueId();
        // The arguments are job, flag, date, client 5, site 8, totals 100, 10 and 110, the id, and
        // the strict flag; the copy in the duplication test keeps client 5 and site 8.
        assertTrue(dao.addInvoiceOrQuotation("job-1", 1, now(), 5, 8, 100, 10, 110, invoice, false));
        // A unit price of 50 times a quantity of 2 gives 100; tax rate 10 adds 10, giving 110.
        assertTrue(dao.addInvoiceOrQuotationItem("Pump", "Pump 5 kW", 50, 2, 10, 1, 0, 100, 10, 110, invoice, "Pump, 5 kW", false));
        return invoice;
    }

    @Test
    public void anInvoiceWithTwoItemsHasTheTotalsOfItsItemsInTheAccessRightsDecimals() throws Exception {
        // Three decimals in the access rights row make the totals read back rounded: 24.3333
        // becomes 24.333, 4.86666 becomes 4.867 and 29.19996 becomes 29.2.
        insert("TREF_GESTION_ACCES", "ID_GESTION_ACCES", 1, "NUM_DECIMALS", 3);
        String invoice = dao.getUniqueId();

        // Created with zero totals and updated once its items exist; the final true is read back
        // as FL_INV_STRICT 1.
        assertTrue(dao.addInvoiceOrQuotation("job-1", 1, now(), 5, 0, 0, 0, 0, invoice, true));
        assertTrue(dao.addInvoiceOrQuotationItem("Pump", "Pump 5 kW", 10.5, 2, 20, 1, 0, 21, 4.2, 25.2, invoice, "Pump, 5 kW", false));
        // 3.3333 is read back as 3.333 and a tax of 0.66666 as 0.667.
        assertTrue(dao.addInvoiceOrQuotationItem("Fuse", "Fuse 10 A", 3.3333, 1, 20, 2, 0, 3.3333, 0.66666, 3.99996, invoice, "Fuse", false));
        assertTrue(dao.updateInvoiceOrQuotation(invoice, 24.3333, 4.86666, 29.19996, false));

        Invoice_Quotation_Beans read = dao.getInvoiceQuotationDetails("job-1");
        assertEquals(invoice, read.getId());
        assertEquals("job-1", read.getJobId());
        assertEquals(1, read.getFlag());
        assertEquals(5, read.getClientId());
        assertEquals(0, read.getSiteId());
        assertEquals(24.333, read.getTotalWithoutTax(), 1e-4);
        assertEquals(4.867, read.getTax(), 1e-4);
        assertEquals(29.2, read.getTotalWithTax(), 1e-4);
        // The invoice tax is the sum of the rounded item taxes, 4.2 + 0.667, not the rounded
        // stored 4.86666.
        assertEquals(4.2 + 0.667, dao.getTotalTaxInvoice(invoice), EPS);
        assertEquals(24.333, dao.getSubTotalTaxInvoice(invoice), EPS);
        assertEquals(29.2, dao.getTotalTaxValueInvoice(invoice), EPS);
        assertEquals(invoice, dao.getFactureId("job-1"));
        // The strict flag is read straight from the table, because the bean asserted above does
        // not expose it.
        assertEquals(1, queryInt("SELECT FL_INV_STRICT FROM T_FACTURES WHERE ID_REMOTE = ?", invoice));

        // Items come back in the order they were added.
        ArrayList<Invoice_Quotation_Items_Beans> items = dao.getInvoiceQuotationItemValues(invoice);
        assertEquals(2, items.size());
        assertEquals("Pump", items.get(0).getItem());
        assertEquals("Pump, 5 kW", items.get(0).getDescriptionItem());
        assertEquals(2, items.get(0).getQuantity(), EPS);
        assertEquals(25.2, items.get(0).getTotalWIthTax(), EPS);
        assertEquals("Fuse", items.get(1).getItem());
        assertEquals(3.333, items.get(1).getTotal(), EPS);
        assertEquals(0.667, items.get(1).getTaxValue(), EPS);
    }

    @Test
    public void globalTaxesAreAddedToTheLineTaxesAndCompoundOnesApplyToThem() throws Exception {
        // Two 5% rates; Eco is added as a plain global tax and City as a compound one.
        insert("T_TAXRATES", "ID_TAXRATE", 2, "NM_TAXRATE", "Eco", "VAL_TAXRATE", 5.0);
        insert("T_TAXRATES", "ID_TAXRATE", 3, "NM_TAXRATE", "City", "VAL_TAXRATE", 5.0);
        String invoice = invoiceOf100();
        // The arguments are the rate id as a string, the compound flag, the rate, a value of 0 and
        // the invoice; the dao computes the value itself.
        assertTrue(dao.addGlobalTaxInvoice("2", false, 5, 0, invoice));
        assertTrue(dao.addGlobalTaxInvoice("3", true, 5, 0, invoice));

        // 5% of 100, and 5% of 100 + 10 for the compound one.
        assertTrue(dao.updateInvoiceOrQuotation(invoice, 100, 10, 110, true));

        ArrayList<GlobalTaxInvoiceList> taxes = dao.getGlobalTaxInvoice(invoice);
        assertEquals(2, taxes.size());
        // The order of the returned taxes is not relied on; each tax is picked by its compound
        // flag.
        GlobalTaxInvoiceList eco = taxes.get(0).isHasCompound() ? taxes.get(1) : taxes.get(0);
        GlobalTaxInvoiceList city = taxes.get(0).isHasCompound() ? taxes.get(0) : taxes.get(1);
        assertEquals("Eco", eco.getTaxName());
        assertEquals("2", eco.getIdTaxRate());
        assertEquals(5, eco.getTax(), EPS);
        assertEquals(5, eco.getTaxValue(), EPS);
        assertEquals("City", city.getTaxName());
        assertEquals(5.5, city.getTaxValue(), EPS);
        // Line tax 10 plus Eco 5 plus City 5.5 gives 20.5, and the subtotal of 100 plus 20.5 gives
        // the total of 120.5.
        assertEquals(20.5, dao.getTotalTaxInvoiceNew(invoice), EPS);
        assertEquals(120.5, dao.getTotalTaxValueInvoice(invoice), EPS);

        assertTrue(dao.deleteGlobalTaxInvoice(city.getIdRemote()));
        assertEquals(1, dao.getGlobalTaxInvoice(invoice).size());
        // Sets the total with tax directly, with no recomputation from the remaining taxes.
        assertTrue(dao.updateTotalOfTaxInvoice(115, invoice));
        assertEquals(115, dao.getTotalTaxValueInvoice(invoice), EPS);
        // Sets the compound flag and a tax value of 7 on the remaining tax, found by its remote
        // id.
        assertTrue(dao.updateGlobalTaxInvoice(true, eco.getIdRemote(), 7));
        assertTrue(dao.getGlobalTaxInvoice(invoice).get(0).isHasCompound());
        assertEquals(7, dao.getGlobalTaxInvoice(invoice).get(0).getTaxValue(), EPS);

        // A global tax stored before the invoice: its tax is added to the line taxes at creation.
        String second = dao.getUniqueId();
        // The item and the global tax are stored under an id that has no invoice row yet.
        assertTrue(dao.addInvoiceOrQuotationItem("Fuse", "Fuse", 10, 1, 10, 1, 0, 10, 1, 11, second, "Fuse", false));
        assertTrue(dao.addGlobalTaxInvoice("2", false, 5, 0, second));
        assertTrue(dao.addInvoiceOrQuotation("job-2", 1, now(), 0, 0, 10, 1, 11, second, false));
        // The subtotal stays; the total with tax takes every tax.
        Invoice_Quotation_Beans created = dao.getInvoiceQuotationDetails("job-2");
        assertEquals(10, created.getTotalWithoutTax(), 1e-5);
        assertEquals(1.5, created.getTax(), 1e-5);
        assertEquals(11.5, created.getTotalWithTax(), 1e-5);
        // The global tax value is worked out at creation as 5% of the subtotal of 10.
        assertEquals(0.5, dao.getGlobalTaxInvoice(second).get(0).getTaxValue(), EPS);
    }

    @Test
    public void aDiscountIsStoredWithItsOptionAndTheNewTotal() throws Exception {
        String invoice = invoiceOf100();

        // Discount 10, new total 99.004, option true; the total reads back as 99.
        assertTrue(dao.updateInvoiceOrQuotationGlobalDisc(invoice, 10, 99.004, true));
        assertEquals(10, dao.getGlobalDiscountValueInvoice(invoice), EPS);
        assertTrue(dao.getGlobalDiscountOptionInvoice(invoice));
        assertEquals(99, dao.getTotalTaxValueInvoice(invoice), EPS);

        // This variant changes the discount value and the total but leaves the option stored by
        // the earlier call.
        assertTrue(dao.updateInvoiceOrQuotationGlobalDiscNew(invoice, 5, 105));
        assertEquals(5, dao.getGlobalDiscountValueInvoice(invoice), EPS);
        assertTrue(dao.getGlobalDiscountOptionInvoice(invoice));
        assertEquals(105, dao.getTotalTaxValueInvoice(invoice), EPS);
        // An unknown invoice gives false, not an error.
        assertFalse(dao.getGlobalDiscountOptionInvoice("no-such-invoice"));

        // A line discount in percent.
        Invoice_Quotation_Items_Beans line = dao.getInvoiceQuotationItemValues(invoice).get(0);
        // A 10% discount on the line's 100 gives 90, and 10% tax on that gives 9, for 99; the
        // final true is read back as isPercent.
        assertTrue(dao.updateInvoiceOrQutationItem(90, 9, 99, "Pump", "Pump 5 kW", 50, 2, 10, 10, line.getId(), "Pump, 5 kW", true));
        line = dao.getInvoiceQuotationItemValues(invoice).get(0);
        assertEquals(10, line.getDiscount(), EPS);
        assertEquals(90, line.getTotal(), EPS);
        assertTrue(line.isPercent());
    }

    @Test
    public void anInvoiceDuplicatedIntoAQuotationKeepsItsAmountsAndItems() throws Exception {
        // The copy reports this customer's id, 4; the user row matches the login set just below.
        insert("T_CUSTOMERS", "ID_CUSTOMER", 4);
        insert("T_USERS", "ID_USER", 7, "LOGIN_USER", "jdoe");
        SharedPref.setLoginUser("jdoe", context);
        String invoice = invoiceOf100();
        assertTrue(dao.addInvoiceOrQuotationItem("Fuse", "Fuse 10 A", 5, 1, 10, 2, 0, 5, 0.5, 5.5, invoice, "Fuse", false));
        // 110 + 5.5 - 10 gives the stored total of 105.5.
        assertTrue(dao.updateInvoiceOrQuotationGlobalDisc(invoice, 10, 105.5, true));
        String quotation = dao.getUniqueId();

        // Flag 2 marks the copy; the header and the lines are copied by two separate calls, and
        // both are needed.
        assertTrue(dao.duplicationInvoiceOrQuotation("job-1", 2, now(), invoice, quotation, false));
        assertTrue(dao.duplicateAddInvoiceOrQuotationItem(invoice, quotation));

        Invoice_Quotation_Beans copy = dao.getInvoiceQuotationDetailsNew("job-1", quotation);
        assertEquals(quotation, copy.getId());
        assertEquals(4, copy.getCustomerId());
        assertEquals(2, copy.getFlag());
        assertEquals(5, copy.getClientId());
        assertEquals(8, copy.getSiteId());
        assertEquals(105.5, copy.getTotalWithTax(), 1e-5);
        assertEquals(10, dao.getGlobalDiscountValueInvoice(quotation), EPS);
        assertTrue(dao.getGlobalDiscountOptionInvoice(quotation));
        // The invoice and the quotation are both listed under job-1.
        assertEquals(2, dao.getInvoiceQuotationDetailsList("job-1").size());

        ArrayList<Quotation_Items_Beans> lines = dao.getQuotationItemValues(quotation);
        assertEquals(2, lines.size());
        assertEquals("Pump", lines.get(0).getREF_LIGNE());
        assertEquals(110, lines.get(0).getTOTAL_TTC(), EPS);
        assertEquals("Fuse", lines.get(1).getREF_LIGNE());
        assertEquals(quotation, lines.get(1).getID_REMOTE_FACTURE());

        // Adding an existing line bean to the quotation makes a third line and leaves the source
        // invoice's two untouched.
        assertTrue(dao.addQuotationItem(lines.get(1), quotation));
        assertEquals(3, dao.getQuotationItemValues(quotation).size());
        assertEquals(2, dao.getInvoiceQuotationItemValues(invoice).size());

        // The devis number of the quotation; the invoice keeps its 0.
        assertTrue(dao.updateFacturesInvoice(quotation, 12));
        // The number is stored only on the row it was given to.
        assertEquals(12, dao.getInvoiceNoFactures(quotation));
        assertEquals(0, dao.getInvoiceNoFactures(invoice));
    }

    @Test
    public void paymentsReceivedLessRefundsAreThePaidAmount() throws Exception {
        String invoice = invoiceOf100();

        // The amount is passed as text and the new payment's id is returned.
        String payment = dao.insertTPaymentsTable(invoice, "30.5", "ch_1");
        dao.insertTPaymentsLog(payment, invoice, "30.5", "ch_1");
        // A refund row with no received amount, tied to the same invoice.
        insert("T_PAYMENTS", "ID_PAYMENT", "refund-1", "ID_REMOTE", invoice, "REFUNDED", 10.0);

        // 30.5 received less 10 refunded gives 20.5; an invoice with no payments gives 0.
        assertEquals(20.5, dao.getInvoicePaymentOfReceivedRefunded(invoice), EPS);
        assertEquals(0, dao.getInvoicePaymentOfReceivedRefunded("no-such-invoice"), EPS);
        assertEquals("online", queryString("SELECT MODE FROM T_PAYMENTS WHERE ID_PAYMENT = ?", payment));
        // Only the date part is compared, so the test cannot fail when the clock passes a second
        // between the calls.
        assertEquals(now().substring(0, 10), queryString("SELECT DT_CREATED FROM T_PAYMENTS WHERE ID_PAYMENT = ?", payment).substring(0, 10));
        assertEquals(30.5, Double.parseDouble(queryString("SELECT AMOUNT FROM T_PAYMENTS_LOG WHERE ID_PAYMENT = ?", payment)), EPS);

        // An amount that is no number stores nothing.
        dao.insertTPaymentsTable(invoice, "abc", "ch_2");
        // The count stays at the payment and the refund.
        assertEquals(2, queryInt("SELECT count(*) FROM T_PAYMENTS"));
    }

    @Test
    public void itemsAndInvoicesAreFoundAndDeleted() throws Exception {
        String invoice = invoiceOf100();
        // A line inserted straight into the table, with tax rate 4 and a subtotal of 12.5.
        insert("T_LIGNES_FACTURE", "ID_REMOTE", "line-2", "ID_REMOTE_FACTURE", invoice, "REF_LIGNE", "Fuse",
                "DESCR_LIGNE", "Fuse 10 A", "ID_TAXRATE", 4, "TOTAL_HT", 12.5);
        insert("T_TAXRATES", "ID_TAXRATE", 4, "NM_TAXRATE", "VAT", "VAL_TAXRATE", 20.0);

        // The match is on tax rate, subtotal, reference and description, and the tax name is
        // joined from T_TAXRATES; a subtotal of 12.6 finds nothing.
        ArrayList<Invoice_Quotation_Items_Beans> found = dao.isItemPreset(invoice, 4, 12.5, "Fuse", "Fuse 10 A");
        assertEquals(1, found.size());
        assertEquals("line-2", found.get(0).getId());
        assertEquals("VAT", found.get(0).getTaxName());
        assertEquals("4", found.get(0).getIdTaxRate());
        assertEquals(0, dao.isItemPreset(invoice, 4, 12.6, "Fuse", "Fuse 10 A").size());

        dao.deleteInvoiceOrQuotationItem("line-2");
        assertEquals(1, dao.getInvoiceQuotationItemValues(invoice).size());
        // Given the invoice id, this removes the remaining line.
        dao.deleteGlobalTaxItem(invoice);
        assertEquals(0, dao.getInvoiceQuotationItemValues(invoice).size());
        dao.deleteInvoiceOrQuotation(invoice);
        // Once the invoice is deleted, the job has no invoice id and no rows.
        assertNull(dao.getFactureId("job-1"));
        assertEquals(0, dao.getInvoiceQuotationDetailsList("job-1").size());
    }

    @Test
    public void theCatalogueTaxRatesAndCurrencyComeFromTheReferenceTables() throws Exception {
        insert("T_CUSTOMERS", "ID_CUSTOMER", 4, "NM_DEVISE", "EUR");
        insert("TREF_CATEGORIE_PIECE", "ID_CATEGORIE_PIECE", 1, "NM_CATEGORIE_PIECE", "Pumps");
        // Rows with DT_SUPPR set are left out of the catalogue and of the rate list.
        insert("TREF_CATEGORIE_PIECE", "ID_CATEGORIE_PIECE", 2, "NM_CATEGORIE_PIECE", "Old", "DT_SUPPR", now());
        insert("TREF_PIECES", "ID_PIECE", 10, "ID_CATEGORIE_PIECE", 1, "NM_PIECE", "Pump 5 kW", "CD_PRODUIT", "P5", "PRIX_PIECE", 99.5, "ID_TAXRATE", 1);
        insert("TREF_PIECES", "ID_PIECE", 11, "ID_CATEGORIE_PIECE", 1, "NM_PIECE", "Pump 1 kW", "DT_SUPPR", now());
        insert("T_TAXRATES", "ID_TAXRATE", 1, "NM_TAXRATE", "VAT", "VAL_TAXRATE", 20.0);
        insert("T_TAXRATES", "ID_TAXRATE", 2, "NM_TAXRATE", "Old VAT", "VAL_TAXRATE", 19.6, "DT_SUPPR", now());

        assertEquals("EUR", dao.getDeviseCustomerCurrencyCode());
        // The symbol is compared in the default locale, the same one Currency.getSymbol uses.
        assertEquals(Currency.getInstance("EUR").getSymbol(), dao.getDeviseCustomer());
        assertEquals(1, dao.getCatalogCategory().size());
        assertEquals("Pumps", dao.getCatalogCategory().get(0).getNameCategory());
        assertEquals(1, dao.getSubcategoryByID("1").size());
        assertEquals("Pump 5 kW", dao.getSubcategoryByID("1").get(0).getNameSubcategory());
        assertEquals("P5", dao.getSubcategoryByID("1").get(0).getItemName());
        // Price and tax rate id come back as strings.
        assertEquals("99.5", dao.getSubcategoryByID("1").get(0).getPriceSubcategory());
        assertEquals("1", dao.getSubcategoryByID("1").get(0).getIdTaxRate());
        assertTrue(dao.getVal());

        ArrayList<TaxRates> rates = dao.getTaxRates();
        assertEquals(1, rates.size());
        assertEquals("VAT", rates.get(0).getValTaxName());
        assertEquals("20.0", rates.get(0).getValTaxRate());
        // Lookup by id still returns the rate of a row marked DT_SUPPR, and returns null for an id
        // with no row; the name lookup gives null for that same marked row.
        assertEquals("19.6", dao.getTaxById(2));
        assertNull(dao.getTaxById(3));
        assertEquals("VAT", dao.getTaxNameById(1));
        assertNull(dao.getTaxNameById(2));
    }
}
