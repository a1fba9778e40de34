/*
 * Tests how Dao stores photos and signatures of a job in T_PHOTOS_PDA and reads them back by
 * comment, iteration or photo id. Photos are resized and stored as JPEG, signatures are stored as
 * the file's bytes and kept out of the job's photo list, and checkSignature reports how far
 * signing has got. Further tests cover editing and deleting photos, the sample-size calculation
 * used for decoding large images, and the public links of a job, site and equipment. The images
 * come from the base class's image helper, and byComment keys the results so tests don't depend on
 * row order.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.talvidor.beans.GestionAcces;
import com.talvidor.beans.Photo_Pda;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Job 9: photos of a job and signatures, stored in T_PHOTOS_PDA. */
public class PhotosTest extends DaoTestBase {

    /**
     * Job id shared by all the photo tests.
     */
    private static final String JOB = "job-1";

    /** The photos by comment. */
    private static Map<String, Photo_Pda> byComment(List<Photo_Pda> photos) {
        // A TreeMap keeps the comments sorted for the key-list asserts; a repeated comment keeps
        // the last photo.
        Map<String, Photo_Pda> byComment = new TreeMap<>();
        for (Photo_Pda photo : photos) {
            byComment.put(photo.getCommentaire(), photo);
        }
        return byComment;
    }

    @Test
    public void twoPhotosOfAJobAreStoredResizedAndReadBack() throws Exception {
        // 2048x1024 with the long side brought to 1024 becomes 1024x512, and the 90-degree EXIF
        // turn makes it 512x1024, as asserted below.
        File meter = image("meter.jpg", 2048, 1024, ExifInterface.ORIENTATION_ROTATE_90);
        File door = image("door.png", 300, 200, 0);

        // Arguments are job, file path, comment, extension and iteration; the given extension is
        // what is stored, "png" here, although the bytes are JPEG.
        dao.insertPhoto(JOB, meter.getPath(), "Meter", "jpg", 1);
        dao.insertPhoto(JOB, door.getPath(), "Door", "png", 2);

        Map<String, Photo_Pda> photos = byComment(dao.getAllPhotoByIdIntervention(JOB));
        assertEquals(Arrays.asList("Door", "Meter"), new ArrayList<>(photos.keySet()));
        Photo_Pda doorPhoto = photos.get("Door");
        // The long side is brought down to 1024 and the photo turned upright from its EXIF tag;
        // a smaller photo keeps its size. Both are stored as JPEG.
        assertEquals("512x1024", jpegSize(photos.get("Meter").getPhoto()));
        assertEquals("300x200", jpegSize(doorPhoto.getPhoto()));
        assertEquals(JOB, doorPhoto.getIdIntervention());
        assertArrayEquals(photos.get("Meter").getPhoto(), dao.getPhotoById(JOB, "Meter"));
        assertArrayEquals(doorPhoto.getPhoto(), dao.getPhotoById(JOB, "Door", 2));
        assertArrayEquals(doorPhoto.getPhoto(), dao.getPhotoImage("Door", JOB, 2));
        assertArrayEquals(doorPhoto.getPhoto(), dao.getPhotoByIdPhoto(JOB, doorPhoto.getIdPhotoPda()));
        // Door was stored at iteration 2, so asking for iteration 1 gives null.
        assertNull(dao.getPhotoById(JOB, "Door", 1));
        assertEquals("png", queryString("SELECT EXTENSION FROM T_PHOTOS_PDA WHERE ID_PHOTO_PDA = ?",
                doorPhoto.getIdPhotoPda()));
    }

