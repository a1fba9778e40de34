/*
 * Builds a small parts catalogue and checks the Dao's category, inventory and parts queries
 * against it: which rows each list keeps, their order, the counts, paging and search. catalogue()
 * writes stocks, categories and parts through category() and part(), then adds requests through
 * addInventoryTransfer and a completed request row. Category names take the form Parent|Child;
 * level 0 lists the parents without an id and level 1 lists the children with their ids. names()
 * and parts() turn results into short strings, and check() compares many of them at once,
 * reporting every mismatch in one failure.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.CatalougePieces;
import com.talvidor.beans.Categorie;
import com.talvidor.beans.InventoryItemBeans;
import com.talvidor.beans.InventoryStocksBeans;
import com.talvidor.beans.PartCategoryNameBeans;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** Job 11: the parts catalogue and the stock, by category level, paged, counted and searched. */
public class PartsCatalogueTest extends DaoTestBase {

    /**
     * The job id given to insertSortiePiece, getPieceByCategorie and getAllPartsAndService, and
     * written on the used serial.
     */
    private static final String JOB = "job-1";

    /**
     * One timestamp serves both as the DT_SUPPR that marks a category or part deleted and as the
     * date of each transfer.
     */
    private final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .format(Calendar.getInstance().getTime());

    /**
     * Categories Pumps|Seals (3), Tools|Air (5), Tools|Hand (1), Tools|Power (2) and the deleted
     * Pumps|Old (4). Parts: Hammer (Hand, stock 5, open request), Pliers (Hand, stock 1),
     * Drill (Power, serializable, stock 0, open request), Compressor (Air, stock 2, a completed
     * and a transferred request), Seal kit (Seals, serializable, not tracked, stock 3) and the
     * deleted Saw (Seals, stock 9, open request). Stocks S1 "Van" (holds all) and S2 "Depot".
     */
    private void catalogue() throws Exception {
        // All stock rows go into S1; getInventoryStockList("S1") is expected to return only S2.
        insert("T_STOCKS", "ID_STOCK", "S1", "NM_STOCK", "Van");
        insert("T_STOCKS", "ID_STOCK", "S2", "NM_STOCK", "Depot");
        category(1, "Tools|Hand", null);
        category(2, "Tools|Power", null);
        category(3, "Pumps|Seals", null);
        // Deleted and without live parts, so it appears in no expected list.
        category(4, "Pumps|Old", now);
        category(5, "Tools|Air", null);
        // The arguments are id, category, name, code, serializable flag, tracked flag, DT_SUPPR
        // and S1 quantity.
        part(10, 1, "Hammer", "H-10", 0, 1, null, 5);
        part(11, 2, "Drill", "D-11", 1, 1, null, 0);
        // Serializable but untracked: it is expected in the all-parts lists and in
        // getPartNameList, but never in an inventory list.
        part(12, 3, "Seal kit", "S-12", 1, 0, null, 3);
        // Deleted while holding stock 9 and an open request, yet expected in no list, so the
        // deletion outweighs both.
        part(13, 3, "Saw", "W-13", 0, 1, now, 9);
        part(15, 5, "Compressor", "C-15", 0, 1, null, 2);
        part(16, 1, "Pliers", "P-16", 0, 1, null, 1);
        // Each call records a request for a part between S2 and S1. Compressor's call differs from
        // Saw's only by the 1 in sixth place, and the request lists never show Compressor, nor the
        // deleted Saw.
        assertTrue(dao.addInventoryTransfer("S2", "S1", 10, 1, 2, 0, 0, now));
        assertTrue(dao.addInventoryTransfer("S2", "S1", 11, 1, 1, 0, 1, now));
        assertTrue(dao.addInventoryTransfer("S2", "S1", 13, 1, 1, 0, 0, now));
        assertTrue(dao.addInventoryTransfer("S2", "S1", 15, 1, 1, 1, 0, now));
        // A completed request for Compressor: DT_COMPLETED is set, so it must not make Compressor
        // count as requested.
        insert("T_PIECE_DEMANDE", "ID_PIECE_DEMANDE", "done", "ID_PIECE", 15, "FL_TRANSFER", 0,
                "DT_COMPLETED", now);
    }

