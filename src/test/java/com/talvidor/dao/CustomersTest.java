/*
 * Checks the client, site and equipment queries of Dao against rows written straight into a fresh
 * database through the fixture helpers, then read back through listing, paging, search, count and
 * distance methods. A row is marked deleted by a DT_SUPPR value, and the tests pin down which
 * queries leave such rows out. The expected sizes fix the paging rule: offsets are 1-based row
 * numbers, client pages hold 25 rows, and site-search and equipment pages hold 15. For equipment
 * queries, -1 as a client or site id drops that condition.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvidor.beans.Client;
import com.talvidor.beans.Client_Site_Bean;
import com.talvidor.beans.Client_Site_EquipmnentBean;
import com.talvidor.beans.Equipement;
import com.talvidor.beans.Site;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/** Job 7: clients, their sites and equipment, listed, paged, searched, counted and by distance. */
public class CustomersTest extends DaoTestBase {

    /**
     * The tests mark a row deleted by putting this text in DT_SUPPR; null leaves the row live.
     */
    private static final String DELETED = "2024-01-02 10:00:00";

    /**
     * Latitude goes to GPS_POSY_CLIENT and longitude to GPS_POSX_CLIENT, both as text. The
     * reference is "C-" plus the id, which the search and distance tests expect back.
     */
    private void client(int id, String name, String cp, String city, String lat, String lon, Object deleted)
            throws Exception {
        insert("T_CLIENTS", "ID_CLIENT", id, "NM_CLIENT", name, "ADR_CLIENT_CP", cp, "ADR_CLIENT_VILLE", city,
                "GPS_POSY_CLIENT", lat, "GPS_POSX_CLIENT", lon, "REF_CUSTOMER", "C-" + id, "DT_SUPPR", deleted);
    }

    /**
     * Every site gets postcode 92130 and the same city, so its combined address reads "92130
     * Issy". Its reference is "S-" plus the id.
     */
    private void site(int id, int idClient, String name, String lat, String lon, Object deleted) throws Exception {
        insert("T_SITES_CLIENTS", "ID_SITE_CLIENT", id, "ID_CLIENT", idClient, "NM_SITE", name, "ADR_SITE_CP", "92130",
                "ADR_SITE_VILLE", "Issy", "GPS_POSY_SITE", lat, "GPS_POSX_SITE", lon, "REF_CUSTOMER", "S-" + id,
                "DT_SUPPR", deleted);
    }

    /**
     * idSite may be null for equipment held by the client alone. The reference is "E-" plus the
     * id, which the equipment search finds.
     */
    private void equipment(int id, int idClient, Integer idSite, String name, Object deleted) throws Exception {
        insert("T_EQUIPEMENTS_CLIENTS", "ID_EQUIPEMENT_CLIENT", id, "ID_CLIENT", idClient, "ID_SITE_CLIENT", idSite,
                "NM_EQUIPEMENT", name, "REF_CUSTOMER", "E-" + id, "PUBLIC_LINK", "http://localhost/e" + id,
                "DT_SUPPR", deleted);
    }

    /** Acme (Paris) with its site Depot (Issy) and a pump there; Zeta (Lyon) with a boiler, no site. */
    private void acmeAndZeta() throws Exception {
        client(1, "Acme", "75001", "Paris", "48.86", "2.35", null);
        // Zeta has no postcode, so its combined address is the city alone.
        client(2, "Zeta", null, "Lyon", "45.76", "4.84", null);
        site(10, 1, "Depot", "48.82", "2.27", null);
        // The pump is tied to client 1 and site 10, the boiler to client 2 only, so only the
        // pump's row can carry a site name in the equipment list.
        equipment(100, 1, 10, "Pump", null);
        equipment(101, 2, null, "Boiler", null);
    }