    @Test
    public void clientAndUserSignaturesAreKeptApartFromThePhotos() throws Exception {
        insert("T_INTERVENTIONS", "ID_INTERVENTION", JOB);
        insert("T_SAISIE_RAPPORT", "ID_INTERVENTION", JOB, "ID_MODELE_ITEM", 12);
        // The access row read back by getAccesSignFlag and showGallery further down.
        insert("TREF_GESTION_ACCES", "ID_GESTION_ACCES", 1, "FL_SECTION_DELSIGN", 1, "NUM_DECIMALS", 3,
                "FL_MOB_LIVE_PICTURE_ONLY", 1, "FL_SIGN_TECH", 1, "FL_SIGN_CUST", 1);
        File client = image("client.png", 40, 20, 0);
        File user = image("user.png", 30, 20, 0);
        dao.insertPhoto(JOB, image("pump.jpg", 64, 48, 0).getPath(), "Pump", "jpg", 1);
        // Before any signature the status is "SIGN"; it becomes "SIGN_USER" after the user's and
        // "SIGN_DONE" once the client's and the report's are in too.
        assertEquals("SIGN", dao.checkSignature(JOB));

        dao.insertSignature(null, JOB, user.getPath(), "SIGN_USER", "png", 1);
        dao.setSignUser(JOB, "J. Doe");
        assertEquals("SIGN_USER", dao.checkSignature(JOB));
        dao.insertSignature(null, JOB, client.getPath(), "SIGN_CLIENT", "png", 1);
        // The second client signature with the same comment and iteration leaves one row, as the
        // count below shows.
        dao.insertSignature(null, JOB, client.getPath(), "SIGN_CLIENT", "png", 1);
        dao.setSignClient(JOB, "A. Martin");
        dao.insertSignature(null, JOB, user.getPath(), "SIGN_12", "png", 1);
        assertEquals("SIGN_DONE", dao.checkSignature(JOB));
        // 1 when a row with that comment exists for the job, 0 otherwise.
        assertEquals(1, dao.checkSignaturefacture(JOB, "SIGN_CLIENT"));
        assertEquals(0, dao.checkSignaturefacture(JOB, "SIGN_FACTURE"));
        // A signature is stored as the file's own bytes, once per comment and iteration.
        assertArrayEquals(Files.readAllBytes(client.toPath()), dao.getPhotoById(JOB, "SIGN_CLIENT", 1));
        assertEquals(1, queryInt("SELECT count(*) FROM T_PHOTOS_PDA WHERE COMMENTAIRE_PHOTO_PDA = 'SIGN_CLIENT'"));
        assertEquals("A. Martin", dao.getSignClient(JOB));
        assertEquals("J. Doe", dao.getSignUser(JOB));
        // Signatures, the report's included, are not among the job's photos.
        assertEquals(Arrays.asList("Pump"), new ArrayList<>(byComment(dao.getAllPhotoByIdIntervention(JOB)).keySet()));
        // Each flag is read from TREF_GESTION_ACCES; showGallery is expected true with this row.
        GestionAcces access = dao.getAccesSignFlag();
        assertEquals(1, access.getFlSectionDelSign());
        assertEquals(3, access.getNumDecimals());
        assertEquals(1, access.getFlagSignTech());
        assertEquals(1, access.getFlagSignCust());
        assertTrue(dao.showGallery());

        // Without the client signature the status goes back to "SIGN_USER".
        assertTrue(dao.deleteSignature(JOB, "SIGN_CLIENT"));
        assertEquals("SIGN_USER", dao.checkSignature(JOB));
        assertNull(dao.getPhotoById(JOB, "SIGN_CLIENT"));
    }

    @Test
    public void aPhotoIsCommentedReplacedAndDeleted() throws Exception {
        dao.insertPhoto(JOB, image("a.jpg", 64, 48, 0).getPath(), "Front", "jpg", 1);
        dao.insertPhoto(JOB, image("b.jpg", 32, 24, 0).getPath(), "Back", "jpg", 1);
        dao.insertPhoto(JOB, image("c.jpg", 16, 12, 0).getPath(), "Side", "jpg", 2);
        Map<String, Photo_Pda> photos = byComment(dao.getAllPhotoByIdIntervention(JOB));
        byte[] small = Files.readAllBytes(image("d.jpg", 8, 6, 0).toPath());

        // The comment is changed first, so the later lookup uses "Front door"; updatePhoto
        // replaces bytes by photo id and updatePhotoByComment by job, comment and iteration, both
        // storing the bytes as given.
        dao.modifierPhotoById(photos.get("Front").getIdPhotoPda(), "Front door");
        dao.updatePhoto(photos.get("Front").getIdPhotoPda(), small);
        dao.updatePhotoByComment(JOB, "Back", 1, small);
        assertArrayEquals(small, dao.getPhotoById(JOB, "Front door", 1));
        assertArrayEquals(small, dao.getPhotoByIdPhoto(JOB, photos.get("Back").getIdPhotoPda()));

        // One photo marked deleted by the server, one deleted by its id, one by its comment.
        run("UPDATE T_PHOTOS_PDA SET DT_SUPPR = CURRENT TIMESTAMP WHERE COMMENTAIRE_PHOTO_PDA = 'Side'");
        // A server-set DT_SUPPR hides Side from the list but keeps the row, which is the one row
        // counted at the end.
        assertEquals(Arrays.asList("Back", "Front door"), new ArrayList<>(byComment(dao.getAllPhotoByIdIntervention(JOB)).keySet()));
        dao.deletePhoto(photos.get("Back").getIdPhotoPda());
        dao.deletePhotoImage("Front door", JOB, 1);
        assertTrue(dao.getAllPhotoByIdIntervention(JOB).isEmpty());
        assertNull(dao.getPhotoByIdPhoto(JOB, photos.get("Back").getIdPhotoPda()));
        assertEquals(1, queryInt("SELECT count(*) FROM T_PHOTOS_PDA"));
    }