    private void category(int id, String name, String deleted) throws Exception {
        insert("TREF_CATEGORIE_PIECE", "ID_CATEGORIE_PIECE", id, "NM_CATEGORIE_PIECE", name,
                "DT_SUPPR", deleted);
    }

    /**
     * A null stock writes no T_STOCK_PIECES row; every part costs 2.5, and its description is its
     * name plus " text".
     */
    private void part(int id, int category, String name, String code, int serializable,
            int tracked, String deleted, Integer stock) throws Exception {
        insert("TREF_PIECES", "ID_PIECE", id, "ID_CATEGORIE_PIECE", category, "NM_PIECE", name,
                "CD_PRODUIT", code, "PRIX_PIECE", 2.5, "FL_SERIALIZABLE", serializable,
                "FL_TRACK_STOCK", tracked, "DT_SUPPR", deleted, "DESCRIPTION", name + " text");
        // A stock of zero still writes a row, which is why Drill shows as Drill=0 in the
        // inventories.
        if (stock != null) {
            insert("T_STOCK_PIECES", "ID_STOCK", "S1", "ID_PIECE", id, "QUANTITY", stock);
        }
    }

    /** "Air:5 Hand:1", a grouping entry without its id 0. */
    private static String names(List<Categorie> categories) {
        // The expected strings show each entry's short name; an id of 0 marks a level-0 grouping
        // and is left out, so level 0 reads "Pumps Tools".
        StringBuilder out = new StringBuilder();
        for (Categorie c : categories) {
            out.append(out.length() == 0 ? "" : " ").append(c.getNomcat())
                    .append(c.getIdCat() == 0 ? "" : ":" + c.getIdCat());
        }
        return out.toString();
    }

    /** The part names in the list's order, or sorted when the query has no ORDER BY. */
    private static String parts(List<InventoryItemBeans> items, boolean sort) {
        // A null quantity adds nothing; otherwise =quantity follows the name, as in Hammer=5. Sort
        // only where the method's row order is not under test.
        List<String> names = new ArrayList<>();
        for (InventoryItemBeans item : items) {
            names.add(item.getPartsService() + (item.getNoOfPieces() == null ? "" : "=" + item.getNoOfPieces()));
        }
        if (sort) {
            Collections.sort(names);
        }
        return String.join(",", names);
    }

    /** Checks {label, expected, actual} rows and reports every mismatch at once. */
    private static void check(Object[][] rows) {
        StringBuilder wrong = new StringBuilder();
        for (Object[] row : rows) {
            // String.valueOf on both sides lets an int count match an expected Integer, and a null
            // match the text null.
            if (!String.valueOf(row[1]).equals(String.valueOf(row[2]))) {
                wrong.append("\n").append(row[0]).append(": expected <").append(row[1])
                        .append("> but was <").append(row[2]).append(">");
            }
        }
        // One assertion covers the whole report, so every wrong label shows at once instead of the
        // test stopping at the first.
        assertEquals("", wrong.toString());
    }

    private Dao._categoryFilter categoryFilter(int index, boolean inStock, boolean requested) {
        // _categoryFilter is an inner class, so it is created through the dao instance; index
        // receives the same 1 that the other category lists take as their level.
        Dao._categoryFilter filter = dao.new _categoryFilter();
        filter.index = index;
        filter.inStock = inStock;
        filter.isRequested = requested;
        return filter;
    }

