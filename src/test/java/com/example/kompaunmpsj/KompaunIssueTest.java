package com.example.kompaunmpsj;

import static com.example.kompaunmpsj.TestApp.text;
import static com.example.kompaunmpsj.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.PipedInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KompaunIssueTest {

	static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

	/** The device row and running numbers registration leaves, the officers, and the reference tables the Settings downloads fill. */
	static final String[] SEED = {
		"insert into PB_DEVICE (device_id, pda_id) values ('xxxxx', '501')",
		"insert into KOMNUMBER values (41, 'P" + YEAR + "501000041', 'NO'), (7, 'H" + YEAR + "501000007', 'YES'), (3, 'N" + YEAR + "501000003', 'NO')",
		"insert into gc_penguatkuasa (peng_id, peng_nama, peng_katalaluan, peng_ic, kod_pekerja) values ('1', 'AHMAD BIN ALI', 'rahsia', '800101105555', 'E1234')",
		"insert into gc_kod_akta (akta_id, kod_akta, butir_akta, jenis_kmp, aktif) values (5, 'UUK05', 'UUK PELESENAN 2007', '3', 'Y'), (1, 'PJ07', 'PERINTAH LETAK KERETA', '1', 'Y')",
		"insert into gc_kod_seksyen (akta_seksyen_id, akta_id, kod_seksyen, butir_seksyen, kadar_sebelum, kod_akta, seksyen_detail, kod_hasil, kadar_tawaran, jenis_kmp, aktif)"
				+ " values (120, 5, '3(1)', 'BERNIAGA TANPA LESEN', 300, 'UUK05', 'Berniaga tanpa lesen', 'H0102', 150, '3', 'Y'),"
				+ " (200, 1, '12', 'LETAK DI LALUAN', 30, 'PJ07', 'Meletak kenderaan di laluan', 'H0201', 15, '1', 'Y')",
		"insert into gc_kawasan (kodkaw, short_desc) values ('K01', 'SS15'), ('K02', 'USJ 1')",
		"insert into gc_lokasi (kodkaw, kodjalan, prgn) values ('K01', 'J01', 'JALAN SS15/4'), ('K01', 'J02', 'JALAN SS15/5')",
		"insert into gc_paramtable (groupid, ordinal, integer, description) values (1, '1', '1', 'KERETA'), (2, '11', '1', 'PROTON SAGA'), (3, '5', '5', 'PUTIH')"};

	AppMain app;
	PipedInputStream printer;
	DisplayMessageActivity menu;
	Activity list; // the section list a compound was opened from

	@Before
	public void setUp() throws Exception {
		printer = PrinterTest.pairPrinter();
		menu = signIn();
		app = (AppMain) menu.getApplication();
		shadowOf(menu).clickMenuItem(R.id.action_pencetak);
		PrinterTest.tapPrinter(PrinterActivity.class, shadowOf(menu).getNextStartedActivity());
	}

	/** Prepares SKM.sqlite as registration and the downloads leave it and signs officer E1234 in; gives the main menu. */
	static DisplayMessageActivity signIn() throws Exception {
		TestApp.grantPermissions();
		ActivityController<MainActivity> login = Robolectric.buildActivity(MainActivity.class).setup();
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SKM.sqlite", 0, null);
		for (String sql : SEED) {
			db.execSQL(sql);
		}
		db.close();
		MainActivity a = login.pause().resume().get();
		((EditText) a.findViewById(R.id.editPassword)).setText("rahsia");
		EditText user = (EditText) a.findViewById(R.id.editUserId);
		user.setText("E1234");
		shadowOf(a).setCurrentFocus(user);
		a.findViewById(R.id.buttonCubaCetak).performClick();
		return Robolectric.buildActivity(DisplayMessageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The main menu button with this tag, then for a compound the first act and the first section. */
	KompaunActivityTab open(String tag) {
		menu.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		if (!tag.equals("10")) {
			list = Robolectric.buildActivity(AktaListActivity.class, next).setup().get();
			next = tapRow(list, 0);
			list = Robolectric.buildActivity(SeksyenListActivity.class, next).setup().get();
			next = tapRow(list, 0);
		}
		KompaunActivityTab form = Robolectric.buildActivity(KompaunActivityTab.class, next).setup().get();
		idle();
		return form;
	}

	static Intent tapRow(Activity a, int row) {
		idle();
		shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(row);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Types a postcode and leaves the field. */
	static void poskod(Activity a, int id, String poskod) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		e.setText(poskod);
		e.getOnFocusChangeListener().onFocusChange(e, false);
		idle();
	}

	static void select(Activity a, int spinner, String label) {
		Spinner s = (Spinner) a.findViewById(spinner);
		s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(label));
		idle();
	}

	/** Taps a pick-list button and the row with this label in the list that opens. */
	static void pick(Activity a, int button, String label) {
		a.findViewById(button).performClick();
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		ListAdapter items = ReflectionHelpers.getField(popup, "mAdapter");
		int row = 0;
		while (!label.equals(items.getItem(row))) {
			row++;
		}
		((AdapterView.OnItemClickListener) ReflectionHelpers.getField(popup, "mItemClickListener")).onItemClick(null, null, row, row);
		idle();
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** action_semak and yes to both confirmations. */
	static void semak(KompaunActivityTab form) {
		shadowOf(form).clickMenuItem(R.id.action_semak);
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Fills a By Law compound: offender (Subang Jaya), the same recipient moved to Johor Bahru, delivery, place, vehicle, one seized item. */
	static void fillCompound(KompaunActivityTab f) {
		type(f, R.id.editNoKp, "850101105566");
		type(f, R.id.editNama, "SITI BINTI OMAR");
		type(f, R.id.editAlamat1, "12 JALAN SS15/4");
		type(f, R.id.editAlamat2, "SS15");
		poskod(f, R.id.editPoskod, "47500");
		f.findViewById(R.id.buttonSamaP).performClick();
		idle();
		assertEquals("SITI BINTI OMAR|850101105566|SUBANG JAYA|SELANGOR", text(f, R.id.editNamaP) + "|" + text(f, R.id.editNoKpP)
				+ "|" + text(f, R.id.editAlamat3P) + "|" + text(f, R.id.editNegeriP));
		poskod(f, R.id.editPoskodP, "80000");
		select(f, R.id.spinnerCaraPenyerahan, "SERAHAN TANGAN");
		pick(f, R.id.ibKawasan, "SS15");
		pick(f, R.id.ibJalan, "J01-JALAN SS15/4");
		type(f, R.id.editTempatKejadian, "DEPAN KEDAI 12");
		type(f, R.id.editNoKenderaan, "WXY1234");
		pick(f, R.id.ibJenisKenderaan, "KERETA");
		pick(f, R.id.ibJenisModel, "PROTON SAGA");
		pick(f, R.id.ibWarna, "PUTIH");
		type(f, R.id.editItemDesc, "PAYUNG");
		f.findViewById(R.id.buttonAddItem).performClick();
	}

	static String tabs(KompaunActivityTab f) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < f.getActionBar().getTabCount(); i++) {
			sb.append(i > 0 ? "," : "").append(f.getActionBar().getTabAt(i).getText());
		}
		return sb.toString() + "/" + ((ViewPager) f.findViewById(R.id.pager)).getAdapter().getCount();
	}

	static String days(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	static String saved(String columns) {
		return TestApp.query("select " + columns.replace(",", "||','||") + " from KOMPAUNTABLE order by runID");
	}

	@Test
	public void byLawCompoundIsPrintedSavedAndTheNextTakesTheNextNumber() throws Exception {
		KompaunActivityTab form = open("3");
		assertEquals("Pesalah,Kompaun,Lokasi,Kenderaan,Sitaan/5", tabs(form));
		String no = "P" + YEAR + "501000042";
		assertEquals(no, text(form, R.id.textViewV1));
		fillCompound(form);
		semak(form);

		String out = PrinterTest.printed(printer);
		assertTrue(out.startsWith("\u001b@\u001dv0\u00000\u0000@\u0000")); // header bitmap 384 x 64
		for (String s : new String[] {"\u001dkE\u0005H0102\u001dH\u0001", "\u001dkE\u000e" + no + "\u001dH\u0001",
				":  SITI BINTI OMAR\r\n", "12 JALAN SS15/4, SS15, 47500 SUBANG JAYA, SELANGOR", "80000 JOHOR BAHRU, JOHOR",
				"KOD AKTA              : UUK05 - UUK PELESENAN 2007", "KOD SEKSYEN           : 3(1)-BERNIAGA TANPA LESEN",
				"RM300.00", "SEBELUM TARIKH " + days(14), "DEPAN KEDAI 12, SS15, JALAN SS15/4", "PROTON SAGA", "PAYUNG",
				"\u001dZ\u0002\u001bZ\u0000Q\u0005", "/v2/wsc/mk/" + no, "NAMA PENGUATKUASA              :  AHMAD BIN ALI"}) {
			assertTrue(s, out.contains(s));
		}
		assertEquals("42," + no + ",NO,3,By Law Offender,SITI BINTI OMAR,JOHOR,300.00,150.00,1,SERAHAN TANGAN,K01,J01,WXY1234,KERETA,PUTIH",
				saved("runID,kompaunRunningNumber,isLaluLintas,JenisKompaunID,JenisKompaun,namaPesalah,negeriPenerima,kompaunKadar,"
						+ "kompaunKadarTawaran,kompaunCaraPenyerahanID,kompaunCaraPenyerahan,lokasiKawasanID,lokasiJalanID,kenderaanNoKenderaan,"
						+ "kenderaanJenisKenderaan,kenderaanJenisWarna"));
		assertEquals(no + ",PAYUNG,1,TAHAN LAMA,1", TestApp.query("select kompaunRunningNumber||','||description||','||quantity||','||itemtype||','||thesort from SITA_ITEM"));

		press(AlertDialog.BUTTON_POSITIVE); // Guna Kembali: back to the section list
		assertTrue(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		form = Robolectric.buildActivity(KompaunActivityTab.class, tapRow(list, 0)).setup().get();
		idle();
		String next = "P" + YEAR + "501000043";
		assertEquals(next, text(form, R.id.textViewV1));
		assertEquals("SITI BINTI OMAR", text(form, R.id.editNama));
		select(form, R.id.spinnerCaraPenyerahan, "POS BERDAFTAR");
		semak(form);
		assertEquals(no + "|" + next, saved("kompaunRunningNumber"));
		assertEquals("H" + YEAR + "501000007|N" + YEAR + "501000003|" + next, TestApp.query("select kompaunRunningNumber from KOMNUMBER order by 1"));

		press(AlertDialog.BUTTON_NEGATIVE); // Menu Utama
		Intent main = shadowOf(form).getNextStartedActivity();
		assertEquals(DisplayMessageActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
		assertEquals("", app.getMyVar("namaPesalah"));
	}

	/** The rows of the list a pick-list button opens, joined by ','. */
	static String items(Activity a, int button) {
		a.findViewById(button).performClick();
		ListAdapter items = ReflectionHelpers.getField(ShadowListPopupWindow.getLatestListPopupWindow(), "mAdapter");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.getCount(); i++) {
			sb.append(i > 0 ? "," : "").append(items.getItem(i));
		}
		return sb.toString();
	}

	@Test
	public void pagesRebuiltOnTheirFragmentsListEachStateTypeModelAndColourOnce() throws Exception {
		KompaunActivityTab form = open("3");
		pick(form, R.id.ibJenisKenderaan, "KERETA");
		FragmentManager fm = form.getSupportFragmentManager();
		for (int page : new int[] {0, 3}) { // as a pager does to a page beyond its limit and back
			Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
			fm.beginTransaction().detach(f).commit();
			fm.executePendingTransactions();
			fm.beginTransaction().attach(f).commit();
			fm.executePendingTransactions();
		}
		assertEquals(17, ((Spinner) form.findViewById(R.id.spinnerNegeri)).getCount());
		assertEquals("KERETA|Pilih Jenis Kenderaan Dahulu|PUTIH", items(form, R.id.ibJenisKenderaan) + "|"
				+ items(form, R.id.ibJenisModel) + "|" + items(form, R.id.ibWarna));
	}

	@Test
	public void trafficCompoundHasThreeTabsAnHNumberAndItsOwnReceipt() throws Exception {
		KompaunActivityTab form = open("1");
		assertEquals("Kompaun,Lokasi,Kenderaan/3", tabs(form));
		select(form, R.id.spinnerCaraPenyerahan, "TAMPAL DI KENDERAAN");
		pick(form, R.id.ibKawasan, "SS15");
		pick(form, R.id.ibJalan, "J02-JALAN SS15/5");
		type(form, R.id.editNoPetak, "P17");
		type(form, R.id.editNoKenderaan, "BKT888");
		pick(form, R.id.ibWarna, "PUTIH");
		semak(form);

		String no = "H" + YEAR + "501000008";
		String out = PrinterTest.printed(printer);
		for (String s : new String[] {"PERINTAH PENGANGKUTAN JALAN", "\u001dkE\u000e" + no, "NO KENDERAAN     :  BKT888",
				"WARNA            :  PUTIH", "NO PETAK         :  P17", "JALAN SS15/5, SS15", "KOD KESALAHAN     : 12-LETAK DI LALUAN",
				"RM30.00", "\u001dkE\u000530.00", "/v2/wsc/mk/" + no, "CARA PENYERAHAN                :  TAMPAL DI KENDERAAN",
				"\u001dv0\u00000\u0000`\u0000"}) { // table3.bmp 384 x 96
			assertTrue(s, out.contains(s));
		}
		assertTrue(out.indexOf("\u001dv0\u00000\u0000`\u0000") > out.indexOf("CARA PENYERAHAN"));
		assertEquals("8," + no + ",YES,1,Lalu Lintas,,BKT888,P17", saved("runID,kompaunRunningNumber,isLaluLintas,JenisKompaunID,JenisKompaun,namaPesalah,kenderaanNoKenderaan,lokasiNoPetak"));
	}

	@Test
	public void buildingNoticePrintsThePeriodChosen() throws Exception {
		KompaunActivityTab form = open("1"); // a traffic compound first, then Menu Utama
		select(form, R.id.spinnerCaraPenyerahan, "TAMPAL DI KENDERAAN");
		pick(form, R.id.ibKawasan, "SS15");
		pick(form, R.id.ibJalan, "J02-JALAN SS15/5");
		semak(form);
		press(AlertDialog.BUTTON_NEGATIVE);
		PrinterTest.printed(printer);

		form = open("10");
		String no = "N" + YEAR + "501000004";
		assertEquals(no, text(form, R.id.textViewV1));
		type(form, R.id.editNama, "SYARIKAT BINA SDN BHD");
		type(form, R.id.editAlamat1, "LOT 5 JALAN USJ 1/1");
		form.findViewById(R.id.buttonSamaP).performClick();
		((CheckBox) form.findViewById(R.id.checkBoxSalah2)).setChecked(true);
		((CheckBox) form.findViewById(R.id.checkBoxArahan1)).setChecked(true);
		type(form, R.id.editTextButiranKesalahan, "Membina bumbung tambahan");
		select(form, R.id.spinnerCaraPenyerahan, "SELIT DI PINTU");
		select(form, R.id.spinnerTempoh, "14 (EMPAT BELAS) Hari");
		pick(form, R.id.ibKawasan, "SS15");
		pick(form, R.id.ibJalan, "J01-JALAN SS15/4");
		semak(form);

		String out = PrinterTest.printed(printer);
		for (String s : new String[] {"NOTIS PEMBERITAHUAN (BANGUNAN)", "\u001dkE\u000e" + no, "KEPADA                            :  SYARIKAT BINA SDN BHD",
				"(   )  1) Membina bangunan baru.", "( X )  2) Membina bangunan binaan", "( X )  4) Membina bumbung tambahan",
				"dalam tempoh\r\n\u001d!\u0000\u001bE\u000114 (EMPAT BELAS) Hari", "( X )  1) Jangan memulakan", "CARA PENYERAHAN                :  SELIT DI PINTU"}) {
			assertTrue(s, out.contains(s));
		}
		// the notice's row (runID 4) before the compound's (8), with none of the compound's act, offence or rates
		assertEquals("4," + no + ",10,Notis Bangunan,14,14 (EMPAT BELAS) Hari,0,1,1," + days(7) + ",,,,,,,",
				saved("runID,kompaunRunningNumber,JenisKompaunID,JenisKompaun,notisTempohID,notisTempoh,Salah1,Salah2,Arahan1,kompaunTamatTawaran,"
						+ "aktaID,akta,kesalahanID,kesalahan,kodHasil,kompaunKadar,kompaunKadarTawaran").split("\\|")[0]);
	}

	@Test
	public void newNoticeHasItsThreePagesAndStartsAtSevenDays() throws Exception {
		KompaunActivityTab form = open("10");
		assertEquals("Pesalah,Notis,Lokasi/3", tabs(form));
		((ViewPager) form.findViewById(R.id.pager)).setCurrentItem(4); // swipe past Lokasi
		idle();
		assertEquals(2, form.getActionBar().getSelectedNavigationIndex());
		assertEquals("7 (TUJUH) Hari", ((Spinner) form.findViewById(R.id.spinnerTempoh)).getSelectedItem());
		assertEquals("7 (TUJUH) Hari|" + days(7), app.getMyVar("notisTempoh") + "|" + text(form, R.id.textViewV3));
	}

	@Test
	public void storedCompoundIsReprintedWithTheRecipientsOwnState() throws Exception {
		KompaunActivityTab form = open("3");
		fillCompound(form);
		semak(form);
		PrinterTest.printed(printer);
		shadowOf(menu).clickMenuItem(R.id.action_dicetak);
		Activity printedList = Robolectric.buildActivity(KomListActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		form = Robolectric.buildActivity(KompaunActivityTab.class, tapRow(printedList, 0)).setup().get();
		idle();
		assertEquals("SELANGOR|JOHOR", ((Spinner) form.findViewById(R.id.spinnerNegeri)).getSelectedItem() + "|"
				+ ((Spinner) form.findViewById(R.id.spinnerNegeriP)).getSelectedItem());
		shadowOf(form).clickMenuItem(R.id.action_semak);
		assertEquals("KOMPAUN DICETAK", ShadowToast.getTextOfLatestToast());
		String out = PrinterTest.printed(printer);
		assertTrue(out.contains("47500 SUBANG JAYA, SELANGOR"));
		assertTrue(out, out.contains("80000 JOHOR BAHRU, JOHOR"));
		assertEquals("1|3|1", TestApp.query("select count(*) from KOMPAUNTABLE union all select count(*) from KOMNUMBER"
				+ " union all select count(*) from SITA_ITEM")); // the reprint saves nothing again
	}

	@Test
	public void aFailedDownloadSaysSoAndOpensNoForm() throws Exception {
		System.setProperty("kompaun.server", "http://127.0.0.1:1"); // nothing answers there
		try {
			KompaunActivityTab form = Robolectric.buildActivity(KompaunActivityTab.class, new Intent(app, KompaunActivityTab.class)
					.putExtra("kompaun_id", "P" + YEAR + "501000041").putExtra("loadFromWeb", "YES1").putExtra("isNotisBangunan", "NO")).setup().get();
			TestApp.until("the form closes", 10, form::isFinishing);
			assertEquals("Muat turun gagal.", ShadowToast.getTextOfLatestToast());
			assertEquals(0, form.getActionBar().getTabCount());
		} finally {
			System.clearProperty("kompaun.server");
		}
	}

	@Test
	public void anEmptyRequiredFieldStopsAtItsToastAndNothingIsPrintedOrSaved() throws Exception {
		// a notice asks for no IC, a traffic compound for no offender
		shadowOf(open("10")).clickMenuItem(R.id.action_semak);
		assertEquals("Masukkan Nama Pesalah", ShadowToast.getTextOfLatestToast());
		shadowOf(open("1")).clickMenuItem(R.id.action_semak);
		assertEquals("Pilih Cara Penyerahan", ShadowToast.getTextOfLatestToast());

		KompaunActivityTab form = open("3");
		Object[] steps = {"Masukkan No KP atau No Daftar", R.id.editNoDaftar, "Masukkan Nama Pesalah", R.id.editNama,
				"Masukkan Alamat Pesalah", R.id.editAlamat1, "Masukkan No KP Penerima", R.id.editNoKpP, "Masukkan Nama Penerima",
				R.id.editNamaP, "Masukkan Alamat Penerima", R.id.editAlamat1P, "Pilih Cara Penyerahan"};
		for (int i = 0; i < steps.length; i += 2) {
			shadowOf(form).clickMenuItem(R.id.action_semak);
			assertEquals(steps[i], ShadowToast.getTextOfLatestToast());
			if (i + 1 < steps.length) {
				type(form, (Integer) steps[i + 1], "X");
			}
		}
		select(form, R.id.spinnerCaraPenyerahan, "SERAHAN TANGAN");
		shadowOf(form).clickMenuItem(R.id.action_semak);
		assertEquals("Masukkan Kawasan Kesalahan", ShadowToast.getTextOfLatestToast());
		pick(form, R.id.ibKawasan, "USJ 1");
		shadowOf(form).clickMenuItem(R.id.action_semak);
		assertEquals("Masukkan Jalan Kesalahan", ShadowToast.getTextOfLatestToast());
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", PrinterTest.printed(printer));
		assertEquals("0", TestApp.query("select count(*) from KOMPAUNTABLE"));
	}
}
