/*
 * Runs the jobs of MainActivity, SettingsActivity, TestSchemeActivity and StatMuatNaikActivity
 * against a fresh KompaunServer, whose tables, records and uploadDay maps the tests fill or change
 * directly. Buttons are pressed by their label through a search of the view tree. Confirmation and
 * result dialogs are picked from ShadowDialog's list of shown dialogs, and worker threads are
 * awaited with TestApp.until. The main looper is idled after each press so posted work runs.
 * Expected values come from column(), which joins the server's values with "|" in row order, the
 * same form TestApp.query gives.
 */
package com.example.kompaunmpsj;

import static com.example.kompaunmpsj.TestApp.text;
import static com.example.kompaunmpsj.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import kompaun.stub.KompaunServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of issue 3 that use the council's web service, run from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private KompaunServer server;
	/**
	 * Year and day are fixed once per test, used both in running numbers and as the upload day the
	 * statistics compare with.
	 */
	private final String year = new SimpleDateFormat("yyyy").format(new Date());
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@Before
	public void setUp() throws Exception {
		TestApp.grantPermissions();
		server = TestApp.startServer();
	}

	@After
	public void tearDown() {
		TestApp.stopServer(server);
	}

	@Test
	public void registeringANewDeviceTakesItsLastNumbersFromTheServer() {
		// Device 007 has compound 41 and notice 7; device 008's compound 90 must not count.
		uploaded("P", "007", 41, "10001", today);
		uploaded("N", "007", 7, "10001", today);
		uploaded("P", "008", 90, "10001", today);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The spaces around 007 are expected to be trimmed; the password is empty for
		// registration.
		DisplayMessageActivity register = signIn(main.get(), " 007 ", "");
		until("registration ends", 20, register::isFinishing);

		assertEquals("DAFTAR DEVICE BERJAYA", ShadowToast.getTextOfLatestToast());
		assertEquals("007", TestApp.query("select pda_id from PB_DEVICE"));
		// One KOMNUMBER row per series: P ends in 000041, H in 000000 as the server has none, and
		// N in 000007.
		assertEquals("P" + year + "007000041|H" + year + "007000000|N" + year + "007000007",
				TestApp.query("select kompaunRunningNumber from KOMNUMBER order by rowid"));
		// Pausing and resuming makes MainActivity show the newly stored device.
		main.pause().resume();
		assertEquals("007", text(main.get(), R.id.tvDeviceId));
		// The last numbers are shown without the padding: 41 and 7.
		assertEquals("41", text(main.get(), R.id.tvNoKompaunAkhir));
		assertEquals("7", text(main.get(), R.id.tvNoNotisAkhir));
	}

	@Test
	public void anEmptyDeviceNumberIsRefused() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DisplayMessageActivity register = signIn(main, "  ", "");

		assertEquals("SILA MASUKKAN NOMBOR DEVICE", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		// No PB_DEVICE row was written, so the query returns "".
		assertEquals("", TestApp.query("select pda_id from PB_DEVICE"));
	}

	@Test
	public void officersDownloadedFromTheServerSignIn() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// A stored device, picked up on resume, lets the officer download run.
		execSQL("insert into PB_DEVICE (device_id, pda_id) values ('xxxxx', '007')");
		main.pause().resume();
		click(main.get(), R.string.kemaskini_penguatkuasa);
		waitForProgress();
		assertEquals(column("penguatkuasa", "kod_pekerja"), TestApp.query("select kod_pekerja from gc_penguatkuasa"));

		// The server's second officer, index 1, signs in with the downloaded credentials.
		Map<String, String> officer = server.tables.get("penguatkuasa").get(1);
		DisplayMessageActivity menu = signIn(main.get(), officer.get("kod_pekerja"), officer.get("peng_katalaluan"));
		assertFalse(menu.isFinishing());
		AppMain app = (AppMain) menu.getApplication();
		assertEquals(officer.get("peng_nama"), app.getMyVar("namaPenguatKuasa"));
		assertEquals(officer.get("kod_pekerja"), app.getMyVar("penguatKuasaID"));

		DisplayMessageActivity refused = signIn(main.get(), officer.get("kod_pekerja"), "salah");
		assertEquals("SALAH KATALALUAN ATAU ID PENGGUNA", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
	}

	@Test
	public void settingsDownloadsReplaceEachTableWithTheServersRows() {
		Robolectric.buildActivity(MainActivity.class).setup();
		downloadsReplaceTables(Robolectric.buildActivity(SettingsActivity.class).setup().get());
	}

	@Test
	public void aSettingsDownloadThatFailsMidwayKeepsTheOldRows() {
		Robolectric.buildActivity(MainActivity.class).setup();
		execSQL("insert into gc_kod_akta (akta_id, kod_akta) values (99, 'LAMA')");
		String rows = TestApp.query("select kod_akta from gc_kod_akta");
		// With "aktif" taken from the third row, the download is expected to fail after rows have
		// been read, yet the old rows, including LAMA, stay.
		server.tables.get("akta").get(2).remove("aktif");
		download(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.string.muatturun_akta);
		assertEquals(rows, TestApp.query("select kod_akta from gc_kod_akta"));
	}

	@Test
	public void testSchemeDownloadsReplaceEachTableWithTheServersRows() {
		Robolectric.buildActivity(MainActivity.class).setup();
		downloadsReplaceTables(Robolectric.buildActivity(TestSchemeActivity.class).setup().get());
	}

	@Test
	public void testSchemeStoresJsonNullAsNullAndKeepsTheOldRowsWhenADownloadFails() {
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSchemeActivity screen = Robolectric.buildActivity(TestSchemeActivity.class).setup().get();
		// A JSON null in butir_akta must arrive as SQL NULL, counted by "is null".
		server.tables.get("akta").get(0).put("butir_akta", null);
		assertEquals("Muatturun selesai.", shadowOf(download(screen, R.string.muatturun_akta)).getMessage().toString());
		assertEquals("1", TestApp.query("select count(*) from gc_kod_akta where butir_akta is null"));

		String rows = TestApp.query("select kod_akta from gc_kod_akta");
		server.tables.get("akta").get(2).remove("aktif");
		assertEquals("Muatturun gagal.", shadowOf(download(screen, R.string.muatturun_akta)).getMessage().toString());
		assertEquals(rows, TestApp.query("select kod_akta from gc_kod_akta"));
	}

	@Test
	public void statisticsCountWhatWaitsAndWhatTheServerHolds() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Three waiting records, the third with status_batal '1'; the count expected below is 2,
		// so that one is left out.
		execSQL("insert into KOMPAUNTABLE (runID, kompaunRunningNumber, status_batal) values "
				+ "(1, 'P" + year + "007000001', '0'), (2, 'P" + year + "007000002', ''), (3, 'P" + year + "007000003', '1')");
		// For officer 10001 today: compounds 1 on 007 and 1 on 008 and notice 1, giving 2 Kompaun
		// 1 Notis. For device 007 today: compounds 1 and 2 and notices 1 and 2, giving 2 Kompaun 2
		// Notis. The last record, uploaded on an earlier day, counts for neither.
		uploaded("P", "007", 1, "10001", today);
		uploaded("N", "007", 1, "10001", today);
		uploaded("P", "008", 1, "10001", today);
		uploaded("P", "007", 2, "10002", today);
		uploaded("N", "007", 2, "10002", today);
		uploaded("P", "007", 3, "10001", "20200101");
		StatMuatNaikActivity stat = statistics();
		assertEquals("2 KOMPAUN/NOTIS BELUM MUATNAIK", text(stat, R.id.TextView03));

		click(stat, R.string.kemaskini_maklumat);
		waitForProgress();
		assertEquals("2 Kompaun 1 Notis", text(stat, R.id.tvPengguna));
		assertEquals("2 Kompaun 2 Notis", text(stat, R.id.tvPeranti));
	}

	@Test
	public void statisticsDownloadThreadsEndWhenTheirDialogIsClosed() {
		Robolectric.buildActivity(MainActivity.class).setup();
		StatMuatNaikActivity stat = statistics();
		for (int button : new int[] {R.string.muatturun_jalan, R.string.muatturun_kenderaan}) {
			AlertDialog done = download(stat, button);
			// The result dialog was built on the worker's looper thread, so its handler leads to
			// that thread.
			Thread worker = ((Handler) ReflectionHelpers.getField(done, "mHandler")).getLooper().getThread();
			done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			until("the download's thread ends", 5, () -> !worker.isAlive());
		}
	}

	private static StatMuatNaikActivity statistics() {
		// Same officer and device as the records uploaded() seeds, so the counts match.
		Intent intent = new Intent().putExtra("callFromMenu", "XXXX").putExtra("usr_id", "10001").putExtra("pda_id", "007");
		return Robolectric.buildActivity(StatMuatNaikActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), StatMuatNaikActivity.class)).setup().get();
	}

	/** Each of the five downloads, confirmed, leaves exactly the server's rows in its table. */
	private void downloadsReplaceTables(Activity screen) {
		// Each job lists local table, compared column, server table and an old LAMA row inserted
		// first; after the download only the server's values may remain. buttons[i] belongs to
		// jobs[i].
		String[][] jobs = {
				{"gc_kod_akta", "kod_akta", "akta", "(akta_id, kod_akta) values (99, 'LAMA')"},
				{"gc_kod_seksyen", "kod_seksyen", "seksyen", "(akta_seksyen_id, akta_id, kod_seksyen, kod_akta) values (99, 99, 'LAMA', 'LAMA')"},
				{"gc_kawasan", "short_desc", "kawasan", "(kodkaw, short_desc) values ('99', 'LAMA')"},
				{"gc_lokasi", "prgn", "lokasi", "(kodkaw, kodjalan, prgn) values ('99', '9999', 'LAMA')"},
				{"gc_paramtable", "description", "kenderaan", "(groupid, ordinal, description) values (1, 99, 'LAMA')"}};
		int[] buttons = {R.string.muatturun_akta, R.string.muatturun_seksyen, R.string.muatturun_kawasan,
				R.string.muatturun_jalan, R.string.muatturun_kenderaan};
		for (int i = 0; i < jobs.length; i++) {
			execSQL("insert into " + jobs[i][0] + " " + jobs[i][3]);
			download(screen, buttons[i]);
			assertEquals(jobs[i][0], column(jobs[i][2], jobs[i][1]),
					TestApp.query("select " + jobs[i][1] + " from " + jobs[i][0]));
		}
	}

	/** Presses a download's button, confirms it, and returns the dialog its worker thread shows when it is done. */
	private static AlertDialog download(Activity screen, int button) {
		click(screen, button);
		// The confirmation is recognised by the start of its message among showing AlertDialogs.
		Dialog confirm = last(d -> d instanceof AlertDialog && d.isShowing()
				&& shadowOf((AlertDialog) d).getMessage().toString().startsWith("Adakah anda ingin memuatturun"));
		// Dialogs shown up to now are skipped when looking for the result, so an earlier
		// download's result cannot be taken for this one's.
		int shown = ShadowDialog.getShownDialogs().size();
		((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		until("download ends", 20, () -> closing(shown) != null);
		return closing(shown);
	}

	/**
	 * The dialog that says a download ended, among those shown from the given index on; null until its worker has
	 * shown it (mShowing: isShowing is already true while the worker still adds the window, which fails once the test ends).
	 */
	private static AlertDialog closing(int from) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first, stopping at index from.
		for (int i = shown.size() - 1; i >= from; i--) {
			if (shown.get(i) instanceof AlertDialog && (Boolean) ReflectionHelpers.getField(shown.get(i), "mShowing")
					&& shadowOf((AlertDialog) shown.get(i)).getMessage().toString().matches("Muatturun (selesai|gagal)\\.")) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** Types an id and password on the sign-in screen (the id field focused, as typing leaves it), presses its button and opens the screen it starts. */
	private DisplayMessageActivity signIn(MainActivity main, String id, String password) {
		// Focus goes on the id field before typing, as it would be after typing.
		shadowOf(main).setCurrentFocus(main.findViewById(R.id.editUserId));
		((EditText) main.findViewById(R.id.editUserId)).setText(id);
		((EditText) main.findViewById(R.id.editPassword)).setText(password);
		main.findViewById(R.id.buttonCubaCetak).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		DisplayMessageActivity screen = Robolectric.buildActivity(DisplayMessageActivity.class, next).setup().get();
		idle();
		return screen;
	}

	/** A record as the server holds it once uploaded: device's letter series, number, officer, day. */
	private void uploaded(String letter, String device, int number, String user, String day) {
		// %06d pads the number to six digits: P, device 007 and 41 give P + year + 007000041.
		String no = letter + year + device + String.format("%06d", number);
		Map<String, String> record = new HashMap<>();
		record.put("kompaunRunningNumber", no);
		record.put("penguatKuasaID", user);
		server.records.put(no, record);
		server.uploadDay.put(no, day);
	}

	private String column(String table, String key) {
		// The server's values of one column in row order, joined with "|" to match TestApp.query.
		return server.tables.get(table).stream().map(r -> r.get(key)).collect(Collectors.joining("|"));
	}

	private static void execSQL(String sql) {
		// Opens the app's database for one statement and closes it again.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SKM.sqlite", 0, null);
		db.execSQL(sql);
		db.close();
	}

	/** Presses the button of the screen whose label is the given string, as its android:onClick does. */
	private static void click(Activity a, int label) {
		Button b = find(a.getWindow().getDecorView(), a.getString(label));
		// performClick is true only when a listener ran, so a button without one fails with its
		// label.
		assertTrue(a.getString(label), b != null && b.performClick());
		idle();
	}

	private static Button find(View v, String label) {
		// contentEquals compares the label with the button's CharSequence text; the search is
		// depth first and returns the first match in child order.
		if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = find(((ViewGroup) v).getChildAt(i), label);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Waits for the worker thread of the download just started: it dismisses the progress dialog when it is done.
	 * (Dialogs are looked up by kind, as the workers of earlier downloads may show theirs at any time.)
	 */
	private static void waitForProgress() {
		// The newest ProgressDialog is taken to be the one the press just showed.
		Dialog progress = last(d -> d instanceof ProgressDialog);
		until("download ends", 20, () -> !progress.isShowing());
	}

	private static Dialog last(Predicate<Dialog> which) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first; AssertionError when no shown dialog matches.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (which.test(shown.get(i))) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no such dialog");
	}

	private static void idle() {
		// Runs all work queued on the main looper now.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