    @Test
    public void listsTheCategoryLevelsAndThePartsOfALeaf() throws Exception {
        catalogue();
        // Records Hammer (10) with quantity 2 on JOB, which getPieceByCategorie reads back as 2.0,
        // while Pliers, unused on JOB, shows 0.
        dao.insertSortiePiece(JOB, "10", "2", 0, "");

        assertTrue(dao.getNiveauCategorie());
        // Level 0 without a parent gives the parent names without ids; Pumps stays in the list
        // because its Seals child is live.
        assertEquals("Pumps Tools", names(dao.getAllCategorieNiveau(0, "", 0)));
        // Level 1 under Tools gives the three children sorted by short name, each with its id.
        assertEquals("Air:5 Hand:1 Power:2", names(dao.getAllCategorieNiveau(1, "Tools", 0)));
        // Category 1 holds Hammer and Pliers.
        assertEquals(2, dao.getCountPiece("1"));
        // The pieces come Hammer first, then Pliers, with the price as the string 2.5.
        List<CatalougePieces> hand = dao.getPieceByCategorie("1", JOB, 0, 0);
        assertEquals(2, hand.size());
        assertEquals("10", hand.get(0).getIdPiece());
        assertEquals("Hammer", hand.get(0).getNmPiece());
        assertEquals("2.5", hand.get(0).getPrixPiece());
        assertEquals("2.0", hand.get(0).getNumberOfPices());
        assertEquals("Pliers", hand.get(1).getNmPiece());
        assertEquals("0", hand.get(1).getNumberOfPices());
    }

    /**
     * Every category list and count keeps its own set: all undeleted categories, those of tracked
     * parts, of parts in stock, of parts with an open request, and of both.
     */
    @Test
    public void eachCategoryListAndCountSelectsItsOwnCategories() throws Exception {
        catalogue();
        // The expected sets: all drops only the deleted Pumps|Old; tracked also drops Seals, whose
        // live part is untracked; stock keeps Air and Hand, whose parts have quantity above 0, but
        // drops Power, where Drill has 0; request keeps Hand and Power through Hammer's and
        // Drill's open requests, but not Air; both is the overlap of stock and request. The
        // expected order follows the full names, so Pumps|Seals comes before Tools|Air.
        String all = "Seals:3 Air:5 Hand:1 Power:2";
        String tracked = "Air:5 Hand:1 Power:2";
        String stock = "Air:5 Hand:1";
        String request = "Hand:1 Power:2";
        String both = "Hand:1";
        // In the paged calls, the 1 in last place is the first row, counted from 1, and "" means
        // no parent and no search text.
        check(new Object[][]{
                {"getAllCategorieNiveau", all, names(dao.getAllCategorieNiveau(1, "", 0))},
                {"getAllCategorieNiveauOffset", all, names(dao.getAllCategorieNiveauOffset(1, "", 0, 1))},
                {"getAllCategoryParts", all, names(dao.getAllCategoryParts(1, "", 0, 1))},
                {"getAllCategoryPartsWithSearch", all, names(dao.getAllCategoryPartsWithSearch(1, "", 0, 1, ""))},
                {"getAllCategoryInventory", tracked, names(dao.getAllCategoryInventory(1, "", 0))},
                {"getCategoryNameList", tracked, names(dao.getCategoryNameList(1, "", 1))},
                {"getAllCategory", tracked, names(dao.getAllCategory(1, "", 0, 1))},
                {"getAllCategoryWithSearch", tracked, names(dao.getAllCategoryWithSearch(1, "", 0, 1, ""))},
                {"getStockCategorieNiveauNew", stock, names(dao.getStockCategorieNiveauNew(1, "", 0))},
                {"getStockCategorieNiveauNewWithOffset", stock, names(dao.getStockCategorieNiveauNewWithOffset(1, "", 1))},
                {"getStockCategorieNiveauNewWithOffset Tools", stock, names(dao.getStockCategorieNiveauNewWithOffset(1, "Tools", 1))},
                {"getStockAllCategory", stock, names(dao.getStockAllCategory(1, "", 0, 1))},
                {"getStockAllCategoryWithSearch", stock, names(dao.getStockAllCategoryWithSearch(1, "", 0, 1, ""))},
                // A name is matched from its start, as the count matches it.
                {"getStockAllCategory Air", "", names(dao.getStockAllCategory(1, "Air", 0, 1))},
                {"getStockAllCategoryCount Air", 0, dao.getStockAllCategoryCount("Air")},
                {"getRequestCategoryInventory", request, names(dao.getRequestCategoryInventory(1, "", 0))},
                {"getRequestCategoryInventoryWithOffset", request, names(dao.getRequestCategoryInventoryWithOffset(1, "", 1))},
                {"getRequestAllCategory", request, names(dao.getRequestAllCategory(1, "", 0, 1))},
                {"getRequestAllCategoryWithSearch", request, names(dao.getRequestAllCategoryWithSearch(1, "", 0, 1, ""))},
                {"getStockRequestCategoryInventoryNew", both, names(dao.getStockRequestCategoryInventoryNew(1, "", 0))},
                {"getStockRequestCategoryInventoryNewWithOffset", both, names(dao.getStockRequestCategoryInventoryNewWithOffset(1, "", 1))},
                {"getStockRequestCategoryInventoryNewWithOffset Tools", both, names(dao.getStockRequestCategoryInventoryNewWithOffset(1, "Tools", 1))},
                {"getStockRequestAllCategory", both, names(dao.getStockRequestAllCategory(1, "", 0, 1))},
                {"getStockRequestAllCategoryWithSearch", both, names(dao.getStockRequestAllCategoryWithSearch(1, "", 0, 1, ""))},
                // _categoryNameList goes by part name: Compressor, Drill, Hammer, Pliers, Seal kit.
                {"_categoryNameList", "Air:5 Power:2 Hand:1 Seals:3", names(dao._categoryNameList(categoryFilter(1, false, false)))},
                {"_categoryNameList inStock", stock, names(dao._categoryNameList(categoryFilter(1, true, false)))},
                {"_categoryNameList isRequested", "Power:2 Hand:1", names(dao._categoryNameList(categoryFilter(1, false, true)))},
                {"_categoryNameList both", both, names(dao._categoryNameList(categoryFilter(1, true, true)))},
                {"getCountCat", 4, dao.getCountCat("")},
                {"getCountCat Tools", 3, dao.getCountCat("Tools")},
                {"getAllCategoryPartsCount", 4, dao.getAllCategoryPartsCount("")},
                {"getAllCategoryPartsCountWithSearch", 4, dao.getAllCategoryPartsCountWithSearch("", "")},
                {"getAllCategoryInventoryCount", 3, dao.getAllCategoryInventoryCount("")},
                {"getAllCategoryCount", 3, dao.getAllCategoryCount("")},
                {"getAllCategoryCountWithSearch", 3, dao.getAllCategoryCountWithSearch("", "")},
                {"getStockAllCategoryCount", 2, dao.getStockAllCategoryCount("")},
                {"getStockAllCategoryCountWithSearch", 2, dao.getStockAllCategoryCountWithSearch("", "")},
                {"getRequestAllCategoryCount", 2, dao.getRequestAllCategoryCount("")},
                {"getRequestAllCategoryCountWithSearch", 2, dao.getRequestAllCategoryCountWithSearch("", "")},
                {"getStockRequestAllCategoryCount", 1, dao.getStockRequestAllCategoryCount("")},
                {"getStockRequestAllCategoryCountWithSearch", 1, dao.getStockRequestAllCategoryCountWithSearch("", "")},
        });
    }