    @Test
    public void listAndSearchClientsWithTheirSitesAndEquipment() throws Exception {
        acmeAndZeta();
        // Contact names are written with an UPDATE. The first-name getter reads
        // PRENOM_CONTACT_CLIENT and the last-name getter reads NOM_CONTACT_CLIENT.
        run("UPDATE T_CLIENTS SET NOM_CONTACT_CLIENT = ?, PRENOM_CONTACT_CLIENT = ? WHERE ID_CLIENT = 1", "Martin", "Paul");
        // A job on client 1 lets hasClientID answer that client id, and lets getCPPAYS join the
        // job's country and city with "=====" between them.
        insert("T_INTERVENTIONS", "ID_INTERVENTION", "job-1", "ID_CLIENT", 1, "ADR_INTERV_PAYS", "France",
                "ADR_INTERV_VILLE", "Paris");

        // Clients come back in name order. Postcode and city are joined by a space, and with no
        // postcode only the city is left.
        ArrayList<Client> clients = dao.getClients();
        assertEquals(2, clients.size());
        assertEquals("Acme", clients.get(0).getNmClient());
        assertEquals("75001 Paris", clients.get(0).getAdrClientVille());
        assertEquals("Lyon", clients.get(1).getAdrClientVille());
        assertEquals(2, dao.getClientsCount());
        assertEquals(2, dao.getCustomerCount());
        assertEquals("Acme", dao.getCLientDetails(1).getNmClient());
        assertEquals("Paul", dao.getClientFirstName(1));
        assertEquals("Martin", dao.getClientLastName(1));
        assertEquals(1, dao.hasClientID("job-1"));
        assertEquals("France=====Paris", dao.getCPPAYS("job-1"));

        assertEquals(1, dao.getSiteCount(1));
        Site site = dao.getSitesForClient(1).get(0);
        assertEquals("Depot", site.getNmSite());
        assertEquals("S-10", site.getRefCustomer());
        // For site 10, getSitesDetail gives the owning client 1 and getClientsBySite gives that
        // client's reference.
        assertEquals(1, dao.getSitesDetail(10).get(0).getIdClient());
        assertEquals("C-1", dao.getClientsBySite(10).getRef_customer());
        // getSiteByClientId is given the site id 10 and answers client id 1.
        assertEquals(1, dao.getSiteByClientId(10));
        // The site joined with its client carries the client's name and id and the site's own
        // "postcode city" address.
        Client_Site_Bean withClient = dao.getSitesWithCLient().get(0);
        assertEquals("Acme", withClient.getNmClient());
        assertEquals("92130 Issy", withClient.getAdrSiteVille());
        assertEquals(1, withClient.getIdClient());
        assertEquals(1, dao.getSitesCount());

        // Called with client 1 and site 10, it returns the pump, and the pump keeps its site id.
        Equipement pump = dao.getEquipementsForSite(1, 0, 10, 0).get(0);
        assertEquals("Pump", pump.getNmEquipement());
        assertEquals(10, pump.getIdSiteClient());
        assertEquals(1, dao.getEquipementsForSiteCount(1, 10));

        // Searches: a client by its city, a site by its client's name, equipment by its name.
        assertEquals("Zeta", dao.getClientsSearch(1, "yon").get(0).getNmClient());
        // The count takes the same text as the search, so a page and its total agree: one client
        // matches "yon" through its city.
        assertEquals(1, dao.getCustomerSearchCount("yon"));
        // A site is found by text in its client's name, not only by its own columns.
        assertEquals("Depot", dao.getSitesSearch(1, "cme").get(0).getNmSite());
        assertEquals(1, dao.getSiteSearchCount("cme"));
        // A reference is counted as it is listed.
        assertEquals("Zeta", dao.getClientsSearch(1, "C-2").get(0).getNmClient());
        assertEquals(1, dao.getCustomerSearchCount("C-2"));
        assertEquals("Depot", dao.getSitesSearch(1, "S-10").get(0).getNmSite());
        assertEquals(1, dao.getSiteSearchCount("S-10"));
        // EquipmentFilter is an inner class of Dao, so it is built on the Dao instance. Left as
        // created, it lists every equipment row.
        Dao.EquipmentFilter filter = dao.new EquipmentFilter();
        ArrayList<Client_Site_EquipmnentBean> all = dao._equipmentList(filter);
        assertEquals(2, all.size());
        // The pump's row comes first, with its site's name and its client's combined address. The
        // boiler, which has no site, comes second.
        assertEquals("Depot", all.get(0).getNmSite());
        assertEquals("75001 Paris", all.get(0).getAdrClientVille());
        assertEquals("Boiler", all.get(1).getNmEquipement());
        assertEquals(2, dao._equipmentListCount(filter));
        // Setting searchText narrows both the list and the count; "oil" matches only the boiler's
        // name.
        filter.searchText = "oil";
        assertEquals("E-101", dao._equipmentList(filter).get(0).getRefCustomer());
        assertEquals(1, dao._equipmentListCount(filter));
        // A fragment of the client postcode also matches, so the search reaches the joined client
        // address.
        filter.searchText = "7500";
        assertEquals("Pump", dao._equipmentList(filter).get(0).getNmEquipement());
    }

