/*
 * Tests the Dao reads behind a job's detail screens on one fixture: customer 3, client 10, its
 * site 20, its equipment 30, and a job on all three, each row carrying a JSON_CF array built by
 * cf. Custom fields come from two places. One is the JSON on the rows; the other is the
 * TREF_CUSTOM_FIELDS definitions with T_VAL_CUSTOM_FIELDS values keyed by the element id as text.
 * The tests check both paths and the empty values each one drops. The incident test takes one
 * incident through freeze, unfreeze, start and resolve, checking its minute counters and log along
 * the way.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.AttachmentsBeans;
import com.talvidor.beans.Client;
import com.talvidor.beans.CustomFieldsByVal;
import com.talvidor.beans.JobIncidentLogModel;
import com.talvidor.beans.JobIncidentModel;
import com.talvidor.beans.Site;
import com.talvidor.utils.KEYS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 6: the details of a job, its client, site and equipment, custom fields, attachments, incidents. */
public class DetailsTest extends DaoTestBase {

    private static final String JOB = "job-1";

    /** A JSON_CF array of (id, label, value) entries. */
    private static String cf(Object... idLabelValue) throws Exception {
        // Each triple becomes one object under the KEYS.CustomField names, so cf(1, "Code", "A7")
        // gives one entry with id 1, label Code and value A7.
        JSONArray array = new JSONArray();
        for (int i = 0; i < idLabelValue.length; i += 3) {
            array.put(new JSONObject().put(KEYS.CustomField.ID_CUSTOM_FIELD, idLabelValue[i])
                    .put(KEYS.CustomField.LABEL_CUSTOM_FIELD, idLabelValue[i + 1])
                    .put(KEYS.CustomField.VALUE_CUSTOM_FIELD, idLabelValue[i + 2]));
        }
        return array.toString();
    }

    private static String daysFromNow(int days) {
        // Dates are relative to the run day. Text in yyyy-MM-dd HH:mm:ss sorts in time order,
        // which the date comparisons below rely on.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    private static List<String> labels(List<CustomFieldsByVal> fields) {
        List<String> labels = new ArrayList<>();
        for (CustomFieldsByVal field : fields) {
            // Label=value pairs let one assertion check both the order and the content of a list.
            labels.add(field.getNmCustomsField() + "=" + field.getValCustomField());
        }
        return labels;
    }

    private static List<String> names(List<AttachmentsBeans> attachments) {
        List<String> names = new ArrayList<>();
        for (AttachmentsBeans attachment : attachments) {
            names.add(attachment.getNmAttachment());
        }
        return names;
    }

    /** Client 10, its site 20 and equipment 30, and the job on them, as a sync leaves them. */
    private void writeJobOnClientSiteAndEquipment() throws Exception {
        // Customer 3 is the row that getIdCustomer answers.
        insert("T_CUSTOMERS", "ID_CUSTOMER", 3);
        insert("T_CLIENTS", "ID_CLIENT", 10, "ID_CUSTOMER", 3, "NM_CLIENT", "Acme", "ADR_CLIENT_VILLE", "Lyon",
                "ADR_CLIENT_PROVINCE", "Rhone", "PUBLIC_LINK", "https://c.example", "JSON_CF",
                cf(1, "Code", "A7"));
        insert("T_SITES_CLIENTS", "ID_SITE_CLIENT", 20, "ID_CLIENT", 10, "NM_SITE", "Depot", "NM_CONTACT_SITE", "Martin",
                "ADR_SITE_PROVINCE", "Ain", "PUBLIC_LINK", "https://s.example", "JSON_CF", cf(3, "Gate", "B"));
        insert("T_EQUIPEMENTS_CLIENTS", "ID_EQUIPEMENT_CLIENT", 30, "ID_CLIENT", 10, "ID_SITE_CLIENT", 20,
                "NM_EQUIPEMENT", "Boiler", "PUBLIC_LINK", "https://e.example", "JSON_CF", cf(4, "Serial", "S-9"));
        // The job is planned from tomorrow to the day after and names all three ids, which
        // getInterventionClientDetails returns in client, site, equipment order.
        insert("T_INTERVENTIONS", "ID_INTERVENTION", JOB, "ID_CLIENT", 10, "ID_SITE", 20, "ID_EQUIPEMENT", 30,
                "CD_STATUT_INTERV", 1, "DT_DEB_PREV", daysFromNow(1), "DT_FIN_PREV", daysFromNow(2),
                "JSON_CF", cf(5, "PO", "123"));
    }

