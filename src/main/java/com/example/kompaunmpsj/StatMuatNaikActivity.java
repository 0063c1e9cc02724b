/*
 * Shows how many rows in the local KOMPAUNTABLE are not cancelled, and keeps a read-only date
 * field that each button handler turns into a yyyyMMdd string, tkhDB. onCreate wires the date
 * field in a fixed order before any handler can read it. kemaskiniMaklumat sends the date and the
 * two ids to a statistics endpoint on a worker thread. It stores four counts in shared fields and
 * posts them to the UI thread for display. The two confirmation dialogs each start a worker thread
 * that downloads a JSON array and rebuilds one table in SKM.sqlite (gc_lokasi or gc_paramtable)
 * from it, while the list buttons only forward the ids and date to ViewHtmlStatistikActivity.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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

public class StatMuatNaikActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra key for the message passed to ViewHtmlStatistikActivity; in this class the value sent
	 * is always "XXXX".
	 */
	public static final String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	private static final String IMAGE_DIRECTORY_NAME = "kompaun";

	public TextView thisTextView; 
	public EditText thisEditText; 
	/**
	 * Filled only when the starting intent carries "callFromMenu"; on the Uri path they stay null,
	 * and the request path and the extras then carry that null.
	 */
	public String usr_id;
	public String pda_id;
	/**
	 * Rebuilt from theDateEtxt by every handler that needs it: text "DD-MM-YYYY" splits into [DD,
	 * MM, YYYY] and is joined in reverse as "YYYYMMDD".
	 */
	public String tkhDB;

	private EditText theDateEtxt;
	private DatePickerDialog theDatePickerDialog;
	private SimpleDateFormat dateFormatter;

	/**
	 * Set by setCurrentDateOnView from Calendar, so month is zero-based.
	 */
	private int day;
	private int month;
	private int year;

	public TextView tvPengguna;
	public TextView tvPeranti;

	/**
	 * Counts from the last kemaskiniMaklumat reply. They are written on the worker thread and read
	 * later on the UI thread by the posted Runnable. They start at 0.
	 */
	public Integer bil_pengguna = 0;
	public Integer bil_peranti = 0;
	public Integer biln_pengguna = 0;
	public Integer biln_peranti = 0;

	ProgressDialog barProgressDialog;
	Handler updateBarHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stat_muatnaik);
		Intent theIntent = getIntent();
		String action = theIntent.getAction();
		tvPengguna = (TextView) findViewById(R.id.tvPengguna);
		tvPeranti = (TextView) findViewById(R.id.tvPeranti);

		// The handlers split the field text on '-' and take index 2 as the year, so they depend on
		// this dd-MM-yyyy pattern. Locale.US keeps the digits ASCII.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

		// findViewsById must come first: setDateTimeField attaches the click listener to
		// theDateEtxt, and setCurrentDateOnView fills it with today's date.
		findViewsById();
		setDateTimeField();
		setCurrentDateOnView();

		// Launched from the menu, the user and device ids come from extras. Otherwise the data
		// Uri's scheme, host, path segments and no_kompaun query are read into locals, and none of
		// them is kept.
		if (theIntent.hasExtra("callFromMenu")) {
			usr_id = getIntent().getStringExtra("usr_id");
			pda_id = getIntent().getStringExtra("pda_id");
		} else {

			Uri data = getIntent().getData();

			String scheme = data.getScheme(); 
			String host = data.getHost(); 
			List<String> params = data.getPathSegments();
			String first = data.getQueryParameter("no_kompaun");

		}

		// Opens the app-private SKM.sqlite, creating the file if it does not exist yet.
		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

		// Counts rows whose status_batal is '0' or empty; the ORDER BY does not change the count.
		String countQuery = "select * from KOMPAUNTABLE where (status_batal='0' or status_batal ='') order by kompaunRunningNumber ASC";
		Cursor cursor = sampleDB.rawQuery(countQuery, null);
		int rc = cursor.getCount(); 
		String theStr = String.valueOf(rc);
		Log.w("myApp", "END-KOM" + theStr);

		thisTextView = (TextView) findViewById(R.id.TextView03);
		// For example, 3 matching rows give "3 KOMPAUN/NOTIS BELUM MUATNAIK".
		thisTextView.setText(theStr + " KOMPAUN/NOTIS BELUM MUATNAIK"); 

		sampleDB.close();
		cursor.close();

	}

	/**
	 * Reads today's year, month and day into the fields and writes them through dateFormatter. The
	 * time of day in newDate is ignored because the pattern holds only the date.
	 */
	public void setCurrentDateOnView() {

		theDateEtxt = (EditText) findViewById(R.id.etxt_date);

		// get current date time with Calendar()
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		Calendar newDate = Calendar.getInstance();
		newDate.set(year, month, day);	
		theDateEtxt.setText(dateFormatter.format(newDate.getTime()));

	}

	private void findViewsById() {
		theDateEtxt = (EditText) findViewById(R.id.etxt_date);
		// TYPE_NULL keeps the soft keyboard away, so the text changes only through the date picker
		// and stays in the formatter's shape.
		theDateEtxt.setInputType(InputType.TYPE_NULL);
		theDateEtxt.requestFocus();
	}

	/**
	 * Creates one DatePickerDialog, opening on today's date, and reuses it on every click of the
	 * field.
	 */
	private void setDateTimeField() {
		theDateEtxt.setOnClickListener(this);

		Calendar newCalendar = Calendar.getInstance();
		theDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

			// monthOfYear is zero-based, like the month Calendar.set expects, so it is passed
			// through unchanged.
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				theDateEtxt.setText(dateFormatter.format(newDate.getTime()));
			}

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


	}

	/**
	 * In the shown code only the date field registers this listener, so other views fall through
	 * without action.
	 */
	public void onClick(View view) {
		if (view == theDateEtxt) {
			theDatePickerDialog.show();
		}
	}


	private void setupActionBar() {
		// getActionBar exists only from API level 11, hence the version check before enabling up
		// navigation.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the activity; the other menu ids only show a toast naming the item.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		case R.id.action_pencetak:
			Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_dicetak:
			Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_simpanan:
			Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_scan:
			Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}


	/**
	 * Button handler with the View signature used by layout onClick attributes. It derives tkhDB
	 * on the UI thread before the worker starts, so the thread reads a fixed value.
	 */
	public void kemaskiniMaklumat (View view) {

		//set tarikh
		String [] separated = theDateEtxt.getText().toString().split("-");

		tkhDB = separated[2]+separated[1]+separated[0];

		// Indeterminate spinner that the user can cancel; cancelling only hides it, and the worker
		// thread keeps running.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(StatMuatNaikActivity.this, "Sila tunggu ...", "Mengemaskini maklumat ...", true);
		ringProgressDialog.setCancelable(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					// Register http port and scheme
					final SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
					final ClientConnectionManager conn = new ThreadSafeClientConnManager(params, schReg);

					String result = "";

					HttpClient myClient = new DefaultHttpClient();
					// A POST with no body: pda_id, usr_id and tkhDB travel as three path segments
					// after the bkstatAll endpoint.
					HttpPost myConnection = new HttpPost(AppMain.url("https://api.council.example/v2/wsc/bkstatAll/") + pda_id + "/" + usr_id + "/" + tkhDB);
					Log.w("kemaskiniMaklumat", "SEBELUM POST");
					Log.w("kemaskiniMaklumat", AppMain.url("https://api.council.example/v2/wsc/bkstatAll/") + pda_id + "/" + usr_id + "/" + tkhDB);

					try {
						Log.w("kemaskiniMaklumat", "MASUK POST");

						HttpResponse response = myClient.execute(myConnection);
						Log.w("kemaskiniMaklumat", "SELEPAS POST");
						// Reads the whole response body as a UTF-8 string into result.
						result = EntityUtils.toString(response.getEntity(), "UTF-8");


					} catch (ClientProtocolException e) {
						Log.w("kemaskiniMaklumat", "ClientProtocolException");

						// A Toast needs a thread with a Looper, which this worker does not
						// prepare, so the message is posted to the UI thread.
						StatMuatNaikActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(StatMuatNaikActivity.this,
										"KEMASKINI GAGAL INTERNET RALAT",
										Toast.LENGTH_SHORT).show();
							}
						});
						e.printStackTrace();
						ringProgressDialog.dismiss();

					} catch (IOException e) {
						Log.w("kemaskiniMaklumat", "IOException");
						StatMuatNaikActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(StatMuatNaikActivity.this,
										"KEMASKINI GAGAL INTERNET TIADA",
										Toast.LENGTH_SHORT).show();
							}
						});
						e.printStackTrace();
						ringProgressDialog.dismiss();						
					}

					try {
						Log.w("kemaskiniMaklumat", "TRY 2 - " + result);
						// Expects a top-level array of objects, each with integer keys
						// bil_pengguna, bil_peranti, biln_pengguna and biln_peranti. getInt throws
						// JSONException if one is missing or not numeric.
						JSONArray jArray = new JSONArray(result);

						// Each pass overwrites the four shared fields, so with several elements
						// only the last one is shown. An empty array leaves the previous values,
						// initially 0, and the labels are still refreshed.
						for (int i=0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);

							bil_pengguna = json.getInt("bil_pengguna");
							bil_peranti = json.getInt("bil_peranti");
							biln_pengguna = json.getInt("biln_pengguna");
							biln_peranti = json.getInt("biln_peranti");

							String bil_pengguna_str = bil_pengguna.toString();
							String bil_peranti_str = bil_peranti.toString();
							String biln_pengguna_str = biln_pengguna.toString();
							String biln_peranti_str = biln_peranti.toString();

							Log.w("kemaskiniMaklumat", "TRY 2 - " + bil_peranti_str);

						}
						// Views may only be touched on the UI thread. The Runnable reads the
						// shared fields when it runs, after the loop has finished writing them.
						StatMuatNaikActivity.this.runOnUiThread(new Runnable() {
							public void run() {

								TextView xtvPengguna = (TextView) findViewById(R.id.tvPengguna);
								TextView xtvPeranti = (TextView) findViewById(R.id.tvPeranti);

								String bil_pengguna_str = bil_pengguna.toString();
								String bil_peranti_str = bil_peranti.toString();
								String biln_pengguna_str = biln_pengguna.toString();
								String biln_peranti_str = biln_peranti.toString();

								// For example, bil_pengguna 4 and biln_pengguna 2 give "4 Kompaun
								// 2 Notis"; the device line follows the same pattern.
								xtvPengguna.setText(bil_pengguna_str + " Kompaun " + biln_pengguna_str + " Notis");
								xtvPeranti.setText(bil_peranti_str + " Kompaun " + biln_peranti_str + " Notis");
							}
						});
						Log.w("kemaskiniMaklumat", "POST BERJAYA");
						ringProgressDialog.dismiss();

					} catch (JSONException e) {
						Log.w("kemaskiniMaklumat", "JSONException");
						StatMuatNaikActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(StatMuatNaikActivity.this,
										"KEMASKINI GAGAL JSON",
										Toast.LENGTH_SHORT).show();
							}
						});

						e.printStackTrace();
						ringProgressDialog.dismiss();
					}

				} catch (Exception e) {
					Log.w("kemaskiniMaklumat", "POST GAGAL XXX");
					StatMuatNaikActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(StatMuatNaikActivity.this,
									"KEMASKINI GAGAL",
									Toast.LENGTH_SHORT).show();
						}
					});

					ringProgressDialog.dismiss();
				}
			}


		}).start();



	}




	/**
	 * Opens the statistics page with the ids, the derived date and iskb "0"; openSenaraiTundaKB
	 * differs only in sending iskb "1".
	 */
	public void openSenaraiMuatnaik(View view) {

		Intent intent = new Intent(this, ViewHtmlStatistikActivity.class);

		//set tarikh
		String [] separated = theDateEtxt.getText().toString().split("-");

		tkhDB = separated[2]+separated[1]+separated[0];

		// Placeholder message under EXTRA_MESSAGE; the receiver gets the useful data from the
		// other extras.
		String message = "XXXX";
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("usr_id", usr_id);
		intent.putExtra("pda_id", pda_id);
		intent.putExtra("tkhDB", tkhDB);
		intent.putExtra("iskb", "0");
		startActivity(intent);

	}

	public void openSenaraiTundaKB(View view) {

		Intent intent = new Intent(this, ViewHtmlStatistikActivity.class);

		//set tarikh
		String [] separated = theDateEtxt.getText().toString().split("-");

		tkhDB = separated[2]+separated[1]+separated[0];

		String message = "XXXX";
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("usr_id", usr_id);
		intent.putExtra("pda_id", pda_id);
		intent.putExtra("tkhDB", tkhDB);
		intent.putExtra("iskb", "1");
		startActivity(intent);

	}

	/**
	 * Asks for confirmation first; only the positive button calls muatturunLokasi, and the negative
	 * one just closes the dialog.
	 */
	public void refreshStatistik(View view) {


		new AlertDialog.Builder(this)
		.setTitle("Muatturun Jalan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")


		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				muatturunLokasi() ;
			}})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();

	}


	/**
	 * Builds dialogs from a worker thread, which needs Looper.prepare before the AlertDialog is
	 * created and Looper.loop afterwards to dispatch that dialog's messages.
	 */
	public void muatturunLokasi(){

		final ProgressDialog ringProgressDialog = ProgressDialog.show(StatMuatNaikActivity.this, "Sila tunggu ...", "Muatturun Jalan Kesalahan ...", true);
		ringProgressDialog.setCancelable(true);


		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare(); //For Preparing Message Pool for the child Thread
				String mesej = "Muatturun gagal.";

				try {

					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					// Register http port and scheme
					final SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
					final ClientConnectionManager conn = new ThreadSafeClientConnManager(params, schReg);

					String result = "";

					HttpClient myClient = new DefaultHttpClient();
					HttpPost myConnection = new HttpPost(AppMain.url("https://api.council.example/v2/wsc/lokasi_pelbagai"));
					Log.w("lokasi_pelbagai", "SEBELUM POST");

					// The database is opened before the request, so the same handle serves the
					// rebuild once parsing succeeds.
					SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);


					try {
						Log.w("lokasi_pelbagai", "MASUK POST");

						HttpResponse response = myClient.execute(myConnection);
						Log.w("lokasi_pelbagai", "SELEPAS POST");
						result = EntityUtils.toString(response.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						Log.w("lokasi_pelbagai", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {

						Log.w("lokasi_pelbagai", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						// Parsing before the drop means a reply that is not a JSON array never
						// removes the current table.
						JSONArray jArray = new JSONArray(result);

						// drop table gc_lokasi
						String theSql = "drop table if exists gc_lokasi";
						// Drops and recreates the table on every successful download, so the
						// server's array fully replaces local rows. The drop, the create and the
						// inserts share one transaction, so a failure midway keeps the old rows.
						sampleDB.execSQL(theSql);

						// buat table gc_lokasi 
						theSql = "CREATE TABLE IF NOT EXISTS gc_lokasi ( " + " kodkaw varchar(5) NOT NULL," + " kodjalan varchar(4) NOT NULL,"
								+ " prgn varchar(40)  NULL," + " prgnpanjang   varchar(100) NULL," + " prgndol varchar(15)  NULL,"
								+ " bilpetak decimal(5,0) NULL," + " bilpetakspn decimal(5,0) NULL," + " bilpetaksewa  decimal(5,0) NULL,"
								+ " kodmasuk varchar(10)  NULL," + " tunda char(1) NULL," + " pgnakhir varchar(10)  NULL,"
								+ " trkhtukar TEXT NULL," + " nokaw varchar(20)  NULL," + " tarikh_update TEXT NULL" + "  );";
						sampleDB.execSQL(theSql);


						for (int i=0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);
							// Used only for the log line.
							String peng_nama = json.getString("kodjalan") + "-" + json.getString("prgn");

							Log.w("gc_lokasi", "loop-" + peng_nama);
							// Each value goes through sqlEscapeString, which wraps it in single
							// quotes and doubles any embedded quote. getString throws on a missing
							// key, which ends the loop and rolls back the whole rebuild.
							theSql = "INSERT INTO gc_lokasi ( "+
									" kodkaw, kodjalan, prgn, prgnpanjang, prgndol, kodmasuk, tunda, pgnakhir, trkhtukar, nokaw, tarikh_update "+
									") "+
									" VALUES("+
									"  " + DatabaseUtils.sqlEscapeString(json.getString("kodkaw")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("kodjalan")) + " , " 
									+ DatabaseUtils.sqlEscapeString(json.getString("prgn")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("prgnpanjang")) + " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("prgndol")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("kodmasuk")) + " , " 
									+ DatabaseUtils.sqlEscapeString(json.getString("tunda")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("pgnakhir")) + " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("trkhtukar")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("nokaw")) + " , " 
									+ DatabaseUtils.sqlEscapeString(json.getString("tarikh_update")) +
									"  );";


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


				// Runs on every path; the dialog says "Muatturun selesai." only after a full
				// rebuild and "Muatturun gagal." otherwise.
				ringProgressDialog.dismiss();

				new AlertDialog.Builder(StatMuatNaikActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}})
				.setOnDismissListener(AppMain.tamatLooper)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();

				// Starts dispatching this thread's message queue, which the dialog shown above
				// relies on, until the dialog is dismissed and quits it.
				Looper.loop(); //Loop in the message queue


			}
		}).start();

	}



	/**
	 * Uses the same confirmation text as refreshStatistik, but the positive button starts
	 * muatturunKenderaan.
	 */
	public void update_kenderaan(View view) {


		new AlertDialog.Builder(this)
		.setTitle("Muatturun Jalan Kesalahan")
		.setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")


		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				muatturunKenderaan() ;
			}})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();

	}


	/**
	 * Same flow as muatturunLokasi: it prepares a Looper and POSTs to kenderaan_pelbagai. When the
	 * reply parses as a JSON array, it rebuilds gc_paramtable, and it always ends with a
	 * completion dialog.
	 */
	public void muatturunKenderaan(){

		final ProgressDialog ringProgressDialog = ProgressDialog.show(StatMuatNaikActivity.this, "Sila tunggu ...", "Muatturun Kenderaan ...", true);
		ringProgressDialog.setCancelable(true);


		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare(); //For Preparing Message Pool for the child Thread
				String mesej = "Muatturun gagal.";

				try {

					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
					HttpProtocolParams.setUseExpectContinue(params, true);

					// Register http port and scheme
					final SchemeRegistry schReg = new SchemeRegistry();
					schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
					final ClientConnectionManager conn = new ThreadSafeClientConnManager(params, schReg);

					String result = "";

					HttpClient myClient = new DefaultHttpClient();
					HttpPost myConnection = new HttpPost(AppMain.url("https://api.council.example/v2/wsc/kenderaan_pelbagai"));
					Log.w("kenderaan_pelbagai", "SEBELUM POST");

					SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);


					try {
						Log.w("kenderaan_pelbagai", "MASUK POST");

						HttpResponse response = myClient.execute(myConnection);
						Log.w("kenderaan_pelbagai", "SELEPAS POST");
						result = EntityUtils.toString(response.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						Log.w("kenderaan_pelbagai", "ClientProtocolException");
						e.printStackTrace();
					} catch (IOException e) {

						Log.w("kenderaan_pelbagai", "IOException");
						e.printStackTrace();
					}

					sampleDB.beginTransaction();
					try {

						// Parsed before the drop, so a reply that is not a JSON array never
						// removes the current gc_paramtable rows.
						JSONArray jArray = new JSONArray(result);

						// Full replacement: the server's array is the only source of rows after a
						// successful run.
						String theSql = "drop table if exists gc_paramtable";
						sampleDB.execSQL(theSql);

						// One column is named integer; the insert lists it by that name, and the
						// reply must carry a matching "integer" key.
						theSql = "CREATE TABLE IF NOT EXISTS gc_paramtable ( " + " groupid int NOT NULL," + " ordinal varchar(5) NOT NULL,"
								+ " integer varchar(5) NULL," + " description varchar(255) NULL," + " kod_masuk varchar(10) NULL,"
								+ " pengguna_masuk varchar(50) NULL," + " tkh_masuk TEXT NULL," + " pengguna_ubah varchar(50) NULL,"
								+ " tkh_ubah TEXT NULL," + " tarikh_update TEXT NULL" + "  );";
						sampleDB.execSQL(theSql);


						for (int i=0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);
							String peng_nama = json.getString("ordinal") + "-" + json.getString("description");

							Log.w("gc_paramtable", "loop-" + peng_nama);
							theSql = "INSERT INTO gc_paramtable ( "+
									" groupid, ordinal, integer, description, kod_masuk, pengguna_masuk, tkh_masuk, pengguna_ubah, tkh_ubah, tarikh_update "+
									") "+
									" VALUES("+
									"  " + json.getInt("groupid") + " , " + DatabaseUtils.sqlEscapeString(json.getString("ordinal")) + " , " 
									+ DatabaseUtils.sqlEscapeString(json.getString("integer")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("description")) + " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("kod_masuk")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_masuk")) + " , " 
									+ DatabaseUtils.sqlEscapeString(json.getString("tkh_masuk")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("pengguna_ubah")) + " , "
									+ DatabaseUtils.sqlEscapeString(json.getString("tkh_ubah")) + " , " + DatabaseUtils.sqlEscapeString(json.getString("tarikh_update")) +
									"  );";


							// The inserts commit together with the drop, so a missing key partway
							// through rolls back to the old rows.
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


				// Dismissed and followed by the closing dialog, which tells whether the download
				// and rebuild succeeded.
				ringProgressDialog.dismiss();

				new AlertDialog.Builder(StatMuatNaikActivity.this)
				.setTitle("Muatturun Kawasan Kesalahan")
				.setMessage(mesej)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}})
				.setOnDismissListener(AppMain.tamatLooper)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();

				// Dispatches messages for the dialog created above on this worker thread until
				// the dialog is dismissed and quits it.
				Looper.loop(); //Loop in the message queue


			}
		}).start();

	}



}