    /** The inventories and stock look-ups, and the in-stock filter of the filtered lists. */
    @Test
    public void inventoriesKeepTrackedPartsAndTheInStockFilterKeepsPartsOnHand() throws Exception {
        catalogue();
        // Two free serials of Drill go into S1. The third is written with ID_INTERVENTION JOB, and
        // getQuantityOfPiece("S1", 11) expects 2, so the serial tied to a job is left out.
        dao.insertNewSerialPart("S1", 0, null, null, "SN-1", 11, "ok", 0);
        dao.insertNewSerialPart("S1", 0, null, null, "SN-2", 11, "ok", 0);
        insert("T_PIECE_SERIALS", "ID_PIECE_SERIAL", "used", "ID_STOCK", "S1", "ID_PIECE", 11,
                "SERIAL", "SN-3", "ID_INTERVENTION", JOB);

        // The stocks other than the one given.
        List<InventoryStocksBeans> others = dao.getInventoryStockList("S1");
        // With 0, every category counts: the serializable parts are Drill and Seal kit, whether
        // tracked or not, and passing category 3 narrows the list to Seal kit.
        List<PartCategoryNameBeans> serializable = dao.getPartNameList(0);
        // The categories of the serializable parts, as id and full name: Tools|Power and
        // Pumps|Seals.
        List<PartCategoryNameBeans> serialCategories = dao.getCategoryList(0);
        // Filters with no field set list every tracked live part in name order; Seal kit appears
        // only in _partsList.
        Dao.InventoryFilter inventory = dao.new InventoryFilter();
        Dao.PartsFilter partsFilter = dao.new PartsFilter();
        // getAllPartsAndService lists all five live parts, including the untracked Seal kit, while
        // getStockPartsAndService keeps only Compressor, Hammer and Pliers; getCountPiece with "0"
        // counts all five live parts.
        check(new Object[][]{
                {"getInventoryList", "Compressor=2,Drill=0,Hammer=5,Pliers=1", parts(dao.getInventoryList(), true)},
                {"getStockInventoryList", "Compressor=2,Hammer=5,Pliers=1", parts(dao.getStockInventoryList(), true)},
                {"getRequestInventoryList", "Drill=0,Hammer=5", parts(dao.getRequestInventoryList(), true)},
                {"getStockRequestInventoryList", "Hammer=5", parts(dao.getStockRequestInventoryList(), true)},
                {"getStockRequestInventoryList category", "Tools|Hand", dao.getStockRequestInventoryList().get(0).getCategory()},
                {"getAllPartsAndService", "Compressor=2,Drill=0,Hammer=5,Pliers=1,Seal kit=3", parts(dao.getAllPartsAndService(JOB), true)},
                {"getStockPartsAndService", "Compressor=2,Hammer=5,Pliers=1", parts(dao.getStockPartsAndService(JOB), true)},
                {"getQtyOfPiece", 5, dao.getQtyOfPiece(10)},
                {"getInventoryCategory", "Tools|Power", dao.getInventoryCategory(2)},
                {"getNomCatById", "Pumps|Seals", dao.getNomCatById(12)},
                {"getNomPieceById", "Drill", dao.getNomPieceById(11)},
                {"getCountPiece all", 5, dao.getCountPiece("0")},
                {"getIdForReference", "[11]", dao.getIdForReference("D-11")},
                {"getInventoryStockList", "1 S2 Depot", others.size() + " " + others.get(0).getIdStock() + " " + others.get(0).getNameStock()},
                {"getStockName", "Depot", dao.getStockName("S2")},
                {"getStockNameID", "[S1, S2]", dao.getStockNameID()},
                {"getQuantityOfPiece", 2, dao.getQuantityOfPiece("S1", 11)},
                {"getPartNameList", "2 Drill D-11 Tools|Power 2", serializable.size() + " " + serializable.get(0).getName() + " "
                        + serializable.get(0).getProductCode() + " " + serializable.get(0).getCategoryName() + " " + serializable.get(0).getCategoryId()},
                {"getPartNameList Seals", "Seal kit", dao.getPartNameList(3).get(0).getName()},
                {"getCategoryList", "2:Tools|Power 3:Pumps|Seals", serialCategories.get(0).getId() + ":" + serialCategories.get(0).getName()
                        + " " + serialCategories.get(1).getId() + ":" + serialCategories.get(1).getName()},
                {"getPartsCount", 2, dao.getPartsCount(0)},
                {"getPartsCount Seals", 1, dao.getPartsCount(3)},
                {"getCateCount", 2, dao.getCateCount()},
                {"_inventoryList", "Compressor=2,Drill=0,Hammer=5,Pliers=1", parts(dao._inventoryList(inventory), false)},
                {"_partsList", "Compressor=2,Drill=0,Hammer=5,Pliers=1,Seal kit=3", parts(dao._partsList(partsFilter), false)},
        });
        // The same filters are reused with inStock switched on, after the first check has read
        // them.
        inventory.inStock = true;
        partsFilter.inStock = true;
        // isRequested keeps Drill and Hammer, whose requests are still open.
        Dao.InventoryFilter requested = dao.new InventoryFilter();
        requested.isRequested = true;
        check(new Object[][]{
                {"_inventoryList inStock", "Compressor=2,Hammer=5,Pliers=1", parts(dao._inventoryList(inventory), false)},
                {"_inventoryListCount inStock", 3, dao._inventoryListCount(inventory)},
                {"_partsList inStock", "Compressor=2,Hammer=5,Pliers=1", parts(dao._partsList(partsFilter), false)},
                {"_partsListCount inStock", 3, dao._partsListCount(partsFilter)},
                {"_inventoryList isRequested", "Drill=0,Hammer=5", parts(dao._inventoryList(requested), false)},
        });
        // Compressor comes first among the in-stock parts; its reference is the product code, its
        // category is the full name, and its tracked flag reads 1.
        InventoryItemBeans compressor = dao._partsList(partsFilter).get(0);
        assertEquals("C-15 Tools|Air 2.5 1 Compressor text", compressor.getReference() + " " + compressor.getCategory()
                + " " + compressor.getCostOfItem() + " " + compressor.getIsTracked() + " " + compressor.getDescription());
    }

