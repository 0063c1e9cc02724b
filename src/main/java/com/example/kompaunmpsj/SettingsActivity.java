/*
 * Pulls five reference tables from a web service into the local SQLite file "SKM.sqlite" and
 * offers a few placeholder menu actions. Each table follows the same chain: an update_ method asks
 * the user to confirm, the matching muatturun method shows a spinner and starts a worker thread,
 * and that thread posts to one endpoint and parses the reply as a JSON array. It then drops and
 * recreates one table and inserts one row per array element. Every worker opens its own handle on
 * the same database file and touches only its own table. Failures are logged and swallowed, and the
 * finishing dialog then says the download failed.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * Screen that starts the reference-data downloads. Its only shared state across downloads is the
 * database file name; each download keeps its own progress dialog, client and database handle as
 * locals inside its worker thread.
 */
public class SettingsActivity extends Activity {
	public static final String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	private static final String IMAGE_DIRECTORY_NAME = "kompaun";

	public EditText thisEditText;
	public TextView thisTextView;
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;

	/**
	 * Only inflates the settings layout; no download starts until the user confirms one of the
	 * update_ prompts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar() {
		// getActionBar was added in API level 11, so older devices skip this call and show no Up
		// arrow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Show the Up button in the action bar.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * No menu resource is inflated here, so the items shown are whatever the superclass supplies.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The four action items only show a short toast naming themselves and report the event as
	 * handled by returning true; unknown ids fall through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_scan:
			Toast.makeText(SettingsActivity.this, "Scan clicked",
					Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_simpanan:
			Toast.makeText(SettingsActivity.this, "Simpanan clicked",
					Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_dicetak:
			Toast.makeText(SettingsActivity.this, "Dicetak clicked",
					Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_pencetak:
			Toast.makeText(SettingsActivity.this, "Pencetak clicked",
					Toast.LENGTH_SHORT).show();
			return true;
		// The Up arrow in the action bar closes this screen, returning to the previous activity on
		// the back stack.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// GC_KOD_AKTA
	public void update_akta(View view) {
		// The View parameter gives this the signature an XML onClick handler needs; nothing runs
		// until the user taps yes, and the no button just closes the prompt.
		new AlertDialog.Builder(this)
				.setTitle("Muatturun Akta")
				.setMessage(
						"Adakah anda ingin memuatturun maklumat akta dari server?")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Runs on the UI thread because dialog callbacks are delivered
								// there, which is why the download itself moves to a new thread.
								muatturunAkta();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// do nothing
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Replaces table gc_kod_akta with the server's copy. The call must come from the UI thread,
	 * since it creates the progress dialog before spawning the worker.
	 */
	public void muatturunAkta() {
		// The final argument true makes the spinner indeterminate, since the number of rows is not
		// known in advance.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				SettingsActivity.this, "Sila tunggu ...",
				"Muatturun Akta ...", true);
		// Only this download blocks the back button; the other four set cancelable to true, but
		// even there dismissing the spinner does not stop the worker.
		ringProgressDialog.setCancelable(false);
		// Network and database work run here so the UI thread stays free while the request and
		// inserts are in progress.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Gives this worker thread a message queue, which the AlertDialog built after the
				// download needs in order to be shown from this thread.
				Looper.prepare();
				String mesej = "Muatturun gagal.";

				try {
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					// Maps the scheme names http and https to plain and SSL socket factories on
					// their default ports 80 and 443.
					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register((new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443)));
					new ThreadSafeClientConnManager(
							params, schReg);

					String responseStr = "";
					// Sends a bare POST with no body or headers; the endpoint path alone selects
					// which table comes back.
					HttpClient myClient = new DefaultHttpClient();

					HttpPost myConnection = new HttpPost(
							AppMain.url("https://api.council.example/v2/wsc/gc_kod_akta"));

					Log.w("gc_kod_akta", "SEBELUM POST");

					// Opens the shared file read-write, creating it if absent, before the request
					// is made, so the handle exists whether or not the download succeeds.
					SQLiteDatabase sampleDB = null;
					sampleDB = openOrCreateDatabase("SKM.sqlite",
							SQLiteDatabase.OPEN_READWRITE, null);