    @Test
    public void aJobShowsItsClientSiteEquipmentCustomFieldsAndAttachments() throws Exception {
        writeJobOnClientSiteAndEquipment();
        // Five field definitions over four tables; NUM_ORDER sets their order within a table.
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 7, "NM_TABLE", "T_CLIENTS", "NM_CUSTOMS_FIELD", "Zone", "NUM_ORDER", 2);
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 8, "NM_TABLE", "T_INTERVENTIONS", "NM_CUSTOMS_FIELD", "Ref", "NUM_ORDER", 1);
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 9, "NM_TABLE", "T_SITES_CLIENTS", "NM_CUSTOMS_FIELD", "Floor", "NUM_ORDER", 1);
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 11, "NM_TABLE", "T_EQUIPEMENTS_CLIENTS", "NM_CUSTOMS_FIELD", "Power", "NUM_ORDER", 1);
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 12, "NM_TABLE", "T_CLIENTS", "NM_CUSTOMS_FIELD", "Vip", "NUM_ORDER", 1);
        // Each value is keyed by ID_ELEMENT_CONCERNE, which holds the owning row's id as text or
        // the job id.
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 7, "ID_ELEMENT_CONCERNE", "10", "VAL_CUSTOM_FIELD", "North");
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 8, "ID_ELEMENT_CONCERNE", JOB, "VAL_CUSTOM_FIELD", "R-1");
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 9, "ID_ELEMENT_CONCERNE", "20", "VAL_CUSTOM_FIELD", "2");
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 11, "ID_ELEMENT_CONCERNE", "30", "VAL_CUSTOM_FIELD", "5kW");
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 12, "ID_ELEMENT_CONCERNE", "10", "VAL_CUSTOM_FIELD", "yes");
        // Attachment 3 carries both a client id and a site id, so it appears under both.
        // Attachment 5 has no owner and is the only one in the general list.
        insert("T_ATTACHMENTS", "ID_ATTACHMENT", 1, "NM_ATTACHMENT", "job.pdf", "ID_INTERVENTION", JOB);
        insert("T_ATTACHMENTS", "ID_ATTACHMENT", 2, "NM_ATTACHMENT", "client.pdf", "ID_CLIENT", 10);
        insert("T_ATTACHMENTS", "ID_ATTACHMENT", 3, "NM_ATTACHMENT", "site.pdf", "ID_CLIENT", 10, "ID_SITE_CLIENT", 20);
        insert("T_ATTACHMENTS", "ID_ATTACHMENT", 4, "NM_ATTACHMENT", "boiler.pdf", "ID_EQUIPEMENT_CLIENT", 30, "SIZE_ATTACHMENT", 512);
        insert("T_ATTACHMENTS", "ID_ATTACHMENT", 5, "NM_ATTACHMENT", "terms.pdf");
        // Starting the job records today's start time, which the time details and the resumed time
        // then show.
        dao.setTimeStartInterv(JOB, 7, 1, "time-1");

        List<Integer> ids = dao.getInterventionClientDetails(JOB);
        assertEquals(Arrays.asList(10, 20, 30), ids);
        // The list holds the planned start, planned end, actual start and actual end. The actual
        // end stays null until DT_FIN is set.
        List<String> times = dao.getInterventionTimeDetails(JOB);
        assertEquals(daysFromNow(2).substring(0, 10), times.get(1).substring(0, 10));
        assertEquals(dao.getStartTimeInJobDetails(JOB), times.get(2));
        assertTrue(times.get(2).startsWith(daysFromNow(0).substring(0, 10)));
        assertNull(times.get(3));
        assertNotNull(dao.getJobResumedTimeInJobDetails(JOB));
        assertNull(dao.getJobFinalTimeInJobDetails(JOB));
        // The end time is written to the minute, and getDateDetailsJob reads it back with seconds
        // and milliseconds added.
        run("UPDATE T_TEMPS_INTERV SET DT_FIN = ?", "2024-03-05 10:00");
        assertEquals("2024-03-05 10:00:00.000", dao.getDateDetailsJob(JOB));
        assertEquals(3, dao.getIdCustomer());

        Client client = dao.getClientDetails(ids.get(0));
        assertEquals("Acme Lyon Rhone https://c.example", client.getNmClient() + " " + client.getAdrClientVille()
                + " " + client.getAdrClientProvince() + " " + client.getPublicLink());
        assertEquals("Acme", dao.getClientDetail(10).get(0).getNmClient());
        Site site = dao.getSiteDetail(ids.get(1));
        assertEquals("Depot Martin Ain https://s.example", site.getNmSite() + " " + site.getNmContactSite() + " "
                + site.getAdrSiteProvince() + " " + site.getPublicLink());
        assertEquals("Boiler", dao.getEquipementsDetail(10, 20, 30).getNmEquipement());
        // A site id of -1 still finds the equipment by client and id. The link is found with site
        // 0 as well as with the real site.
        assertEquals("Boiler", dao.getEquipementsDetail(10, -1, 30).getNmEquipement());
        assertEquals("https://e.example", dao.getEquipementsDetailLink(10, 0, 30));
        assertEquals("https://e.example", dao.getEquipementsDetailLink(10, 20, 30));

        // Custom fields kept as JSON on the rows.
        assertEquals(Arrays.asList("PO=123"), labels(dao.getCFForIntervention(JOB)));
        assertEquals(Arrays.asList("Code=A7"), labels(dao.getCFForClient(10)));
        assertEquals(Arrays.asList("Code=A7"), labels(dao.getCFForClientDetail(10)));
        assertEquals(Arrays.asList("Gate=B"), labels(dao.getCFForSite(20)));
        assertEquals(Arrays.asList("Serial=S-9"), labels(dao.getCFForEquip(30)));
        // The flattened text puts a space before each label and each value, so one entry gives "
        // Code A7".
        assertEquals(" Code A7", dao.getAllCFClient(10));
        assertEquals(" Gate B", dao.getAllCFSite(20));
        assertEquals(" Serial S-9", dao.getAllCFEquip(30));
        // Custom fields kept in their tables, by table and then order.
        assertEquals(Arrays.asList("Vip=yes", "Zone=North", "Power=5kW", "Ref=R-1", "Floor=2"),
                labels(dao.getCustomFields(JOB, 10, 20, 30)));
        // The combined list above runs client, equipment, job, site, which is the alphabetical
        // order of the table names. Within the client table, Vip (order 1) comes before Zone
        // (order 2).
        assertEquals(Arrays.asList("Vip=yes", "Zone=North"), labels(dao.getCustomFieldsClients(10)));
        assertEquals(Arrays.asList("Floor=2"), labels(dao.getCustomFieldsSite(20)));
        assertEquals(Arrays.asList("Power=5kW"), labels(dao.getCustomFieldEquipment(30)));

        assertEquals(Arrays.asList("job.pdf"), names(dao.getJobAttachmentList(JOB)));
        // The client list includes site.pdf because that attachment also carries client 10.
        assertEquals(Arrays.asList("client.pdf", "site.pdf"), names(dao.getClientAttachmentList(10)));
        assertEquals(Arrays.asList("site.pdf"), names(dao.getSiteAttachmentList(20)));
        List<AttachmentsBeans> equipment = dao.getEquipmentAttachmentList(30);
        assertEquals(Arrays.asList("boiler.pdf"), names(equipment));
        // The size column is read back as a number.
        assertEquals(512, equipment.get(0).getSizeAttachment());
        assertEquals(Arrays.asList("terms.pdf"), names(dao.getAttachmentList()));
    }

    @Test
    public void anIncidentIsStartedFrozenUnfrozenAndResolvedWithItsLog() throws Exception {
        writeJobOnClientSiteAndEquipment();
        // The incident starts with status own, a 60-minute start SLA and a 240-minute resolve SLA.
        insert("T_INCIDENTS", "ID_INCIDENT", "inc-1", "ID_CUSTOMER", 3, "NM_INCIDENT", "Leak", "ID_INTERVENTION", JOB,
                "STATUS", "own", "DT_CREATE", daysFromNow(-2), "ID_USER", 7, "ID_CLIENT", 10, "ID_SITE", 20,
                "PRIORITY", 2, "DESCR_INCIDENT", "Water", "SLA_START", 60, "SLA_RESOLVE", 240);
        // A freeze logged on the server yesterday, before the job came to the device.
        insert("T_INCIDENTS_LOG", "ID_INCIDENT_LOG", "log-0", "ID_INCIDENT", "inc-1", "ID_INTERVENTION", JOB,
                "ACTION", "freeze", "ACTION_DATE", daysFromNow(-1), "DT_CREATE", daysFromNow(-1));

        JobIncidentModel incident = dao.getJobIncident(JOB);
        assertEquals("inc-1 Leak own 20 2 Water 240", incident.getIdIncident() + " " + incident.getNmIncident() + " "
                + incident.getStatus() + " " + incident.getIdSite() + " " + incident.getPriority() + " "
                + incident.getDescrIncident() + " " + incident.getSlaResolve());
        assertFalse(incident.isFlFrozen());

        // Frozen before it is started: the frozen minutes count against the start.
        assertTrue(dao.updateTIncidentForFreezeOrUnFreeze(true, "inc-1", "own", 0));
        // The log row written now has a later action date than the server's freeze of yesterday,
        // and getJobIncidentLog returns this newer row with its comment.
        assertTrue(dao.insertTIncidentLogValues("inc-1", 3, 7, JOB, "freeze", "No access", 0));
        assertTrue(dao.getJobIncident(JOB).isFlFrozen());
        JobIncidentLogModel freeze = dao.getJobIncidentLog(JOB, "inc-1", "freeze");
        assertEquals("No access", freeze.getActionComment());
        assertTrue(freeze.getActionDate().compareTo(daysFromNow(-1)) > 0);
        // Unfreezing passes the current status and the frozen minutes. With status own, the 15
        // minutes go to the freeze-before-start counter.
        assertTrue(dao.updateTIncidentForFreezeOrUnFreeze(false, "inc-1", dao.getJobIncidentStatus("inc-1"), 15));

        // Starting sets the status to started and records the start date.
        assertTrue(dao.updateTIncidentForStartOrResolve(true, "inc-1", "started"));
        assertEquals("started", dao.getJobIncidentStatus("inc-1"));
        // Frozen after the start: the minutes count against the resolution.
        assertTrue(dao.updateTIncidentForFreezeOrUnFreeze(true, "inc-1", "started", 0));
        // With status started, the 25 minutes go to the resolve counter instead, as the final "15
        // 25" check shows.
        assertTrue(dao.updateTIncidentForFreezeOrUnFreeze(false, "inc-1", dao.getJobIncidentStatus("inc-1"), 25));
        assertTrue(dao.updateTIncidentForStartOrResolve(false, "inc-1", "resolved"));

        incident = dao.getJobIncident(JOB);
        assertEquals("resolved 15 25", incident.getStatus() + " " + incident.getFreezeStart() + " " + incident.getFreezeResolve());
        assertFalse(incident.isFlFrozen());
        assertNotNull(incident.getDtStart());
        assertTrue(incident.getDtResolve().compareTo(incident.getDtStart()) >= 0);
        // No resolve action was logged, so that lookup gives null, and an unknown incident's
        // status is null too.
        assertNull(dao.getJobIncidentLog(JOB, "inc-1", "resolve"));
        assertNull(dao.getJobIncidentStatus("inc-9"));
    }

    @Test
    public void aCustomFieldWithNoValueIsLeftOut() throws Exception {
        writeJobOnClientSiteAndEquipment();
        // The three site entries hold an empty string, a JSON null and the text NULL. All three
        // are dropped, leaving the site's list empty.
        run("UPDATE T_SITES_CLIENTS SET JSON_CF = ?", cf(3, "Gate", "", 13, "Code", JSONObject.NULL, 14, "Dock", "NULL"));
        run("UPDATE T_EQUIPEMENTS_CLIENTS SET JSON_CF = ?", cf(4, "Serial", ""));
        // Every client is marked deleted, for the last two checks.
        run("UPDATE T_CLIENTS SET DT_SUPPR = ?", daysFromNow(0));
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 9, "NM_TABLE", "T_SITES_CLIENTS", "NM_CUSTOMS_FIELD", "Floor", "NUM_ORDER", 1);
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 10, "NM_TABLE", "T_SITES_CLIENTS", "NM_CUSTOMS_FIELD", "Lift", "NUM_ORDER", 2);
        insert("TREF_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 11, "NM_TABLE", "T_SITES_CLIENTS", "NM_CUSTOMS_FIELD", "Key", "NUM_ORDER", 3);
        // Table-kept values: one empty, one with no value, one with a value but deleted. None of
        // them is shown.
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 9, "ID_ELEMENT_CONCERNE", "20", "VAL_CUSTOM_FIELD", "");
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 10, "ID_ELEMENT_CONCERNE", "20");
        insert("T_VAL_CUSTOM_FIELDS", "ID_CUSTOM_FIELD", 11, "ID_ELEMENT_CONCERNE", "20", "VAL_CUSTOM_FIELD", "K1",
                "DT_SUPPR", daysFromNow(0));

        assertTrue(dao.getCFForSite(20).isEmpty());
        assertTrue(dao.getCFForEquip(30).isEmpty());
        // With no entry left, the flattened text is null rather than an empty string.
        assertNull(dao.getAllCFEquip(30));
        assertTrue(dao.getCustomFieldsSite(20).isEmpty());
        // The combined list is empty because the client and equipment have no definitions here and
        // the site's values are all dropped.
        assertTrue(dao.getCustomFields(JOB, 10, 20, 30).isEmpty());
        // A deleted client keeps its fields, except on its detail screen.
        assertEquals(Arrays.asList("Code=A7"), labels(dao.getCFForClient(10)));
        assertTrue(dao.getCFForClientDetail(10).isEmpty());
    }
}
