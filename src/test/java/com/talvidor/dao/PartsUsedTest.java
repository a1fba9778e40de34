/*
 * Tests the parts-used side of Dao against a database that each test seeds through the DaoTestBase
 * helpers insert, run, queryInt and queryString, with catalogue() called first wherever parts are
 * needed. Serial numbers are created in a stock, tied to a job with updatePieceSerial, and
 * recorded as parts taken out with insertSortiePiece, then read back through getSortiepiece and
 * the serial lookups. Parts taken back go through T_REPRISE_PIECE, or through T_SORTIE_PIECE in
 * the older form, and each step is checked against the serial's status and visibility. The last
 * test covers stock transfer requests and the pending list.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.InventoryDialogSerialNumber;
import com.talvidor.beans.InventorySerialNumbersBeans;
import com.talvidor.beans.PendingRequestBeans;
import com.talvidor.beans.SortiePiece;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

/** Job 12: parts taken out for a job, their serial numbers, parts taken back, transfers. */
public class PartsUsedTest extends DaoTestBase {

    /**
     * JOB and STOCK are the ids the tests share; "job-2" appears where a test checks that a change
     * stays on one job.
     */
    private static final String JOB = "job-1";
    private static final String STOCK = "stock-van";

    /**
     * Local current time in the same text form the dao date arguments take, to the second.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Part 1 (filters, 4.5 each) and part 2 (a serialised pump, 120), both in category 9. */
    private void catalogue() throws Exception {
        insert("TREF_CATEGORIE_PIECE", "ID_CATEGORIE_PIECE", 9, "NM_CATEGORIE_PIECE", "Heating");
        insert("TREF_PIECES", "ID_PIECE", 1, "ID_CATEGORIE_PIECE", 9, "NM_PIECE", "Filter", "PRIX_PIECE", 4.5);
        // Part 2 carries both flags, which the first test reads back through getFlSerializable and
        // getFlTrackStock; part 1 has neither.
        insert("TREF_PIECES", "ID_PIECE", 2, "ID_CATEGORIE_PIECE", 9, "NM_PIECE", "Pump", "PRIX_PIECE", 120.0,
                "FL_SERIALIZABLE", 1, "FL_TRACK_STOCK", 1);
        insert("T_STOCKS", "ID_STOCK", STOCK, "NM_STOCK", "Van");
    }

    @Test
    public void twoPartsTakenOutForAJobAreReadBackWithTheSerialNumber() throws Exception {
        catalogue();
        // The returned String is the new serial's id, compared later with getIdForSerial and
        // passed to updatePieceSerial.
        String idSerial = dao.insertNewSerialPart(STOCK, 5, null, null, "SN-1", 2, "ok", 0);
        dao.insertNewSerialPart(STOCK, 5, null, null, "SN-2", 2, "ok", 0);

        List<String> free = new ArrayList<>();
        // Free serials of part 2 in the van, expected in the order they were inserted.
        for (InventorySerialNumbersBeans serial : dao.getDepotSerialNumbers(STOCK, 2)) {
            free.add(serial.getSerialNumber());
        }
        assertEquals(Arrays.asList("SN-1", "SN-2"), free);
        assertEquals(idSerial, dao.getIdForSerial("SN-1"));
        // Once tied to the job, the serial is no longer found by getIdForSerial, as the last
        // assert of this test shows.
        assertTrue(dao.updatePieceSerial(JOB, now(), idSerial));
        // Arguments are job, part id, quantity as text, billable flag and serial; "3" is read back
        // as 3.0 and the flag 1 as getFlFacturable.
        dao.insertSortiePiece(JOB, "1", "3", 1, "");
        dao.insertSortiePiece(JOB, "2", "1", 0, "SN-1");

        Vector<SortiePiece> parts = dao.getSortiepiece(JOB);
        assertEquals(2, parts.size());
        // The order of the rows is not asserted, so each part is picked by its id.
        SortiePiece filter = parts.get(0).getIdPiece() == 1 ? parts.get(0) : parts.get(1);
        SortiePiece pump = parts.get(0).getIdPiece() == 2 ? parts.get(0) : parts.get(1);
        assertEquals("Filter", filter.getNmPiece());
        assertEquals(3.0, filter.getQuantiteSortie(), 0);
        assertEquals(4.5, filter.getPrixPiece(), 0);
        assertEquals(1, filter.getFlFacturable());
        assertEquals("Heating", filter.getNmCategoriePiece());
        assertEquals("SN-1", pump.getSerialSortie());
        assertEquals(1, pump.getFlSerializable());
        assertEquals(1, pump.getFlTrackStock());
        // A part taken out with no take-back reads back an empty take-back serial, not null.
        assertEquals("", pump.getSerialReprise());
        // Serials of part 2 used by this job in this stock, each flagged selected.
        ArrayList<InventoryDialogSerialNumber> used = dao.getSelectedPiece("2", JOB, STOCK);
        assertEquals(1, used.size());
        assertEquals("SN-1", used.get(0).getName());
        assertTrue(used.get(0).isSelected());
        assertTrue(dao.checkSelectedPiece("2", JOB, STOCK, idSerial));
        assertNull(dao.getIdForSerial("SN-1"));
    }