					// Request errors are logged and swallowed here. Execution then reaches the
					// parse step with responseStr still holding its initial value, because nothing
					// was assigned.
					try {
						Log.w("gc_kod_akta", "MASUK POST");
						HttpResponse myResponse = myClient
								.execute(myConnection);
						Log.w("gc_kod_akta", "SELEPAS POST");

						// Reads the whole response body into memory and decodes it as UTF-8.
						responseStr = EntityUtils.toString(
								myResponse.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						Log.w("gc_kod_akta", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.w("gc_kod_akta", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						// Parsing happens before the drop on purpose. If the reply is not a JSON
						// array, JSONException is thrown and the existing gc_kod_akta rows are
						// left as they were.
						JSONArray jArray = new JSONArray(responseStr);

						// The table is replaced wholesale rather than merged. Every sync deletes
						// all old rows first, so records the server no longer returns disappear
						// locally.
						String theSql = "drop table if exists gc_kod_akta";
						sampleDB.execSQL(theSql);
						// SQLite accepts these declared types through type affinity. For example,
						// numeric(5,0) gives the column NUMERIC affinity, so a quoted '12'
						// inserted later is stored as the number 12.
						theSql = "CREATE TABLE IF NOT EXISTS gc_kod_akta (     akta_id        numeric(5,0) NOT NULL,    kod_akta       varchar(100) NOT NULL,    butir_akta     varchar(300) NULL,    akta_detail    text         NULL,    tarikh_update  datetime     NULL,    jenis_kmp      char(1)      NULL,    title1         varchar(50)  NULL,    title2         varchar(50)  NULL,    prgndol        varchar(20)  NULL,    kuasa          varchar(120) NULL,    kodmasuk       varchar(10)  NULL,    pengguna_masuk varchar(50)  NULL,    tkh_masuk      datetime     NULL,    pengguna_ubah  varchar(50)  NULL,    tkh_ubah       datetime     NULL,    tunda          varchar(1)   NULL,    aktif          char(1)      NULL,    id_uuk         varchar(5)   NULL );";
						sampleDB.execSQL(theSql);

						// One insert per array element. For a three-element array i runs 0, 1, 2
						// and three rows are added; an empty array leaves a freshly created but
						// empty table.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json_data = jArray.getJSONObject(i);

							// This string is built only for the log line below; its getString
							// calls still throw if jenis_kmp or kod_akta is missing, which ends
							// the loop early.
							String peng_nama = json_data.getString("jenis_kmp") + "-" + json_data.getString("kod_akta");

							Log.w("gc_kod_akta", "loop-" + peng_nama);

							// Every value is pulled with getString and wrapped by sqlEscapeString,
							// which quotes it and doubles inner quotes, so the text it's becomes
							// 'it''s' in the statement. A missing key throws JSONException, so
							// the rebuild is rolled back and the old rows remain. A JSON null
							// arrives as the text null rather than an SQL NULL.
							theSql = "INSERT INTO gc_kod_akta ("
									+ " akta_id"
									+ ", kod_akta"
									+ ", butir_akta"
									+ ", akta_detail"
									+ ", tarikh_update"
									+ ", jenis_kmp"
									+ ", title1"
									+ ", title2"
									+ ", prgndol"
									+ ", kuasa"
									+ ", kodmasuk"
									+ ", pengguna_masuk"
									+ ", tkh_masuk"
									+ ", pengguna_ubah"
									+ ", tkh_ubah"
									+ ", tunda"
									+ ", aktif"
									+ ", id_uuk"
									+ " )  VALUES( "
									+ " "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("akta_id"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kod_akta"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("butir_akta"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("akta_detail"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tarikh_update"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("jenis_kmp"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("title1"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("title2"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("prgndol"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kuasa"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kodmasuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tunda"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("aktif"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("id_uuk"))
									+ "  );";
							// Each execSQL call runs inside the transaction begun before the parse,
							// so the drop and the rows are committed together once the loop ends.
							sampleDB.execSQL(theSql);
						}

						Log.w("gc_kod_akta", "POST BERJAYA");

						// Reached only when every row was inserted; on every other path the
						// transaction ends unmarked in the finally, which restores the old table.
						sampleDB.setTransactionSuccessful();
						mesej = "Muatturun selesai.";

					} catch (JSONException e) {
						Log.w("gc_kod_akta", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				} catch (Exception e) {

					// Catches anything the inner blocks did not, such as an SQLite error from a
					// bad statement or a runtime exception, and logs one fixed message without the
					// exception details.
					Log.w("gc_kod_akta", "POST GAGAL");

				}

				/*************** Dismiss the progress dailog ***********************/
				ringProgressDialog.dismiss();

				// The spinner is dismissed and this notice is shown on every path, including
				// failed requests and parse errors, since all exceptions were caught above; its
				// message says "Muatturun gagal." unless every row was stored.
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Akta")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setOnDismissListener(AppMain.tamatLooper).setIcon(android.R.drawable.ic_dialog_alert).show();

				// Runs this thread's message queue so the dialog above can be shown and handled.
				// Dismissing the dialog quits the loop, so the worker thread then ends.
				Looper.loop();
			}
		}).start();

	}

	// GC_KOD_SEKSYEN

	public void update_seksyen(View view) {
		// Same confirm-then-download flow as the akta prompt, but the yes button starts the
		// gc_kod_seksyen download.
		new AlertDialog.Builder(this)
				.setTitle("Muatturun Seksyen Kesalahan")
				.setMessage(
						"Adakah anda ingin memuatturun maklumat seksyen kesalahan dari server?")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								muatturunSeksyen();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// do nothing
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Replaces table gc_kod_seksyen with the server's copy, using the same thread,
	 * parse-before-drop and row-by-row insert steps as muatturunAkta.
	 */
	public void muatturunSeksyen() {
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				SettingsActivity.this, "Sila tunggu ...",
				"Muatturun Seksyen Kesalahan ...", true);
		// Cancelable here, so the back button can hide the spinner while the worker keeps running
		// and still shows its completion dialog afterwards.
		ringProgressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {

				Looper.prepare();
				String mesej = "Muatturun gagal.";

				try {
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register((new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443)));
					new ThreadSafeClientConnManager(
							params, schReg);

					String responseStr = "";
					HttpClient myClient = new DefaultHttpClient();

					HttpPost myConnection = new HttpPost(
							AppMain.url("https://api.council.example/v2/wsc/gc_kod_seksyen"));

					Log.w("gc_kod_seksyen", "SEBELUM POST");

					SQLiteDatabase sampleDB = null;
					sampleDB = openOrCreateDatabase("SKM.sqlite",
							SQLiteDatabase.OPEN_READWRITE, null);

					try {
						Log.w("gc_kod_seksyen", "MASUK POST");
						HttpResponse myResponse = myClient
								.execute(myConnection);
						Log.w("gc_kod_seksyen", "SELEPAS POST");

						responseStr = EntityUtils.toString(
								myResponse.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						Log.w("gc_kod_seksyen", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.w("gc_kod_seksyen", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						// A reply that is not a JSON array stops here, before the drop, so old
						// section rows survive a bad or missing response.
						JSONArray jArray = new JSONArray(responseStr);

						String theSql = "drop table if exists gc_kod_seksyen";
						sampleDB.execSQL(theSql);
						// The decimal(10,2) rate columns get NUMERIC affinity, so a quoted value
						// such as '150.00' is stored as a number rather than text.
						theSql = "CREATE TABLE IF NOT EXISTS gc_kod_seksyen (  akta_seksyen_id numeric(5,0)  NOT NULL,  akta_id         decimal(5,0)  NOT NULL,  kod_seksyen     varchar(100)  NOT NULL,  butir_seksyen   varchar(255)  NULL,  kadar_sebelum   decimal(10,2) NULL,  kadar_selepas   decimal(10,2) NULL,  kod_akta        varchar(15)   NOT NULL,  seksyen_detail  text          NULL,  tarikh_update   datetime      NULL,  kod_hasil       varchar(5)    NULL,  kadar_tawaran   decimal(10,2) NULL,  rayuan          varchar(1)    NULL,  jenis_kmp       char(1)       NULL,  prgnsaman       varchar(40)   NULL,  hukuman         varchar(100)  NULL,  jenisnotis      varchar(1)    NULL,  notistitle1     varchar(50)   NULL,  notistitle2     varchar(50)   NULL,  notisaction     varchar(255)  NULL,  notisdenda      varchar(255)  NULL,  kodori          varchar(15)   NULL,  toll            varchar(1)    NULL,  tunda           varchar(1)    NULL,  pengguna_masuk  varchar(50)   NULL,  tkh_masuk       datetime      NULL,  pengguna_ubah   varchar(50)   NULL,  tkh_ubah        datetime      NULL,  aktif           char(1)       NULL,  kod_jabatan     varchar(2)    NULL,  jenis_salah     varchar(2)    NULL  );";
						sampleDB.execSQL(theSql);

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json_data = jArray.getJSONObject(i);

							// Built for logging only; it reads jenis_kmp and kod_akta, so both
							// must be present in each element or the whole loop stops at that
							// element.
							String peng_nama = json_data.getString("jenis_kmp") + "-" + json_data.getString("kod_akta");

							Log.w("gc_kod_seksyen", "loop-" + peng_nama);

							// Lists all thirty columns in the same order as the values that
							// follow. Adding a column means adding it in the CREATE statement,
							// this column list and the value list, keeping the three in step.
							theSql = "INSERT INTO gc_kod_seksyen ("
									+ " akta_seksyen_id"
									+ ", akta_id"
									+ ", kod_seksyen"
									+ ", butir_seksyen"
									+ ", kadar_sebelum"
									+ ", kadar_selepas"
									+ ", kod_akta"
									+ ", seksyen_detail "
									+ ", tarikh_update"
									+ ", kod_hasil"
									+ ", kadar_tawaran"
									+ ", rayuan"
									+ ", jenis_kmp"
									+ ", prgnsaman"
									+ ", hukuman"
									+ ", jenisnotis"
									+ ", notistitle1"
									+ ", notistitle2 "
									+ ", notisaction"
									+ ", notisdenda"
									+ ", kodori"
									+ ", toll"
									+ ", tunda"
									+ ", pengguna_masuk"
									+ ", tkh_masuk"
									+ ", pengguna_ubah"
									+ ", tkh_ubah"
									+ ", aktif"
									+ ", kod_jabatan"
									+ ", jenis_salah"
									+ " )  VALUES( "
									+ " "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("akta_seksyen_id"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("akta_id"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kod_seksyen"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("butir_seksyen"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kadar_sebelum"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kadar_selepas"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kod_akta"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("seksyen_detail"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tarikh_update"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kod_hasil"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kadar_tawaran"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("rayuan"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("jenis_kmp"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("prgnsaman"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("hukuman"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("jenisnotis"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("notistitle1"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("notistitle2"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("notisaction"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("notisdenda"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kodori"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("toll"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tunda"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("aktif"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kod_jabatan"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("jenis_salah"))
									+ "  );";
							// Rows already inserted are rolled back if a later element throws,
							// because the transaction is then never marked successful.
							sampleDB.execSQL(theSql);
						}

						Log.w("gc_kod_seksyen", "POST BERJAYA");

						sampleDB.setTransactionSuccessful();
						mesej = "Muatturun selesai.";

					} catch (JSONException e) {
						Log.w("gc_kod_seksyen", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				} catch (Exception e) {

					// Any uncaught failure ends up here with only a fixed log message, and the
					// flow continues to the completion dialog below.
					Log.w("gc_kod_seksyen", "POST GAGAL");

				}

				/*************** Dismiss the progress dailog ***********************/
				ringProgressDialog.dismiss();

				// Shown on every path, success or failure, since every exception was caught
				// earlier.
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Seksyen Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setOnDismissListener(AppMain.tamatLooper).setIcon(android.R.drawable.ic_dialog_alert).show();

				// Keeps this worker's message queue running so the completion dialog works; the
				// thread ends once the dialog is dismissed.
				Looper.loop();
			}
		}).start();

	}

	// GC_KAWASAN

	public void update_kawasan(View view) {
		new AlertDialog.Builder(this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(
						"Adakah anda ingin memuatturun maklumat kawasan kesalahan dari server?")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								muatturunKawasan();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// do nothing
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Replaces table gc_kawasan with the server's copy. The flow matches the other downloads, but
	 * the reply is requested from a different endpoint than the table name suggests.
	 */
	public void muatturunKawasan() {
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				SettingsActivity.this, "Sila tunggu ...",
				"Muatturun Kawasan Kesalahan ...", true);
		// The user can dismiss this spinner with the back button, but that does not stop the
		// download thread.
		ringProgressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {

				Looper.prepare();
				String mesej = "Muatturun gagal.";

				try {
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register((new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443)));
					new ThreadSafeClientConnManager(
							params, schReg);

					String responseStr = "";
					HttpClient myClient = new DefaultHttpClient();

					HttpPost myConnection = new HttpPost(
							AppMain.url("https://api.council.example/v2/wsc/kawasan_pelbagai"));

					Log.w("kawasan_pelbagai", "SEBELUM POST");

					SQLiteDatabase sampleDB = null;
					sampleDB = openOrCreateDatabase("SKM.sqlite",
							SQLiteDatabase.OPEN_READWRITE, null);

					try {
						Log.w("kawasan_pelbagai", "MASUK POST");
						HttpResponse myResponse = myClient
								.execute(myConnection);
						Log.w("kawasan_pelbagai", "SELEPAS POST");

						responseStr = EntityUtils.toString(
								myResponse.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						Log.w("kawasan_pelbagai", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.w("kawasan_pelbagai", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						JSONArray jArray = new JSONArray(responseStr);

						String theSql = "drop table if exists gc_kawasan";
						sampleDB.execSQL(theSql);
						// Date columns are declared TEXT, so the server's date strings are kept
						// exactly as sent.
						theSql = "CREATE TABLE IF NOT EXISTS gc_kawasan ("
								+ " kodkaw varchar(5) NOT NULL,"
								+ " kodzon varchar(5) NULL,"
								+ " short_desc varchar(200) NULL,"
								+ " long_description varchar(255) NULL,"
								+ " pengguna_masuk varchar(50) NULL,"
								+ " tkh_masuk TEXT NULL,"
								+ " pengguna_ubah varchar(50) NULL,"
								+ " tkh_ubah TEXT NULL,"
								+ " tarikh_update TEXT NULL" + " );";
						sampleDB.execSQL(theSql);

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json_data = jArray.getJSONObject(i);

							// Combines kodkaw and short_desc for the log only, so both keys must
							// exist in every element for the loop to proceed.
							String peng_nama = json_data.getString("kodkaw") + "-" + json_data.getString("short_desc");

							// This log line uses the gc_kod_seksyen tag even though it runs during
							// the gc_kawasan download, so filter on that tag when tracing this
							// loop.
							Log.w("gc_kod_seksyen", "loop-" + peng_nama);

							// The nine columns here match the CREATE statement one to one, and
							// each value is quoted through sqlEscapeString.
							theSql = "INSERT INTO gc_kawasan ("
									+ " kodkaw"
									+ ", kodzon"
									+ ", short_desc"
									+ ", long_description"
									+ ", pengguna_masuk"
									+ ", tkh_masuk"
									+ ", pengguna_ubah"
									+ ", tkh_ubah"
									+ ", tarikh_update"
									+ " )  VALUES( "
									+ " "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kodkaw"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kodzon"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("short_desc"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("long_description"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tarikh_update"))
									+ "  );";
							sampleDB.execSQL(theSql);
						}

						Log.w("gc_kawasan", "POST BERJAYA");

						sampleDB.setTransactionSuccessful();
						mesej = "Muatturun selesai.";

					} catch (JSONException e) {
						Log.w("gc_kawasan", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				} catch (Exception e) {

					// Reached for any failure not caught by the JSON handler; only a fixed log
					// message records it.
					Log.w("gc_kawasan", "POST GAGAL");

				}

				/*************** Dismiss the progress dailog ***********************/
				ringProgressDialog.dismiss();

				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setOnDismissListener(AppMain.tamatLooper).setIcon(android.R.drawable.ic_dialog_alert).show();

				Looper.loop();
			}
		}).start();

	}

	// GC_LOKASI

	public void update_jalan(View view) {
		new AlertDialog.Builder(this)
				.setTitle("Muatturun Jalan Kesalahan")
				.setMessage(
						"Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								muatturunJalan();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// do nothing
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Replaces table gc_lokasi with the server's copy, following the same parse-before-drop and
	 * row-by-row insert order as the other downloads.
	 */
	public void muatturunJalan() {
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				SettingsActivity.this, "Sila tunggu ...",
				"Muatturun Jalan Kesalahan ...", true);
		ringProgressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {

				Looper.prepare();
				String mesej = "Muatturun gagal.";

				try {
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register((new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443)));
					new ThreadSafeClientConnManager(
							params, schReg);

					String responseStr = "";
					HttpClient myClient = new DefaultHttpClient();

					HttpPost myConnection = new HttpPost(
							AppMain.url("https://api.council.example/v2/wsc/lokasi_pelbagai"));

					Log.w("lokasi_pelbagai", "SEBELUM POST");

					SQLiteDatabase sampleDB = null;
					sampleDB = openOrCreateDatabase("SKM.sqlite",
							SQLiteDatabase.OPEN_READWRITE, null);

					try {
						Log.w("lokasi_pelbagai", "MASUK POST");
						HttpResponse myResponse = myClient
								.execute(myConnection);
						Log.w("lokasi_pelbagai", "SELEPAS POST");

						responseStr = EntityUtils.toString(
								myResponse.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						Log.w("lokasi_pelbagai", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.w("lokasi_pelbagai", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						JSONArray jArray = new JSONArray(responseStr);

						String theSql = "drop table if exists gc_lokasi";
						sampleDB.execSQL(theSql);
						// Declares three bilpetak columns that the insert below never fills, so
						// they stay NULL on every row this download writes.
						theSql = "CREATE TABLE IF NOT EXISTS gc_lokasi ("
								+ " kodkaw varchar(5) NOT NULL,"
								+ " kodjalan varchar(4) NOT NULL,"
								+ " prgn varchar(40)  NULL,"
								+ " prgnpanjang   varchar(100) NULL,"
								+ " prgndol varchar(15)  NULL,"
								+ " bilpetak decimal(5,0) NULL,"
								+ " bilpetakspn decimal(5,0) NULL,"
								+ " bilpetaksewa  decimal(5,0) NULL,"
								+ " kodmasuk varchar(10)  NULL,"
								+ " tunda char(1) NULL,"
								+ " pgnakhir varchar(10)  NULL,"
								+ " trkhtukar TEXT NULL,"
								+ " nokaw varchar(20)  NULL,"
								+ " tarikh_update TEXT NULL" + " );";
						sampleDB.execSQL(theSql);

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json_data = jArray.getJSONObject(i);

							String peng_nama = json_data.getString("kodjalan") + "-" + json_data.getString("prgn");

							Log.w("gc_lokasi", "loop-" + peng_nama);

							// Inserts eleven of the fourteen declared columns; the two NOT NULL
							// columns, kodkaw and kodjalan, must be present in each element or
							// getString throws before the insert runs.
							theSql = "INSERT INTO gc_lokasi ("
									+ " kodkaw"
									+ ", kodjalan"
									+ ", prgn"
									+ ", prgnpanjang"
									+ ", prgndol"
									+ ", kodmasuk"
									+ ", tunda"
									+ ", pgnakhir"
									+ ", trkhtukar"
									+ ", nokaw"
									+ ", tarikh_update"
									+ " )  VALUES( "
									+ " "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kodkaw"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kodjalan"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("prgn"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("prgnpanjang"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("prgndol"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kodmasuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tunda"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pgnakhir"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("trkhtukar"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("nokaw"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tarikh_update"))
									+ "  );";
							sampleDB.execSQL(theSql);
						}

						Log.w("gc_lokasi", "POST BERJAYA");

						sampleDB.setTransactionSuccessful();
						mesej = "Muatturun selesai.";

					} catch (JSONException e) {
						Log.w("gc_lokasi", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				} catch (Exception e) {

					Log.w("gc_lokasi", "POST GAGAL");

				}

				/*************** Dismiss the progress dailog ***********************/
				ringProgressDialog.dismiss();

				// Shown after every attempt, whether the rows were written or not.
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setOnDismissListener(AppMain.tamatLooper).setIcon(android.R.drawable.ic_dialog_alert).show();

				Looper.loop();
			}
		}).start();

	}

	// gc_paramtable

	public void update_kenderaan(View view) {
		// Confirm prompt whose yes button starts the gc_paramtable download.
		new AlertDialog.Builder(this)
				.setTitle("Muatturun Jalan Kesalahan")
				.setMessage(
						"Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								muatturunKenderaan();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// do nothing
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Replaces table gc_paramtable with the server's copy. This is the only download that inserts
	 * one value unquoted.
	 */
	public void muatturunKenderaan() {
		final ProgressDialog ringProgressDialog = ProgressDialog.show(
				SettingsActivity.this, "Sila tunggu ...",
				"Muatturun Kenderaan ...", true);
		ringProgressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {

				Looper.prepare();
				String mesej = "Muatturun gagal.";

				try {
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
					schReg.register((new Scheme("https", SSLSocketFactory
							.getSocketFactory(), 443)));
					new ThreadSafeClientConnManager(
							params, schReg);

					String responseStr = "";
					HttpClient myClient = new DefaultHttpClient();

					HttpPost myConnection = new HttpPost(
							AppMain.url("https://api.council.example/v2/wsc/kenderaan_pelbagai"));

					Log.w("kenderaan_pelbagai", "SEBELUM POST");

					SQLiteDatabase sampleDB = null;
					sampleDB = openOrCreateDatabase("SKM.sqlite",
							SQLiteDatabase.OPEN_READWRITE, null);

					try {
						Log.w("kenderaan_pelbagai", "MASUK POST");
						HttpResponse myResponse = myClient
								.execute(myConnection);
						Log.w("kenderaan_pelbagai", "SELEPAS POST");

						responseStr = EntityUtils.toString(
								myResponse.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						Log.w("kenderaan_pelbagai", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.w("kenderaan_pelbagai", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						JSONArray jArray = new JSONArray(responseStr);

						String theSql = "drop table if exists gc_paramtable";
						sampleDB.execSQL(theSql);
						// groupid is declared int NOT NULL, and the insert below writes it as a
						// bare number instead of a quoted string.
						theSql = "CREATE TABLE IF NOT EXISTS gc_paramtable ("
								+ " groupid int NOT NULL,"
								+ " ordinal varchar(5) NOT NULL,"
								+ " integer varchar(5) NULL,"
								+ " description varchar(255) NULL,"
								+ " kod_masuk varchar(10) NULL,"
								+ " pengguna_masuk varchar(50) NULL,"
								+ " tkh_masuk TEXT NULL,"
								+ " pengguna_ubah varchar(50) NULL,"
								+ " tkh_ubah TEXT NULL,"
								+ " tarikh_update TEXT NULL" + " );";
						sampleDB.execSQL(theSql);

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json_data = jArray.getJSONObject(i);

							// Used only for the log line, but a missing ordinal or description key
							// stops the loop at that element.
							String peng_nama = json_data.getString("ordinal") + "-" + json_data.getString("description");

							Log.w("gc_paramtable", "loop-" + peng_nama);

							// groupid goes through getInt, which accepts a JSON number or a
							// numeric string such as "7" and writes 7 unquoted. A non-numeric
							// value throws JSONException and stops the loop there. All other
							// values are quoted by sqlEscapeString.
							theSql = "INSERT INTO gc_paramtable ("
									+ " groupid"
									+ ", ordinal"
									+ ", integer"
									+ ", description"
									+ ", kod_masuk"
									+ ", pengguna_masuk"
									+ ", tkh_masuk"
									+ ", pengguna_ubah"
									+ ", tkh_ubah"
									+ ", tarikh_update"
									+ " )  VALUES( "
									+ " "
									+ json_data.getInt("groupid")
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("ordinal"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("integer"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("description"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("kod_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_masuk"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("pengguna_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tkh_ubah"))
									+ " , "
									+ DatabaseUtils.sqlEscapeString(json_data
											.getString("tarikh_update"))
									+ "  );";
							sampleDB.execSQL(theSql);
						}

						Log.w("gc_paramtable", "POST BERJAYA");

						sampleDB.setTransactionSuccessful();
						mesej = "Muatturun selesai.";

					} catch (JSONException e) {
						Log.w("gc_paramtable", "JSONException");
						e.printStackTrace();
					} finally {
						sampleDB.endTransaction();
						sampleDB.close();
					}

				} catch (Exception e) {

					Log.w("gc_paramtable", "POST GAGAL");

				}

				/*************** Dismiss the progress dailog ***********************/
				ringProgressDialog.dismiss();

				// Dismisses the spinner and reports the outcome on every path, since all errors
				// were caught above.
				new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setOnDismissListener(AppMain.tamatLooper).setIcon(android.R.drawable.ic_dialog_alert).show();

				// Keeps the worker's message queue running so the dialog can respond; this thread
				// ends once the dialog is dismissed.
				Looper.loop();
			}
		}).start();

	}

}
