/*
 * Drives the game through its trial into state 101 and checks that leaving it depends on the SMS
 * stub. Unpaid, the send is refused and the state stays; paid, four messages go out and the state
 * becomes 3. The saved record read by the new-game confirm is seeded first and read back at the
 * end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Test;

public class PurchaseTest {

    private Play play;

    @After
    public void stop() throws Exception {
        sms("paid").set(null, false);
        play.stop();
    }

    @Test
    public void trialEndsInPurchaseScreenThatActivatesOnlyWhenPaid() throws Exception {
        play = Play.start();
        // A trial record (smsSent 0, savedTime 0), read by the new-game confirm.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeLong(0L);
        RecordStore store = RecordStore.openRecordStore("ldzj2009", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
        play.menu();
        play.newGame(0);

        // Hold a direction, then let the 30 s trial run out.
        play.press(Play.DOWN);
        assertTrue((Boolean) play.get("downHeld"));
        // Moving startTime back 30000 ms makes the trial count as used up without waiting it out.
        play.set("startTime", (Long) play.get("startTime") - 30000L);
        play.waitState(101);

        // Unpaid: the send is refused and the screen stays.
        play.key(Play.SOFT_LEFT);
        // Waiting for sending to clear makes sure the refused send has finished before its effects
        // are checked.
        Play.waitFor(() -> !(Boolean) play.get("sending"));
        assertEquals(0, play.get("smsSent"));
        assertEquals(101, play.state());

        Vector outbox = (Vector) sms("outbox").get(null);
        // Clearing first means the count of 4 below includes only sends from the paid key press.
        outbox.removeAllElements();
        sms("paid").set(null, true);
        play.key(Play.SOFT_LEFT);
        play.waitState(3);
        assertEquals(4, outbox.size());
        assertFalse((Boolean) play.get("downHeld"));
        store = RecordStore.openRecordStore("ldzj2009", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(0, in.readInt());
        // After the paid send, smsSent in record 1 is still 0 and savedTime reads -1.
        assertEquals(-1L, in.readLong());
    }

    /**
     * Both fields are static and not public, so setAccessible is needed and callers pass null as
     * the instance.
     */
    private static Field sms(String name) throws Exception {
        Field f = Class.forName("org.microemu.cldc.sms.Connection").getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
