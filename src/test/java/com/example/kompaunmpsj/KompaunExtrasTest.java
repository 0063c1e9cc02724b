/*
 * Robolectric tests that drive the compound form through the app's own screens: setUp seeds
 * SKM.sqlite with a device, one officer, one act and one section, and each test signs in through
 * menu() and walks from act list to section list to KompaunActivityTab. The helpers share one
 * pattern: idle the main looper so a ListView has laid out its rows, then click or long-click the
 * child at a position. Results are read back from views, AppMain's variables, files under
 * Pictures/kompaun and the database. GaleriProvider answers the gallery query that the photo test
 * sends to the "media" authority.
 */
package com.example.kompaunmpsj;

import static com.example.kompaunmpsj.TestApp.text;
import static com.example.kompaunmpsj.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Issue 4, jobs 6 to 9: seized items, favourites, photos and the GPS fix (job 10, a stored record, is in KompaunIssueTest). */
@RunWith(RobolectricTestRunner.class)
public class KompaunExtrasTest {

	/**
	 * The application cast to AppMain, so tests can read getMyVar values and ItemSitaanArray.
	 */
	private AppMain app;

	@Before
	public void setUp() throws Exception {
		// A spinner tells its listener of a selection at layout, as on a device, not at once.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Permissions are granted before MainActivity runs, and MainActivity is set up before the
		// inserts below so the app's tables exist to receive them.
		TestApp.grantPermissions();
		Robolectric.buildActivity(MainActivity.class).setup();
		app = (AppMain) RuntimeEnvironment.getApplication();
		SQLiteDatabase db = app.openOrCreateDatabase("SKM.sqlite", 0, null);
		// Officer P100 with password rahsia matches the extras menu() sends; section 41 has
		// kadar_sebelum 500 and kod_hasil 76111, which the favourite test reads back as RM500.00
		// and 76111, and aktif 'Y', which a favourite mark changes to 'F'.
		db.execSQL("insert into PB_DEVICE (device_id, pda_id) values ('xxxxx', '501')");
		db.execSQL("insert into gc_penguatkuasa (peng_nama, peng_katalaluan, peng_ic, kod_pekerja) values ('ALI BIN ABU', 'rahsia', '800101105555', 'P100')");
		db.execSQL("insert into gc_kod_akta (akta_id, kod_akta, butir_akta, jenis_kmp, aktif) values (7, 'UUK7', 'UNDANG-UNDANG KECIL IKLAN', '3', 'Y')");
		db.execSQL("insert into gc_kod_seksyen (akta_seksyen_id, akta_id, kod_seksyen, butir_seksyen, kadar_sebelum, kod_akta, seksyen_detail, kod_hasil, kadar_tawaran, jenis_kmp, aktif)"
				+ " values (41, 7, '3(1)', 'IKLAN TANPA LESEN', 500, 'UUK7', 'MEMAMERKAN IKLAN TANPA LESEN', '76111', 250, '3', 'Y')");
		// Closed so the app opens the file itself with these rows already committed.
		db.close();
	}

	@After
	public void tearDown() {
		// Cleared so the real-selection behaviour does not carry into other test classes run in
		// the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Signs in as the officer, as MainActivity opens the main menu. */
	private DisplayMessageActivity menu() {
		Intent i = new Intent(app, DisplayMessageActivity.class).putExtra("usr_id", "P100").putExtra("password", "rahsia");
		return Robolectric.buildActivity(DisplayMessageActivity.class, i).setup().get();
	}

	/**
	 * Takes the intent the activity started, checks it targets cls, and builds cls from it;
	 * visible() attaches the window so list rows are laid out for row().
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Each call consumes the intent, so a second call sees the next started activity, or null.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().visible().get();
	}

	/** Main menu "By Law Offender" → the act → its sections. */
	private SeksyenListActivity seksyenList(DisplayMessageActivity menu) {
		// The tag is searched from the decor view, so the button is found anywhere in the window.
		menu.getWindow().getDecorView().findViewWithTag("3").performClick();
		AktaListActivity akta = next(menu, AktaListActivity.class);
		click(akta, 0);
		return next(akta, SeksyenListActivity.class);
	}

	private static View row(Activity a, int pos) {
		// getChildAt counts laid-out children, so pos matches the adapter position only while the
		// list is unscrolled.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) a.findViewById(R.id.list)).getChildAt(pos);
	}

	private static void click(Activity a, int pos) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// The position doubles as the row id.
		list.performItemClick(row(a, pos), pos, pos);
	}