    @Test
    public void aPartTakenBackIsListedWithItsSerialsUntilItIsRemoved() throws Exception {
        catalogue();
        String idSerial = dao.insertNewSerialPart(STOCK, 5, null, null, "SN-7", 2, "ok", 0);

        // Part 2 is recorded as taken back, quantity 1 with its serial; the next call sets that
        // serial's status to "tb", checked with getStatusForSerial below.
        assertTrue(dao.insertReprisePieceTakeBack(JOB, "2", 1, "SN-7", now()));
        assertTrue(dao.updatePieceSerialTakeBackSP(JOB, now(), idSerial, "tb", STOCK));
        assertTrue(dao.insertReprisePieceTakeBack(JOB, "1", 2, "", now()));

        Vector<SortiePiece> back = dao.getReprisePieceTakeBackSP(JOB);
        assertEquals(2, back.size());
        SortiePiece pump = back.get(0).getIdPiece() == 2 ? back.get(0) : back.get(1);
        assertEquals("SN-7", pump.getSerialReprise());
        assertEquals(1, pump.getQuantiteReprise());
        assertEquals("Pump", pump.getNmPiece());
        // A take-back row carries no quantity taken out, so it reads as 0.
        assertEquals(0, pump.getQuantiteSortie(), 0);
        assertTrue(dao.checkReprisePieceTakeBackPart(2, JOB));
        assertTrue(dao.checkTakeBackPiece("2", JOB, "SN-7"));
        assertEquals("tb", dao.getStatusForSerial("SN-7", 2));

        // Quantity and serial text are replaced together; the text is comma-separated and
        // getTakeBackPieceSerialList returns it split, while checkTakeBackPiece no longer matches
        // SN-7 once the field holds two serials.
        assertTrue(dao.updateReprisePieceTakeBack(JOB, "2", 2, "SN-7, SN-8"));
        assertEquals(Arrays.asList("SN-7", "SN-8"), dao.getTakeBackPieceSerialList("2", JOB));
        assertFalse(dao.checkTakeBackPiece("2", JOB, "SN-7"));
        // Only the serial text changes; getAllTakeBackPieceSerialList gives one entry per
        // take-back row of the job, the empty one being part 1's, sorted because row order is not
        // fixed.
        assertTrue(dao.updateReprisePieceTakeBackSerial(JOB, "2", "SN-8"));
        assertEquals(Arrays.asList("", "SN-8"), sorted(dao.getAllTakeBackPieceSerialList(JOB)));
        assertEquals(2, queryInt("SELECT QUANTITE_REPRISE FROM T_REPRISE_PIECE WHERE ID_PIECE = ?", 2));
        // A quantity of 0 hides the part without removing it.
        dao.updateReprisePieceTakeBack(JOB, "1", 0, "");
        assertEquals(1, dao.getReprisePieceTakeBackSP(JOB).size());
        assertTrue(dao.checkReprisePieceTakeBackPart(1, JOB));

        // Removal: the serial goes back to the stock as it was, then the row goes.
        assertTrue(dao.removeReprisePieceSerialTB(null, null, "ok", STOCK, idSerial));
        assertEquals("ok", dao.getStatusForSerial("SN-7", 2));
        assertEquals(idSerial, dao.getIdForSerial("SN-7"));
        dao.deleteReprisePiece("2", JOB);
        assertFalse(dao.checkReprisePieceTakeBackPart(2, JOB));
        assertEquals(0, dao.getReprisePieceTakeBackSP(JOB).size());
        assertTrue(dao.getTakeBackPieceSerialList("2", JOB).isEmpty());
        // With the serial row itself removed, isEditForSerial finds nothing for SN-7 and part 2.
        dao.deleteTPieceSerial("2", idSerial);
        assertFalse(dao.isEditForSerial("SN-7", 2));
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy so the list the dao returned is left as it was.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void takeBackRowsOfTheOlderFormLiveInThePartsTakenOut() throws Exception {
        catalogue();
        // The older form writes the take-back into T_SORTIE_PIECE: quantity out 0, quantity back
        // 1, serial SN-5.
        assertTrue(dao.insertSortiePieceTakeBackSP(JOB, "2", 0, 1, "SN-5", "0"));
        assertTrue(dao.checkSortiePieceTakeBackPart(2, JOB));

        SortiePiece pump = dao.getSortiepiece(JOB).get(0);
        assertEquals(0, pump.getQuantiteSortie(), 0);
        assertEquals("SN-5", queryString("SELECT SERIAL_REPRISE FROM T_SORTIE_PIECE WHERE ID_INTERVENTION = ?", JOB));
        assertEquals(1, queryInt("SELECT QUANTITE_REPRISE FROM T_SORTIE_PIECE WHERE ID_INTERVENTION = ?", JOB));
        // The same part out on another job: only that job's row takes the new serial.
        assertTrue(dao.insertSortiePieceTakeBackSP("job-2", "2", 0, 1, "SN-5", "0"));
        // The update is keyed by job and part, so job-1's row keeps SN-5.
        assertTrue(dao.updateSortiePieceTakeBackSP("job-2", "2", 0, 1, "SN-6", "0"));
        assertEquals("SN-6", queryString("SELECT SERIAL_REPRISE FROM T_SORTIE_PIECE WHERE ID_INTERVENTION = ?", "job-2"));
        assertEquals("SN-5", queryString("SELECT SERIAL_REPRISE FROM T_SORTIE_PIECE WHERE ID_INTERVENTION = ?", JOB));
    }

    @Test
    public void theQuantityOfAPartTakenOutChangesForThatJobOnly() throws Exception {
        catalogue();
        dao.insertSortiePiece(JOB, "1", "3", 1, "");
        dao.insertSortiePiece("job-2", "1", "1", 1, "");

        // Sets part 1 on JOB to quantity "5" with billable flag 0; job-2's row is untouched.
        dao.majQuantite("1", JOB, "5", 0, "");

        // The pair is the quantity as double text and the billable flag, e.g. "5.0" and "0"; null
        // once the row is gone.
        assertArrayEquals(new String[]{"5.0", "0"}, dao.getNbreSorPieByIdPieAndIdInter("1", JOB));
        assertArrayEquals(new String[]{"1.0", "1"}, dao.getNbreSorPieByIdPieAndIdInter("1", "job-2"));
        assertEquals(5.0, dao.getSortiepiece(JOB).get(0).getQuantiteSortie(), 0);
        // Takes only a part id; true here while part 1 is out on both jobs.
        assertTrue(dao.checkSortiePiece("1"));
        dao.deleteSaisiePiece("1", JOB);
        assertNull(dao.getNbreSorPieByIdPieAndIdInter("1", JOB));
        assertTrue(dao.getSortiepiece(JOB).isEmpty());
        assertEquals(1, dao.getSortiepiece("job-2").size());
    }

    @Test
    public void aUsedSerialIsFoundInEveryDepotOnceItsJobIsComplete() throws Exception {
        catalogue();
        insert("T_STOCKS", "ID_STOCK", "stock-depot", "NM_STOCK", "Depot");
        // Status 5 marks the completed job and 2 the open one; SN-A, in the depot, goes to the
        // completed job and SN-B, in the van, to the open one.
        insert("T_INTERVENTIONS", "ID_INTERVENTION", "done", "CD_STATUT_INTERV", 5);
        insert("T_INTERVENTIONS", "ID_INTERVENTION", "open", "CD_STATUT_INTERV", 2);
        String a = dao.insertNewSerialPart("stock-depot", 5, null, null, "SN-A", 2, "ok", 42);
        String b = dao.insertNewSerialPart(STOCK, 6, null, null, "SN-B", 2, "ok", 0);
        dao.updatePieceSerial("done", now(), a);
        dao.updatePieceSerial("open", now(), b);

        // The stock-and-part lookup gives only SN-B, whose job is open; the lookup by part id text
        // spans both stocks, depot first.
        ArrayList<InventorySerialNumbersBeans> van = dao.getPartsSerialNumbers(STOCK, 2);
        assertEquals(1, van.size());
        assertEquals("open", van.get(0).getIdInterv());
        ArrayList<InventorySerialNumbersBeans> all = dao.getPartsSerialNumbers("2");
        assertEquals("stock-depot", all.get(0).getIdStock());
        assertEquals("SN-B", all.get(1).getSerialNumber());
        assertEquals(1, dao.getPartsSerialNumbersTakeBack(STOCK, 2, "SN-B").size());
        assertEquals(2, dao.getAllDepotSNDemoNEw().size());

        // SN-A is found from the van because its job is complete, SN-B with its open job is not;
        // the client id 5 that SN-A was created with still matches while 6 does not, and the job
        // SN-A was used on gets null.
        assertEquals("stock-depot", dao.getAllDepotSerialNumbers(STOCK, "SN-A", -1, JOB).getIdStock());
        assertNull(dao.getAllDepotSerialNumbers(STOCK, "SN-B", -1, JOB));
        assertEquals(a, dao.getAllDepotSerialNumbers(STOCK, "SN-A", 5, JOB).getIdSerialNumber());
        assertNull(dao.getAllDepotSerialNumbers(STOCK, "SN-A", 5, "done"));
        assertNull(dao.getAllDepotSerialNumbers(STOCK, "SN-A", 6, JOB));
        // Returns the second argument SN-A was created with, or -1 for an unknown serial.
        assertEquals(5, dao.getDepotClientId("SN-A"));
        assertEquals(-1, dao.getDepotClientId("SN-X"));
        assertEquals("ok", dao.getAllDepotSerialNumbersNew(STOCK, "SN-B").getStatusName());
        assertNull(dao.getAllDepotSerialNumbersNew(STOCK, "SN-X"));
        assertTrue(dao.isEditForSerial("SN-A", 2));
        assertFalse(dao.isEditForSerial("SN-A", 1));

        // Moves SN-A into the van for part 2, so the van list now has both serials.
        assertTrue(dao.updateSerialNoId(STOCK, "SN-A", 2, a));
        assertEquals(2, dao.getPartsSerialNumbers(STOCK, 2).size());
        // Gives back, as text, the last argument SN-A was created with (42), or null for an
        // unknown id.
        assertEquals("42", dao.checkTPieceTB(a));
        assertNull(dao.checkTPieceTB("none"));
    }

    @Test
    public void aTransferRequestStaysPendingUntilTransferred() throws Exception {
        catalogue();
        insert("T_STOCKS", "ID_STOCK", "stock-depot", "NM_STOCK", "Depot");

        // Arguments are source stock, destination stock, part, 7, quantity and two flags, then a
        // date; the second request, with the sixth argument set to 1, stays off the pending list,
        // and the seventh argument is read back as getFlUrgent.
        assertTrue(dao.addInventoryTransfer("stock-depot", STOCK, 1, 7, 4, 0, 1, now()));
        assertTrue(dao.addInventoryTransfer("stock-depot", STOCK, 1, 7, 2, 1, 0, now()));
        assertTrue(dao.addInventoryTransfer("stock-depot", STOCK, 2, 7, 1, 0, 0, now()));

        ArrayList<PendingRequestBeans> pending = dao.getPendingRequestList(1);
        assertEquals(1, pending.size());
        assertEquals("stock-depot", pending.get(0).getIdStock());
        assertEquals(STOCK, pending.get(0).getIdStockDest());
        assertEquals(4, pending.get(0).getQty());
        assertEquals(1, pending.get(0).getFlUrgent());
        // The request id is generated by the dao; only its length of 36 characters is checked.
        assertEquals(36, pending.get(0).getIdPieceDemande().length());
    }
}
