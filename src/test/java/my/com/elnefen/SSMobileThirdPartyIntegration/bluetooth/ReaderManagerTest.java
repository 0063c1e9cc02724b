package my.com.elnefen.SSMobileThirdPartyIntegration.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cardreader.BluetoothRadio;
import cardreader.CardReader;
import cardreader.RealSleepClock;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.PrintCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealSleepClock.class, BluetoothRadio.class})
public class ReaderManagerTest {

    // Six colon-separated pairs; the address the first test refuses has only five.
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    // Listener callbacks add to this list while the test thread reads it, so it is synchronized.
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    // getInstance gives the same manager to every test, so setUp installs a fresh listener each
    // time.
    private final ReaderManager manager = ReaderManager.getInstance();
    private CardReader reader;

    @Before
    public void setUp() throws Exception {
        manager.setListener(new ReaderManager.Listener() {
            public void readerConnected(String address) {
                events.add("connected " + address);
            }

            public void readerDisconnected(String address) {
                events.add("disconnected " + address);
            }

            public void readerConnectionFailed(String address) {
                events.add("failed " + address);
            }

            public void printerFinishedPrinting(boolean printStatus) {
                events.add("printed " + printStatus);
            }
        });
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The reader is attached before any connect, and each test that needs Bluetooth off turns
        // the adapter off after this point.
        reader = CardReader.attach(ADDRESS);
    }

    private void await(String event) throws InterruptedException {
        // 600 rounds of 50 ms caps each wait at about 30 seconds.
        for (int i = 0; i < 600; i++) {
            // Idling first runs any callback posted to the main looper before the list is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (events.contains(event)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("no " + event + " in " + events);
    }

    private void connect() throws InterruptedException {
        assertTrue(manager.connect(ADDRESS));
        await("connected " + ADDRESS);
    }

    @Test
    public void connectsByAddressRefusesAMalformedOneAndDisconnects() throws Exception {
        assertFalse(manager.connect("00:11:22:AA:BB"));
        connect();
        assertTrue(manager.isReaderConnected());

        assertTrue(manager.disconnect());
        await("disconnected " + ADDRESS);
        assertFalse(manager.isReaderConnected());
        // The exact list also shows that the refused address produced no event at all.
        assertEquals(Arrays.asList("connected " + ADDRESS, "disconnected " + ADDRESS), events);
    }

    @Test
    public void aSocketThatCannotBeMadeWhileBluetoothIsOffReportsFailure() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // connect still accepts the address; the failure arrives later through
        // readerConnectionFailed.
        assertTrue(manager.connect(ADDRESS));
        await("failed " + ADDRESS);
        assertFalse(manager.isReaderConnected());
    }

    @Test
    public void printsTheQueuedLinesInOrderAndRefusesBadPositionOrFont() throws Exception {
        connect();
        manager.startJob();
        assertTrue(manager.addCommand(new PrintCommand("tajuk", 0, 1, "RESIT BAYARAN")));
        assertTrue(manager.addCommand(new PrintCommand("baris", 7, 254, "NO AKAUN N123")));
        // Position 8 and font 255 are refused while 7 and 254 pass, so the limits sit at those
        // edges and refused commands are not queued.
        assertFalse(manager.addCommand(new PrintCommand("baris", 8, 0, "X")));
        assertFalse(manager.addCommand(new PrintCommand("baris", 0, 255, "X")));
        assertEquals(2, manager.getAllCommands().size());

        manager.flushQueue();
        await("printed true");
        // The reader records lines only when end of job arrives, each as position:font:text.
        assertEquals(Arrays.asList("0:1:RESIT BAYARAN", "7:254:NO AKAUN N123"), reader.getPrinted());
        manager.disconnect();
    }

    @Test
    public void framesArePiecedTogetherAndOneWithTooLongALengthIsDropped() throws Exception {
        connect();
        manager.startJob();
        // An empty job is printed first and its event cleared, so events holds only what the
        // hand-made frames cause.
        manager.flushQueue();
        await("printed true");
        events.clear();

        byte[] failed = reader.frame(0x00, 0x04, 0x12, new byte[] {0});
        // The first 6 bytes are the start marker and 3 of the 5 header bytes; the rest arrive 300
        // ms later, so the manager must piece the frame together.
        reader.send(Arrays.copyOfRange(failed, 0, 6));
        Thread.sleep(300);
        reader.send(Arrays.copyOfRange(failed, 6, failed.length));
        await("printed false");
        byte[] tooLong = reader.frame(0x00, 0x04, 0x12, new byte[] {0});
        // Byte 6 is the high length byte. The payload is a 16-byte IV plus one 16-byte block, so a
        // length of 0x0020 becomes 0x0120, which is 288 bytes.
        tooLong[6] = 0x01;
        reader.send(tooLong);
        Thread.sleep(300);
        reader.send(reader.frame(0x00, 0x00, 0x11, new byte[] {0}));
        await("printed true");
        // The too-long frame gave no event, and the frame after it was still read as printed.
        assertEquals(Arrays.asList("printed false", "printed true"), events);
        manager.disconnect();
    }
}