    /** START AT counts from 1: page two of 20 (or 50) rows starts at row 21 (or 51). */
    @Test
    public void pagedListsGoPastTheFirstPage() throws Exception {
        // Fifty-five parts, Bolt 01 to Bolt 55, sit in one category. Odd numbers get quantity 1
        // and even ones 0, so 28 are in stock, and the 22 Crates categories have no parts at all.
        category(9, "Bins|Bolts", null);
        for (int n = 1; n <= 55; n++) {
            part(100 + n, 9, String.format(Locale.US, "Bolt %02d", n), "B-" + n, 0, 1, null, n % 2);
        }
        for (int n = 1; n <= 22; n++) {
            category(200 + n, String.format(Locale.US, "Crates|C%02d", n), null);
        }

        Dao.PartsFilter page = dao.new PartsFilter();
        // Starting at row 41 of 55 leaves 15 rows, Bolt 41 to Bolt 55.
        page.offset = 41;
        Dao.InventoryFilter inventory = dao.new InventoryFilter();
        // Starting at row 51 leaves five rows, Bolt 51 to Bolt 55, with quantities alternating 1
        // and 0.
        inventory.offset = 51;
        Dao.InventoryFilter inStock = dao.new InventoryFilter();
        // Limited to Bins|Bolts and to parts in stock: the 28 odd-numbered bolts, starting at Bolt
        // 01.
        inStock.inStock = true;
        inStock.resetCategory("Bins|Bolts");
        // With 20 as the last argument, the page starts at row 20, Bolt 20, and holds 20 rows up
        // to Bolt 39; the same call with 0 returns all 55.
        List<CatalougePieces> pieces = dao.getPieceByCategorie("9", JOB, 20, 20);
        // getAllCategoryPartsCount is 23, Bins|Bolts plus the 22 empty Crates, so these lists keep
        // categories without parts, and the Crates page starting at 21 holds the last two.
        // getCategoryNameList shows Bins|Bolts once, although 55 parts lead to it.
        check(new Object[][]{
                {"_partsList page 3", "15 Bolt 41", dao._partsList(page).size() + " " + dao._partsList(page).get(0).getPartsService()},
                {"_partsListCount", 55, dao._partsListCount(page)},
                {"_inventoryList page 2", "Bolt 51=1,Bolt 52=0,Bolt 53=1,Bolt 54=0,Bolt 55=1", parts(dao._inventoryList(inventory), false)},
                {"_inventoryListCount", 55, dao._inventoryListCount(inventory)},
                {"_inventoryList inStock", "28 Bolt 01", dao._inventoryList(inStock).size() + " " + dao._inventoryList(inStock).get(0).getPartsService()},
                {"_inventoryListCount inStock", 28, dao._inventoryListCount(inStock)},
                {"getPieceByCategorie page 2", "20 Bolt 20 Bolt 39", pieces.size() + " " + pieces.get(0).getNmPiece() + " " + pieces.get(19).getNmPiece()},
                {"getPieceByCategorie all", 55, dao.getPieceByCategorie("9", JOB, 20, 0).size()},
                {"getAllCategorieNiveauOffset page 2", "C21:221 C22:222", names(dao.getAllCategorieNiveauOffset(1, "Crates", 0, 21))},
                {"getAllCategoryParts page 2", "C21:221 C22:222", names(dao.getAllCategoryParts(1, "Crates", 0, 21))},
                {"getAllCategoryPartsWithSearch page 2", "C21:221 C22:222", names(dao.getAllCategoryPartsWithSearch(1, "", 0, 21, "Crates"))},
                {"getAllCategoryPartsCount", 23, dao.getAllCategoryPartsCount("")},
                {"getCategoryNameList one category of 55 parts", "Bolts:9", names(dao.getCategoryNameList(1, "", 1))},
        });
    }