    @Test
    public void pagesStartAtTheirOffset() throws Exception {
        // 27 clients make one full page of 25 and a second page of 2.
        for (int i = 1; i <= 27; i++) {
            client(i, String.format("Client %02d", i), null, "Nantes", null, null, null);
        }
        for (int i = 1; i <= 16; i++) {
            equipment(100 + i, i, null, String.format("Eq %02d", i), null);
        }

        // The offset is the 1-based row where the page starts: offset 1 gives rows 1 to 25, and
        // offset 26 gives rows 26 and 27.
        assertEquals(25, dao.getClientsByOffset(1).size());
        ArrayList<Client> second = dao.getClientsByOffset(26);
        assertEquals(2, second.size());
        assertEquals("Client 26", second.get(0).getNmClient());
        assertEquals("C-26", second.get(0).getRef_customer());
        // Search pages follow the same rule. All 27 names contain "Client", so the page from 26
        // holds Client 26 and Client 27.
        assertEquals(25, dao.getClientsSearch(1, "Client").size());
        assertEquals("Client 27", dao.getClientsSearch(26, "Client").get(1).getNmClient());

        Dao.EquipmentFilter filter = dao.new EquipmentFilter();
        // The equipment list pages by 15. The fresh filter shows rows 1 to 15, offset 16 starts at
        // Eq 16, and the count stays 16 whatever the offset.
        assertEquals(15, dao._equipmentList(filter).size());
        filter.offset = 16;
        assertEquals("Eq 16", dao._equipmentList(filter).get(0).getNmEquipement());
        assertEquals(16, dao._equipmentListCount(filter));

        for (int i = 1; i <= 16; i++) {
            site(200 + i, 1, String.format("Site %02d", i), null, null, null);
        }
        // Site-search pages are also 15 long. All 16 sites belong to client 1, whose name lacks
        // "Site", so the matches come from the site names.
        assertEquals(15, dao.getSitesSearch(1, "Site").size());
        assertEquals("Site 16", dao.getSitesSearch(16, "Site").get(0).getNmSite());
    }

    @Test
    public void deletedRowsAreLeftOutWhereTheQueryFiltersThem() throws Exception {
        // Each deleted row sits beside live rows of its own kind, so a query that ignores DT_SUPPR
        // returns one row too many.
        acmeAndZeta();
        // The deleted client and site lie exactly on the reference point used below, so they would
        // lead the distance list if kept.
        client(3, "Gone", null, "Paris", "48.8566", "2.3522", DELETED);
        site(11, 1, "Closed", "48.8566", "2.3522", DELETED);
        equipment(102, 1, 10, "Old pump", DELETED);

        // getClients and getClientsCount both skip the deleted client and answer 2.
        assertEquals(2, dao.getClients().size());
        assertEquals(2, dao.getClientsCount());
        // The pages that do not filter keep the deleted client.
        assertEquals(3, dao.getClientsByOffset(1).size());
        assertEquals(1, dao.getSitesForClient(1).size());
        assertEquals(1, dao.getSiteCount(1));
        assertEquals(1, dao.getSitesWithCLient().size());
        assertEquals(1, dao.getEquipementsForSite(1, 0, 10, 0).size());
        assertEquals(1, dao.getEquipementsForSiteCount(1, 10));
        // The nearest client and site are both deleted.
        assertEquals("Acme", dao.getAllSt("48.8566", "2.3522").get(0).get("nom"));

        // Reserved entries of family 5 in iteration 1: the deleted one and those of other items
        // or iterations do not count.
        insert("TREF_MODELE_ITEM", "ID_MODELE_ITEM", 50, "ID_MODELE_FAMILLE", 5);
        // Item 60 belongs to family 6, so its entries are outside family 5.
        insert("TREF_MODELE_ITEM", "ID_MODELE_ITEM", 60, "ID_MODELE_FAMILLE", 6);
        // Each entry is (item, FL_RESERVE, iteration, DT_SUPPR). Only the two identical live
        // entries on item 50 with FL_RESERVE 2 in iteration 1 are counted, so the entry with
        // FL_RESERVE 1 is also left out.
        Object[][] entries = {{50, 2, 1, null}, {50, 2, 1, null}, {50, 2, 1, DELETED}, {50, 1, 1, null},
                {50, 2, 2, null}, {60, 2, 1, null}};
        for (Object[] e : entries) {
            insert("T_SAISIE_RAPPORT", "ID_INTERVENTION", "job-1", "ID_MODELE_ITEM", e[0], "FL_RESERVE", e[1],
                    "ITERATION", e[2], "DT_SUPPR", e[3]);
        }
        // The count comes back as text, and a job with no entries gives "0" rather than null.
        assertEquals("2", dao.getCountResevation("job-1", 5, 1));
        assertEquals("0", dao.getCountResevation("job-2", 5, 1));
    }