    @Test
    public void theSampleSizeHalvesWhileBothSidesStayAtLeastTheRequestedSize() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        String big = image("big.jpg", 2100, 1000, 0).getPath();
        BitmapFactory.decodeFile(big, bounds);

        // The expected values follow halving from the half sides 1050x500: for 500x500 one halving
        // is taken (500 and 1050 reach the request) and a second would give 250, so 2; for 500
        // wide by 250 high it goes on to 4.
        assertEquals(2, Dao.calculateInSampleSize(bounds, 500, 500));
        assertEquals(4, Dao.calculateInSampleSize(bounds, 500, 250));
        // When the request is as large as the image, or the half side (500) is under the requested
        // 600, no halving happens and the sample stays 1.
        assertEquals(1, Dao.calculateInSampleSize(bounds, 2100, 1000));
        assertEquals(1, Dao.calculateInSampleSize(bounds, 1100, 600));
        BitmapFactory.Options sampled = new BitmapFactory.Options();
        sampled.inSampleSize = Dao.calculateInSampleSize(bounds, 500, 500);
        // With sample 2 the 2100-pixel width decodes to 1050.
        assertEquals(1050, BitmapFactory.decodeFile(big, sampled).getWidth());
    }

    @Test
    public void publicLinksOfAJobItsClientSiteAndEquipment() throws Exception {
        insert("TREF_TYPE_INTERVENTION", "ID_TYPE_INTERVENTION", 1);
        insert("TREF_MODELE_RAPPORT", "ID_MODELE_RAPPORT", 5);
        insert("T_CLIENTS", "ID_CLIENT", 10, "PUBLIC_LINK", "https://c.example");
        insert("T_SITES_CLIENTS", "ID_SITE_CLIENT", 20, "PUBLIC_LINK", "https://s.example");
        insert("T_EQUIPEMENTS_CLIENTS", "ID_EQUIPEMENT_CLIENT", 30, "PUBLIC_LINK", "https://e.example");
        insert("T_INTERVENTIONS", "ID_INTERVENTION", JOB, "ID_CLIENT", 10, "ID_TYPE_INTERVENTION", 1,
                "ID_MODELE_RAPPORT", 5, "PUBLIC_LINK", "https://j.example");
        insert("T_INTERVENTIONS", "ID_INTERVENTION", "job-2", "ID_TYPE_INTERVENTION", 1, "ID_MODELE_RAPPORT", 6,
                "PUBLIC_LINK", "https://j2.example");

        // The job's own link and its client's link come in one bean.
        assertEquals("https://j.example https://c.example", dao.getPublicLinksById(JOB).getPublicLink() + " "
                + dao.getPublicLinksById(JOB).getClientPublicLink());
        // A job whose report model is not on the device gives no links.
        assertNull(dao.getPublicLinksById("job-2"));
        assertEquals("https://s.example", dao.getSitePublicLink(20));
        assertEquals("https://e.example", dao.getEquipmentPublicLink(30));
        // A site id with no row gives null.
        assertNull(dao.getSitePublicLink(21));
    }
}
