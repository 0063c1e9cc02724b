/*
 * Exercises the printer screens with a Woosim printer faked through Robolectric's Bluetooth
 * shadows. pairPrinter bonds one device and pipes whatever the app writes to its RFCOMM socket
 * into a stream the test reads back. tapPrinter builds a PrinterActivity or subclass, lets the
 * main looper fill the printer list and clicks the first entry. Tests then check the status text,
 * the connection held on AppMain and the bytes of the test slip.
 */
package com.example.kompaunmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.woosim.android.bt.WoosimPrinter;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

	/**
	 * Read end of the pipe for the current test's printer, made afresh in setUp.
	 */
	PipedInputStream printer;

	@Before
	public void setUp() throws Exception {
		printer = pairPrinter();
	}

	/** Pairs a Woosim printer; what the printer stand-in sends to its socket can be read from the stream returned. */
	static PipedInputStream pairPrinter() throws Exception {
		// The list entry is expected to show the name, a newline and this address.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:15:0E:00:00:01");
		shadowOf(device).setName("WOOSIM WSP-i350");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		PipedOutputStream out = new PipedOutputStream();
		// A 1 MiB buffer (1 << 20 bytes) lets the app write a whole slip before the test reads, as
		// a full pipe blocks the writer.
		PipedInputStream in = new PipedInputStream(out, 1 << 20);
		// The app's bytes reach the pipe only through the socket the device gives for
		// WoosimPrinter.SPP_UUID.
		shadowOf(device.createRfcommSocketToServiceRecord(WoosimPrinter.SPP_UUID)).setOutputStream(out);
		return in;
	}

	/** What the printer has received since the last call. */
	static String printed(PipedInputStream in) throws IOException {
		// Takes only the bytes available now; ISO-8859-1 maps each byte to one char, so control
		// bytes survive.
		byte[] b = new byte[in.available()];
		in.read(b, 0, b.length);
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	/** Taps the first paired printer on a printer screen started by this intent. */
	static PrinterActivity tapPrinter(Class<? extends PrinterActivity> screen, Intent intent) {
		PrinterActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs the main looper's pending work so the bonded devices are listed before the first
		// row is clicked.
		ShadowLooper.idleMainLooper();
		shadowOf((ListView) activity.findViewById(R.id.listPrinter)).performItemClick(0);
		return activity;
	}

	static String status(PrinterActivity screen) {
		return ((TextView) screen.findViewById(R.id.tvStatusPrinter)).getText().toString();
	}

	@Test
	public void pencetakListsPairedPrintersAndConnectsTheOneTapped() throws Exception {
		// Reuses KompaunIssueTest's signed-in menu to reach the printer screen.
		DisplayMessageActivity menu = KompaunIssueTest.signIn();
		shadowOf(menu).clickMenuItem(R.id.action_pencetak);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		PrinterActivity screen = tapPrinter(PrinterActivity.class, intent);
		assertEquals("WOOSIM WSP-i350\n00:15:0E:00:00:01", ((ListView) screen.findViewById(R.id.listPrinter)).getAdapter().getItem(0));
		assertEquals("Bersambung: WOOSIM WSP-i350", status(screen));
		assertTrue(((AppMain) RuntimeEnvironment.getApplication()).woosim.isConnected());
		// A second screen from the same intent reports the printer already connected, as the
		// connection lives on AppMain.
		assertEquals("Pencetak bersambung", status(Robolectric.buildActivity(PrinterActivity.class, intent).setup().get()));
	}

	@Test
	public void signInScreenConnectsAndPrintsATestSlip() throws Exception {
		// Only this test starts MainActivity, so only it grants permissions.
		TestApp.grantPermissions();
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText user = (EditText) login.findViewById(R.id.editUserId);
		user.setText("501");
		// The user field is focused as typing leaves it; the slip below is expected to carry its
		// value 501.
		shadowOf(login).setCurrentFocus(user);
		login.openTestPrinter(null);

		// WoosimPrinterActivity prints a test slip once the tapped printer connects.
		PrinterActivity screen = tapPrinter(WoosimPrinterActivity.class, shadowOf(login).getNextStartedActivity());
		assertEquals("Ujian dicetak: WOOSIM WSP-i350", status(screen));
		String slip = printed(printer);
		// The slip must begin with the bytes the test expects, and its lines end in CR LF.
		assertTrue(slip, slip.startsWith("\u001b@"));
		assertTrue(slip, slip.contains("UJIAN PENCETAK\r\n"));
		assertTrue(slip, slip.contains("Pengguna : 501\r\n"));
	}
}
