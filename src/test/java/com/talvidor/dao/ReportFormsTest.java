/*
 * Tests how Dao builds report forms: a job type's default model, its families and items, the
 * values a technician fills in T_SAISIE_RAPPORT, and shared blocks that repeat a family by
 * iteration. model() seeds one model with a family and two items, and family() and item() add
 * more; tests then call addSharedBlock before writing values so the reads have a block to show.
 * Conditional items are filtered by cleanListItem from their parent's value. Other tests cover FIS
 * acceptance and refusal, model lookups, report counts, operations and the search description of a
 * site.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.Families;
import com.talvidor.beans.FamiliesBean;
import com.talvidor.beans.Item;
import com.talvidor.beans.ModeleRapport;
import com.talvidor.beans.ReportsCategoryItem;
import com.talvidor.beans.SharedBlocks;
import com.talvidor.utils.ReportsItems;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/** Job 8: report models, their families and items, the values a technician fills, shared blocks, FIS. */
public class ReportFormsTest extends DaoTestBase {

    /**
     * Job id used by the form tests.
     */
    private static final String JOB = "job-1";

    /** Now plus the given days, as the database writes timestamps. */
    private static String day(int days) {
        // Negative days go into the past, which sets DT_MODIF, DT_CREATED, DT_SUPPR and end dates
        // relative to today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /** Job type 3 uses model 10; its family 20 holds the items 30 (text) and 31 (choice). */
    private void model() throws Exception {
        insert("TREF_TYPE_INTERVENTION", "ID_TYPE_INTERVENTION", 3, "NM_TYPE_INTERVENTION", "Service");
        insert("TREF_MODELE_RAPPORT", "ID_MODELE_RAPPORT", 10, "NM_MODELE_RAPPORT", "Boiler", "FL_PUBLIE", 1);
        insert("TREF_TYPINT_RAPPORT", "ID_TYPE_INTERVENTION", 3, "ID_MODELE_RAPPORT", 10);
        family(20, "Checks", 0, 1);
        item(30, 20, 1, "Pressure", 1, 0, null);
        item(31, 20, 3, "Leak", 2, 0, null);
        insert("TREF_MODELE_VALUE_ITEM", "ID_MODELE_VALUE_ITEM", 1, "ID_MODELE_ITEM", 31, "NM_VALUE_ITEM", "Yes", "DT_MODIF", day(-3));
        insert("TREF_MODELE_VALUE_ITEM", "ID_MODELE_VALUE_ITEM", 2, "ID_MODELE_ITEM", 31, "NM_VALUE_ITEM", "No", "DT_MODIF", day(-2));
    }

    private void family(int id, String name, int shared, int pos) throws Exception {
        // Each family also gets a block row with the same id, min 0, max 3 and the given position;
        // the max is read back through getMax.
        insert("TREF_MODELE_FAMILLE", "ID_MODELE_FAMILLE", id, "ID_MODELE_RAPPORT", 10, "NM_MODELE_FAMILLE", name,
                "TRIE_CONDITION_FAMILLE", pos, "FL_SHARED", shared, "FL_PUBLIE", 1);
        insert("TREF_MODELE_BLOC", "ID_MODELE_BLOC", id, "ID_MODELE_RAPPORT", 10, "ID_MODELE_FAMILLE", id,
                "MIN", 0, "MAX", 3, "POS", pos);
    }

    private void item(int id, int family, int type, String name, int order, int parent, String condition) throws Exception {
        // A parent of 0 means no condition; otherwise the item shows only while the parent's value
        // meets condition, and order sets its place in the family.
        insert("TREF_MODELE_ITEM", "ID_MODELE_ITEM", id, "ID_MODELE_FAMILLE", family, "ID_TYPE_ITEM", type,
                "NM_MODELE_ITEM", name, "CONDITIONNE_PAR", parent, "VALEUR_CONDITION", condition,
                "TRIE_CONDITION_ITEM", order, "DT_CREATED", day(-5));
    }

    @Test
    public void twoItemsOfAModelAreFilledAndReadBack() throws Exception {
        model();

        // Job type 3 resolves to model 10 through TREF_TYPINT_RAPPORT.
        ModeleRapport model = dao.getDefaultModeleRapport(3);
        Families family = dao.getAllFamilies(model.getIdModeleRapport()).get(0);
        // Next free block position for the job, last position plus one.
        int pos = dao.getLastPosition(10, JOB) + 1;
        assertTrue(dao.addSharedBlock(1, 10, family.getIdFamily(), JOB, 0, 1, family.getNameFamily(), 1, pos));
        // Arguments are value, comment, item, job, two zeros, item name and iteration; the third
        // call writes item 30 again, so 1.8 and its comment replace 2.5.
        dao.updateValue("2.5", "bar", 30, JOB, 0, 0, "Pressure", 1);
        dao.updateValue("Yes", null, 31, JOB, 0, 0, "Leak", 1);
        dao.updateValue("1.8", "after purge", 30, JOB, 0, 0, "Pressure", 1);

        assertEquals(Arrays.asList("Yes", "No"), dao.getItemValues("31"));
        // A flat list: the family header, then its items.
        ArrayList<ReportsItems> report = dao.getAllCategoriesOfJob(10, JOB, 1, null);
        assertEquals(3, report.size());
        assertEquals("Checks", ((ReportsCategoryItem) report.get(0)).getNmModeleFamille());
        // In the model's order (TRIE_CONDITION_ITEM), not by name.
        Item pressure = (Item) report.get(1);
        Item leak = (Item) report.get(2);
        assertEquals("Yes", leak.getValeurNet());
        assertEquals(1, leak.getIsSaisi());
        assertEquals("1.8", pressure.getValeurNet());
        assertEquals("after purge", pressure.getCommentaireItem());
        HashMap<Integer, Item> preview = dao.getItemsForPreview(JOB, 20, 1);
        assertEquals("1.8", preview.get(30).getValeurNet());
        assertEquals("Yes", preview.get(31).getValeurNet());
        assertEquals("Yes", dao.getItem(JOB, 31, 1).getValeurNet());
        // An iteration with nothing filled still gives an Item, with isSaisi 0.
        assertEquals(0, dao.getItem(JOB, 31, 2).getIsSaisi());

        // Clears item 31's value for the job while item 30 keeps its own.
        dao.deleteItem(31, JOB);
        assertEquals(0, dao.getItem(JOB, 31, 1).getIsSaisi());
        assertEquals("1.8", dao.getItem(JOB, 30, 1).getValeurNet());
        // The form without iteration writes a row of its own.
        dao.updateValue("No", "", 31, JOB, 0);
        assertEquals("No", queryString("SELECT VALEUR_ITEM FROM T_SAISIE_RAPPORT WHERE ID_MODELE_ITEM = 31 AND ITERATION IS NULL"));
    }

    @Test
    public void sharedBlocksAreAddedByIterationAndRemovedOneByOne() throws Exception {
        model();
        family(21, "Storage", 1, 2);
        family(22, "Annex", 1, 3);
        item(40, 21, 1, "Volume", 1, 0, null);
        // Families 21 and 22 are shared; getSBList lists shared families with no block on the job
        // yet, here in name order.
        assertTrue(dao.addSharedBlock(1, 10, 20, JOB, 0, 1, "Checks", 1, 1));
        assertEquals(Arrays.asList("Annex", "Storage"), names(dao.getSBList(JOB)));

        for (String volume : new String[]{"100", "250"}) {
            // Iterations come out 1 then 2 and positions 2 then 3, after the simple block at
            // position 1, so the last position ends at 3.
            int iteration = dao.getLastSBIteration(21, JOB) + 1;
            int pos = dao.getLastPosition(10, JOB) + 1;
            assertTrue(dao.addSharedBlock(1, 10, 21, JOB, 7, iteration, "Storage", 0, pos));
            dao.updateValue(volume, null, 40, JOB, 0, 0, "Volume", iteration);
        }

        assertEquals(Arrays.asList("Annex"), names(dao.getSBList(JOB)));
        assertEquals(2, dao.getSharedBlockCount(21, JOB));
        // Counts every block of the job, the simple one included.
        assertEquals(3, dao.getSBCategoryCount(JOB));
        assertEquals(3, dao.getLastPosition(10, JOB));
        assertEquals("250", dao.getAllItem(JOB, 21, 2).get(40).getValeurNet());
        assertEquals("100", dao.getAllItem(JOB, 21, 1).get(40).getValeurNet());
        // Consecutive iterations of a shared family count 1, 2; a simple block counts 1.
        Vector<Families> blocks = dao.getSBCategory(JOB);
        assertEquals("20:1:1 21:1:1 21:2:2", blocks(blocks));
        assertEquals(3, blocks.get(2).getMax());
        assertEquals(1, blocks.get(2).getIsSharedBlock());
        assertEquals(7, blocks.get(2).getIdEquip());
        assertEquals("20:1:1 21:1:1 21:2:2", blocks(dao.getAllFamiliesWithSB(10, JOB)));
        // A page starting at the third block goes on counting from the last family of the page before.
        ArrayList<FamiliesBean> page = dao.getSBCategoryUpdated(JOB, 3, 21, 1);
        assertEquals(1, page.size());
        assertEquals(2, page.get(0).getIterationCount());
        assertEquals(2, dao.getSBCategoryUpdated(JOB, 2, 0, 0).size());
        // The block at position 2 alone: family 21, first of its run.
        FamiliesBean single = dao.getSBCategorySingleItem(JOB, 2, 0, 5).get(0);
        assertEquals(21, single.getIdFamily());
        assertEquals(1, single.getIterationCount());
        // Results are not asserted; these calls only have to run without failing.
        dao.getItems(21);
        dao.getItemsaisie(21, JOB);

        // The iteration's values go first, then its block; afterwards iteration 2 reads as not
        // filled and iteration 1 keeps 100.
        assertTrue(dao.deleteSBItems(21, JOB, 2));
        assertTrue(dao.deleteSharedBlock(21, JOB, 2));
        assertEquals(1, dao.getSharedBlockCount(21, JOB));
        assertEquals(1, dao.getLastSBIteration(21, JOB));
        assertEquals(0, dao.getItem(JOB, 40, 2).getIsSaisi());
        assertEquals("100", dao.getItem(JOB, 40, 1).getValeurNet());
    }

    private static List<String> names(ArrayList<SharedBlocks> blocks) {
        // Block names in the order getSBList returned them.
        List<String> names = new ArrayList<>();
        for (SharedBlocks block : blocks) {
            names.add(block.getBlockName());
        }
        return names;
    }

    /** family:iteration:count of each block. */
    private static String blocks(List<Families> blocks) {
        // A space goes before every entry but the first, giving e.g. "20:1:1 21:1:1 21:2:2".
        StringBuilder text = new StringBuilder();
        for (Families block : blocks) {
            text.append(text.length() == 0 ? "" : " ").append(block.getIdFamily()).append(':')
                    .append(block.getIteration()).append(':').append(block.getIterationCount());
        }
        return text.toString();
    }

    @Test
    public void itemsShowOnlyWhileTheirConditionHolds() throws Exception {
        model();
        // Item 32 depends on 31 being "Yes", 34 on 33 being under 10, 35 on 32 being "big".
        item(32, 20, 1, "Leak size", 3, 31, "Yes");
        item(33, 20, 5, "Temperature", 4, 0, null);
        item(34, 20, 1, "Cold cause", 5, 33, "<10");
        item(35, 20, 1, "Leak photo", 6, 32, "big");
        dao.addSharedBlock(1, 10, 20, JOB, 0, 1, "Checks", 1, 1);
        dao.updateValue("No", null, 31, JOB, 0, 0, "Leak", 1);
        dao.updateValue("big", null, 32, JOB, 0, 0, "Leak size", 1);
        dao.updateValue("6.5", null, 33, JOB, 0, 0, "Temperature", 1);

        // With 31 "No", 32 is hidden and so is 35 beneath it, though 32 holds "big"; 6.5 is under
        // 10, so 34 shows.
        assertEquals(Arrays.asList(30, 31, 33, 34), ids(dao.cleanListItem(dao.getAllItem(JOB, 20, 1))));

        dao.updateValue("Yes", null, 31, JOB, 0, 0, "Leak", 1);
        dao.updateValue("12", null, 33, JOB, 0, 0, "Temperature", 1);
        // With 31 "Yes", 32 shows and, holding "big", brings in 35; 12 is not under 10, so 34
        // drops out.
        assertEquals(Arrays.asList(30, 31, 32, 33, 35), ids(dao.cleanListItem(dao.getAllItem(JOB, 20, 1))));
    }

    private static List<Integer> ids(Vector<Item> items) {
        List<Integer> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.getIdItem());
        }
        return ids;
    }

    @Test
    public void refusingAFisRecordsTheCauseAndLeavesItsWorkOrdersOut() throws Exception {
        insert("TDALKIA_REFUS", "CODE_REFUS", "R1", "DESCIPTION_REFUS", "No access");
        // R2 is marked deleted, so getListRefus leaves it out.
        insert("TDALKIA_REFUS", "CODE_REFUS", "R2", "DESCIPTION_REFUS", "Old", "DT_SUPPR", day(-1));
        // fis-1 and fis-2 are the mother jobs; bt-1 hangs from fis-1, bt-2 and bt-3 from fis-2,
        // bt-4 from none, with the statuses given.
        job("fis-1", null, 1);
        job("fis-2", null, 1);
        job("bt-1", "fis-1", 1);
        job("bt-2", "fis-2", 2);
        job("bt-3", "fis-2", 4);
        job("bt-4", null, 1);
        // fis-1 starts at "N" and fis-2 with no status; the first notify turns both to "Rec".
        insert("TDALKIA_BT_FIS", "ID_INTERVENTION", "fis-1", "FIS_No", "F1", "statutFIS", "N");
        insert("TDALKIA_BT_FIS", "ID_INTERVENTION", "fis-2", "FIS_No", "F2");
        for (String bt : new String[]{"bt-1", "bt-2", "bt-3", "bt-4"}) {
            insert("TDALKIA_BT_FIS", "ID_INTERVENTION", bt);
        }

        dao.setFisNotify();
        assertEquals("Rec", fisStatus("fis-1"));
        assertEquals("Rec", fisStatus("fis-2"));
        Map<String, String> causes = dao.getListRefus();
        assertEquals(1, causes.size());
        assertEquals("No access", causes.get("R1"));

        // The refusal stores cause, description and today's date; after the next notify the
        // refused FIS reads "Ref" and the accepted one "A".
        dao.setDenyFis("fis-1", "R1", "Gate locked");
        dao.setAcceptFis("fis-2");
        dao.setFisNotify();

        assertEquals("Ref", fisStatus("fis-1"));
        assertEquals("R1", queryString("SELECT Reject_Cause FROM TDALKIA_BT_FIS WHERE ID_INTERVENTION = ?", "fis-1"));
        assertEquals("Gate locked", queryString("SELECT DescRefus FROM TDALKIA_BT_FIS WHERE ID_INTERVENTION = ?", "fis-1"));
        // Only the date part is compared, so the time of day does not matter.
        assertEquals(day(0).substring(0, 10),
                queryString("SELECT DateRefus FROM TDALKIA_BT_FIS WHERE ID_INTERVENTION = ?", "fis-1").substring(0, 10));
        assertEquals("A", fisStatus("fis-2"));
        // Open work orders of the accepted FIS and those without a FIS, not those of the refused one.
        assertEquals(3, dao.getNbreBt());
        assertEquals(1, dao.getNbreBtStarted("fis-2"));
    }

    private void job(String id, String mother, int status) throws Exception {
        // Every job gets type 3 and model 10, so model lookups by job resolve to "Boiler".
        insert("T_INTERVENTIONS", "ID_INTERVENTION", id, "ID_INTERVENTION_MERE", mother, "CD_STATUT_INTERV", status,
                "ID_TYPE_INTERVENTION", 3, "ID_MODELE_RAPPORT", 10);
    }

    private String fisStatus(String id) throws Exception {
        return queryString("SELECT statutFIS FROM TDALKIA_BT_FIS WHERE ID_INTERVENTION = ?", id);
    }

    @Test
    public void theDefaultModelIsTheLiveOneLinkedToTheJobType() throws Exception {
        model();
        // Model 11 is deleted, 12 is the published default, 13 is not published.
        insert("TREF_MODELE_RAPPORT", "ID_MODELE_RAPPORT", 11, "NM_MODELE_RAPPORT", "Old", "FL_PUBLIE", 1, "DT_SUPPR", day(-1));
        insert("TREF_MODELE_RAPPORT", "ID_MODELE_RAPPORT", 12, "NM_MODELE_RAPPORT", "Annual", "FL_PUBLIE", 1, "FL_DEFAULT", 1);
        insert("TREF_MODELE_RAPPORT", "ID_MODELE_RAPPORT", 13, "NM_MODELE_RAPPORT", "Draft");
        insert("TREF_TYPINT_RAPPORT", "ID_TYPE_INTERVENTION", 3, "ID_MODELE_RAPPORT", 11);
        insert("TREF_TYPINT_RAPPORT", "ID_TYPE_INTERVENTION", 4, "ID_MODELE_RAPPORT", 13);
        job(JOB, null, 1);

        // Type 3 links to 10 and the deleted 11, and 10 is returned; type 4 gets its unpublished
        // draft, type 5 with no link gets null.
        ModeleRapport model = dao.getDefaultModeleRapport(3);
        assertEquals(10, model.getIdModeleRapport());
        assertEquals("Boiler", model.getNmModeleRapport());
        assertEquals("Draft", dao.getDefaultModeleRapport(4).getNmModeleRapport());
        assertNull(dao.getDefaultModeleRapport(5));
        List<String> published = new ArrayList<>();
        for (ModeleRapport each : dao.getModeleRapport()) {
            published.add(each.getNmModeleRapport() + each.getFlDefault());
        }
        // Only published models not deleted, each name followed by its default flag.
        assertEquals(Arrays.asList("Annual1", "Boiler0"), published);
        assertEquals("Boiler", dao.getModelReportNameById(JOB));
        assertEquals(20, dao.getAllFamille(10).get(0).getIdModeleFamille());
    }

    @Test
    public void countsOperationsAndSearchDescription() throws Exception {
        insert("TREF_TYPE_INTERVENTION", "ID_TYPE_INTERVENTION", 3, "NM_TYPE_INTERVENTION", "Service");
        job("j-1", null, 5);
        job("j-2", null, 6);
        job("j-3", null, 2);
        // j-1 ended ten days ago and j-2 yesterday; j-3 has no end date.
        run("UPDATE T_INTERVENTIONS SET DT_FIN_REAL = ? WHERE ID_INTERVENTION = ?", day(-10), "j-1");
        run("UPDATE T_INTERVENTIONS SET DT_FIN_REAL = ? WHERE ID_INTERVENTION = ?", day(-1), "j-2");
        assertEquals("1", dao.getReportsCount());
        assertEquals("1", dao.getReportsCountNew(day(-5).substring(0, 10)));
        // With the cutoff on the day j-1 ended both ended jobs count, so that day is included.
        assertEquals("2", dao.getReportsCountNew(day(-10).substring(0, 10)));

        insert("TDALKIA_LISTE_OPERATIONS", "ID_INTERVENTION", "j-1", "OPERATION_DESCRIPTION", "Clean filter");
        insert("TDALKIA_LISTE_OPERATIONS", "ID_INTERVENTION", "j-1", "OPERATION_DESCRIPTION", "Check flue");
        // Only the row with the matching job and description gets FL_DONE 1.
        dao.updateListeOperation("j-1", "Clean filter", 1);
        assertEquals(1, queryInt("SELECT FL_DONE FROM TDALKIA_LISTE_OPERATIONS WHERE OPERATION_DESCRIPTION = ?", "Clean filter"));
        assertEquals(0, queryInt("SELECT FL_DONE FROM TDALKIA_LISTE_OPERATIONS WHERE OPERATION_DESCRIPTION = ?", "Check flue"));

        insert("T_ATTRIB_MESSAGES_OPER", "ID_MESSAGE", 1, "ID_USER", 7, "FL_LU", 0);
        insert("T_ATTRIB_MESSAGES_OPER", "ID_MESSAGE", 2, "ID_USER", 7, "FL_LU", 1);
        // One of the user's two messages has FL_LU 0, and that is the count.
        assertEquals(1, dao.getNbreNL());

        // Set before the lookup, which reads the custom field named "search description" on
        // T_SITES_CLIENTS for the given element id, or "" when there is none.
        dao.setUserDomain("acme");
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 1, "NM_TABLE", "T_SITES_CLIENTS", "NM_CUSTOMS_FIELD", "search description");
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 1, "ID_ELEMENT_CONCERNE", "5", "VAL_CUSTOM_FIELD", "Boiler room, level -1");
        assertEquals("Boiler room, level -1", dao.getSearchDescription("5"));
        assertEquals("", dao.getSearchDescription("6"));
    }
}