	private static void longClick(Activity a, int pos) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// The listener is called directly rather than through a timed long press; if the activity
		// set none this throws NullPointerException.
		list.getOnItemLongClickListener().onItemLongClick(list, row(a, pos), pos, pos);
	}

	/**
	 * Row 0 of the section list is the seeded section 41.
	 */
	private KompaunActivityTab newCompound() {
		SeksyenListActivity seksyen = seksyenList(menu());
		click(seksyen, 0);
		return next(seksyen, KompaunActivityTab.class);
	}

	/**
	 * Presses the positive button of the latest dialog, then idles so whatever the press posts has
	 * run before the next step.
	 */
	private static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seizedItemsAreAddedEditedDeletedAndSavedWithTheCompoundInTheirOrder() {
		KompaunActivityTab tab = newCompound();
		String no = app.getMyVar("kompaunRunningNumber");
		for (String item : new String[] {"PAPAN IKLAN", "KAIN RENTANG", "BANTING"}) {
			type(tab, R.id.editItemDesc, item);
			tab.findViewById(R.id.buttonAddItem).performClick();
		}
		// Clicking row 1 loads KAIN RENTANG into the editor, so the next add saves an edit instead
		// of appending.
		click(tab, 1);
		assertEquals("KAIN RENTANG", text(tab, R.id.editItemDesc));
		type(tab, R.id.editItemDesc, "KAIN RENTANG BESAR");
		type(tab, R.id.editItemQty, "4");
		tab.findViewById(R.id.ibJenisItem).performClick();
		// Popup row 1 gives TIDAK TAHAN LAMA in the saved row below; items added untouched keep
		// TAHAN LAMA and quantity 1.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
		Button add = (Button) tab.findViewById(R.id.buttonAddItem);
		add.performClick();
		// Once the edit is saved the button shows its add label again.
		assertEquals("Tambah Barang", add.getText().toString());
		// Deleting row 0 drops PAPAN IKLAN, leaving two items.
		longClick(tab, 0);
		assertEquals(2, ((ListView) tab.findViewById(R.id.list)).getAdapter().getCount());

		type(tab, R.id.editNoKp, "900101105111");
		type(tab, R.id.editNama, "SYARIKAT MAJU");
		type(tab, R.id.editAlamat1, "1 JALAN SS15/4");
		// Copies the offender's details into the recipient fields so only delivery and place are
		// still needed.
		tab.findViewById(R.id.buttonSamaP).performClick();
		((Spinner) tab.findViewById(R.id.spinnerCaraPenyerahan)).setSelection(1);
		// With real spinner selection the listener only hears of the choice at layout, which this
		// idle runs.
		shadowOf(Looper.getMainLooper()).idle();
		type(tab, R.id.editKawasan, "SS15");
		type(tab, R.id.editJalan, "JALAN SS15/4");
		shadowOf(tab).clickMenuItem(R.id.action_semak);
		// Two confirmations follow action_semak; both must be accepted for the record to be saved.
		yes();
		yes();

		assertEquals(no, TestApp.query("select kompaunRunningNumber from KOMPAUNTABLE"));
		// thesort follows the list order after the delete, so the surviving items are numbered 1
		// and 2, not 2 and 3.
		assertEquals("KAIN RENTANG BESAR/4/TIDAK TAHAN LAMA/1|BANTING/1/TAHAN LAMA/2",
				TestApp.query("select description||'/'||quantity||'/'||itemtype||'/'||thesort from SITA_ITEM"
						+ " where kompaunRunningNumber=? order by thesort", no));
	}

	@Test
	public void removingAnItemWhileAnotherIsEditedUpdatesTheEditedOne() {
		KompaunActivityTab tab = newCompound();
		for (String item : new String[] {"PAPAN IKLAN", "KAIN RENTANG"}) {
			type(tab, R.id.editItemDesc, item);
			tab.findViewById(R.id.buttonAddItem).performClick();
		}
		// Row 1 is being edited when row 0 is removed, so the edited item moves to index 0; the
		// save must still replace it rather than add a new one.
		click(tab, 1);
		longClick(tab, 0);
		type(tab, R.id.editItemDesc, "KAIN RENTANG BESAR");
		tab.findViewById(R.id.buttonAddItem).performClick();
		assertEquals(1, app.ItemSitaanArray.size());
		assertEquals("KAIN RENTANG BESAR", app.ItemSitaanArray.get(0).iDesc);
	}

	/** The colour the list draws a row in, after a redraw (as scrolling does). */
	private static int colour(Activity a, int pos) {
		((ListView) a.findViewById(R.id.list)).invalidateViews();
		// row() idles after invalidateViews, so the adapter has redrawn text1 before its colour is
		// read.
		return ((TextView) row(a, pos).findViewById(android.R.id.text1)).getCurrentTextColor();
	}

	@Test
	public void aFavouriteSectionIsMarkedListedOpenedAndRemoved() {
		DisplayMessageActivity menu = menu();
		SeksyenListActivity seksyen = seksyenList(menu);
		assertEquals(Color.BLACK, colour(seksyen, 0));
		// A long click marks the section as a favourite: it is drawn orange and its aktif becomes
		// 'F'.
		longClick(seksyen, 0);
		assertEquals(0xFFFF6600, colour(seksyen, 0));
		assertEquals("F", TestApp.query("select aktif from gc_kod_seksyen where akta_seksyen_id=41"));

		shadowOf(menu).clickMenuItem(R.id.action_simpanan);
		FavListActivity fav = next(menu, FavListActivity.class);
		// The favourites list joins kod_seksyen and butir_seksyen with " - "; the form shows them
		// joined by "-".
		assertEquals("3(1) - IKLAN TANPA LESEN", text(fav, android.R.id.text1));
		click(fav, 0);
		KompaunActivityTab tab = next(fav, KompaunActivityTab.class);
		assertEquals("3(1)-IKLAN TANPA LESEN", text(tab, R.id.textViewV6));
		assertEquals("RM500.00", text(tab, R.id.textViewV8));
		assertEquals("76111", app.getMyVar("kodHasil"));

		// A long click in the favourites list unmarks it: aktif returns to 'Y' and row 0 is drawn
		// black again.
		longClick(fav, 0);
		assertEquals("Y", TestApp.query("select aktif from gc_kod_seksyen where akta_seksyen_id=41"));
		assertEquals(Color.BLACK, colour(fav, 0));
	}

	@Test
	public void aSectionListStartedWithoutTheNoticeFlagListsItsSections() {
		// Only the act extras are given; the one seeded section under act 7 must still be listed.
		Intent i = new Intent(app, SeksyenListActivity.class).putExtra("akta_id", "7").putExtra("kod_akta", "UUK7");
		SeksyenListActivity seksyen = Robolectric.buildActivity(SeksyenListActivity.class, i).setup().get();
		assertEquals(1, ((ListView) seksyen.findViewById(R.id.list)).getCount());
	}

	/** The gallery's media store: every image it is asked about lies at {@link #path}. */
	public static class GaleriProvider extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {path});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			return 0;
		}
	}

	private static void write(File f, String content) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	private static String read(File f) throws Exception {
		// Reads the whole file back as UTF-8 to compare with what write stored.
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** Picks "Take Photo" (0) or "Choose from Library" (1) under the camera button. */
	private static IntentForResult camera(KompaunActivityTab tab, int choice) {
		tab.findViewById(R.id.ibCamera).performClick();
		// Index 0 and 1 pick the dialog's list items in order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		// The intent the choice started for a result, or null if it started none.
		return shadowOf(tab).getNextStartedActivityForResult();
	}

	@Test
	public void photosFromTheCameraAndTheGalleryAreSavedCountedListedAndDeleted() throws Exception {
		KompaunActivityTab tab = newCompound();
		String no = app.getMyVar("kompaunRunningNumber");
		IntentForResult shot = camera(tab, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// Writes the file the capture intent named in EXTRA_OUTPUT, as a camera app would, before
		// reporting RESULT_OK with no data.
		write(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), "kamera");
		shadowOf(tab).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals("1 Gambar", text(tab, R.id.tvBilanganGambar));

		Thread.sleep(1100); // the names are stamped to the second
		File galeri = new File(app.getCacheDir(), "galeri.jpg");
		write(galeri, "galeri");
		GaleriProvider.path = galeri.getPath();
		Robolectric.setupContentProvider(GaleriProvider.class, "media");
		IntentForResult pick = camera(tab, 1);
		shadowOf(tab).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("2 Gambar", text(tab, R.id.tvBilanganGambar));
		// Only files whose names start with this compound's running number are counted.
		File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kompaun").listFiles((d, n) -> n.startsWith(no));
		// Names carry a timestamp to the second, so sorting puts the camera photo first; the sleep
		// above keeps the two names different.
		java.util.Arrays.sort(photos);
		assertEquals(2, photos.length);
		// Expected name: the running number, an underscore, eight digits, an underscore, six
		// digits, then .jpg.
		assertTrue(photos[1].getName(), photos[1].getName().matches(no + "_\\d{8}_\\d{6}\\.jpg"));
		assertEquals("kamera", read(photos[0]));
		assertEquals("galeri", read(photos[1]));

		tab.findViewById(R.id.ibViewGambar).performClick();
		IntentForResult view = shadowOf(tab).getNextStartedActivityForResult();
		GambarListActivity gambar = next(tab, GambarListActivity.class);
		ListView list = (ListView) gambar.findViewById(R.id.listGambar);
		assertEquals(2, list.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Selects the first photo so the delete button acts on it; its file is gone afterwards and
		// the list shrinks to one.
		list.performItemClick(list.getChildAt(0), 0, 0);
		gambar.findViewById(R.id.buttonPadam).performClick();
		assertFalse(photos[0].exists());
		assertEquals(1, ((ListView) gambar.findViewById(R.id.listGambar)).getCount());
		// Even a cancelled result from the photo list makes the form recount, giving "1 Gambar".
		shadowOf(tab).receiveResult(view.intent, Activity.RESULT_CANCELED, null);
		assertEquals("1 Gambar", text(tab, R.id.tvBilanganGambar));
	}

	@Test
	public void aPictureFolderThatCannotBeMadeIsToldInsteadOfCrashing() throws Exception {
		KompaunActivityTab tab = newCompound();
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kompaun");
		File file = new File(app.getCacheDir(), "fail");
		write(file, "");
		// Moves any existing folder aside so the link below can take its name.
		dir.renameTo(new File(app.getCacheDir(), "kompaun"));
		java.nio.file.Files.createSymbolicLink(dir.toPath(), new File(file, "kompaun").toPath()); // a link into a file: the folder cannot be made
		camera(tab, 0);
		// Each choice reports the failure as a toast instead of starting an activity.
		assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
		camera(tab, 1);
		assertEquals("Sorry! Failed to pick image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewRecordShowsTheGpsFix() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(3.0738);
		fix.setLongitude(101.5863);
		fix.setTime(System.currentTimeMillis());
		// A fix simulated before the form opens is what the new record shows and stores in
		// AppMain's "lat".
		shadowOf(lm).simulateLocation(fix);
		KompaunActivityTab tab = newCompound();
		assertEquals("3.0738", text(tab, R.id.tvLatitude));
		assertEquals("101.5863", text(tab, R.id.tvLongitude));
		assertEquals("3.0738", app.getMyVar("lat"));
		fix.setLatitude(3.0745);
		// A later fix while the form is open reaches MyPitLocationListener's static latitude,
		// compared with zero tolerance.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3.0745, MyPitLocationListener.latitude, 0);
	}

	@Test
	public void leavingANewRecordStopsTheGps() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		SeksyenListActivity seksyen = seksyenList(menu());
		click(seksyen, 0);
		// The controller is kept so the form can be destroyed below.
		ActivityController<KompaunActivityTab> tab = Robolectric.buildActivity(KompaunActivityTab.class, shadowOf(seksyen).getNextStartedActivity()).setup();
		// Opening a new record registers exactly one location listener, and destroy removes it.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		tab.destroy();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}
}
