/*
 * Shows a tabbed form for one compound or building notice, fills the application-wide AppMain
 * variable store from one of three sources, checks the entered values, prints the document on the
 * printer object held by AppMain, and saves new records into the local SQLite file SKM.sqlite.
 * onCreate picks the source from the intent: a kompaun_id of "NEW" starts an empty form,
 * loadFromWeb "YES1" downloads the record in muatturunKompaun, and any other value reads
 * KOMPAUNTABLE. The AppMain store (setMyVar/getMyVar) is the shared state: every loader writes to
 * it, clickSemak copies the tab views into it, and the print and save methods read only from it.
 * The check action runs clickSemak, which for a new record asks twice for confirmation, then
 * prints, saves and offers a way back to the main menu, while an existing record is only
 * reprinted.
 */
package com.example.kompaunmpsj;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kompaunmpsj.adapter.TabsPagerAdapter;
import com.woosim.android.bt.WoosimPrinter;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the ViewPager and also acts as the action-bar tab listener, so tapping a tab
 * and swiping a page keep each other in step. Most record data lives in the AppMain store rather
 * than in these fields; the fields hold the compound type, act and section values that the
 * lookups, loadthetab and the print branches need while the screen is open.
 */
public class KompaunActivityTab extends FragmentActivity implements
		ActionBar.TabListener {

	/**
	 * Assigned only in loadthetab; clickSemak and onTabSelected go through it, so they depend on
	 * loadthetab having run first.
	 */
	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;

	// Tab titles
	private String[] tabs = { };
	/**
	 * Tab title sets: tabs1 has five pages for non-traffic compounds, including the seized-item
	 * page; tabs2 has three for traffic compounds; tabs3 has three for building notices.
	 * loadthetab copies one of them into tabs, and the order of titles must match the page order
	 * the adapter produces, because positions are passed directly between tabs and pages.
	 */
	private String tabs1[] = { "Pesalah", "Kompaun", "Lokasi", "Kenderaan","Sitaan" };
	private String tabs2[] = { "Kompaun", "Lokasi", "Kenderaan" };
	private String tabs3[] = { "Pesalah", "Notis", "Lokasi" };
	/**
	 * Holds "YES" or "NO" and is compared with equals in loadthetab, clickSemak and cetaksimpan,
	 * so it must be non-null before those run; each onCreate branch and the download set it.
	 */
	public String isLaluLintas;
	/**
	 * kompaun_id is either "NEW" or a running number whose first letter matters: 'N' forces
	 * jenis_kmp to "10" and 'H' marks a traffic compound in the download path.
	 */
	public String usr_id, jenis_kmp, butiran_kmp, kod_akta, butir_akta;
	/**
	 * isNotisBangunan is "YES" for a building notice; every other value, "NO" included, is handled
	 * as a compound. It is read with equals, so the intent has to supply it.
	 */
	public String butir_seksyen, seksyen_detail, akta_id, akta_seksyen_id,kompaun_id,notis_id,isNotisBangunan;
	/**
	 * Filled by loadthetab with the user, type, act and section strings current at that moment;
	 * on the download path loadthetab runs once the downloaded values have arrived.
	 */
	public Bundle pit_args = new Bundle();
	/**
	 * Folder name under the public Pictures directory where the header and table bitmaps are
	 * looked up by the three print methods.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "kompaun";
	/**
	 * isBaru is true only for a "NEW" record and decides in clickSemak whether the record is saved
	 * or only reprinted. isKompaunTKB is set by komPrint from kesalahanID and, in the same call,
	 * decides whether the extra table bitmap is printed.
	 */
	public Boolean isKompaunTKB,isBaru;
	public Boolean	proceed1 = false;
	public Boolean	proceed2 = false;
	public Boolean proceed3 = false;
	/**
	 * Only the exact value "YES1" selects the download branch in onCreate.
	 */
	public String loadFromWeb = "";


	/**
	 * Runs the intent-driven load and then builds the tabs. The intent must carry kompaun_id and
	 * isNotisBangunan, because equals is called on both without a null check; in the download
	 * branch loadFromWeb is read the same way.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces this thread's StrictMode policy with one that permits everything, so the SQLite
		// work done directly in onCreate and in the menu handlers is not reported.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.kompaun_activitytab);
		isNotisBangunan = getIntent().getStringExtra("isNotisBangunan");
		loadFromWeb = "NO";
		loadFromWeb = getIntent().getStringExtra("loadFromWeb");
		notis_id = getIntent().getStringExtra("notis_id");
		kompaun_id = getIntent().getStringExtra("kompaun_id");
		Log.w("PITXXXXXX", "notis_id = " + notis_id+ "kompaun_id = " + kompaun_id+ "loadFromWeb = " + loadFromWeb);

		((AppMain) getApplication()).clearItemSitaan();
		// New record: the user, type and description come from the intent. For a notice the act
		// and section fields are forced to empty strings instead of being read, so the notice path
		// never depends on those extras; the act, section, revenue code and rates that the save
		// reads from AppMain are emptied too, or a notice would keep the last compound's.
		if (kompaun_id.equals("NEW")) {
			isBaru = true;
			usr_id = getIntent().getStringExtra("usr_id");
			jenis_kmp = getIntent().getStringExtra("jenis_kmp");
			butiran_kmp = getIntent().getStringExtra("butiran_kmp");
			if (isNotisBangunan.equals("YES")) {
				setTitle("Notis Baru");
				kod_akta = "";
				butir_akta= "";
				akta_id = "";
				butir_seksyen = "";
				seksyen_detail = "";
				for (String key : new String[] { "aktaID", "akta", "butirAkta", "kesalahanID", "kesalahan", "kodHasil", "kompaunKadar", "kompaunKadarTawaran" })
					((AppMain) getApplication()).setMyVar(key, "");
			} else {
				setTitle("Kompaun Baru");
				kod_akta = getIntent().getStringExtra("kod_akta");
				butir_akta = getIntent().getStringExtra("butir_akta");
				akta_id = getIntent().getStringExtra("akta_id");
				butir_seksyen = getIntent().getStringExtra("butir_seksyen");
				seksyen_detail = getIntent().getStringExtra("seksyen_detail");
			}
			
			// Type "1" is treated as a traffic compound: the flag is stored both in the field and
			// in AppMain, and the business licence key is cleared. Any other type gives "NO". The
			// keys cleared below are reset because the store is shared across the whole
			// application and would otherwise still hold the previous record's location and
			// vehicle details.
			if (jenis_kmp.equals("1")) {
				((AppMain) getApplication()).setMyVar("isLaluLintas", "YES");
				this.isLaluLintas = "YES";
				((AppMain) getApplication()).setMyVar(
						"lokasiLesenPerniagaan", "");
			} else {
				((AppMain) getApplication()).setMyVar("isLaluLintas", "NO");
				this.isLaluLintas = "NO";
			}
			
			((AppMain) getApplication()).setMyVar("lokasiNoPetak", "");
			((AppMain) getApplication()).setMyVar("lat", "");
			((AppMain) getApplication()).setMyVar("long", "");
			((AppMain) getApplication()).setMyVar("status_batal", "");
			
			((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan", "");
			((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan",
					"");
			((AppMain) getApplication()).setMyVar(
					"kenderaanJenisKenderaan", "");
			((AppMain) getApplication()).setMyVar(
					"kenderaanJenisKenderaanID", "");
			((AppMain) getApplication()).setMyVar("kenderaanJenisModel",
					"");
			((AppMain) getApplication()).setMyVar(
					"kenderaanJenisModelID", "");
			((AppMain) getApplication()).setMyVar("kenderaanJenisWarna",
					"");
			((AppMain) getApplication()).setMyVar(
					"kenderaanJenisWarnaID", "");
			((AppMain) getApplication()).setMyVar("kenderaanNoChasis", "");

		
		} else if (loadFromWeb.equals("YES1")) {
			// Download branch: the title is set from the running number, and the first character
			// of the number decides the type before any network result exists. substring(0, 1)
			// needs a non-empty kompaun_id.
			isBaru = false;
			if (isNotisBangunan.equals("YES")) {
				setTitle("Notis " + kompaun_id);
			} else {
				setTitle("Kompaun " + kompaun_id);
			}

			// A running number starting with 'N' is forced to type "10", the same rule
			// muatturunKompaun applies to the downloaded record.
			if (kompaun_id.substring(0, 1).equals("N")) {
				jenis_kmp = "10";
				setTitle("Notis " + kompaun_id);
			}
			
			// Only 'H' numbers are treated as traffic compounds; every other prefix, 'N' included,
			// gives "NO".
			if (kompaun_id.substring(0, 1).equals("H")) {
				isLaluLintas = "YES";
				setTitle("Kompaun " + kompaun_id);
			} else {
				isLaluLintas = "NO";
			}
			
			// Starts a background thread and returns at once. When the download succeeds, it
			// calls loadDataWeb and loadthetab on the UI thread with the fetched data.
			muatturunKompaun(kompaun_id);			
		} else {
			// Stored-record branch: kod_hasil and the two rate strings stay local because they go
			// only into the AppMain store, not into fields.
			SQLiteDatabase sampleDB =  openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
			String kod_hasil = "";
			String str_kadar_sebelum  = "";
			String str_kadar_tawaran = "";
			isBaru = false;
			if (isNotisBangunan.equals("YES")) {
				setTitle("Notis " + kompaun_id);
			} else {
				setTitle("Kompaun " + kompaun_id);
			}
				// The running number is bound as a parameter. The do/while copies every matching
				// row in turn, so if several rows share the number the last one wins; if there is
				// no row the fields stay null and the AppMain keys keep their previous values.
				String theSql = "select * from KOMPAUNTABLE  where kompaunRunningNumber = ? ";
				Cursor theCursor = sampleDB.rawQuery(theSql, new String[] { kompaun_id });
				if (theCursor != null) {
					if (theCursor.moveToFirst()) {
						do {
							// Columns are read by name; getColumnIndex gives -1 for a name the
							// table lacks, and getString then fails, so KOMPAUNTABLE must have
							// every column listed here. Each column is copied into the AppMain key
							// of the same name, which is where the tabs and the print methods read
							// it.
							usr_id = theCursor.getString(theCursor.getColumnIndex("penguatKuasaID") );
							jenis_kmp = theCursor.getString(theCursor.getColumnIndex("JenisKompaunID") );
							butiran_kmp  = theCursor.getString(theCursor.getColumnIndex("JenisKompaun") );
							kod_akta  = theCursor.getString(theCursor.getColumnIndex("akta") );
							akta_id  	= theCursor.getString(theCursor.getColumnIndex("aktaID") );		
							akta_seksyen_id = theCursor.getString(theCursor.getColumnIndex("kesalahanID") );
							kod_hasil = theCursor.getString(theCursor.getColumnIndex("kodHasil") );
							str_kadar_sebelum = theCursor.getString(theCursor.getColumnIndex("kompaunKadar") );
							str_kadar_tawaran = theCursor.getString(theCursor.getColumnIndex("kompaunKadarTawaran") );
							seksyen_detail = theCursor.getString(theCursor.getColumnIndex("kompaunButiranKesalahan") );
							isLaluLintas = theCursor.getString(theCursor.getColumnIndex("isLaluLintas") );
							
							((AppMain) getApplication()).setMyVar("isLaluLintas", theCursor.getString(theCursor.getColumnIndex("isLaluLintas")));
							((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat", theCursor.getString(theCursor.getColumnIndex("pilihanIndividuAtauSyarikat")));
							((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", theCursor.getString(theCursor.getColumnIndex("noKadPengenalanPesalah")));
							((AppMain) getApplication()).setMyVar("noDaftarSyarikat", theCursor.getString(theCursor.getColumnIndex("noDaftarSyarikat")));
							((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", theCursor.getString(theCursor.getColumnIndex("lokasiLesenPerniagaan")));
							((AppMain) getApplication()).setMyVar("namaPesalah", theCursor.getString(theCursor.getColumnIndex("namaPesalah")));
							((AppMain) getApplication()).setMyVar("alamat1Pesalah", theCursor.getString(theCursor.getColumnIndex("alamat1Pesalah")));
							((AppMain) getApplication()).setMyVar("alamat2Pesalah", theCursor.getString(theCursor.getColumnIndex("alamat2Pesalah")));
							((AppMain) getApplication()).setMyVar("alamat3Pesalah", theCursor.getString(theCursor.getColumnIndex("alamat3Pesalah")));
							((AppMain) getApplication()).setMyVar("poskodPesalah", theCursor.getString(theCursor.getColumnIndex("poskodPesalah")));
							((AppMain) getApplication()).setMyVar("negeriPesalah", theCursor.getString(theCursor.getColumnIndex("negeriPesalah")));
							((AppMain) getApplication()).setMyVar("negeriPesalahID", theCursor.getString(theCursor.getColumnIndex("negeriPesalahID")));
							((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", theCursor.getString(theCursor.getColumnIndex("noKadPengenalanPenerima")));
							((AppMain) getApplication()).setMyVar("namaPenerima", theCursor.getString(theCursor.getColumnIndex("namaPenerima")));
							((AppMain) getApplication()).setMyVar("alamat1Penerima", theCursor.getString(theCursor.getColumnIndex("alamat1Penerima")));
							((AppMain) getApplication()).setMyVar("alamat2Penerima", theCursor.getString(theCursor.getColumnIndex("alamat2Penerima")));
							((AppMain) getApplication()).setMyVar("alamat3Penerima", theCursor.getString(theCursor.getColumnIndex("alamat3Penerima")));
							((AppMain) getApplication()).setMyVar("poskodPenerima", theCursor.getString(theCursor.getColumnIndex("poskodPenerima")));
							((AppMain) getApplication()).setMyVar("negeriPenerima", theCursor.getString(theCursor.getColumnIndex("negeriPenerima")));
							((AppMain) getApplication()).setMyVar("negeriPenerimaID", theCursor.getString(theCursor.getColumnIndex("negeriPenerimaID")));
							((AppMain) getApplication()).setMyVar("lokasiICSaksi", theCursor.getString(theCursor.getColumnIndex("lokasiICSaksi")));
							((AppMain) getApplication()).setMyVar("lokasiNamaSaksi", theCursor.getString(theCursor.getColumnIndex("lokasiNamaSaksi")));
							((AppMain) getApplication()).setMyVar("lokasiTempatKejadian", theCursor.getString(theCursor.getColumnIndex("lokasiTempatKejadian")));
							((AppMain) getApplication()).setMyVar("lokasiKawasan", theCursor.getString(theCursor.getColumnIndex("lokasiKawasan")));
							((AppMain) getApplication()).setMyVar("lokasiKawasanID", theCursor.getString(theCursor.getColumnIndex("lokasiKawasanID")));
							((AppMain) getApplication()).setMyVar("lokasiJalan", theCursor.getString(theCursor.getColumnIndex("lokasiJalan")));
							((AppMain) getApplication()).setMyVar("lokasiJalanID", theCursor.getString(theCursor.getColumnIndex("lokasiJalanID")));
				  			((AppMain)getApplication()).setMyVar("lokasiNoPetak",theCursor.getString(theCursor.getColumnIndex("lokasiNoPetak")));
				  
				  			((AppMain)getApplication()).setMyVar("lat",theCursor.getString(theCursor.getColumnIndex("lat")));
				  			((AppMain)getApplication()).setMyVar("long",theCursor.getString(theCursor.getColumnIndex("long")));
				  			((AppMain)getApplication()).setMyVar("status_batal",theCursor.getString(theCursor.getColumnIndex("status_batal")));
				  			((AppMain) getApplication()).setMyVar("kod_jabatan", theCursor.getString(theCursor.getColumnIndex("kod_jabatan")));
							((AppMain) getApplication()).setMyVar("jabatan", theCursor.getString(theCursor.getColumnIndex("jabatan")));
	
							((AppMain) getApplication()).setMyVar("Salah1", theCursor.getString(theCursor.getColumnIndex("Salah1")));
							((AppMain) getApplication()).setMyVar("Salah2", theCursor.getString(theCursor.getColumnIndex("Salah2")));
							((AppMain) getApplication()).setMyVar("Salah3", theCursor.getString(theCursor.getColumnIndex("Salah3")));
							((AppMain) getApplication()).setMyVar("Arahan1", theCursor.getString(theCursor.getColumnIndex("Arahan1")));
							((AppMain) getApplication()).setMyVar("Arahan2", theCursor.getString(theCursor.getColumnIndex("Arahan2")));
							((AppMain) getApplication()).setMyVar("notisTextArahan", theCursor.getString(theCursor.getColumnIndex("notisTextArahan")));
							((AppMain) getApplication()).setMyVar("notisRujukanFail", theCursor.getString(theCursor.getColumnIndex("notisRujukanFail")));
							((AppMain) getApplication()).setMyVar("notisTempohID", theCursor.getString(theCursor.getColumnIndex("notisTempohID")));
							((AppMain) getApplication()).setMyVar("notisTempoh", theCursor.getString(theCursor.getColumnIndex("notisTempoh")));
							
							((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan", theCursor.getString(theCursor.getColumnIndex("kenderaanNoKenderaan")));
							((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan", theCursor.getString(theCursor.getColumnIndex("kenderaanNoCukaiJalan")));
							((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaan", theCursor.getString(theCursor.getColumnIndex("kenderaanJenisKenderaan")));
							((AppMain) getApplication()).setMyVar("kenderaanJenisModel", theCursor.getString(theCursor.getColumnIndex("kenderaanJenisModel")));
							((AppMain) getApplication()).setMyVar("kenderaanJenisWarna", theCursor.getString(theCursor.getColumnIndex("kenderaanJenisWarna")));
							((AppMain) getApplication()).setMyVar("kenderaanNoChasis", theCursor.getString(theCursor.getColumnIndex("kenderaanNoChasis")));
							
						} while (theCursor.moveToNext());
					}
				}
				// Closed after the loop, before theCursor is reused for the act and section
				// lookups.
				theCursor.close();
		
			String kod_seksyen = "";
			// Notices carry no act or section, so the lookups are skipped and every act value
			// becomes an empty string; kod_seksyen stays "" as well.
			if (isNotisBangunan.equals("YES")) {
				kod_akta = "";
				butir_akta= "";
				akta_id = "";
				butir_seksyen = "";
				seksyen_detail = "";
				kod_seksyen = "";
			} else {
				// Resolves the act description from the stored akta_id and kod_akta. As with the
				// main query, the last matching row wins; with no match butir_akta keeps its
				// current value.
				theSql = "select * from gc_kod_akta  where akta_id =  ? "
						+ " and kod_akta =  ? ";
				theCursor = sampleDB.rawQuery(theSql, new String[] { akta_id, kod_akta });
				if (theCursor != null) {
					if (theCursor.moveToFirst()) {
						do {
							butir_akta  = theCursor.getString(theCursor.getColumnIndex("butir_akta") );
						} while (theCursor.moveToNext());
					}
				}
				theCursor.close();

				// Resolves the section code and description using all three keys. Both values come
				// from the same row, so they always belong together.
				theSql = "select * from gc_kod_seksyen  where akta_seksyen_id =  ? "
						+ " and kod_akta =  ? "
						+ " and akta_id =  ? ";
				theCursor = sampleDB.rawQuery(theSql, new String[] { akta_seksyen_id, kod_akta, akta_id });
				if (theCursor != null) {
					if (theCursor.moveToFirst()) {
						do {
							kod_seksyen = theCursor.getString(theCursor.getColumnIndex("kod_seksyen") );
							butir_seksyen  = theCursor.getString(theCursor.getColumnIndex("butir_seksyen") );
						} while (theCursor.moveToNext());
					}
				}
				theCursor.close();
			}
			// After the database is closed, the resolved values are written to the store.
			// "kesalahan" joins code and description with "-": section "21" with description
			// "PARKING" gives "21-PARKING", while a notice with both parts empty gives just "-".
			sampleDB.close();
			
			((AppMain) getApplication()).setMyVar("JenisKompaunID", jenis_kmp);
			((AppMain) getApplication()).setMyVar("JenisKompaun", butiran_kmp);
			((AppMain) getApplication()).setMyVar("aktaID", akta_id);
			((AppMain) getApplication()).setMyVar("akta", kod_akta);
			((AppMain) getApplication()).setMyVar("butirAkta", butir_akta);
			((AppMain) getApplication()).setMyVar("kesalahanID", akta_seksyen_id);
			((AppMain) getApplication()).setMyVar("kesalahan", kod_seksyen + "-" + butir_seksyen);
			((AppMain) getApplication()).setMyVar("kodHasil", kod_hasil);
			((AppMain) getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
			((AppMain) getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);
		}

		// The new and stored-record branches build the tabs here; the download branch builds them
		// once its data has arrived.
		if (isBaru || !loadFromWeb.equals("YES1")) loadthetab();
		Log.w("PITXXXXXX", "AFTERRRRRRRRRRRRRRRRRRRRRRR");
	}

	/**
	 * Called on the UI thread once muatturunKompaun has set akta_id, kod_akta, akta_seksyen_id,
	 * jenis_kmp and butiran_kmp from the response. It repeats the act and section lookups of
	 * onCreate and writes the results to the store. Because it writes jenis_kmp, an 'N' number
	 * ends with JenisKompaunID "10" even though the download first stored the raw type from the
	 * JSON.
	 */
	public void loadDataWeb() {
		SQLiteDatabase sampleDB =  openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		
		Log.w("loadDataWeb", "akta_id = " + akta_seksyen_id + "kod_akta = " + kod_akta + "akta_id = " + akta_id);
		String theSql = "select * from gc_kod_akta  where akta_id =  ? "
				+ " and kod_akta =  ? ";
		// A separate cursor is used for each lookup, and each cursor is closed before the database
		// is closed.
		Cursor theCursor = sampleDB.rawQuery(theSql, new String[] { akta_id, kod_akta });
		if (theCursor != null) {
			if (theCursor.moveToFirst()) {
				do {
					butir_akta  = theCursor.getString(theCursor.getColumnIndex("butir_akta") );
				} while (theCursor.moveToNext());
			}
		}
		theCursor.close();

		// With no section row, kod_seksyen stays "" and butir_seksyen keeps whatever the field
		// already held, so the joined "kesalahan" value starts with "-".
		String kod_seksyen = "";
		theSql = "select * from gc_kod_seksyen  where akta_seksyen_id =  ? "
				+ " and kod_akta =  ? "
				+ " and akta_id =  ? ";
		Cursor theCursor1 = sampleDB.rawQuery(theSql, new String[] { akta_seksyen_id, kod_akta, akta_id });
		if (theCursor1 != null) {
			if (theCursor1.moveToFirst()) {
				do {
					kod_seksyen = theCursor1.getString(theCursor1.getColumnIndex("kod_seksyen") );
					butir_seksyen  = theCursor1.getString(theCursor1.getColumnIndex("butir_seksyen") );
				} while (theCursor1.moveToNext());
			}
		}
		theCursor1.close();
		sampleDB.close();
		((AppMain) getApplication()).setMyVar("JenisKompaunID", jenis_kmp);
		((AppMain) getApplication()).setMyVar("JenisKompaun", butiran_kmp);
		((AppMain) getApplication()).setMyVar("aktaID", akta_id);
		((AppMain) getApplication()).setMyVar("akta", kod_akta);
		((AppMain) getApplication()).setMyVar("butirAkta", butir_akta);
		((AppMain) getApplication()).setMyVar("kesalahanID", akta_seksyen_id);
		((AppMain) getApplication()).setMyVar("kesalahan", kod_seksyen + "-" + butir_seksyen);
	}

	/**
	 * Builds the pager and tabs from the current fields. isNotisBangunan and isLaluLintas must be
	 * non-null. Notices always get tabs3; otherwise the traffic flag chooses between the five-tab
	 * and three-tab sets.
	 */
	public void loadthetab() {
		Log.w("loadthetab", "akta_id = " + akta_seksyen_id + "kod_akta = " + kod_akta + "akta_id = " + akta_id);
		pit_args.putString("usr_id", usr_id);
		pit_args.putString("jenis_kmp", jenis_kmp);
		pit_args.putString("butiran_kmp", butiran_kmp);
		pit_args.putString("kod_akta", kod_akta);
		pit_args.putString("butir_akta", butir_akta);
		pit_args.putString("akta_id", akta_id);
		pit_args.putString("butir_seksyen", butir_seksyen);
		pit_args.putString("seksyen_detail", seksyen_detail);

		// Initilization
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		// The adapter receives the traffic flag before it is attached to the pager, so it already
		// has the flag when the pager first asks it for pages.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		mAdapter.setLaluLintas(isLaluLintas);
		mAdapter.setNotisBangunan(isNotisBangunan);
		
		Log.w("PITTT", "ON CONSTRUCT jenis_kmp-" + jenis_kmp);
		Log.w("PITTT", "ON CONSTRUCT isLaluLintas-" + isLaluLintas);
		Log.w("PITTT", "ON CONSTRUCT isNotisBangunan-" + isNotisBangunan);
		// lastoff equals the number of tabs in the chosen set: 3, 5 or 3.
		int lastoff = 0;
		if (isNotisBangunan.equals("YES")) {
			tabs = tabs3;
			lastoff = 3;
		}else {
			if (isLaluLintas.equals("NO")) {
				tabs = tabs1;
				lastoff = 5;
			} else {
				tabs = tabs2;
				lastoff = 3;
			}
		}
		
		viewPager.setAdapter(mAdapter);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// With the off-screen limit at least as large as the tab count, the pager keeps every
		// page's views attached. clickSemak depends on this, because it finds EditTexts and
		// CheckBoxes from all tabs through viewPager.findViewById while only one page is visible.
		viewPager.setOffscreenPageLimit(lastoff);

		// Adding Tabs
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}

		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Mirrors a swipe back onto the action bar, so the highlighted tab follows the
					// visible page.
					@Override
					public void onPageSelected(int position) {
						// on changing the page
						// make respected tab selected
						actionBar.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	
	/**
	 * Downloads one record by running number on a worker thread, copies every response field into
	 * the trimmed activity fields and the AppMain store, then reloads the lookups and tabs on the
	 * UI thread, or says the download failed and closes the screen. A progress dialog is shown for the duration and is dismissed whether the download
	 * succeeded or not.
	 */
	public void muatturunKompaun(final String NoAkaun) {

		// The dialog is indeterminate and can be cancelled; cancelling only hides it, and the
		// worker thread keeps running.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(KompaunActivityTab.this, "Sila tunggu ...","Maklumat akaun dicari ...", true);
		ringProgressDialog.setCancelable(true);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Prepares a Looper for the worker thread; Looper.loop at the end of run drains it
				// once the UI update has been posted, and then the thread ends.
				Looper.prepare();
				// Set only once the whole response has been read into the fields and the store.
				boolean berjaya = false;
					
				try {

					HttpParams httpParameters = new BasicHttpParams();
					HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(httpParameters, true);

					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
					new ThreadSafeClientConnManager(httpParameters, schReg);

    			HttpClient myClient = new DefaultHttpClient();
    			// The running number goes into the request path followed by "/JSON". The POST
    			// carries no body, so the server identifies the record from the path alone.
    			String theURL = AppMain.url("https://kompaun.example/v2/wsc/mk/") + NoAkaun + "/JSON";
    			HttpPost myConnection = new HttpPost(theURL);
    			Log.w("PITTT", "KompaunActivityTab muatturunKompaun SEBELUM POST - " + NoAkaun);
    			
				String responseText = "";
				
				try {
    			  Log.w("PITTT", "KompaunActivityTab muatturunKompaun MASUK POST - " + NoAkaun);
				  HttpResponse response = myClient.execute(myConnection);
				  Log.w("PITTT", "KompaunActivityTab muatturunKompaun SELEPAS POST - " + NoAkaun);
				  // The response body is decoded as UTF-8. After a ClientProtocolException or
				  // IOException, responseText stays "", new JSONArray("") then throws a
				  // JSONException, the loop is skipped, and the download counts as failed.
				  responseText = EntityUtils.toString(response.getEntity(),"UTF-8");
				  Log.w("THEJSONSTR", responseText);
				} catch (ClientProtocolException e) {
					Log.w("PITTT", "muatturunKompaun ClientProtocolException");
					e.printStackTrace();
				} catch (IOException e) {
					Log.w("PITTT", "muatturunKompaun IOException");
					e.printStackTrace();
				}
				
		        try {

        			// The response must be a JSON array with one object per record. Every
        			// iteration overwrites the same fields and keys, so with several elements the
        			// last one wins, and an empty array leaves everything unchanged and counts as
        			// failed.
        			JSONArray jArray = new JSONArray(responseText);
        			String kod_hasil;
        			String str_kadar_sebelum;
        			String str_kadar_tawaran;
        			
		            for(int i=0;i < jArray.length();i++){
		                JSONObject json_data = jArray.getJSONObject(i);
		                
		                // getString throws a JSONException when a key is missing, which ends the
		                // loop at that point and fails the download; the keys stored earlier in that
		                // iteration keep their new values and the remaining keys keep their old ones.
		                String theStr = json_data.getString("nama_pesalah") + " (" + json_data.getString("id_pelanggan") + ")";
		                Log.w("PITTT", "muatturunKompaun loop-" +  theStr);
		                theStr = json_data.getString("butir_kesalahan");
		                Log.w("PITTT", "muatturunKompaun loop-" +  theStr);
		                
		                // Trimmed copies go into the fields that loadDataWeb and loadthetab read
		                // after the thread hands control back to the UI.
		                usr_id = json_data.getString("kod_penguatkuasa").trim();
		                jenis_kmp = json_data.getString("jenis_kmp").trim();
		                Log.w("PITTT", "muatturunKompaun jenis_kmp-" + jenis_kmp);
		                butiran_kmp = json_data.getString("jenis_kmp_str").trim();
		                
		                kod_akta = json_data.getString("kod_akta").trim();
		                akta_id  = json_data.getString("akta_id").trim();		
		                akta_seksyen_id = json_data.getString("akta_seksyen_id").trim();
		                
		                kod_hasil = json_data.getString("kod_hasil");
		                // A JSON null rate is stored as null; any other value is formatted with
		                // two decimals, so 50 becomes "50.00" and 12.5 becomes "12.50".
		                if (json_data.isNull("ks_kadar_sebelum")) {
		                	str_kadar_sebelum = null;
		                } else {
		                	str_kadar_sebelum = String.format("%.2f",json_data.getDouble("ks_kadar_sebelum"));
		                }
		                if (json_data.isNull("ks_kadar_tawaran")) {
		                	str_kadar_tawaran = null;
		                } else {
		                	str_kadar_tawaran = String.format("%.2f",json_data.getDouble("ks_kadar_tawaran"));
		                }
		                seksyen_detail = json_data.getString("butir_kesalahan").trim();
		                // Applies the same prefix rules as onCreate to the requested number: 'N'
		                // forces type "10" and only 'H' means a traffic compound. The flag is
		                // written to the store at once so the later save records it.
		                if (NoAkaun.substring(0, 1).equals("N")) {
        				jenis_kmp = "10";
        			}
		                if (NoAkaun.substring(0, 1).equals("H")) {
		                 isLaluLintas = "YES";
		                } else {
		                	isLaluLintas = "NO";
		                }
		                ((AppMain) getApplication()).setMyVar("isLaluLintas", isLaluLintas);
		                
						((AppMain) getApplication()).setMyVar("kompaunRunningNumber", NoAkaun);
						((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat", json_data.getString("jenis_pesalah").trim());
						((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", json_data.getString("id_pelanggan").trim());
						((AppMain) getApplication()).setMyVar("noDaftarSyarikat", json_data.getString("no_daftar_perniagaan").trim());
						((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", json_data.getString("no_lesen").trim());
						((AppMain) getApplication()).setMyVar("namaPesalah", json_data.getString("nama_pesalah").trim());
						((AppMain) getApplication()).setMyVar("alamat1Pesalah",  json_data.getString("alamat1").trim());
						((AppMain) getApplication()).setMyVar("alamat2Pesalah",  json_data.getString("alamat2").trim());
						((AppMain) getApplication()).setMyVar("alamat3Pesalah",  json_data.getString("alamat3").trim());
						((AppMain) getApplication()).setMyVar("poskodPesalah", json_data.getString("poskod_pesalah").trim());
						((AppMain) getApplication()).setMyVar("negeriPesalah", json_data.getString("negeri_pesalah_str").trim());
						((AppMain) getApplication()).setMyVar("negeriPesalahID", json_data.getString("negeri_pesalah").trim());
						((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", json_data.getString("no_kp_penerima").trim());
						((AppMain) getApplication()).setMyVar("namaPenerima", json_data.getString("nama_penerima").trim());
						((AppMain) getApplication()).setMyVar("alamat1Penerima", json_data.getString("alamat4").trim());
						((AppMain) getApplication()).setMyVar("alamat2Penerima", json_data.getString("alamat5").trim());
						((AppMain) getApplication()).setMyVar("alamat3Penerima", json_data.getString("alamat6").trim());
						((AppMain) getApplication()).setMyVar("poskodPenerima", json_data.getString("poskod_penerima").trim());
						((AppMain) getApplication()).setMyVar("negeriPenerima", "");
						((AppMain) getApplication()).setMyVar("negeriPenerimaID", "");
						((AppMain) getApplication()).setMyVar("lokasiICSaksi", json_data.getString("saksi").trim());
						((AppMain) getApplication()).setMyVar("lokasiNamaSaksi", json_data.getString("saksi_awam").trim());
						((AppMain) getApplication()).setMyVar("lokasiTempatKejadian", json_data.getString("alamat_tempat_salah").trim());
                        // Road and area labels are expected to contain "-" between their parts.
                        theStr = json_data.getString("kodkaw_str");
                        // the part after the first "-" is unused; a value without "-" gives it whole
                        theStr.substring(theStr.indexOf("-") + 1).trim();
						((AppMain) getApplication()).setMyVar("lokasiKawasan", json_data.getString("kodkaw_str").trim());
						((AppMain) getApplication()).setMyVar("lokasiKawasanID", json_data.getString("kodkaw").trim());
    					// Same for the road label: the part after the first "-" ends up in
    					// theStr, which is used only by the log line at the end of the iteration.
    					// For example "7-JALAN SS" leaves "JALAN SS"; a label without "-" stays whole.
    					theStr = json_data.getString("kodjalan_str");
    					theStr = theStr.substring(theStr.indexOf("-") + 1).trim();
						((AppMain) getApplication()).setMyVar("lokasiJalan", json_data.getString("kodjalan_str").trim());
						((AppMain) getApplication()).setMyVar("lokasiJalanID", json_data.getString("kodjalan").trim());
						((AppMain) getApplication()).setMyVar("lokasiNoPetak", json_data.getString("no_petak").trim());

						((AppMain) getApplication()).setMyVar("lat", json_data.getString("lat").trim());
						((AppMain) getApplication()).setMyVar("long",  json_data.getString("long").trim());
						((AppMain) getApplication()).setMyVar("status_batal", "0");
						
						((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan",  json_data.getString("no_kenderaan").trim());
						((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan",  json_data.getString("no_cukai_jalan").trim());
						((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaan",  json_data.getString("jenis_kenderaan_str").trim());
						((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaanID", json_data.getString("jenis_kenderaan").trim());
						((AppMain) getApplication()).setMyVar("kenderaanJenisModel", json_data.getString("jenis_model_str").trim());
						((AppMain) getApplication()).setMyVar("kenderaanJenisModelID", json_data.getString("jenis_model").trim());
						((AppMain) getApplication()).setMyVar("kenderaanJenisWarna", json_data.getString("kodwarna_str").trim());
						((AppMain) getApplication()).setMyVar("kenderaanJenisWarnaID", json_data.getString("kodwarna").trim());
						((AppMain) getApplication()).setMyVar("kenderaanNoChasis", json_data.getString("jenis_chasis").trim());

						((AppMain) getApplication()).setMyVar("kodHasil", kod_hasil);
						((AppMain) getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
						((AppMain) getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);
						((AppMain) getApplication()).setMyVar("kompaunTarikh", json_data.getString("tkh_kompaun2") );
						((AppMain) getApplication()).setMyVar("kompaunMasa", json_data.getString("masa") );
						((AppMain) getApplication()).setMyVar("kompaunTamatTawaran", json_data.getString("tkh_akhir_byr2") );
						
						((AppMain) getApplication()).setMyVar("JenisKompaunID", json_data.getString("jenis_kmp") );
						((AppMain) getApplication()).setMyVar("JenisKompaun", json_data.getString("jenis_kmp_str") );
						((AppMain) getApplication()).setMyVar("kompaunButiranKesalahan", json_data.getString("butir_kesalahan") );
						
						((AppMain) getApplication()).setMyVar("kompaunCaraPenyerahanID", json_data.getString("cara_penyerahan") );
						((AppMain) getApplication()).setMyVar("kompaunCaraPenyerahan", json_data.getString("cara_penyerahan_str") );
						
						((AppMain) getApplication()).setMyVar("kompaunLama", json_data.getString("no_siri_kompaun") );
						
						// Resolves the department name from the local JABATAN table using the
						// kuasa_jabatan code. jabatan is set to "" first, so an unknown code
						// leaves an empty name, and a match copies the last row's name.
						SQLiteDatabase sampleDB =  openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
						Log.w("PITT", "MULA-GETJabatan");
						String theSql = "select kod_jabatan, jabatan from JABATAN where kod_jabatan = ? ";
						Cursor theCursor = sampleDB.rawQuery(theSql, new String[] { json_data.getString("kuasa_jabatan").trim() });
						((AppMain) getApplication()).setMyVar("kod_jabatan",json_data.getString("kuasa_jabatan").trim());
						((AppMain) getApplication()).setMyVar("jabatan","");
						if (theCursor != null) {
							if (theCursor.moveToFirst()) {
								do {
										Log.w("PITT", "--" + theCursor.getString(theCursor.getColumnIndex("jabatan")) + "-" + theCursor.getString(theCursor.getColumnIndex("kod_jabatan")));
										((AppMain) getApplication()).setMyVar("jabatan",theCursor.getString(theCursor.getColumnIndex("jabatan")));
								} while (theCursor.moveToNext());
							}
						}
						theCursor.close();
						sampleDB.close();
						Log.w("PITT", "END-GETJabatan----" + theStr);
		            }
		            // Logged only when every element was parsed without an exception.
		            Log.w("PITTT", "muatturunKompaun POST BERJAYA");
		            berjaya = jArray.length() > 0;
		        } catch (JSONException e) {
		        	Log.w("PITTT", "muatturunKompaun JSONException");
		            e.printStackTrace();
		        }
					
				} catch (Exception e) {
					Log.w("PITTT", "muatturunKompaun POST GAGAL -");
					e.printStackTrace();
				}		
		        // Runs after both try blocks, so the dialog is dismissed on success, on a JSON
		        // error and on any other exception.
		        ringProgressDialog.dismiss();

		        // loadDataWeb runs the SQLite lookups and loadthetab touches views, so both are
		        // posted to the UI thread. They run in that order so the adapter and tabs see the
		        // resolved act and section values. A failed download is told and closes the screen
		        // instead, so no partial or earlier record is shown or reprinted.
		        final boolean dimuatTurun = berjaya;
		        KompaunActivityTab.this.runOnUiThread(new Runnable() {
		                public void run() {
		                	if (!dimuatTurun) {
		                		Toast.makeText(KompaunActivityTab.this, "Muat turun gagal.", Toast.LENGTH_SHORT).show();
		                		finish();
		                		return;
		                	}
		                	Log.w("makKompaun", "EVERYTHING OK");
		                	loadDataWeb();
		                	loadthetab();

		                }
		        });
		        Looper.myLooper().quitSafely();
		        Looper.loop();
			}
		          // Start lengthy operation in a background thread
		      }).start();
	}
	

	/**
	 * The pager already shows the right page when a tab is reselected, so nothing is done.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	/**
	 * Tab taps drive the pager; together with onPageSelected this keeps both controls on the same
	 * index.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	// Inflates the action bar menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.semak_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Handles action bar menu item clicks.
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only home and the check action have effect: home closes the screen and check runs
		// clickSemak. The other items only show a toast naming the item.
		switch (item.getItemId()) {
		// app icon in action bar clicked; go home
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_dicetak:
			Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_kompaun:
			Toast.makeText(this, "XKompaun clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_pencetak:
			Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_scan:
			Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_semak:
			clickSemak();
			return true;
		case R.id.action_simpanan:
			Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Copies the visible form values into the AppMain store, checks the required ones, and then
	 * either starts the two-step save for a new record or reprints an existing one. Every view
	 * looked up here must be among the pager's attached pages, since getText and isChecked are
	 * called on the results directly.
	 */
	public void clickSemak() {
		
			// For non-traffic compounds and notices the offender and recipient fields come from
			// the form. A traffic compound has no such tab, so these keys are cleared to empty
			// strings and are saved and printed empty.
			if (isLaluLintas.equals("NO")) {
				EditText etext = (EditText) viewPager.findViewById(R.id.editNoKp);
				((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", etext.getText().toString());
				
				EditText etext1 = (EditText) viewPager.findViewById(R.id.editNoDaftar);
				((AppMain) getApplication()).setMyVar("noDaftarSyarikat", etext1.getText().toString());
				
				EditText etext2 = (EditText) viewPager.findViewById(R.id.editNoLesen);
				((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", etext2.getText().toString());
				
				EditText etext3 = (EditText) viewPager.findViewById(R.id.editNama);
				((AppMain) getApplication()).setMyVar("namaPesalah", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editAlamat1);
				((AppMain) getApplication()).setMyVar("alamat1Pesalah", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editAlamat2);
				((AppMain) getApplication()).setMyVar("alamat2Pesalah", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editAlamat3);
				((AppMain) getApplication()).setMyVar("alamat3Pesalah", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editPoskod);
				((AppMain) getApplication()).setMyVar("poskodPesalah", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editNoKpP);
				((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editNamaP);
				((AppMain) getApplication()).setMyVar("namaPenerima", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editAlamat1P);
				((AppMain) getApplication()).setMyVar("alamat1Penerima", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editAlamat2P);
				((AppMain) getApplication()).setMyVar("alamat2Penerima", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editAlamat3P);
				((AppMain) getApplication()).setMyVar("alamat3Penerima", etext3.getText().toString());
				
				etext3 = (EditText) viewPager.findViewById(R.id.editPoskodP);
				((AppMain) getApplication()).setMyVar("poskodPenerima", etext3.getText().toString());
				
			} else {
				((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", "");
				((AppMain) getApplication()).setMyVar("noDaftarSyarikat", "");
				((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", "");
				((AppMain) getApplication()).setMyVar("namaPesalah", "");
				((AppMain) getApplication()).setMyVar("alamat1Pesalah", "");
				((AppMain) getApplication()).setMyVar("alamat2Pesalah", "");
				((AppMain) getApplication()).setMyVar("alamat3Pesalah", "");
				((AppMain) getApplication()).setMyVar("poskodPesalah", "");
				
				((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", "");
				((AppMain) getApplication()).setMyVar("namaPenerima", "");
				((AppMain) getApplication()).setMyVar("alamat1Penerima", "");
				((AppMain) getApplication()).setMyVar("alamat2Penerima", "");
				((AppMain) getApplication()).setMyVar("alamat3Penerima", "");
				((AppMain) getApplication()).setMyVar("poskodPenerima", "");
				
			}
			
			// These fields are copied for every record type, whichever tab holds them.
			EditText etext = (EditText) viewPager.findViewById(R.id.editTextButiranKesalahan);
			((AppMain) getApplication()).setMyVar("kompaunButiranKesalahan", etext.getText().toString());
			
			
			etext = (EditText) viewPager.findViewById(R.id.editTempatKejadian);
			((AppMain) getApplication()).setMyVar("lokasiTempatKejadian", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editKawasan);
			((AppMain) getApplication()).setMyVar("lokasiKawasan", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editJalan);
			((AppMain) getApplication()).setMyVar("lokasiJalan", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editNoPetak);
			((AppMain) getApplication()).setMyVar("lokasiNoPetak", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editNamaSaksi);
			((AppMain) getApplication()).setMyVar("lokasiNamaSaksi", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editICSaksi);
			((AppMain) getApplication()).setMyVar("lokasiICSaksi", etext.getText().toString());
			
			// A notice has no Kenderaan page.
			if (!isNotisBangunan.equals("YES")) {
			etext = (EditText) viewPager.findViewById(R.id.editNoKenderaan);
			((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editNoChasis);
			((AppMain) getApplication()).setMyVar("kenderaanNoChasis", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editNoCukaiJalan);
			((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan", etext.getText().toString());
			}
			
			etext = (EditText) viewPager.findViewById(R.id.editTextArahan);
			((AppMain) getApplication()).setMyVar("notisTextArahan", etext.getText().toString());
			
			etext = (EditText) viewPager.findViewById(R.id.editRujukanFail);
			((AppMain) getApplication()).setMyVar("notisRujukanFail", etext.getText().toString());
			
			// Each checkbox is stored as "1" when ticked and "0" otherwise; komPrintN later turns
			// "1" into a marked box.
			String teststr = "0";
			CheckBox MyCheckBox = (CheckBox) viewPager.findViewById(R.id.checkBoxSalah1);
			if (MyCheckBox.isChecked()) { teststr = "1"; }
			((AppMain) getApplication()).setMyVar("Salah1", teststr);
			
			teststr = "0";
			MyCheckBox = (CheckBox) viewPager.findViewById(R.id.checkBoxSalah2);
			if (MyCheckBox.isChecked()) { teststr = "1"; }
			((AppMain) getApplication()).setMyVar("Salah2", teststr);
			
			teststr = "0";
			MyCheckBox = (CheckBox) viewPager.findViewById(R.id.checkBoxSalah3);
			if (MyCheckBox.isChecked()) { teststr = "1"; }
			((AppMain) getApplication()).setMyVar("Salah3", teststr);
			
			teststr = "0";
			MyCheckBox = (CheckBox) viewPager.findViewById(R.id.checkBoxArahan1);
			if (MyCheckBox.isChecked()) { teststr = "1"; }
			((AppMain) getApplication()).setMyVar("Arahan1", teststr);
			
			teststr = "0";
			MyCheckBox = (CheckBox) viewPager.findViewById(R.id.checkBoxArahan2);
			if (MyCheckBox.isChecked()) { teststr = "1"; }
			((AppMain) getApplication()).setMyVar("Arahan2", teststr);

			
		((AppMain) getApplication()).dumpMyVar();
		
		// Checks run in order, and the first failure shows a toast and returns before anything is
		// printed or saved. Notices skip the IC-or-registration rule and the recipient IC rule.
		// For example, a compound with an empty IC but registration "123" passes the first rule,
		// and the name check comes next.
		if (isLaluLintas.equals("NO")) {
			String teststr1 = ((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah");
			String teststr2 = ((AppMain) getApplication()).getMyVar("noDaftarSyarikat");
			if(!isNotisBangunan.equals("YES")){
				if (teststr1.equals("") && teststr2.equals("")) {
					Toast.makeText(this, "Masukkan No KP atau No Daftar", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			if (((AppMain) getApplication()).getMyVar("namaPesalah").equals("")) {
				Toast.makeText(this, "Masukkan Nama Pesalah", Toast.LENGTH_SHORT).show();
				return;
			}
			if (((AppMain) getApplication()).getMyVar("alamat1Pesalah").equals("")) {
				Toast.makeText(this, "Masukkan Alamat Pesalah", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!isNotisBangunan.equals("YES")){
				if (((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima").equals("")) {
					Toast.makeText(this, "Masukkan No KP Penerima", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (((AppMain) getApplication()).getMyVar("namaPenerima").equals("")) {
				Toast.makeText(this, "Masukkan Nama Penerima", Toast.LENGTH_SHORT).show();
				return;
			}
			if (((AppMain) getApplication()).getMyVar("alamat1Penerima").equals("")) {
				Toast.makeText(this, "Masukkan Alamat Penerima", Toast.LENGTH_SHORT).show();
				return;
			}	
		}
		
		
		// The delivery method is not copied from a view here, so it must already be in the store;
		// the value "Pilih" is rejected just like an empty value.
		String teststr1 = ((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahan");
		if (teststr1.equals("Pilih") || teststr1.equals("")) {
			Toast.makeText(this, "Pilih Cara Penyerahan", Toast.LENGTH_SHORT).show();
			return;
		}	
		
		// Area and road are required for every record type, traffic compounds and notices
		// included.
		if (((AppMain) getApplication()).getMyVar("lokasiKawasan").equals(""))  {
			Toast.makeText(this, "Masukkan Kawasan Kesalahan", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (((AppMain) getApplication()).getMyVar("lokasiJalan").equals(""))  {
			Toast.makeText(this, "Masukkan Jalan Kesalahan", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A new record goes through confirm1 and confirm2, and only a second "yes" reaches
		// cetaksimpan. An existing record is printed again in the layout that matches its type and
		// shows a printed toast, without writing to the database.
		if (isBaru) {
			confirm1();
		} else {
			// cetak saja
			if(isNotisBangunan.equals("YES")){
				komPrintN();
				if (isBaru) {	
					simpanKompaun();
					Toast.makeText(KompaunActivityTab.this,"NOTIS BERJAYA DISIMPAN",Toast.LENGTH_SHORT).show();
					finish();
				} else {	
					Toast.makeText(KompaunActivityTab.this,"NOTIS DICETAK",Toast.LENGTH_SHORT).show();
				}
			}else{
				if (isLaluLintas.equals("YES")) {	
					komPrintH();
				} else {
					komPrint();
				}
				if (isBaru) {	
					simpanKompaun();
					Toast.makeText(KompaunActivityTab.this,"KOMPAUN BERJAYA DISIMPAN",Toast.LENGTH_SHORT).show();
					finish();
				} else {	
					Toast.makeText(KompaunActivityTab.this,"KOMPAUN DICETAK",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Prints in the layout chosen by record type, then saves, then shows the success dialog.
	 * Printing comes first, so a failure that escapes a print method stops the save as well.
	 */
	public void cetaksimpan() {
		if(isNotisBangunan.equals("YES")){
			komPrintN();
		}else{
			if (isLaluLintas.equals("YES")) {	
				komPrintH();
			} else {
				komPrint();
			}
		}
		simpanKompaun();
		finish1();
	} 
	
	/**
	 * Closes this screen and returns to whatever activity started it.
	 */
	public void gunakembali() {
		finish();
	}
	
	/**
	 * Resets the offender, recipient and location keys in the shared store, setting the
	 * individual/company choice back to "INDIVIDU", and then returns to the main screen. Vehicle
	 * keys are not touched here; they are reset when onCreate next starts a "NEW" record.
	 */
	public void menuutama() {
		//clear all user data
		
		((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");
		((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", "");
		((AppMain) getApplication()).setMyVar("noDaftarSyarikat", "");
		((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", "");
		((AppMain) getApplication()).setMyVar("namaPesalah", "");
		((AppMain) getApplication()).setMyVar("alamat1Pesalah", "");
		((AppMain) getApplication()).setMyVar("alamat2Pesalah", "");
		((AppMain) getApplication()).setMyVar("alamat3Pesalah", "");
		((AppMain) getApplication()).setMyVar("poskodPesalah", "");
		((AppMain) getApplication()).setMyVar("negeriPesalah", "");
		((AppMain) getApplication()).setMyVar("negeriPesalahID", "");
		((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", "");
		((AppMain) getApplication()).setMyVar("namaPenerima", "");
		((AppMain) getApplication()).setMyVar("alamat1Penerima", "");
		((AppMain) getApplication()).setMyVar("alamat2Penerima", "");
		((AppMain) getApplication()).setMyVar("alamat3Penerima", "");
		((AppMain) getApplication()).setMyVar("poskodPenerima", "");
		((AppMain) getApplication()).setMyVar("negeriPenerima", "");
		((AppMain) getApplication()).setMyVar("negeriPenerimaID", "");
		((AppMain) getApplication()).setMyVar("lokasiICSaksi", "");
		((AppMain) getApplication()).setMyVar("lokasiNamaSaksi", "");
		((AppMain) getApplication()).setMyVar("lokasiTempatKejadian", "");
		((AppMain) getApplication()).setMyVar("lokasiKawasan", "");
		((AppMain) getApplication()).setMyVar("lokasiKawasanID", "");
		((AppMain) getApplication()).setMyVar("lokasiJalan", "");
		((AppMain) getApplication()).setMyVar("lokasiJalanID", "");
		((AppMain) getApplication()).setMyVar("lokasiNoPetak",	"");
		((AppMain) getApplication()).setMyVar("lat", "");
		((AppMain) getApplication()).setMyVar("long", "");
		((AppMain) getApplication()).setMyVar("status_batal", "");
	      // CLEAR_TOP with SINGLE_TOP brings an existing DisplayMessageActivity to the front and
	      // removes the activities above it in the task instead of stacking a new copy; this
	      // screen then finishes.
	      Intent intent = new Intent(this,DisplayMessageActivity.class);
	      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
	      startActivity(intent);
	      finish();
	}
	    
	/**
	 * Shown after a save. "Guna Kembali" only closes this screen, while "Menu Utama" also clears
	 * the shared form data through menuutama. The message names a notice or a compound depending
	 * on isNotisBangunan.
	 */
	public void finish1() {
		String theMsg = "Kompaun Berjaya Disimpan.";
		if(isNotisBangunan.equals("YES")){
			theMsg = "Notis Berjaya Disimpan.";
		}
		new AlertDialog.Builder(this)
		.setTitle("Simpan Berjaya")
		.setMessage(theMsg)
		.setPositiveButton("Guna Kembali",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
													gunakembali();
											}
										})
		.setNegativeButton("Menu Utama",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												menuutama();
											}
										})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
		}

	
	/**
	 * First of two confirmations. Dialogs do not block, so clickSemak has already returned when
	 * the user answers; "no" closes the dialog and leaves the store as it is.
	 */
	public void confirm1() {
		String theMsg = "Adakah anda pasti maklumat kompaun telah lengkap?";
		if(isNotisBangunan.equals("YES")){
			theMsg = "Adakah anda pasti maklumat notis telah lengkap?";
		}
		new AlertDialog.Builder(this)
				.setTitle("Simpan 1")
				.setMessage(theMsg)
				.setPositiveButton(android.R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												confirm2();
											}
										})
				.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}
	
	/**
	 * Second confirmation with the same message; only its "yes" reaches cetaksimpan, so saving
	 * always needs two separate agreements.
	 */
	public void confirm2() {
		String theMsg = "Adakah anda pasti maklumat kompaun telah lengkap?";
		if(isNotisBangunan.equals("YES")){
			theMsg = "Adakah anda pasti maklumat notis telah lengkap?";
		}
		
		new AlertDialog.Builder(this)
				.setTitle("Simpan 2")
				.setMessage(theMsg)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
							cetaksimpan();
						}
					})
				.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}
	
	/**
	 * Writes the current record from the AppMain store into three tables: the full record into
	 * KOMPAUNTABLE, the issued number into KOMNUMBER, and each seized item into SITA_ITEM, all
	 * keyed by the store's runID.
	 */
	public void simpanKompaun() {
		SQLiteDatabase sampleDB =  openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		// Each value goes through DatabaseUtils.sqlEscapeString, which wraps it in single quotes
		// and doubles any quote inside it. runID is concatenated unquoted, so it must be numeric
		// text. Columns and values match by position, so a new column has to be added at the same
		// place in both lists.
		String theSql = " INSERT INTO KOMPAUNTABLE (  "
				+ " runID , isLaluLintas , kompaunRunningNumber , kompaunLama , kompaunTarikh , kompaunMasa , kompaunTamatTawaran , penguatKuasaID , namaPenguatKuasa , kodHasil , JenisKompaunID , JenisKompaun , aktaID , akta , kesalahanID , kesalahan , kompaunButiranKesalahan , pilihanIndividuAtauSyarikat , noKadPengenalanPesalah , noDaftarSyarikat , namaPesalah , alamat1Pesalah , alamat2Pesalah , alamat3Pesalah , poskodPesalah , negeriPesalah , negeriPesalahID , noKadPengenalanPenerima , namaPenerima , alamat1Penerima , alamat2Penerima , alamat3Penerima , poskodPenerima , negeriPenerima , negeriPenerimaID , kompaunKadar , kompaunKadarTawaran , kompaunCaraPenyerahanID , kompaunCaraPenyerahan , kenderaanNoCukaiJalan , kenderaanJenisKenderaanID , kenderaanJenisKenderaan , kenderaanJenisModelID , kenderaanJenisModel , kenderaanJenisWarnaID , kenderaanJenisWarna , kenderaanNoChasis , kenderaanNoKenderaan , lokasiICSaksi , lokasiNamaSaksi , lokasiTempatKejadian , lokasiKawasanID , lokasiKawasan , lokasiJalanID , lokasiJalan , lokasiNoPetak , lokasiLesenPerniagaan , lat , long , status_batal , kod_jabatan , jabatan , Salah1 , Salah2 , Salah3 , Arahan1 , Arahan2 , notisTextArahan , notisRujukanFail , notisTempohID , notisTempoh "
				+ " ) "
				+ " VALUES ( "
				+ ((AppMain) getApplication()).getMyVar("runID") + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("isLaluLintas")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunRunningNumber")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunLama")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunTarikh")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunMasa")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunTamatTawaran")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("penguatKuasaID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("namaPenguatKuasa")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kodHasil")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("JenisKompaunID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("JenisKompaun")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("aktaID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("akta")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kesalahanID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kesalahan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunButiranKesalahan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("pilihanIndividuAtauSyarikat")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("noDaftarSyarikat")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("namaPesalah")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat1Pesalah")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat2Pesalah")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat3Pesalah")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("poskodPesalah")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPesalah")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPesalahID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("namaPenerima")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat1Penerima")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat2Penerima")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("alamat3Penerima")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("poskodPenerima")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPenerima")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("negeriPenerimaID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunKadar")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunKadarTawaran")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahanID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanNoCukaiJalan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisKenderaanID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisKenderaan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisModelID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisModel")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisWarnaID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanJenisWarna")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanNoChasis")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kenderaanNoKenderaan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiICSaksi")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiNamaSaksi")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiTempatKejadian")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiKawasanID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiKawasan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiJalanID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiJalan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiNoPetak")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lokasiLesenPerniagaan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("lat")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("long")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("status_batal")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("kod_jabatan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("jabatan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("Salah1")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("Salah2")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("Salah3")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("Arahan1")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("Arahan2")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("notisTextArahan")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("notisRujukanFail")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("notisTempohID")) + ", " 
				+ "" + DatabaseUtils.sqlEscapeString(((AppMain) getApplication()).getMyVar("notisTempoh")) + ") ";
		Log.d("THESQL","--" + theSql);
		sampleDB.execSQL(theSql);
		
		// Records the issued number together with its traffic flag; the two string values are
		// bound as parameters.
		theSql = " INSERT INTO KOMNUMBER (  " + " runID , kompaunRunningNumber , isLaluLintas " + " )  "
				+ " VALUES ( " + ((AppMain) getApplication()).getMyVar("runID") + ", ?, ?) ";
		Log.d("THESQL","--" + theSql);
		sampleDB.execSQL(theSql, new Object[] {
				((AppMain) getApplication()).getMyVar("kompaunRunningNumber"),
				((AppMain) getApplication()).getMyVar("isLaluLintas") });
		
		// Keeps only the latest number for each series. Saving a notice deletes every other 'N'
		// row. Saving a compound deletes every other non-'N' row with the same traffic flag; for
		// example, saving runID 7 with "YES" removes the runID 5 and 6 rows that have "YES" but
		// keeps the "NO" rows and the notices.
		if(isNotisBangunan.equals("YES")){
			theSql = " DELETE FROM KOMNUMBER  where runID <> " + ((AppMain) getApplication()).getMyVar("runID") + " and kompaunRunningNumber LIKE 'N%'   ";
			Log.d("THESQL","--" + theSql);
			sampleDB.execSQL(theSql);
		}else{
			theSql = " DELETE FROM KOMNUMBER  where runID <> " + ((AppMain) getApplication()).getMyVar("runID")
					+ " and isLaluLintas = ?  and kompaunRunningNumber NOT LIKE 'N%'   ";
			Log.d("THESQL","--" + theSql);
			sampleDB.execSQL(theSql, new Object[] { ((AppMain) getApplication()).getMyVar("isLaluLintas") });
		}
		
		// thesort records each item's position starting at 1, so the first item of the list gets 1
		// and the third gets 3.
		for (int i = 0; i < ((AppMain)getApplication()).ItemSitaanArray.size(); i++) {
			String description = ((AppMain)getApplication()).ItemSitaanArray.get(i).iDesc;
			String quantity = ((AppMain)getApplication()).ItemSitaanArray.get(i).iQty;
			String itemtype = ((AppMain)getApplication()).ItemSitaanArray.get(i).iType;
			Integer thesort =  i + 1;
			
			theSql = " INSERT INTO SITA_ITEM (  " + " runID , kompaunRunningNumber , description , quantity , itemtype , thesort " + " )  "
					+ " VALUES ( " + ((AppMain) getApplication()).getMyVar("runID") + ", ?, ?, ?, ?, ?) ";
			Log.d("THESQL","--" + theSql);
			sampleDB.execSQL(theSql, new Object[] {
					((AppMain) getApplication()).getMyVar("kompaunRunningNumber"),
					description, quantity, itemtype, thesort });
		}
		sampleDB.close();
	}
	
	/**
	 * Prints a non-traffic compound: header bitmap, revenue-code and number barcodes, offender and
	 * vehicle details, the offence, a closing paragraph chosen by kesalahanID, the officer and
	 * recipient, an optional seized-item table with declaration, signature line and QR code, and
	 * for kesalahanID "942" an extra table bitmap. Text is queued with saveSpool and sent with
	 * printSpool, and raw byte commands go through controlCommand.
	 */
	public void komPrint() {
		
		WoosimPrinter woosim = ((AppMain)getApplication()).woosim;
		
		byte[] esc_init = {0x1b, 0x40};
		woosim.controlCommand(esc_init, esc_init.length);
		
		// The bitmaps are read from the kompaun folder under the public Pictures directory; the
		// folder is created if it is missing, and both outcomes are only logged.
		File mediaStorageDir = new File(	Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.w(IMAGE_DIRECTORY_NAME, "Oops! Failed create "	+ IMAGE_DIRECTORY_NAME + " directory");
			} else {
				Log.w(IMAGE_DIRECTORY_NAME, "OK create "	+ IMAGE_DIRECTORY_NAME + " directory");
			}
		} else {
			Log.w(IMAGE_DIRECTORY_NAME, "OK exist " + IMAGE_DIRECTORY_NAME	+ " directory");
		}
		String theLogo = mediaStorageDir.getPath() + File.separator
				+ "printheader.bmp";
		
		
		// A missing or unreadable header bitmap only prints a stack trace, and the text part of
		// the document is still printed.
		try {
			woosim.printBitmap(theLogo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		woosim.printSpool(true);
		
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0 , false);
		woosim.saveSpool("                  NOTIS SERTA TAWARAN MENGKOMPAUN SUATU KESALAHAN \r\n", 0 , false);
		woosim.saveSpool("                          MAJLIS BANDARAYA SUBANG JAYA  \n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0 , false);
		woosim.saveSpool("KOD HASIL                           NO KOMPAUN \r\n", 0 , false);
		byte[] lf = {0x0a};  // Line Feed (= New Line)
		byte[] FF = {0x0c};  // Form Feed
		byte[] HT = {0x09};  // Horizontal Tab
		byte[] HTset = {0x1b, 0x44, 0x30, 0x00};  // Set horizontal tab position

		byte[] GS_H = {0x1d, 0x48, 0x01};
		
		// Barcode of the revenue code
		String kodhasil = ((AppMain) getApplication()).getMyVar("kodHasil");
		// Each barcode command is the fixed prefix bytes followed by a length byte and then the
		// payload bytes, joined with two arraycopy calls. For a 4-byte code "A123" the array is 8
		// bytes long and its fourth byte is 4. The payload must stay under 256 bytes for the
		// length byte to match.
		byte[] khByteArray = kodhasil.getBytes();
		byte[] GS_k45_pre = {0x1d, 0x6b, 0x45, (byte)khByteArray.length};
		byte[] GS_k45 = new byte[GS_k45_pre.length + khByteArray.length];
		System.arraycopy(GS_k45_pre, 0, GS_k45, 0, GS_k45_pre.length);
		System.arraycopy(khByteArray, 0, GS_k45, GS_k45_pre.length, khByteArray.length);
		woosim.controlCommand(GS_k45, GS_k45.length);
		woosim.controlCommand(GS_H, GS_H.length);
		
		woosim.saveSpool("              ", 0 , false);
		
		// Barcode of the compound number
		String noKom = ((AppMain) getApplication()).getMyVar("kompaunRunningNumber");
		byte[] kmByteArray = noKom.getBytes();
		byte[] kmCode_pre = {0x1d, 0x6b, 0x45, (byte)kmByteArray.length};
		byte[] kmCode = new byte[kmCode_pre.length + kmByteArray.length];
		System.arraycopy(kmCode_pre, 0, kmCode, 0, kmCode_pre.length);
		System.arraycopy(kmByteArray, 0, kmCode, kmCode_pre.length, kmByteArray.length);
		woosim.controlCommand(kmCode, kmCode.length);
		woosim.controlCommand(GS_H, GS_H.length);
		woosim.controlCommand(FF, FF.length);
		// HTset followed by HT moves the second label of the line to the set tab position, so two
		// fields share one printed line.
		woosim.saveSpool("TARIKH           :  " + ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("MASA            :  " + ((AppMain) getApplication()).getMyVar("kompaunMasa"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("KEPADA/NAMA PESALAH               :  " + ((AppMain) getApplication()).getMyVar("namaPesalah"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO KAD PENGENALAN                 :  " + ((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("ALAMAT TETAP SURAT MENYURAT       :  " + "\r\n", 0 , false);
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("alamat1Pesalah"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Pesalah"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("poskodPesalah") + " " + ((AppMain) getApplication()).getMyVar("alamat3Pesalah"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPesalah"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		// A licence number that is empty, null or starts with "N" is printed as empty, so "N123"
		// prints as "" while "L55" prints unchanged; the registration number is printed before the
		// "/" in either case.
		String NoLesen = ((AppMain) getApplication()).getMyVar("lokasiLesenPerniagaan");
		if ((NoLesen == null) || (NoLesen.isEmpty())) {
			NoLesen = "";
		} else if (NoLesen.substring(0, 1).equals("N")) {
			NoLesen = "";
		}
		woosim.saveSpool("NO DAFTAR PERNIAGAAN/LESEN MBSJ   :  " + ((AppMain) getApplication()).getMyVar("noDaftarSyarikat") + "/" +  NoLesen, 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO KENDERAAN    :  " + ((AppMain) getApplication()).getMyVar("kenderaanNoKenderaan"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("NO CUKAI JALAN  :  " + ((AppMain) getApplication()).getMyVar("kenderaanNoCukaiJalan"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("JENIS BADAN     :  " + ((AppMain) getApplication()).getMyVar("kenderaanJenisKenderaan"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("PEMBUAT/MODEL   :  " + ((AppMain) getApplication()).getMyVar("kenderaanJenisModel"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0 , false);
		woosim.saveSpool(" DENGAN INI ADALAH DIBERITAHU TUAN/PUAN TELAH MELAKUKAN KESALAHAN DI BAWAH :-\r\n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0 , false);
		woosim.saveSpool("KOD AKTA              : " + ((AppMain) getApplication()).getMyVar("akta") + " - " + ((AppMain) getApplication()).getMyVar("butirAkta"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("KOD SEKSYEN           : " + ((AppMain) getApplication()).getMyVar("kesalahan"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("BUTIR-BUTIR KESALAHAN : " + ((AppMain) getApplication()).getMyVar("kompaunButiranKesalahan"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("TEMPAT KEJADIAN       : ", 0 , false);
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("lokasiTempatKejadian"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("lokasiKawasan"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("lokasiJalan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("KOORDINAT LOKASI      : " + ((AppMain) getApplication()).getMyVar("lat") + ", " + ((AppMain) getApplication()).getMyVar("long"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);	
		woosim.saveSpool("TARIKH KESALAHAN      : " + ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("JUMLAH KOMPAUN        : ", 0 , false);
		// The amount is the rate string from the store with "RM" in front, for example "RM50.00",
		// sent with different saveSpool arguments from the surrounding text.
		woosim.saveSpool("RM" + ((AppMain) getApplication()).getMyVar("kompaunKadar"), 2 , true);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("--------------------------------------------------------------------------------------------\r\n", 0 , false);
		
		// kesalahanID must be non-null. "467" and every code other than "942" clear isKompaunTKB
		// and print a settlement paragraph, and only the general case includes the offer expiry
		// date. "942" sets isKompaunTKB, which adds the tableTKB bitmap after the QR code.
		String kesalahanIDStr = ((AppMain) getApplication()).getMyVar("kesalahanID");
		if (kesalahanIDStr.equals("467")) {
			this.isKompaunTKB = false;
			Log.w("PRINT", "INI 467");
			woosim.saveSpool("KESALAHAN INI BOLEH DISELESAIKAN DI LUAR MAHKAMAH DENGAN MEMBAYAR KOMPAUN SERTA-MERTA. ", 0 , false);
			woosim.saveSpool("BAYARAN HENDAKLAH DIBUAT DI LOKASI DIKOMPAUN \r\n", 0 , false);
		} else if (kesalahanIDStr.equals("942")) {
			this.isKompaunTKB = true;
			Log.w("PRINT", "INI 942 - NTK KOMPAUN TUNDA KENDERAAN BERAT");
			woosim.saveSpool("NOTIS TAWARAN MENGKOMPAUN (NTK) INI DIKELUARKAN DI BAWAH UNDANG-UNDANG KECIL 7(2)\r\n", 0 , false);
			woosim.saveSpool("UNDANG-UNDANG KECIL TAMAN (MAJLIS BANDARAYA SUBANG JAYA) 2005. TUAN/PUAN DIKEHENDAKI\r\n", 0 , false);
			woosim.saveSpool("MENJELASKAN BAYARAN KOMPAUN INI DALAM TEMPOH 14 HARI DARIPADA TARIKH NOTIS INI DI MAJLIS\r\n", 0 , false);
			woosim.saveSpool("BANDARAYA SUBANG JAYA. SEKIRANYA PIHAK TUAN/PUAN GAGAL MENJELASKAN BAYARAN KOMPAUN INI\r\n", 0 , false);
			woosim.saveSpool("DALAM TEMPOH YANG DITETAPKAN, TINDAKAN MAHKAMAH BOLEH DIAMBIL TANPA NOTIS LANJUT.", 0 , false);
			woosim.saveSpool("\r\n", 0 , false);
		} else {
			this.isKompaunTKB = false;
			Log.w("PRINT", "INI BUKAN 467 ATAU 942");
			woosim.saveSpool("KESALAHAN INI BOLEH DISELESAIKAN DI LUAR MAHKAMAH DENGAN MEMBAYAR KOMPAUN\r\nSEBELUM TARIKH ", 0 , false);
			woosim.saveSpool(((AppMain) getApplication()).getMyVar("kompaunTamatTawaran") + ". BAYARAN HENDAKLAH DIBUAT DI MAJLIS BANDARAYA SUBANG JAYA \r\n", 0 , false);
		}
		woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0 , false);
		woosim.saveSpool("NAMA PENGUATKUASA              :  " + ((AppMain) getApplication()).getMyVar("namaPenguatKuasa"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO PEKERJA                     :  " + ((AppMain) getApplication()).getMyVar("penguatKuasaID"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("SAKSI                          :  " + ((AppMain) getApplication()).getMyVar("lokasiNamaSaksi"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO PEKERJA SAKSI               :  " + ((AppMain) getApplication()).getMyVar("lokasiICSaksi"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("CARA PENYERAHAN                :  " + ((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("TARIKH PENYERAHAN              :  " + ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		String nama_penerima = ((AppMain) getApplication()).getMyVar("namaPenerima");
		woosim.saveSpool("KEPADA/NAMA PENERIMA           :  " + nama_penerima.toUpperCase(), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO KAD PENGENALAN              :  " + ((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("ALAMAT TETAP SURAT MENYURAT    :  " + "\r\n", 0 , false);
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("alamat1Penerima"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Penerima"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("poskodPenerima") + " " + ((AppMain) getApplication()).getMyVar("alamat3Penerima"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPenerima"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		
		// The seized-item table, declaration and notes are printed only when the list has at least
		// one item.
		Integer bilanganbarang = ((AppMain) getApplication()).ItemSitaanArray.size();
		Log.w("TEST", "bilanganbarang=" + bilanganbarang);
		if(bilanganbarang>0)
			{
			Log.w("TEST", "MASUKKKK bilanganbarang=" + bilanganbarang);
			woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0 , false);
			// Each cell is padded with spaces until it is one character wider than its width,
			// because the loop runs up to and including the width. "BIL" (3) with width 3 becomes
			// 4 characters, and "KUANTITI" (8) with width 10 gets three spaces to reach 11. Longer
			// values are not cut, so they push the following columns to the right.
			int col1w = 3 ;
			int col2w = 45 ;
			int col3w = 10 ;
			int col4w = 25 ;
			String col1 = "BIL";
			for(int itter = col1.length(); itter <= col1w; itter++){
				col1 = col1 + " " ;  
			}
			String col2 = "KETERANGAN BARANG";
			for(int itter = col2.length(); itter <= col2w; itter++){
				col2 = col2 + " " ;  
			}
			String col3 = "KUANTITI";
			for(int itter = col3.length(); itter <= col3w; itter++){
				col3 = col3 + " " ;  
			}
			String col4 = "JENIS BARANG";
			for(int itter = col4.length(); itter <= col4w; itter++){
				col4 = col4 + " " ;  
			}
			woosim.saveSpool("" + col1, 0 , false);
			woosim.saveSpool("" + col2, 0 , false);
			woosim.saveSpool("" + col3, 0 , false);
			woosim.saveSpool("" + col4, 0 , false);
			woosim.saveSpool("\r\n-------------------------------------------------------------------------------------------- \r\n", 0 , false);
			for (int i = 0; i < ((AppMain)getApplication()).ItemSitaanArray.size(); i++) {
				int bil = i + 1;
				String col11 = "" + bil ;
				for(int itter = col11.length(); itter <= col1w; itter++){
					col11 =  col11 + " " ;  
				}
				String col21 = ((AppMain)getApplication()).ItemSitaanArray.get(i).iDesc;
				for(int itter = col21.length(); itter <= col2w; itter++){
					col21 = col21 + " " ;  
				}
				// The quantity is indented by three spaces before padding, so "2" becomes "   2"
				// followed by seven spaces.
				String col31 = "   " + ((AppMain)getApplication()).ItemSitaanArray.get(i).iQty;
				for(int itter = col31.length(); itter <= col3w; itter++){
					col31 = col31 + " " ;  
				}
				String col41 = ((AppMain)getApplication()).ItemSitaanArray.get(i).iType;
				for(int itter = col41.length(); itter <= col4w; itter++){
					col41 = col41 + " " ;  
				}
				woosim.saveSpool("" + col11, 0 , false);
				woosim.saveSpool("" + col21, 0 , false);
				woosim.saveSpool("" + col31, 0 , false);
				woosim.saveSpool("" + col41, 0 , false);
				woosim.saveSpool("\r\n", 0 , false);
				Log.w("PITTTT", "Index=" + i + " Description=" + ((AppMain)getApplication()).ItemSitaanArray.get(i).iDesc); 
				Log.w("PITTTT", "Index=" + i + " Kuasntiti=" + ((AppMain)getApplication()).ItemSitaanArray.get(i).iQty); 
				Log.w("PITTTT", "Index=" + i + " Jenis=" + ((AppMain)getApplication()).ItemSitaanArray.get(i).iType); 
			}
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("--------------------------------------------------------------------------------------------", 0 , false);
		// The declaration repeats the recipient's name in upper case, as it appears in the
		// recipient block above.
		woosim.saveSpool("Saya " + nama_penerima.toUpperCase() , 0 , false);
		woosim.saveSpool(" No.KP " + ((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima") , 0 , false);
		woosim.saveSpool(". Sebagai * pemilik / pekerja,\r\ndengan ini mengaku telah membaca dan memahami segala keterangan di atas dan", 0 , false);
		woosim.saveSpool(" di bawah\r\nseterusnya dengan rela hati tanpa apa-apa paksaan bahawa ianya benar dan betul.\r\n", 0 , false);
		woosim.saveSpool("(* sila potong yang tidak berkenaan)\r\n", 0 , false);
		woosim.saveSpool("--------------------------------------------------------------------------------------------\r\n", 0 , false);
		woosim.saveSpool("PERHATIAN :\r\n", 0 , false);	
		woosim.saveSpool("1. MAJLIS TIDAK AKAN BERTANGGUNGJAWAB SEKIRANYA BARANG-BARANG YANG DISITA TIDAK TAHAN\r\nLAMA SELAMA 24 JAM (CEPAT LUPUS / BUSUK).\r\n", 0 , false);	
		woosim.saveSpool("2. BARANG - BARANG YANG DISITA HANYA BOLEH DIPULANGKAN KEPADA PEMUNYA SETELAH SEMUA DENDA\r\nDAN CAJ - CAJ YANG BERKAITAN DISELESAIKAN.\r\n", 0 , false);	
		woosim.saveSpool("3. BARANG - BARANG YANG DISITA YANG TIDAK DITUNTUT DALAM TEMPOH 30 (TIGA PULUH) HARI AKAN\r\nDILUPUSKAN.\r\n", 0 , false);	
		woosim.saveSpool("4. BARANG - BARANG YANG DISITA HANYA AKAN DIPULANGKAN JIKA TUNTUTAN DIBUAT SENDIRI OLEH\r\nPEMUNYA.\r\n", 0 , false);	
		woosim.saveSpool("5. SEKIRANYA PEMILIK ATAU PEKERJA TIADA DILOKASI KESALAHAN, NOTIS INI HENDAKLAH DAN BOLEH\r\nDITAMPAL DI MANA - MANA TEMPAT YANG MUDAH DILIHAT.\r\n" , 0 , false);	
		
		woosim.saveSpool("\r\n" , 0 , false);	
		}
		woosim.saveSpool("\r\n\r\n\r\n", 0 , false);
		woosim.saveSpool("TANDATANGAN PENERIMA             :  _________________________________________\r\n", 0 , false);	
		
		// QR code linking to the compound record
		String qrcode = AppMain.url("https://kompaun.example/v2/wsc/mk/") + ((AppMain) getApplication()).getMyVar("kompaunRunningNumber");
		byte[] theByteArray = qrcode.getBytes();
		// The QR command is a 7-byte prefix whose sixth byte holds the payload length, followed by
		// the text bytes; the payload is the running number appended to a fixed base address. As
		// with the barcodes, the length byte only matches payloads under 256 bytes.
		byte[] ESC_Z2_pre = {0x1b, 0x5a, 0x00, 0x51, 0x05, (byte)theByteArray.length, 0x00};
		woosim.saveSpool("                                \r\n", 0 , false);
		woosim.saveSpool("                                   ", 0 , false);
		byte[] ESC_Z2 = new byte[ESC_Z2_pre.length + theByteArray.length];
		System.arraycopy(ESC_Z2_pre, 0, ESC_Z2, 0, ESC_Z2_pre.length);
		System.arraycopy(theByteArray, 0, ESC_Z2, ESC_Z2_pre.length, theByteArray.length);
		byte[] GS_Z2 = {0x1d, 0x5a, 0x02};
		woosim.controlCommand(GS_Z2, 3);
		woosim.controlCommand(ESC_Z2, ESC_Z2.length);
		woosim.controlCommand(FF, FF.length);

		woosim.controlCommand(lf, 1);
		woosim.controlCommand(lf, 1);
		// Flushes everything queued since the header, including the QR code, before the optional
		// TKB table.
		woosim.printSpool(true);
		
		// Only kesalahanID "942", set a few steps earlier in this same call, reaches here; the
		// queued text is flushed before the bitmap and again after the note that follows it.
		if (isKompaunTKB==true) {
		woosim.saveSpool("   ", 0 , false);
		String theLabel2 = mediaStorageDir.getPath() + File.separator	+ "tableTKB.bmp";
		Log.w("CETAKKKKK tableTKB.bmp", "2");
		try {
			woosim.printBitmap(theLabel2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		woosim.printSpool(true);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("*Jumlah bayaran kompaun akan bertambah mengikut bilangan hari kos simpanan",0,false);
		
		woosim.printSpool(true);
		}
		
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.printSpool(true);
	}
	
	/**
	 * Prints a building notice: header bitmap, the number barcode, recipient and site, the three
	 * fixed offence checkboxes followed by the offence text as extra numbered items, the period
	 * from notisTempoh, the two fixed instructions followed by the instruction text as extra
	 * items, then officer and recipient blocks. Unlike the compound layouts it prints no amount
	 * and no QR code.
	 */
	public void komPrintN() {
		
		WoosimPrinter woosim = ((AppMain)getApplication()).woosim;
		
		byte[] esc_init = {0x1b, 0x40};
		woosim.controlCommand(esc_init, esc_init.length);
		
		File mediaStorageDir = new File(	Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.w(IMAGE_DIRECTORY_NAME, "Oops! Failed create "	+ IMAGE_DIRECTORY_NAME + " directory");
			} else {
				Log.w(IMAGE_DIRECTORY_NAME, "OK create "	+ IMAGE_DIRECTORY_NAME + " directory");
			}
		} else {
			Log.w(IMAGE_DIRECTORY_NAME, "OK exist " + IMAGE_DIRECTORY_NAME	+ " directory");
		}
		String theLogo = mediaStorageDir.getPath() + File.separator + "printheader.bmp";
		
		try {
			woosim.printBitmap(theLogo);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		woosim.printSpool(true);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0 , false);
		woosim.saveSpool("                          NOTIS PEMBERITAHUAN (BANGUNAN) \r\n", 0 , false);
		woosim.saveSpool("            (Di bawah Seksyen 72 Akta Jalan, Parit dan Bangunan 1974)  \n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0 , false);
		woosim.saveSpool("NO NOTIS \r\n", 0 , false);
		byte[] lf = {0x0a};  // Line Feed (= New Line)
		byte[] FF = {0x0c};  // Form Feed
		byte[] HT = {0x09};  // Horizontal Tab
		byte[] HTset = {0x1b, 0x44, 0x30, 0x00};  // Set horizontal tab position

		byte[] GS_H = {0x1d, 0x48, 0x01};
		
		String kodhasil = ((AppMain) getApplication()).getMyVar("kodHasil");
		byte[] khByteArray = kodhasil.getBytes();
		byte[] GS_k45_pre = {0x1d, 0x6b, 0x45, (byte)khByteArray.length};
		byte[] GS_k45 = new byte[GS_k45_pre.length + khByteArray.length];
		System.arraycopy(GS_k45_pre, 0, GS_k45, 0, GS_k45_pre.length);
		System.arraycopy(khByteArray, 0, GS_k45, GS_k45_pre.length, khByteArray.length);

		// Barcode of the notice number
		String noKom = ((AppMain) getApplication()).getMyVar("kompaunRunningNumber");
		byte[] kmByteArray = noKom.getBytes();
		byte[] kmCode_pre = {0x1d, 0x6b, 0x45, (byte)kmByteArray.length};
		byte[] kmCode = new byte[kmCode_pre.length + kmByteArray.length];
		System.arraycopy(kmCode_pre, 0, kmCode, 0, kmCode_pre.length);
		System.arraycopy(kmByteArray, 0, kmCode, kmCode_pre.length, kmByteArray.length);
		woosim.controlCommand(kmCode, kmCode.length);
		woosim.controlCommand(GS_H, GS_H.length);
		woosim.controlCommand(FF, FF.length);
		woosim.saveSpool("TARIKH           :  " + ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("MASA            :  " + ((AppMain) getApplication()).getMyVar("kompaunMasa"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("KEPADA                            :  " + ((AppMain) getApplication()).getMyVar("namaPesalah"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO KAD PENGENALAN                 :  " + ((AppMain) getApplication()).getMyVar("noKadPengenalanPesalah"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("BERALAMAT                         :  " + "\r\n", 0 , false);
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("alamat1Pesalah"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Pesalah"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("poskodPesalah") + " " + ((AppMain) getApplication()).getMyVar("alamat3Pesalah"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPesalah"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("TEMPAT KESALAHAN                  : " + "\r\n", 0 , false);
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("lokasiTempatKejadian"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("lokasiKawasan"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("lokasiJalan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		String testVal = "";
		woosim.saveSpool("------------------------------------------------------------------------------------------\r\n", 0 , false);
		woosim.saveSpool("Bahawasanya Majlis Bandaraya Subang Jaya (kemudian daripada ini dirujuk sebagai \r\n", 0 , false);
		woosim.saveSpool("'Majlis' telah berpuasahati bahawa tuan/puan telah :-\r\n\r\n", 0 , false);
		// Every checkbox line prints "( X )" when the stored value is "1" and "(   )" otherwise,
		// so a missing or "0" value shows an empty box.
		if ((((AppMain) getApplication()).getMyVar("Salah1")).equals("1")) {
			 testVal = "( X )";
		} else {
			testVal = "(   )";
		}
		woosim.saveSpool(testVal + "  1) Membina bangunan baru.\r\n", 0 , false);
		
		String testVal1 = "";
		if ((((AppMain) getApplication()).getMyVar("Salah2")).equals("1")) {
			 testVal1 = "( X )";
		} else {
			testVal1 = "(   )";
		}
		woosim.saveSpool(testVal1 + "  2) Membina bangunan binaan tambahan kepada bangunan sedia ada.\r\n", 0 , false);
		
		String testVal2 = "";
		if ((((AppMain) getApplication()).getMyVar("Salah3")).equals("1")) {
			 testVal2 = "( X )";
		} else {
			testVal2 = "(   )";
		}
		woosim.saveSpool(testVal2 + "  3) Menyalahgunakan/mengubahjadikan/mengubahsuai/membaiki bangunan yang asal.\r\n", 0 , false);
		

		// Each non-empty line of the offence details becomes a further numbered item
		String testVal3 = "( X )";
		// The offence text is split on runs of CR and LF, and each non-empty line continues the
		// list after the three fixed items. "a\r\n\r\nb" prints "4) a" and "5) b", and an empty
		// text adds nothing because its only piece is empty.
		String currentString = ((AppMain) getApplication()).getMyVar("kompaunButiranKesalahan");
		String[] separated = currentString.split("[\\r\\n]+");
		int x = 3;
		for (String object : separated)
		{
			if(!object.isEmpty() && !object.equals("")) {
				x++;
				woosim.saveSpool(testVal3 + "  " + String.valueOf(x) + ") " +  object + "\r\n", 0 , false);
			}
		}
		
		woosim.saveSpool("\r\ntanpa kebenaran/kelulusan Majlis dan perbuatan tuan/puan itu adalah bersalah dengan \r\n", 0 , false);
		woosim.saveSpool("SEKSYEN 70 AKTA JALAN, PARIT DAN BANGUNAN 1974 (AKTA 133).\r\n", 0 , false);
		woosim.saveSpool("\r\n" , 0 , false);
		woosim.saveSpool("Dengan ini NOTIS diberi bahawa tuan/puan adalah dikehendaki dalam tempoh\r\n" , 0 , false);
		// The period text is sent with the same final argument as the amount line in the compound
		// layouts, unlike the surrounding plain text.
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("notisTempoh") , 0 , true);
		woosim.saveSpool(" dari NOTIS ini disampaikan supaya :-\r\n\r\n" , 0 , false);
		String testVal4 = "";
		if ((((AppMain) getApplication()).getMyVar("Arahan1")).equals("1")) {
			 testVal4 = "( X )";
		} else {
			testVal4 = "(   )";
		}
		woosim.saveSpool(testVal4 + "  1) Jangan memulakan atau meneruskan pembinaan bangunan ini.\r\n", 0 , false);
		
		String testVal5 = "";
		if ((((AppMain) getApplication()).getMyVar("Arahan2")).equals("1")) {
			 testVal5 = "( X )";
		} else {
			testVal5 = "(   )";
		}
		woosim.saveSpool(testVal5 + "  2) Meruntuhkan keseluruhan bangunan itu dalam tempoh yang tertulis diatas.\r\n", 0 , false);
		
		// Each non-empty line of the instruction text becomes a further numbered item
		String testVal6 = "( X )";
		// Instruction lines are numbered after the two fixed instructions, so the first free-text
		// line becomes item 3.
		String currentString1 = ((AppMain) getApplication()).getMyVar("notisTextArahan");
		String[] separated1 = currentString1.split("[\\r\\n]+");
		int x1 = 2;
		for (String object : separated1)
		{
			if(!object.isEmpty() && !object.equals("")) {
				x1++;
				woosim.saveSpool(testVal6 + "  " + String.valueOf(x1) + ") " +  object + "\r\n", 0 , false);
			}
		}
		woosim.saveSpool("\r\n" , 0 , false);
		
		((AppMain) getApplication()).getMyVar("kesalahanID");
		Log.w("PRINT", "INI NOTIS");
		woosim.saveSpool("Jika tuan/puan gagal melaksanakan seperti apa yang dikehendaki oleh NOTIS ini, Majlis ini\r\n", 0 , false);
		woosim.saveSpool("akan mengambil tindakan di bawah SEKSYEN 72 (5) AKTA JALA, PARIT DAN BANGUNAN \r\n", 0 , false);
		woosim.saveSpool("1974 (AKTA 133), yang membolehkan Majlis ini meruntuhkan bangunan tersebut dengan kos \r\n", 0 , false);
		woosim.saveSpool("ditanggung oleh tuan/puan.  \r\n", 0 , false);
		woosim.saveSpool("------------------------------------------------------------------------------------------\r\n", 0 , false);
		woosim.saveSpool("\r\n\r\n\r\n", 0 , false);
				
		
		woosim.saveSpool("TANDATANGAN PEGAWAI            :  _________________________________________\r\n", 0 , false);
		woosim.saveSpool("NAMA PEGAWAI                   :  " + ((AppMain) getApplication()).getMyVar("namaPenguatKuasa"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO PEKERJA                     :  " + ((AppMain) getApplication()).getMyVar("penguatKuasaID"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("RUJUKAN FAIL                   :  " + ((AppMain) getApplication()).getMyVar("notisRujukanFail"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("CARA PENYERAHAN                :  " + ((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("TARIKH PENYERAHAN              :  " + ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("\r\n\r\n\r\n", 0 , false);
		
		woosim.saveSpool("TANDATANGAN PENERIMA           :  _________________________________________\r\n", 0 , false);
		woosim.saveSpool("KEPADA/NAMA PENERIMA           :  " + ((AppMain) getApplication()).getMyVar("namaPenerima"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO KAD PENGENALAN              :  " + ((AppMain) getApplication()).getMyVar("noKadPengenalanPenerima"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("ALAMAT                         :  " + "\r\n", 0 , false);
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("alamat1Penerima"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("alamat2Penerima"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("poskodPenerima") + " " + ((AppMain) getApplication()).getMyVar("alamat3Penerima"), 0 , false);
		woosim.saveSpool(", " + ((AppMain) getApplication()).getMyVar("negeriPenerima"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("KOORDINAT LOKASI               : " + ((AppMain) getApplication()).getMyVar("lat") + ", " + ((AppMain) getApplication()).getMyVar("long"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);	
		woosim.saveSpool("TARIKH KESALAHAN               : " + ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.printSpool(true);
		
	}

	/**
	 * Prints a traffic compound: header bitmap, revenue-code and number barcodes, vehicle and
	 * parking-bay details, offence and amount, the QR code followed by a barcode of the amount,
	 * the legal paragraph and the officer, and finally the rate table bitmap with its note.
	 */
	public void komPrintH() {
		
		WoosimPrinter woosim = ((AppMain)getApplication()).woosim;
		
		byte[] esc_init = {0x1b, 0x40};
		woosim.controlCommand(esc_init, esc_init.length);
		
		File mediaStorageDir = new File(	Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.w(IMAGE_DIRECTORY_NAME, "Oops! Failed create "	+ IMAGE_DIRECTORY_NAME + " directory");
			} else {
				Log.w(IMAGE_DIRECTORY_NAME, "OK create "	+ IMAGE_DIRECTORY_NAME + " directory");
			}
		} else {
			Log.w(IMAGE_DIRECTORY_NAME, "OK exist " + IMAGE_DIRECTORY_NAME	+ " directory");
		}
		String theLogo = mediaStorageDir.getPath() + File.separator
				+ "printheader.bmp";
		
		
		try {
			woosim.printBitmap(theLogo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		woosim.printSpool(true);
		
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0 , false);
		woosim.saveSpool("                  NOTIS SERTA TAWARAN MENGKOMPAUN SUATU KESALAHAN \r\n", 0 , false);
		woosim.saveSpool("                       DI BAWAH PERINTAH PENGANGKUTAN JALAN  \r\n", 0 , false);
		woosim.saveSpool("                         (PERUNTUKAN TEMPAT LETAK KERETA)  \r\n", 0 , false);
		woosim.saveSpool("                        MAJLIS BANDARAYA SUBANG JAYA 2007  \n", 0 , false);
		woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0 , false);
		woosim.saveSpool("KOD HASIL                           NO KOMPAUN \r\n", 0 , false);
		byte[] lf = {0x0a};  // Line Feed (= New Line)
		byte[] FF = {0x0c};  // Form Feed
		byte[] HT = {0x09};  // Horizontal Tab
		byte[] HTset = {0x1b, 0x44, 0x30, 0x00};  // Set horizontal tab position

		byte[] GS_H = {0x1d, 0x48, 0x01};
		
		
		
		// Barcode of the revenue code
		String kodhasil = ((AppMain) getApplication()).getMyVar("kodHasil");
		byte[] khByteArray = kodhasil.getBytes();
		byte[] GS_k45_pre = {0x1d, 0x6b, 0x45, (byte)khByteArray.length};
		byte[] GS_k45 = new byte[GS_k45_pre.length + khByteArray.length];
		System.arraycopy(GS_k45_pre, 0, GS_k45, 0, GS_k45_pre.length);
		System.arraycopy(khByteArray, 0, GS_k45, GS_k45_pre.length, khByteArray.length);
		woosim.controlCommand(GS_k45, GS_k45.length);
		
		woosim.controlCommand(GS_H, GS_H.length);
		
		woosim.saveSpool("              ", 0 , false);
		
		// Barcode of the compound number
		String noKom = ((AppMain) getApplication()).getMyVar("kompaunRunningNumber");
		byte[] kmByteArray = noKom.getBytes();
		byte[] kmCode_pre = {0x1d, 0x6b, 0x45, (byte)kmByteArray.length};
		byte[] kmCode = new byte[kmCode_pre.length + kmByteArray.length];
		System.arraycopy(kmCode_pre, 0, kmCode, 0, kmCode_pre.length);
		System.arraycopy(kmByteArray, 0, kmCode, kmCode_pre.length, kmByteArray.length);
		woosim.controlCommand(kmCode, kmCode.length);
		woosim.controlCommand(GS_H, GS_H.length);
		woosim.controlCommand(FF, FF.length);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("TARIKH           :  " + ((AppMain) getApplication()).getMyVar("kompaunTarikh"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("WAKTU            :  " + ((AppMain) getApplication()).getMyVar("kompaunMasa"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO KENDERAAN     :  " + ((AppMain) getApplication()).getMyVar("kenderaanNoKenderaan"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("WARNA            :  " + ((AppMain) getApplication()).getMyVar("kenderaanJenisWarna"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO CUKAI         :  " + ((AppMain) getApplication()).getMyVar("kenderaanNoCukaiJalan"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("NO PETAK         :  " + ((AppMain) getApplication()).getMyVar("lokasiNoPetak"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("JENIS KENDERAAN  :  " + ((AppMain) getApplication()).getMyVar("kenderaanJenisKenderaan"), 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("JENIS MODEL      :  " + ((AppMain) getApplication()).getMyVar("kenderaanJenisModel"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("TEMPAT KESALAHAN :  " , 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		// For traffic compounds the location is road then area, in the reverse order of komPrint,
		// and the free-text place is not printed.
		woosim.saveSpool(((AppMain) getApplication()).getMyVar("lokasiJalan") + ", " + ((AppMain) getApplication()).getMyVar("lokasiKawasan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.saveSpool("------------------------------------------------------------------------------------------- ", 0 , false);
		woosim.saveSpool(" DENGAN INI ADALAH DIBERITAHU TUAN/PUAN TELAH MELAKUKAN KESALAHAN DI BAWAH :-\r\n", 0 , false);
		woosim.saveSpool("------------------------------------------------------------------------------------------- \r\n", 0 , false);
		woosim.saveSpool("KOD KESALAHAN     : " + ((AppMain) getApplication()).getMyVar("kesalahan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		
		woosim.saveSpool("BUTIRAN KESALAHAN : " + "\r\n" + ((AppMain) getApplication()).getMyVar("kompaunButiranKesalahan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		
		// The amount heading and the amount are each moved to the tab position so they print in
		// the right-hand column.
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("BAYARAN (DIKENAKAN)\r\n", 0 , false);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		woosim.saveSpool("RM" + ((AppMain) getApplication()).getMyVar("kompaunKadar"), 2 , true);
		woosim.saveSpool("\r\n", 0 , false);
		
		// QR code linking to the compound record
		String qrcode = AppMain.url("https://kompaun.example/v2/wsc/mk/") + ((AppMain) getApplication()).getMyVar("kompaunRunningNumber");
		byte[] theByteArray = qrcode.getBytes();
		byte[] ESC_Z2_pre = {0x1b, 0x5a, 0x00, 0x51, 0x05, (byte)theByteArray.length, 0x00};
		woosim.saveSpool("  ", 0 , false);
		byte[] ESC_Z2 = new byte[ESC_Z2_pre.length + theByteArray.length];
		System.arraycopy(ESC_Z2_pre, 0, ESC_Z2, 0, ESC_Z2_pre.length);
		System.arraycopy(theByteArray, 0, ESC_Z2, ESC_Z2_pre.length, theByteArray.length);
		
		byte[] GS_Z2 = {0x1d, 0x5a, 0x02};
		woosim.controlCommand(GS_Z2, 3);
		woosim.controlCommand(ESC_Z2, ESC_Z2.length);
		woosim.controlCommand(HTset, HTset.length);
		woosim.controlCommand(HT, HT.length);
		
		// Barcode of the compound amount
		String kompaunKadar = ((AppMain) getApplication()).getMyVar("kompaunKadar");
		// The barcode encodes the rate string as stored, for example "50.00", so kompaunKadar must
		// be non-null here; a record downloaded with a null rate fails at getBytes.
		byte[] kkByteArray = kompaunKadar.getBytes();
		byte[] kkCode_pre = {0x1d, 0x6b, 0x45, (byte)kkByteArray.length};
		byte[] kkCode = new byte[kkCode_pre.length + kkByteArray.length];
		System.arraycopy(kkCode_pre, 0, kkCode, 0, kkCode_pre.length);
		System.arraycopy(kkByteArray, 0, kkCode, kkCode_pre.length, kkByteArray.length);
		woosim.controlCommand(kkCode, kkCode.length);
		
		woosim.controlCommand(GS_H, GS_H.length);
		woosim.controlCommand(FF, FF.length);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("------------------------------------------------------------------------------------------- ", 0 , false);
		woosim.saveSpool("Kompaun ini dikeluarkan di bawah seksyen 120 Akta Pengangkutan Jalan 1987. Tuan/Puan\r\ndikehendaki menjelaskan bayaran kompaun ini di Majlis Bandaraya Subang Jaya, USJ 5,\r\nPersiaran Perpaduan 47610 Subang Jaya atau pun dengan cara pos atau kiriman wang atau\r\nwang pos atau bank draf kepada Majlis Bandaraya Subang Jaya, Persiaran Perpaduan,\r\n47610 Subang Jaya. Tawaran untuk mengkompaun kesalahan ini akan berkuatkuasa hanya selama\r\n14 hari dari tarikh notis ini. Jika sekiranya dalam tempoh tersebut kompaun ini tidak\r\ndiselesaikan, tindakan Mahkamah akan diteruskan.\r\n" , 0 , false);
		
		woosim.saveSpool("------------------------------------------------------------------------------------------- \r\n", 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		
		woosim.saveSpool("DIKELUARKAN OLEH               :  " + ((AppMain) getApplication()).getMyVar("namaPenguatKuasa"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("NO PEKERJA                     :  " + ((AppMain) getApplication()).getMyVar("penguatKuasaID"), 0 , false);
		woosim.saveSpool("\r\n", 0 , false);
		woosim.saveSpool("CARA PENYERAHAN                :  " + ((AppMain) getApplication()).getMyVar("kompaunCaraPenyerahan"), 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		
		// The queued text is flushed before table3.bmp is printed, so the table follows the
		// officer block, and its note line is queued and flushed afterwards.
		woosim.printSpool(true);
		
		String theLabel = mediaStorageDir.getPath() + File.separator	+ "table3.bmp";
		try {
			woosim.printBitmap(theLabel);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		woosim.printSpool(true);
		woosim.saveSpool("\r\n    ***KADAR BERMULA PADA TARIKH 01/10/2011", 0 , false);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.printSpool(true);
		woosim.saveSpool("\r\n\r\n", 0 , false);
		woosim.printSpool(true);
		
	}
	

}
