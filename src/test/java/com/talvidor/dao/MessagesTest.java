/*
 * Seeds two operator messages assigned to user 7, both unread, with message 1 stamped yesterday
 * and message 2 today. It then checks the unread count and the list order, before and after
 * marking message 2 read and deleting message 1.
 */
package com.talvidor.dao;

import static org.junit.Assert.assertEquals;

import com.talvidor.beans.Message_oper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** Job 10: the operator messages are listed unread first, counted, marked read and deleted. */
public class MessagesTest extends DaoTestBase {

    @Test
    public void twoMessagesOneMarkedReadOneDeleted() throws Exception {
        // Both timestamps use this one pattern, so message 1's DT_MODIF is exactly one day before
        // message 2's.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = format.format(day.getTime());
        insert("T_MESSAGES_OPERATEUR", "ID_MESSAGE", 1, "TITRE_MESSAGE", "Stock count", "CORP_MESSAGE", "Count the van stock", "PRIORITE_MESSAGE", 2);
        insert("T_MESSAGES_OPERATEUR", "ID_MESSAGE", 2, "TITRE_MESSAGE", "Réunion", "CORP_MESSAGE", "Friday 9:00", "PRIORITE_MESSAGE", 1);
        insert("T_ATTRIB_MESSAGES_OPER", "ID_MESSAGE", 1, "ID_USER", 7, "FL_LU", 0, "DT_MODIF", yesterday);
        insert("T_ATTRIB_MESSAGES_OPER", "ID_MESSAGE", 2, "ID_USER", 7, "FL_LU", 0, "DT_MODIF", today);
        // Two unread assignments give a count of 2.
        assertEquals(2, dao.getNbreMsg());
        assertEquals("[2, 1]", ids(dao.getAllMsg()));   // both unread: newest first
        Message_oper newest = dao.getAllMsg().get(0);
        assertEquals("Réunion", newest.getTitreMessage());
        assertEquals("Friday 9:00", newest.getCorpMessage());
        assertEquals(1, newest.getPrioriteMessage());

        dao.majMsgLu(2);

        // With message 2 read the count is 1, so only unread assignments are counted.
        assertEquals(1, dao.getNbreMsg());
        assertEquals("[1, 2]", ids(dao.getAllMsg()));   // unread first
        // Message 2, now second in the list, carries FL_LU 1.
        assertEquals(1, dao.getAllMsg().get(1).getFlLu());

        // Deleting unread message 1 leaves nothing unread and only message 2 listed.
        dao.deleteMsg(1);

        assertEquals(0, dao.getNbreMsg());
        assertEquals("[2]", ids(dao.getAllMsg()));
        // Only the assignment goes; the message itself stays.
        assertEquals(2, queryInt("SELECT count(*) FROM T_MESSAGES_OPERATEUR"));
    }

    /**
     * Renders the message ids in list order, for example [2, 1].
     */
    private static String ids(ArrayList<Message_oper> messages) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Message_oper message : messages) {
            ids.add(message.getIdMessage());
        }
        return ids.toString();
    }
}