    @Test
    public void theNearestClientsAndSitesComeFirst() throws Exception {
        acmeAndZeta();
        // Near only if latitude and longitude were read the other way round.
        client(3, "Swapped", null, null, "2.3522", "48.8566", null);
        // A blank or "NULL" longitude keeps these clients out of the nine rows returned below.
        client(4, "Blank", null, null, "48.8566", " ", null);
        client(5, "Null", null, null, "48.8566", "NULL", null);
        // This site's client does not exist. At about 10 m it is the nearest row of all, yet the
        // result drops it.
        site(12, 99, "Orphan", "48.8567", "2.3523", null);
        // Far 0 to Far 7 lie at latitudes 30 to 37 on the reference longitude, so Far 7 is the
        // nearest of them and the list ends at Far 2.
        for (int i = 0; i < 8; i++) {
            client(20 + i, "Far " + i, null, null, String.valueOf(30 + i), "2.35", null);
        }

        // Distances from 48.8566, 2.3522: the first client is about 0.4 km away. Depot is about
        // 4.1 km north-south and 6.0 km east-west, roughly 7.3 km. Lyon is about 390 km, and Far 7
        // about 1,320 km.
        ArrayList<HashMap<String, String>> nearest = dao.getAllSt("48.8566", "2.3522");
        // Ten rows, less the site without a client.
        assertEquals(9, nearest.size());
        assertEquals("Acme", nearest.get(0).get("nom"));
        assertEquals("Client", nearest.get(0).get("ObjectType"));
        // For a client, nmClient is its name followed by its reference in parentheses. A site gets
        // its client's name and reference there, and distanceKm is decimal text.
        assertEquals("Acme (C-1)", nearest.get(0).get("nmClient"));
        assertTrue(Double.parseDouble(nearest.get(0).get("distanceKm")) < 1);
        assertEquals("Depot", nearest.get(1).get("nom"));
        assertEquals("Site", nearest.get(1).get("ObjectType"));
        // IdClient, like every value in the map, is a string.
        assertEquals("1", nearest.get(1).get("IdClient"));
        assertEquals("Acme (C-1)", nearest.get(1).get("nmClient"));
        double distance = Double.parseDouble(nearest.get(1).get("distanceKm"));
        assertTrue(distance > 6 && distance < 10);
        assertEquals("Zeta", nearest.get(2).get("nom"));
        assertEquals("Far 7", nearest.get(3).get("nom"));
        assertEquals("Far 2", nearest.get(8).get("nom"));

        // Only the sites, and among them only those of a client.
        ArrayList<HashMap<String, String>> sites = dao.getAllSites("48.8566", "2.3522");
        // The site list drops the orphan site. Here nmClient is the client name alone, and the
        // site's reference sits under RefCustomer.
        assertEquals(1, sites.size());
        assertEquals("Depot", sites.get(0).get("nom"));
        assertEquals("Acme", sites.get(0).get("nmClient"));
        assertEquals("S-10", sites.get(0).get("RefCustomer"));
    }

    @Test
    public void minusOneLeavesOutTheClientOrSiteFilterOfEquipment() throws Exception {
        acmeAndZeta();
        // The second site holds a fan of client 1 and a valve of client 2, so filtering by site
        // and filtering by client give different sets.
        site(11, 1, "Annex", null, null, null);
        equipment(102, 1, 11, "Fan", null);
        equipment(103, 2, 11, "Valve", null);

        // Client 1 and site 11 together match only the fan.
        assertEquals(1, dao.getEquipementsForSite(1, 0, 11, 0).size());
        assertEquals(1, dao.getEquipementsForSiteCount(1, 11));
        // Site -1 drops the site condition and returns all of client 1's equipment, with the fan
        // before the pump.
        ArrayList<Equipement> ofClient = dao.getEquipementsForSite(1, 0, -1, 0);
        assertEquals(2, ofClient.size());
        assertEquals("Fan", ofClient.get(0).getNmEquipement());
        assertEquals(2, dao.getEquipementsForSiteCount(1, -1));
        // Client -1 drops the client condition and returns both items at site 11, the fan and then
        // the valve.
        ArrayList<Equipement> ofSite = dao.getEquipementsForSite(-1, 0, 11, 0);
        assertEquals(2, ofSite.size());
        assertEquals("Valve", ofSite.get(1).getNmEquipement());
        assertEquals(2, dao.getEquipementsForSiteCount(-1, 11));
        // Both -1: the list looks for client -1, the count has no condition and fails.
        assertTrue(dao.getEquipementsForSite(-1, 0, -1, 0).isEmpty());
        assertEquals(0, dao.getEquipementsForSiteCount(-1, -1));
    }
}
