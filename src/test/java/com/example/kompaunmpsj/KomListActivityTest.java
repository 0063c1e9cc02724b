/*
 * Robolectric tests of KomListActivity, the list of stored compound records and their upload. Each
 * test seeds the app's SKM.sqlite directly with simpan and the photo folder with gambar. It then
 * opens the list with buka and, for uploads, runs the menu and confirmation through muatnaik.
 * Results are checked in the stub KompaunServer's captured records, photos and items, and in the
 * database through TestApp.query. setUp launches MainActivity, starts the server and sets the
 * user, in that order, before each test.
 */
package com.example.kompaunmpsj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kompaun.stub.KompaunServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KomListActivityTest {
	/**
	 * simpan gives numbers starting with N the JenisKompaunID 10 and all others 2.
	 */
	static final String P1 = "P2026501000001", P2 = "P2026501000002", N1 = "N2026501000001";

	KompaunServer server;
	/**
	 * The last runID handed out by simpan. JUnit makes a new instance for each test method, so it
	 * restarts at 0.
	 */
	int runID;

	@Before
	public void setUp() throws Exception {
		TestApp.grantPermissions();
		Robolectric.buildActivity(MainActivity.class).setup();
		server = TestApp.startServer();
		// Matches the penguatKuasaID that simpan writes on every record.
		pengguna("12345");
	}

	@After
	public void tearDown() {
		TestApp.stopServer(server);
	}

	@Test
	public void listShowsPendingRecordsInNumberOrder() {
		simpan(P2, "");
		simpan("P2026501000003", "1");
		simpan(P1, "0");
		simpan(N1, "0");
		ListView lv = buka().findViewById(R.id.list);
		assertEquals(3, lv.getAdapter().getCount());
		String[] no = {N1, P1, P2}, status = {"0", "0", ""};
		for (int i = 0; i < 3; i++) {
			// getView with a null convertView builds each row straight from the adapter, with no
			// layout pass of the list.
			android.view.View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(no[i] + " - 18/12/2026(" + status[i] + ")", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
			assertEquals("Pesalah " + no[i] + " | Meletak kenderaan | Di petak OKU", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		}
	}

	@Test
	public void tapReopensTheStoredRecord() {
		simpan(P1, "0");
		simpan(N1, "0");
		KomListActivity a = buka();
		ListView lv = a.findViewById(R.id.list);
		// Position 0 is N1 because of the number order. The started intent is then run through
		// KompaunActivityTab to check that the record is loaded back into its title and into
		// AppMain's namaPesalah.
		lv.performItemClick(null, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(KompaunActivityTab.class.getName(), i.getComponent().getClassName());
		assertEquals(N1, i.getStringExtra("kompaun_id"));
		assertEquals("YES", i.getStringExtra("isNotisBangunan"));
		assertEquals("NO1", i.getStringExtra("loadFromWeb"));
		KompaunActivityTab tab = Robolectric.buildActivity(KompaunActivityTab.class, i).setup().get();
		assertEquals("Notis " + N1, tab.getTitle().toString());
		assertEquals("Pesalah " + N1, ((AppMain) tab.getApplication()).getMyVar("namaPesalah"));
	}

	@Test
	public void uploadSendsRecordsPhotosAndItemsAndEmptiesTheList() throws Exception {
		// Items are given as triples of description, quantity and type. So P1 gets one item and
		// two photos, and N1 gets neither.
		simpan(P1, "0", "Kerusi plastik", "2", "Perabot");
		simpan(N1, "");
		gambar(P1, "20261218_101500");
		gambar(P1, "20261218_101600");
		muatnaik(buka());
		assertEquals("1", TestApp.query("select status_batal from KOMPAUNTABLE where kompaunRunningNumber=?", P1));
		assertEquals("Pesalah " + P1, server.records.get(P1).get("namaPesalah"));
		// The stored "1,250.50" arrives as "1250.5": the thousands comma is gone and the number is
		// rewritten.
		assertEquals("1250.5", server.records.get(P1).get("kompaunKadar"));
		assertEquals("Pesalah " + N1, server.records.get(N1).get("namaPesalah"));
		assertEquals(2, server.photos.size());
		List<String> n = new ArrayList<>(), nama = new ArrayList<>();
		for (KompaunServer.Part p : server.photos) {
			assertEquals(P1, p.runNo);
			assertTrue(p.data.length > 0);
			n.add(p.n);
			nama.add(p.filename);
		}
		// Photos may arrive in any order, so the part numbers and file names are sorted before
		// they are compared.
		Collections.sort(n);
		Collections.sort(nama);
		assertEquals("[1, 2]", n.toString());
		assertEquals("[" + P1 + "_20261218_101500.jpg, " + P1 + "_20261218_101600.jpg]", nama.toString());
		assertEquals(1, server.items.size());
		assertEquals("{kompaunRunningNumber=" + P1 + ", description=Kerusi plastik, quantity=2, itemtype=Perabot, thesort=1}", server.items.get(0).toString());
		// Once sent, both records are gone from a freshly opened list.
		assertEquals(0, ((ListView) buka().findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aPictureThatCannotBeDecodedIsKeptAndSentAsItIs() throws Exception {
		// With this off, Robolectric's BitmapFactory fails on bytes that are not an image, so the
		// text written below cannot be decoded.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		simpan(P1, "0");
		byte[] asal = "bukan gambar".getBytes();
		File f = Files.write(gambar(P1, "20261218_101500").toPath(), asal).toFile();
		muatnaik(buka());
		// The undecodable photo is both sent and left on disk byte for byte.
		assertArrayEquals(asal, server.photos.get(0).data);
		assertArrayEquals(asal, Files.readAllBytes(f.toPath()));
	}

	@Test
	public void aRefusedRecordStaysListedAndTheNextIsStillSent() throws Exception {
		// The stub server does not store H0001. The test checks that the record stays pending and
		// that P1, behind it, is still sent.
		simpan("H0001", "0");
		simpan(P1, "0");
		muatnaik(buka());
		assertFalse(server.records.containsKey("H0001"));
		assertTrue(server.records.containsKey(P1));
		assertEquals("H0001", TestApp.query("select kompaunRunningNumber from KOMPAUNTABLE where status_batal='0' or status_batal=''"));
	}

	/** A request whose connection drops gets no reply: it must not be taken for the previous record's, nor end the batch. */
	@Test
	public void aDroppedRequestLeavesItsRecordListedAndTheBatchGoesOn() throws Exception {
		// A proxy on a free port (port 0). Requests whose body lacks N1 are closed with no reply,
		// and those with N1 are passed to the stub server and its reply relayed back.
		HttpServer talian = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		talian.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			// ISO_8859_1 maps every byte to one char, so the search works on any body, photo bytes
			// included.
			if (!new String(body, StandardCharsets.ISO_8859_1).contains(N1)) {
				ex.close();
				return;
			}
			// The path and Content-Type, with its boundary, are kept so that the stub server can
			// parse the forwarded body.
			HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ex.getRequestURI()).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
			c.getOutputStream().write(body);
			byte[] reply = c.getInputStream().readAllBytes();
			ex.sendResponseHeaders(c.getResponseCode(), reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		talian.start();
		System.setProperty("kompaun.server", "http://127.0.0.1:" + talian.getAddress().getPort());
		try {
			// The dropped H record comes before N1 and the dropped P1 after it. This checks both
			// that the batch goes on after a drop and that N1's reply is not credited to P1.
			simpan("H2026501000001", "0");
			simpan(N1, "0");
			simpan(P1, "0");
			muatnaik(buka());
		} finally {
			// stop(0) closes at once. It sits in finally so the proxy ends even when the upload
			// fails.
			talian.stop(0);
		}
		assertTrue(server.records.containsKey(N1));
		// Both dropped records are still pending; TestApp.query joins the rows with |.
		assertEquals("H2026501000001|" + P1, TestApp.query("select kompaunRunningNumber from KOMPAUNTABLE where status_batal='0' or status_batal='' order by kompaunRunningNumber"));
	}

	@Test
	public void longTapDeletesForTheMaintenanceUserOnly() {
		simpan(P1, "0");
		ListView lv = buka().findViewById(R.id.list);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		assertEquals("Position :0  ListItem : " + P1, ShadowToast.getTextOfLatestToast());
		assertEquals(P1, TestApp.query("select kompaunRunningNumber from KOMPAUNTABLE"));
		pengguna("99999");
		lv = buka().findViewById(R.id.list);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		assertEquals("", TestApp.query("select kompaunRunningNumber from KOMPAUNTABLE"));
	}

	void pengguna(String id) {
		((AppMain) RuntimeEnvironment.getApplication()).setMyVar("penguatKuasaID", id);
	}

	/**
	 * setup takes the activity through create, start and resume, so the list is filled when it
	 * returns.
	 */
	KomListActivity buka() {
		return Robolectric.buildActivity(KomListActivity.class).setup().get();
	}

	/** A record as KompaunActivityTab.simpanKompaun writes it (every column, unset ones ''), with its seized items. */
	void simpan(String no, String status, String... item) {
		// The same database file name the app uses; openOrCreateDatabase opens it in the app's
		// database folder.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SKM.sqlite", 0, null);
		ContentValues v = new ContentValues();
		// A select on an empty table still gives column names, so every column starts as "" and
		// the puts below overwrite the ones that matter.
		Cursor c = db.rawQuery("select * from KOMPAUNTABLE", null);
		for (String col : c.getColumnNames()) v.put(col, "");
		c.close();
		v.put("runID", ++runID);
		v.put("kompaunRunningNumber", no);
		v.put("kompaunTarikh", "18/12/2026");
		v.put("penguatKuasaID", "12345");
		v.put("namaPesalah", "Pesalah " + no);
		v.put("kesalahan", "Meletak kenderaan");
		v.put("kompaunButiranKesalahan", "Di petak OKU");
		// Stored with a thousands comma, which the upload test expects to be removed on the way to
		// the server.
		v.put("kompaunKadar", "1,250.50");
		v.put("isLaluLintas", "NO");
		v.put("JenisKompaunID", no.startsWith("N") ? "10" : "2");
		v.put("kompaunCaraPenyerahanID", "11");
		v.put("kompaunCaraPenyerahan", "SERAH DI KAUNTER");
		v.put("notisTempohID", "7");
		v.put("notisTempoh", "7 (TUJUH) Hari");
		v.put("status_batal", status);
		db.insert("KOMPAUNTABLE", null, v);
		// One row per triple, with thesort counting 1, 2, and so on; six item strings give thesort
		// 1 and 2. A count that is not a multiple of three throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < item.length; i += 3) {
			db.execSQL("insert into SITA_ITEM (runID, kompaunRunningNumber, description, quantity, itemtype, thesort) values (?,?,?,?,?,?)",
					new Object[] {runID, no, item[i], item[i + 1], item[i + 2], i / 3 + 1});
		}
		db.close();
	}

	File gambar(String no, String masa) throws Exception {
		// The runNo_time.jpg name and folder match what GambarListActivity lists.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kompaun");
		dir.mkdirs();
		File f = new File(dir, no + "_" + masa + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Begins with the JPEG start marker FF D8 and ends with the end marker FF D9, with
			// only a few bytes between, so it is not a full image.
			out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
		}
		return f;
	}

	/** Menu Muatnaik, its confirmation, then waits (up to 20 s) for "Muatnaik selesai.", whose thread it then lets end. */
	void muatnaik(KomListActivity a) throws Exception {
		shadowOf(a).clickMenuItem(R.id.action_muatnaik);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work that the confirmation posted.
		ShadowLooper.idleMainLooper();
		// 200 rounds of 100 ms give the 20 s limit.
		for (int i = 0; i < 200; i++) {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Other dialogs may be the latest one first, so only the finished message ends the
			// wait.
			if (d != null && "Muatnaik selesai.".equals(String.valueOf(shadowOf(d).getMessage()))) {
				((Handler) ReflectionHelpers.getField(d, "mHandler")).getLooper().quitSafely(); // ends the upload thread's Looper.loop()
				return;
			}
			Thread.sleep(100);
			// Each round runs what the upload thread has posted to the main thread, which is how
			// the final dialog gets shown.
			ShadowLooper.idleMainLooper();
		}
		// Fails the test when the upload never reports that it finished.
		throw new AssertionError("Muatnaik selesai. not shown");
	}
}
