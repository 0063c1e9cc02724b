/*
 * Drives the app's look-up, scan, payment and statistics screens under Robolectric against a
 * KompaunServer started fresh for each test. setUp grants permissions, starts the server and
 * builds MainActivity once, so the app and its SKM.sqlite tables exist before a test inserts into
 * them; upload() then gives the server one compound and one building notice for the same offender.
 * Tests chain screens by taking the intent an activity recorded as started (next) and building
 * that activity with start. They then check the URL its WebView loaded and fetch that URL over
 * HTTP to check the page. Links are followed by handing them to the WebView client, and background
 * work is awaited with TestApp.until.
 */
package com.example.kompaunmpsj;

import static com.example.kompaunmpsj.TestApp.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import kompaun.stub.KompaunServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Look-ups, scanning and the statistics pages (issue 6), against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
	/**
	 * P and N are the running numbers of the uploaded compound and notice, and KP is the identity
	 * number both records share; N's leading "N" is what upload() uses to pick the notice
	 * endpoint.
	 */
	static final String P = "P2026501000007", N = "N2026501000003", KP = "750303105444";
	KompaunServer server;
	AppMain app;

	/**
	 * MainActivity is built before the application is read, so its start-up has prepared the
	 * database that menu() writes to.
	 */
	@Before
	public void setUp() throws Exception {
		TestApp.grantPermissions();
		server = TestApp.startServer();
		Robolectric.buildActivity(MainActivity.class).setup();
		app = (AppMain) RuntimeEnvironment.getApplication();
	}

	/**
	 * Stops the server started in setUp, so the next test starts with its own.
	 */
	@After
	public void tearDown() {
		TestApp.stopServer(server);
	}

	/** Uploads a compound (P) and a notice (N) of offender KP through the stand-in's upload endpoints. */
	void upload() throws Exception {
		// Each row is a flat list of key, value pairs laid on top of the fields both records
		// share; the second row carries the notice-only fields such as Salah1, Arahan2 and
		// namaPenerima.
		String[][] recs = {
				{"kompaunRunningNumber", P, "JenisKompaunID", "3", "JenisKompaun", "Pelesenan", "kompaunKadar", "250.00",
						"kompaunButiranKesalahan", "Berniaga tanpa lesen", "kenderaanNoKenderaan", "WXY 1234", "notisTempohID", "7", "notisTempoh", "7 (TUJUH) Hari"},
				{"kompaunRunningNumber", N, "JenisKompaunID", "10", "JenisKompaun", "Notis Bangunan", "Salah1", "1", "Salah2", "0",
						"Salah3", "0", "Arahan1", "0", "Arahan2", "1", "notisTextArahan", "Roboh dinding", "notisRujukanFail",
						"MP/BGN/77", "namaPenerima", "ROSLAN BIN ALI", "kenderaanNoKenderaan", "BKT 88", "kompaunButiranKesalahan", "Bina", "notisTempohID", "14", "notisTempoh", "14 (EMPAT BELAS) Hari"}};
		for (String[] kv : recs) {
			// Shared fields go in first, so a key repeated in the pairs below replaces the shared
			// value, as JSONObject.put overwrites.
			JSONObject r = new JSONObject().put("penguatKuasaID", "10001").put("namaPesalah", "LIM AH KOW")
					.put("noKadPengenalanPesalah", KP).put("lokasiTempatKejadian", "NO 12 JALAN PASAR").put("lokasiKawasanID", "01")
					.put("lokasiKawasan", "PUSAT BANDAR").put("lokasiJalanID", "0102").put("lokasiJalan", "JALAN PASAR")
					.put("kompaunCaraPenyerahanID", "11").put("kompaunCaraPenyerahan", "SERAH DI KAUNTER");
			for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
			// The endpoint follows the running number's first letter: N goes to muatnaik_notisbgn
			// and anything else to muatnaik_kompaun.
			HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/v2/wsc/muatnaik_"
					+ (kv[1].startsWith("N") ? "notisbgn" : "kompaun")).openConnection();
			// Writing a body makes HttpURLConnection send a POST.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The form has a single field, json, holding a one-element JSON array with the record,
			// URL-encoded as UTF-8.
			c.getOutputStream().write(("json=" + URLEncoder.encode(new JSONArray().put(r).toString(), "UTF-8")).getBytes("UTF-8"));
			String reply = read(c);
			// The reply doubles as the failure message, so a refused upload shows what the server
			// said.
			assertTrue(reply, reply.contains("\"retval\":\"1\""));
		}
	}

	/**
	 * Reads the whole response body as UTF-8 and closes the stream; HttpURLConnection throws here
	 * for an error status instead of returning a body.
	 */
	static String read(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The page the stand-in serves at url. */
	static String get(String url) throws Exception {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	/** The main menu of officer 10001 on device 501, signed in as MainActivity.logMasuk sends it. */
	DisplayMessageActivity menu() {
		// Stores officer 10001 with password rahsia1, so the sign-in extras below match a row in
		// gc_penguatkuasa.
		SQLiteDatabase db = app.openOrCreateDatabase("SKM.sqlite", 0, null);
		db.execSQL("insert into gc_penguatkuasa (peng_nama, peng_katalaluan, kod_pekerja) values ('AHMAD', 'rahsia1', '10001')");
		db.close();
		return start(new Intent(app, DisplayMessageActivity.class).putExtra("usr_id", "10001").putExtra("password", "rahsia1")
				.putExtra("pda_id", "501").putExtra("DeviceBaru", false));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so successive calls walk through the started
		// activities in order.
		return shadowOf(a).getNextStartedActivity();
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	static String loaded(Activity a) {
		// The address last loaded into the activity's WebView, which tests fetch again to check
		// the page.
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** Clicks a link of the page as the WebView would hand it to the activity's client. */
	static void click(Activity a, String link) {
		// A true return means the activity's client took the link itself instead of letting the
		// WebView load it.
		assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), link));
	}

	String url(String path) {
		// Full address of a path on the server's /v2/wsc/ service, as the activities are expected
		// to load it.
		return server.url() + "/v2/wsc/" + path;
	}

	@Test
	public void scanMenuOpensThePageForEachKindOfNumberAndForACompanyName() throws Exception {
		upload();
		DisplayMessageActivity menu = menu();
		// The scan intent is taken once and reused, so each case below runs in a fresh
		// ScanActivity.
		shadowOf(menu).clickMenuItem(R.id.action_scan);
		Intent toScan = next(menu);
		// Each case is input typed, expected service path and text the page must contain; for
		// example lowercase P yields mk/ with P in capitals, and "l0012345" yields ml/L0012345, so
		// numbers are uppercased before the look-up.
		String[][] cases = {{"05001234567", "mc/05001234567", "viewkompaun://?no_kompaun=" + N},
				{P.toLowerCase(), "mk/" + P, "Berniaga tanpa lesen"}, {N, "mn/" + N + "/FM", "notiskompaun://?no_kompaun=" + N},
				{"7", "ml/7", "Tiada rekod"}, {"l0012345", "ml/L0012345", "KEDAI RUNCIT MAJU JAYA"}};
		for (String[] c : cases) {
			ScanActivity scan = start(toScan);
			((EditText) scan.findViewById(R.id.editNoAkaun)).setText(c[0]);
			scan.cariAkaun(null);
			Intent toView = next(scan);
			// The officer id reaches the page activity from the menu through ScanActivity.
			assertEquals("10001", toView.getStringExtra("usr_id"));
			ViewHtmlActivity view = start(toView);
			assertEquals(url(c[1]), loaded(view));
			// The path doubles as the failure message, naming the case that failed.
			assertTrue(c[1], get(loaded(view)).contains(c[2]));
		}
		// the licence holder from ml_json/ becomes the offender (the company) and the recipient (the applicant)
		until("licence holder", 10, () -> app.getMyVar("namaPesalah").equals("KEDAI RUNCIT MAJU JAYA"));
		// The same licence page also fills the company's registration number and the licence
		// number into the app's shared variables.
		assertEquals("SYARIKAT", app.getMyVar("pilihanIndividuAtauSyarikat"));
		assertEquals("SA0123456-K", app.getMyVar("noDaftarSyarikat"));
		assertEquals("LIM AH KOW", app.getMyVar("namaPenerima"));
		assertEquals("L0012345", app.getMyVar("lokasiLesenPerniagaan"));

		ScanActivity scan = start(toScan);
		((EditText) scan.findViewById(R.id.editNamaPremis)).setText("maju");
		scan.cariSyarikat(null);
		ViewHtmlActivity view = start(next(scan));
		assertEquals(url("slns/MAJU"), loaded(view));
		assertTrue(get(loaded(view)).contains("viewlesen://?no_akaun=L0034567"));
	}

	@Test
	public void aScannedReceiptQrIsCutToItsCompoundNumberAndLookedUp() throws Exception {
		// the receipts print the literal address; unset, the setting leaves both literals as written
		System.clearProperty("kompaun.server");
		// The QR text is the address the app prints with the compound number appended, so the scan
		// must cut it back to the number.
		String qr = AppMain.url("https://kompaun.example/v2/wsc/mk/") + P; // KompaunActivityTab's qrcode text
		// Registers an activity of the zxing scanner package for the SCAN intent, so scanCode
		// finds a scanner and starts it for a result.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		ScanActivity scan = start(new Intent(app, ScanActivity.class).putExtra("callFromMenu", "YES").putExtra("usr_id", "10001"));
		scan.scanCode(null);
		Intent toScanner = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android", toScanner.getPackage());
		// Hands back the QR text as the scanner would; the expected outcome is that only the
		// compound number lands in the account field.
		shadowOf(scan).receiveResult(toScanner, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", qr).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		assertEquals(P, ((EditText) scan.findViewById(R.id.editNoAkaun)).getText().toString());
		ViewHtmlActivity view = start(next(scan));
		// The look-up goes to the app's own look-up address with only the number kept, not to the
		// address inside the QR text.
		assertEquals("https://enquiry.mpsj.gov.my/v2/wsc/mk/" + P, loaded(view));
	}

	@Test
	public void pageLinksOpenTheCompoundAndTheNoticeTheLicenceAndANoticesCompound() throws Exception {
		upload();
		// Opened straight on an account number with carisyarikat NO; the page for that account
		// lists both uploaded records and the licence.
		ViewHtmlActivity view = start(new Intent(app, ViewHtmlActivity.class).putExtra("NoAkaun", "05001234567")
				.putExtra("usr_id", "10001").putExtra("carisyarikat", "NO"));
		String page = get(loaded(view));
		for (String link : new String[] {"viewkompaun://?no_kompaun=" + P, "viewkompaun://?no_kompaun=" + N,
				"notiskompaun://?no_kompaun=" + N, "viewlesen://?no_akaun=L0012345"}) {
			assertTrue(link, page.contains(link));
		}
		// viewkompaun:// → KompaunActivityTab, downloaded from mk/{no}/JSON, tabs built once with the values
		click(view, "viewkompaun://?no_kompaun=" + P);
		// The compound opens in KompaunActivityTab, started for a result.
		KompaunActivityTab tab = start(shadowOf(view).getNextStartedActivityForResult().intent);
		ActionBar bar = tab.getActionBar();
		// Tabs and fields fill only once the download finishes, so the test polls until both the
		// tabs and the offender's name are there.
		until("compound tabs", 10, () -> bar.getTabCount() > 0 && text(tab, R.id.editNama).equals("LIM AH KOW"));
		// A compound shows five tabs, while the notice below shows three.
		assertEquals(5, bar.getTabCount());
		assertEquals("Kompaun " + P, tab.getTitle().toString());
		assertEquals("WXY 1234", app.getMyVar("kenderaanNoKenderaan"));
		assertEquals("250.00", app.getMyVar("kompaunKadar"));

		click(view, "viewkompaun://?no_kompaun=" + N);
		Intent toNotis = shadowOf(view).getNextStartedActivityForResult().intent;
		// The same viewkompaun link scheme opens a notice when the number is N, flagged with
		// isNotisBangunan YES.
		assertEquals("YES", toNotis.getStringExtra("isNotisBangunan"));
		KompaunActivityTab notis = start(toNotis);
		ActionBar nbar = notis.getActionBar();
		until("notice tabs", 10, () -> nbar.getTabCount() > 0 && notis.findViewById(R.id.checkBoxSalah1) != null);
		assertEquals(3, nbar.getTabCount());
		assertEquals("Notis " + N, notis.getTitle().toString());
		assertTrue(((CheckBox) notis.findViewById(R.id.checkBoxSalah1)).isChecked());
		assertTrue(((CheckBox) notis.findViewById(R.id.checkBoxArahan2)).isChecked());
		// Three fields are joined with "|" so one assertion shows all three values on failure.
		assertEquals("Roboh dinding|MP/BGN/77|14", text(notis, R.id.editTextArahan) + "|" + text(notis, R.id.editRujukanFail)
				+ "|" + text(notis, R.id.editTempohID));

		// notiskompaun:// → the notice's parties, place and vehicle from mn/{no}/JSON, then AktaListActivity
		click(view, "notiskompaun://?no_kompaun=" + N);
		// The notice is fetched in the background, so the test waits until AktaListActivity has
		// been started.
		until("notice fetched", 10, () -> shadowOf(view).peekNextStartedActivityForResult() != null);
		Intent toAkta = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(AktaListActivity.class.getName(), toAkta.getComponent().getClassName());
		assertEquals(N, toAkta.getStringExtra("notis_id"));
		assertEquals("10001", toAkta.getStringExtra("usr_id"));
		String[] expect = {"namaPesalah", "LIM AH KOW", "noKadPengenalanPesalah", KP, "namaPenerima", "ROSLAN BIN ALI",
				"lokasiTempatKejadian", "NO 12 JALAN PASAR", "lokasiJalanID", "0102", "kenderaanNoKenderaan", "BKT 88",
				"notisRujukanFail", "MP/BGN/77", "Salah1", "1", "notis_id", N, "loadFromWeb", "YES1"};
		// Pairs of variable name and expected value; the name is the failure message.
		for (int i = 0; i < expect.length; i += 2) assertEquals(expect[i], expect[i + 1], app.getMyVar(expect[i]));

		// viewlesen:// → the licence's page
		click(view, "viewlesen://?no_akaun=l0012345");
		ViewHtmlActivity lesen = start(next(view));
		assertEquals(url("ml/L0012345"), loaded(lesen));
		assertTrue(get(loaded(lesen)).contains("KEDAI RUNCIT MAJU JAYA"));
	}

	/** The notice is fetched off the UI thread: the link returns with its progress dialog showing. */
	@Test
	public void aNoticesCompoundLinkReturnsAtOnceAndOpensAktaListOnceFetched() {
		ViewHtmlActivity view = start(new Intent(app, ViewHtmlActivity.class).putExtra("NoAkaun", N).putExtra("carisyarikat", "NO"));
		click(view, "notiskompaun://?no_kompaun=" + N);
		// The dialog is still showing right after the click returns, which shows the fetch had not
		// finished.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		until("AktaListActivity", 10, () -> shadowOf(view).peekNextStartedActivityForResult() != null);
		// Once AktaListActivity has been started, the dialog is gone.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static String text(Activity a, int id) {
		EditText e = (EditText) a.findViewById(id);
		// Returns "" when the field does not exist yet, so polling conditions can run before the
		// tabs inflate their views.
		return e == null ? "" : e.getText().toString();
	}

	@Test
	public void statisticsListTodaysUploadsAndTheNoticePageTakesAChosenFile() throws Exception {
		upload();
		StatMuatNaikActivity stat = start(new Intent(app, StatMuatNaikActivity.class).putExtra("callFromMenu", "XXXX")
				.putExtra("usr_id", "10001").putExtra("pda_id", "501"));
		stat.openSenaraiMuatnaik(null);
		ViewHtmlStatistikActivity list = start(next(stat));
		// Today's list is addressed as skAll/{pda_id}/{usr_id}/{yyyyMMdd of today}.
		assertEquals(url("skAll/501/10001/" + new SimpleDateFormat("yyyyMMdd").format(new Date())), loaded(list));
		assertTrue(get(loaded(list)).contains("viewkompaun://?no_kompaun=" + P));
		click(list, "viewkompaun://?no_kompaun=" + P);
		Intent open = next(list);
		assertEquals(KompaunActivityTab.class.getName(), open.getComponent().getClassName());
		// The list's link opens the compound from the web (loadFromWeb YES1) as a compound, not a
		// notice; three extras are joined for one assertion.
		assertEquals(P + " YES1 NO", open.getStringExtra("kompaun_id") + " " + open.getStringExtra("loadFromWeb") + " "
				+ open.getStringExtra("isNotisBangunan"));

		// The statistics screen and the main menu both open the same sntkbAll/1/2/ page.
		stat.openSenaraiTundaKB(null);
		assertEquals(url("sntkbAll/1/2/"), loaded(start(next(stat))));
		DisplayMessageActivity menu = menu();
		menu.openSenaraiTundaKB(null);
		ViewHtmlStatistikActivity tunda = start(next(menu));
		assertEquals(url("sntkbAll/1/2/"), loaded(tunda));
		assertTrue(get(loaded(tunda)).contains("type=\"file\""));
		// A one-element array holds what the callback receives, since a lambda cannot assign a
		// local variable.
		Uri[][] chosen = new Uri[1][];
		// A true return means the page's chrome client takes the file request; it answers by
		// starting an ACTION_CHOOSER for a result.
		assertTrue(shadowOf(web(tunda)).getWebChromeClient().onShowFileChooser(web(tunda), v -> chosen[0] = v, null));
		Intent chooser = shadowOf(tunda).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = Uri.parse("content://media/external/file/77");
		// Returning a single data URI from the chooser should reach the page's callback as a
		// one-element array.
		shadowOf(tunda).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] {file}, chosen[0]);
	}

	@Test
	public void appDownloadButtonOpensTheDownloadAddressInTheBrowser() {
		// Needs no server; the download button only starts a browser intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.openApplikasiDload(null);
		Intent browser = next(main);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://enquiry.majlis.example/v2/iosinstallation/KompaunApp.apk", browser.getDataString());
	}

	@Test
	public void aScanInPaymentModeOpensBayaran() {
		ScanActivity scan = start(new Intent(app, ScanActivity.class).putExtra("callFromMenu", "NO").putExtra("usr_id", "10001"));
		// With callFromMenu NO a scan result is a payment: the result is fed in as the zxing
		// integrator's reply, and BayaranActivity gets the number.
		scan.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", P));
		Intent pay = next(scan);
		assertEquals(BayaranActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(P, pay.getStringExtra("NoAkaun"));
	}

	@Test
	public void paymentModeTakesTheNumberToBayaran() {
		DisplayMessageActivity menu = menu();
		// viewKutipan opens ScanActivity in payment mode, titled "Bayaran Kompaun".
		menu.viewKutipan(null);
		ScanActivity scan = start(next(menu));
		assertEquals("Bayaran Kompaun", scan.getTitle().toString());
		((EditText) scan.findViewById(R.id.editNoAkaun)).setText("p2026501000007");
		scan.cariAkaun(null);
		Intent pay = next(scan);
		assertEquals(BayaranActivity.class.getName(), pay.getComponent().getClassName());
		// The number as typed, in lowercase, goes under EXTRA_MESSAGE, and the uppercased form
		// under NoAkaun.
		assertEquals("p2026501000007", pay.getStringExtra(ScanActivity.EXTRA_MESSAGE));
		assertEquals(P, pay.getStringExtra("NoAkaun"));
	}
}