    /** Search text narrows the parts and inventory lists and the category lists. */
    @Test
    public void searchNarrowsPartsAndCategories() throws Exception {
        catalogue();
        Dao.PartsFilter byCategoryName = dao.new PartsFilter();
        // Lowercase seals finds Seal kit through its category Pumps|Seals, so this search covers
        // category names and ignores case.
        byCategoryName.searchText = "seals";
        Dao.PartsFilter inHand = dao.new PartsFilter();
        // Within Tools|Hand, H- matches Hammer's code H-10 and nothing of Pliers.
        inHand.resetCategory("Tools|Hand");
        inHand.searchText = "H-";
        Dao.InventoryFilter byCode = dao.new InventoryFilter();
        // c-1 matches only Compressor's code C-15, again ignoring case.
        byCode.searchText = "c-1";
        Dao._categoryFilter categories = categoryFilter(1, false, false);
        // A category list searched by part text: amm finds Hand through Hammer.
        categories.searchText = "amm";
        Dao._categoryFilter ofPower = categoryFilter(1, false, false);
        // Limiting the filter to Tools|Power leaves only Power.
        ofPower.resetCategory("Tools|Power");
        // In the WithSearch methods the last argument is the search text and the second is the
        // parent, so ow under Tools finds only Power. getCategoryNameList matches its second
        // argument, Tools|P, against the start of the full name.
        check(new Object[][]{
                {"_partsList by category name", "Seal kit=3", parts(dao._partsList(byCategoryName), false)},
                {"_partsList in a category", "Hammer=5", parts(dao._partsList(inHand), false)},
                {"_partsListCount in a category", 1, dao._partsListCount(inHand)},
                {"_inventoryList by code", "Compressor=2", parts(dao._inventoryList(byCode), false)},
                {"_inventoryListCount by code", 1, dao._inventoryListCount(byCode)},
                {"_categoryNameList", "Hand:1", names(dao._categoryNameList(categories))},
                {"_categoryNameList of a category", "Power:2", names(dao._categoryNameList(ofPower))},
                {"getAllCategoryWithSearch", "Power:2", names(dao.getAllCategoryWithSearch(1, "Tools", 0, 1, "ow"))},
                {"getAllCategoryCountWithSearch", 1, dao.getAllCategoryCountWithSearch("Tools", "ow")},
                {"getAllCategoryPartsWithSearch", "Seals:3", names(dao.getAllCategoryPartsWithSearch(1, "", 0, 1, "eal"))},
                {"getAllCategoryPartsCountWithSearch", 1, dao.getAllCategoryPartsCountWithSearch("", "eal")},
                {"getStockAllCategoryWithSearch", "Hand:1", names(dao.getStockAllCategoryWithSearch(1, "Tools", 0, 1, "and"))},
                {"getStockAllCategoryCountWithSearch", 1, dao.getStockAllCategoryCountWithSearch("Tools", "and")},
                {"getRequestAllCategoryWithSearch", "Power:2", names(dao.getRequestAllCategoryWithSearch(1, "", 0, 1, "ow"))},
                {"getRequestAllCategoryCountWithSearch", 1, dao.getRequestAllCategoryCountWithSearch("", "ow")},
                {"getStockRequestAllCategoryWithSearch", "Hand:1", names(dao.getStockRequestAllCategoryWithSearch(1, "", 0, 1, "and"))},
                {"getStockRequestAllCategoryCountWithSearch", 1, dao.getStockRequestAllCategoryCountWithSearch("", "and")},
                {"getCategoryNameList", "Power:2", names(dao.getCategoryNameList(1, "Tools|P", 1))},
        });
    }
}
