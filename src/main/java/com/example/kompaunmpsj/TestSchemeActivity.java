/*
 * Shows a compound number passed in by the launching Intent and lets the user refresh five lookup
 * tables in a local database from a web service. Each update_* method asks for confirmation in a
 * yes/no dialog; on yes it calls its muatturun* partner, which shows a progress dialog and starts
 * a worker thread. The worker sends one HTTP POST and parses the response body as a JSON array of
 * objects. It then drops, recreates and refills one table in the private SQLite file SKM.sqlite,
 * one INSERT per array element. All five downloads share that file, each through its own handle,
 * and each ends by dismissing its spinner and showing a closing dialog from the worker thread that
 * says whether the table was replaced.
 */
package com.example.kompaunmpsj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download methods keep their HTTP client, database handle and dialogs in local variables. Two
 * downloads can therefore run at once, each on its own worker thread, writing different tables of
 * the same database file.
 */
public class TestSchemeActivity  extends Activity {

	public EditText thisEditText;
	public TextView thisTextView;

	ProgressDialog barProgressDialog;
	Handler updateBarHandler;

	
	/**
	 * Public so other classes can use it as an Intent extra key; onCreate here reads the extra
	 * named no_kompaun instead.
	 */
	public static final String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	private static final String IMAGE_DIRECTORY_NAME = "kompaun";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findViewById, or editText1 would not be found and the
		// lookup would return null.
		setContentView(R.layout.test_scheme);
		

		// The compound number arrives as a String extra named no_kompaun. If the launching Intent
		// lacks it, getStringExtra returns null, and the field below shows empty text because
		// TextView treats null as empty.
		Intent intent = getIntent();
		String no_kompaun = intent.getStringExtra("no_kompaun");

		EditText hello_field = (EditText)findViewById(R.id.editText1);
		hello_field.setText(no_kompaun);		
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// getActionBar exists only from Honeycomb on, so the runtime check keeps older devices
		// away from it; @TargetApi only silences the lint warning.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Shows the up arrow in the action bar; a tap on it reaches onOptionsItemSelected as
			// android.R.id.home.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each handled id returns true to mark the selection as consumed; the four action ids only
		// show a toast naming the item.
		switch (item.getItemId()) {
		case R.id.action_simpanan:
			Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
			 return true;
		case R.id.action_dicetak:
			Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
			 return true;
		case R.id.action_pencetak:
			Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
			 return true;
		case R.id.action_scan:
			Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
			 return true;

		case android.R.id.home:
			// Up from the action bar closes this activity, returning to whatever activity lies
			// below it on the back stack.
			finish();
			return true;
		default:
			// Ids not listed here go to the framework's default handling.
			return super.onOptionsItemSelected(item);
		}
		
	}


    /**
     * Asks first because a confirmed download replaces the whole gc_kod_akta table; choosing no
     * only closes the dialog and leaves the table untouched. The View parameter is never read,
     * which gives the method the shape of a layout click handler.
     */
    public void update_akta(View view) {
		new AlertDialog.Builder(this)
        .setTitle("Muatturun Akta")
        .setMessage("Adakah anda ingin memuatturun maklumat akta dari server?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Runs on the UI thread, where muatturunAkta has to start, because it shows its
            	// ProgressDialog before it hands off to the worker thread.
            	muatturunAkta();
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// do nothing
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
         .show();
    }
    
	/**
	 * Rebuilds gc_kod_akta from the server's act list. The UI thread only shows the spinner and
	 * starts the worker, so the dialog click returns at once while the network and database work
	 * runs in the background.
	 */
	public void muatturunAkta(){
		
		   final ProgressDialog ringProgressDialog = ProgressDialog.show(TestSchemeActivity.this, "Sila tunggu ...", "Muatturun Akta ...", true);
		   // Not cancellable, so Back cannot hide this spinner. The other four downloads allow it,
		   // but there cancelling only closes the dialog and does not stop the worker.
		   ringProgressDialog.setCancelable(false);
	       // Android forbids network calls on the main thread, so the request, the parsing and all
	       // database writes run on this thread.
	       new Thread(new Runnable() {
	           @Override
	           public void run() {

		    				// Gives this worker a Looper. The AlertDialog built at the end needs
		    				// one to create its Handler, and show() would throw without it.
		    				Looper.prepare();
		    				String mesej = "Muatturun gagal.";

		    			    try{
		    			    	
		    			        HttpParams params1 = new BasicHttpParams();
		    			        HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
		    			        HttpProtocolParams.setContentCharset(params1, HTTP.ISO_8859_1);
		    			        HttpProtocolParams.setUseExpectContinue(params1, true);
		    			 
		    			        SchemeRegistry schReg = new SchemeRegistry();
		    			        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    			        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    			        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params1, schReg);

		    			         
		    			         // Stays empty if the request below throws. An empty body makes
		    			         // the JSONArray constructor throw JSONException, so the drop
		    			         // never runs and the previous rows survive.
		    			         String result="";
		    			    	 HttpClient myClient = new DefaultHttpClient(); // Create HTTP Client
		    			    	 // The POST carries no entity, so the endpoint receives no
		    			    	 // parameters. The body it returns must be a JSON array of objects
		    			    	 // whose keys match the gc_kod_akta columns.
		    			    	 HttpPost myConnection = new HttpPost(AppMain.url("https://portal.example/v2/wsc/gc_kod_akta"));
		    			    	 
								 // The log tags mark progress. SEBELUM POST is logged before the
								 // request, MASUK POST just before execute, SELEPAS POST once a
								 // response arrives, and POST BERJAYA after every row has been
								 // inserted.
								 Log.w("gc_kod_akta","SEBELUM POST");
								 
		    			    	 SQLiteDatabase sampleDB = null;
		    			    	 // Opens or creates SKM.sqlite in this app's private storage. The
		    			    	 // other four downloads open the same file, each through its own
		    			    	 // handle.
		    			    	 sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		    			    	 
		    			    	 // Transport failures are only logged here, so control always
		    			    	 // moves on to the JSON step with result either filled or still
		    			    	 // empty.
		    			    	 try{
		    			              Log.w("gc_kod_akta","MASUK POST");
		    			              // Blocks this worker until a response arrives or the
		    			              // connection fails. Any HTTP status is accepted, so an error
		    			              // page's body also reaches the parser.
		    			              HttpResponse myResponse = myClient.execute(myConnection);
		    			     		  Log.w("gc_kod_akta","SELEPAS POST");
		    			              // Reads the whole body into memory, using the charset the
		    			              // response declares and UTF-8 when it declares none.
		    			              result = EntityUtils.toString(myResponse.getEntity(),"UTF-8");
		    			         } catch (ClientProtocolException e) {
		    			             Log.w("gc_kod_akta","ClientProtocolException");
		    			        	 e.printStackTrace();
		    			         } catch (IOException e) {
		    			           Log.w("gc_kod_akta","IOException");
		    			        	e.printStackTrace(); 
		    			         }
		    			    	 
		    			         
		    			         sampleDB.beginTransaction();
		    			         try {

		    			        	 	// Throws JSONException unless the body is a JSON array; a
		    			        	 	// JSON object, HTML or an empty body all take that path,
		    			        	 	// which skips the drop and keeps the existing table.
		    			        	 	JSONArray jArray = new JSONArray(result);
		    			         
		    			        	 	String theSql;
		    			        	 	JSONObject json ;
		    			        	 	String peng_nama;
		    			        	    
		    			        	 	// The drop is what makes the CREATE below take effect.
		    			        	 	// With the table gone, IF NOT EXISTS always creates it
		    			        	 	// with exactly this column list, and no row from an
		    			        	 	// earlier download survives.
		    			        	 	theSql = "drop table if exists gc_kod_akta";
		    			        	 	sampleDB.execSQL(theSql);
		    			        	 	
		    			    	 				// In SQLite, declared types such as numeric(5,0) and
		    			    	 				// varchar(100) only set column affinity; lengths are
		    			    	 				// not enforced, so longer strings are stored whole.
		    			    	 				// No primary key or unique constraint is declared,
		    			    	 				// so duplicate kod_akta values in the response are
		    			    	 				// all kept.
		    			    	 				theSql = "CREATE TABLE IF NOT EXISTS gc_kod_akta (     akta_id        numeric(5,0) NOT NULL,    kod_akta       varchar(100) NOT NULL,    butir_akta     varchar(300) NULL,    akta_detail    text         NULL,    tarikh_update  datetime     NULL,    jenis_kmp      char(1)      NULL,    title1         varchar(50)  NULL,    title2         varchar(50)  NULL,    prgndol        varchar(20)  NULL,    kuasa          varchar(120) NULL,    kodmasuk       varchar(10)  NULL,    pengguna_masuk varchar(50)  NULL,    tkh_masuk      datetime     NULL,    pengguna_ubah  varchar(50)  NULL,    tkh_ubah       datetime     NULL,    tunda          varchar(1)   NULL,    aktif          char(1)      NULL,    id_uuk         varchar(5)   NULL );";
		    			    	 				sampleDB.execSQL(theSql);
		    			    	 				
		    			    	 				
		    			        	 	// Walks the array by index from first to last. i is
		    			        	 	// advanced at the end of the body instead of in the
		    			        	 	// header, with the same effect. An empty array leaves the
		    			        	 	// table freshly created and empty.
		    			        	 	for ( int i=0; i < jArray.length();)
		    			        	 	{
		    			    		    	   json = jArray.getJSONObject(i);
		    			    		 	       // Built only for the log line below, yet it already
		    			    		 	       // reads jenis_kmp and kod_akta, so if either key is
		    			    		 	       // missing the loop stops here.
		    			    		 	       peng_nama = json.getString("jenis_kmp") + "-" + json.getString("kod_akta");
		    			    		 	      Log.w("gc_kod_akta","loop-" + peng_nama);
		    			    		    	   
		    			    		    	  // Every value, numbers included, is read with
		    			    		    	  // getString and quoted by sqlEscapeString, which
		    			    		    	  // wraps it in single quotes and doubles any quote
		    			    		    	  // inside. For example, akta_id 12 becomes the
		    			    		    	  // literal '12', which the column's NUMERIC affinity
		    			    		    	  // stores as the integer 12, and a kod_akta of A'B
		    			    		    	  // becomes 'A''B'. nilai quotes the same way but writes
		    			    		    	  // NULL for a JSON null. A missing key throws
		    			    		    	  // JSONException and ends the loop.
		    			    		    	  theSql = "INSERT INTO gc_kod_akta ( akta_id, kod_akta, butir_akta, akta_detail, tarikh_update, jenis_kmp, title1, title2, prgndol, kuasa, kodmasuk, pengguna_masuk, tkh_masuk, pengguna_ubah, tkh_ubah, tunda, aktif, id_uuk )  VALUES(  "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("akta_id")) + " , "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("kod_akta")) + " , "
		    			    		    	  +   nilai(json, "butir_akta") + " , "
		    			    		    	  +   nilai(json, "akta_detail") + " , "
		    			    		    	  +   nilai(json, "tarikh_update") + " , "
		    			    		    	  +   nilai(json, "jenis_kmp") + " , "
		    			    		    	  +   nilai(json, "title1") + " , "
		    			    		    	  +   nilai(json, "title2") + " , "
		    			    		    	  +   nilai(json, "prgndol") + " , "
		    			    		    	  +   nilai(json, "kuasa") + " , "
		    			    		    	  +   nilai(json, "kodmasuk") + " , "
		    			    		    	  +   nilai(json, "pengguna_masuk") + " , "
		    			    		    	  +   nilai(json, "tkh_masuk") + " , "
		    			    		    	  +   nilai(json, "pengguna_ubah") + " , "
		    			    		    	  +   nilai(json, "tkh_ubah") + " , "
		    			    		    	  +   nilai(json, "tunda") + " , "
		    			    		    	  +   nilai(json, "aktif") + " , "
		    			    		    	  +   nilai(json, "id_uuk") + "  );";
		    			    		    	        
		    			    		    	  // Runs inside the transaction begun before the parse,
		    			    		    	  // so a later failure rolls back the drop and the
		    			    		    	  // rows inserted so far.
		    			    		    	  sampleDB.execSQL(theSql);
		    			    		    	 
		    			    		    	   i=i+1;
		    			        		    	}
		    			        	 	
		    			    		 	    
		    			    			   Log.w("gc_kod_akta","POST BERJAYA");
		    			        		 	
		    			        		 	 // Reached only after every element has been inserted;
		    			        		 	 // the JSONException path and the outer catch both
		    			        		 	 // skip it.
		    			        		 	 sampleDB.setTransactionSuccessful();
		    			        		 	 mesej = "Muatturun selesai.";
		    			            
		    			         	} catch (JSONException e) {
		    			        		// A parse failure before the drop keeps the old table
		    			        		// intact; a failure during the loop is rolled back by the
		    			        		// finally, which also restores the old table.
		    			        		Log.w("gc_kod_akta","JSONException");
		    			             
		    			             e.printStackTrace();
		    			         } finally {
		    			         	sampleDB.endTransaction();
		    			         	sampleDB.close();
		    			         }
		    			    }
		    			    catch (Exception e){
		    			    	// Catches whatever the inner blocks let through, such as an
		    			    	// SQLException from execSQL or a failure to open the database, so
		    			    	// the worker still reaches the dialog code below.
		    			    	Log.w("gc_kod_akta","POST GAGAL");
		    			    }		    					    		    			    
		    		
		    		// Runs on every path, so the spinner always closes. Dialog.dismiss may be
		    		// called from this worker, since it hands the work to the thread that created
		    		// the dialog.
		    		ringProgressDialog.dismiss();
		    		// Shows "Muatturun selesai." only when every row was written, and "Muatturun
		    		// gagal." when the request, the parse or a write failed.
		    		new AlertDialog.Builder(TestSchemeActivity.this)
		            .setTitle("Muatturun Akta")
		            .setMessage(mesej)
		            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            })
		            .setOnDismissListener(AppMain.tamatLooper)
		            .setIcon(android.R.drawable.ic_dialog_alert)
		             .show();
		    		
		    		// Runs this thread's message queue so the completion dialog can handle its
		    		// button. loop returns only once the Looper is quit, which dismissing the
		    		// dialog does, so the thread then ends.
		    		Looper.loop(); 
	           }
	         }).start();

	}
    
    /**
     * Same confirm-then-download pattern as update_akta, here for gc_kod_seksyen; answering no
     * leaves that table as it is.
     */
    public void update_seksyen(View view) {
		new AlertDialog.Builder(this)
        .setTitle("Muatturun Seksyen Kesalahan")
        .setMessage("Adakah anda ingin memuatturun maklumat seksyen kesalahan dari server?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	muatturunSeksyen();
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// do nothing
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
         .show();
    }

	/**
	 * Downloads the offence sections into gc_kod_seksyen with the same thread, Looper and
	 * drop-then-fill steps as muatturunAkta. Each row carries akta_id and kod_akta, which match
	 * columns of gc_kod_akta, but no foreign key is declared, so a section is stored even when its
	 * act is missing locally.
	 */
	public void muatturunSeksyen(){
		
		   final ProgressDialog ringProgressDialog = ProgressDialog.show(TestSchemeActivity.this, "Sila tunggu ...", "Muatturun Seksyen Kesalahan ...", true);
		   // Cancelable: Back closes the spinner, yet the worker keeps running and still shows the
		   // completion dialog when it finishes.
		   ringProgressDialog.setCancelable(true);
	       new Thread(new Runnable() {
	           @Override
	           public void run() {

		    				// Must come before the AlertDialog at the end can be built on this
		    				// worker thread.
		    				Looper.prepare();
		    				String mesej = "Muatturun gagal.";

		    			    try{
		    			    	
		    			        HttpParams params1 = new BasicHttpParams();
		    			        HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
		    			        HttpProtocolParams.setContentCharset(params1, HTTP.ISO_8859_1);
		    			        HttpProtocolParams.setUseExpectContinue(params1, true);
		    			 
		    			        SchemeRegistry schReg = new SchemeRegistry();
		    			        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    			        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    			        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params1, schReg);

		    			         
		    			         // Stays empty when the request throws; the parse below then
		    			         // fails, and the previous gc_kod_seksyen rows stay in place.
		    			         String result="";
		    			    	 HttpClient myClient = new DefaultHttpClient(); // Create HTTP Client
		    			    	 HttpPost myConnection = new HttpPost(AppMain.url("https://portal.example/v2/wsc/gc_kod_seksyen"));
		    			    	 
								 Log.w("gc_kod_seksyen","SEBELUM POST");
								 
		    			    	 SQLiteDatabase sampleDB = null;
		    			    	 // Shares the database file with the other downloads, each table
		    			    	 // written only by its own method.
		    			    	 sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		    			    	 
		    			    	 try{
		    			              Log.w("gc_kod_seksyen","MASUK POST");
		    			              HttpResponse myResponse = myClient.execute(myConnection);
		    			     		  Log.w("gc_kod_seksyen","SELEPAS POST");
		    			              result = EntityUtils.toString(myResponse.getEntity(),"UTF-8");
		    			         } catch (ClientProtocolException e) {
		    			             Log.w("gc_kod_seksyen","ClientProtocolException");
		    			        	 e.printStackTrace();
		    			         } catch (IOException e) {
		    			           Log.w("gc_kod_seksyen","IOException");
		    			        	e.printStackTrace(); 
		    			         }
		    			    	 
		    			         
		    			         sampleDB.beginTransaction();
		    			         try {

		    			        	 	// Only a JSON array passes; anything else jumps to the
		    			        	 	// JSONException handler before the table is touched.
		    			        	 	JSONArray jArray = new JSONArray(result);
		    			         
		    			        	 	String theSql;
		    			        	 	JSONObject json ;
		    			        	 	String peng_nama;
		    			        	    
		    			        	 	// The drop must come before the CREATE so that the column
		    			        	 	// list below replaces any older layout of gc_kod_seksyen.
		    			        	 	theSql = "drop table if exists gc_kod_seksyen";
		    			        	 	sampleDB.execSQL(theSql);
		    			        	 	
		    			        	 	// The kadar_* columns are decimal(10,2), which gives
		    			        	 	// NUMERIC affinity. A quoted '12.50' is stored as the real
		    			        	 	// 12.5, and '50.00' becomes the integer 50, because SQLite
		    			        	 	// keeps a value that converts to an integer without loss
		    			        	 	// as an integer.
		    			        	 	theSql = "CREATE TABLE IF NOT EXISTS gc_kod_seksyen (  akta_seksyen_id numeric(5,0)  NOT NULL,  akta_id         decimal(5,0)  NOT NULL,  kod_seksyen     varchar(100)  NOT NULL,  butir_seksyen   varchar(255)  NULL,  kadar_sebelum   decimal(10,2) NULL,  kadar_selepas   decimal(10,2) NULL,  kod_akta        varchar(15)   NOT NULL,  seksyen_detail  text          NULL,  tarikh_update   datetime      NULL,  kod_hasil       varchar(5)    NULL,  kadar_tawaran   decimal(10,2) NULL,  rayuan          varchar(1)    NULL,  jenis_kmp       char(1)       NULL,  prgnsaman       varchar(40)   NULL,  hukuman         varchar(100)  NULL,  jenisnotis      varchar(1)    NULL,  notistitle1     varchar(50)   NULL,  notistitle2     varchar(50)   NULL,  notisaction     varchar(255)  NULL,  notisdenda      varchar(255)  NULL,  kodori          varchar(15)   NULL,  toll            varchar(1)    NULL,  tunda           varchar(1)    NULL,  pengguna_masuk  varchar(50)   NULL,  tkh_masuk       datetime      NULL,  pengguna_ubah   varchar(50)   NULL,  tkh_ubah        datetime      NULL,  aktif           char(1)       NULL,  kod_jabatan     varchar(2)    NULL,  jenis_salah     varchar(2)    NULL  );";
		    			    	 				sampleDB.execSQL(theSql);		    			        	 	

		    			    	 				
		    			        	 	// Inserts one row per array element, in array order; an
		    			        	 	// empty array leaves an empty table.
		    			        	 	for ( int i=0; i < jArray.length();)
		    			        	 	{
		    			    		    	   json = jArray.getJSONObject(i);
		    			    		 	       // Log label only, but reading jenis_kmp and kod_akta
		    			    		 	       // here means that a missing key ends the loop before
		    			    		 	       // the INSERT.
		    			    		 	       peng_nama = json.getString("jenis_kmp") + "-" + json.getString("kod_akta");
		    			    		 	      Log.w("gc_kod_seksyen","loop-" + peng_nama);
		    			    		    	   
		    			    		    	  // Thirty columns, listed in the same order as the
		    			    		    	  // thirty values below. Adding a column means editing
		    			    		    	  // the CREATE, this list and the value list together,
		    			    		    	  // or SQLite rejects the statement for a count
		    			    		    	  // mismatch.
		    			    		    	  theSql = "INSERT INTO gc_kod_seksyen ( akta_seksyen_id, akta_id, kod_seksyen, butir_seksyen, kadar_sebelum, kadar_selepas, kod_akta, seksyen_detail "
		    			    		    	  				+", tarikh_update, kod_hasil, kadar_tawaran, rayuan, jenis_kmp, prgnsaman, hukuman, jenisnotis, notistitle1, notistitle2 " 
		    			    		    	  				+", notisaction, notisdenda, kodori, toll, tunda, pengguna_masuk, tkh_masuk, pengguna_ubah, tkh_ubah, aktif, kod_jabatan, jenis_salah )  VALUES(  "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("akta_seksyen_id")) + " , "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("akta_id")) + " , "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("kod_seksyen")) + " , "
		    			    		    	  +   nilai(json, "butir_seksyen") + " , "
		    			    		    	  +   nilai(json, "kadar_sebelum") + " , "
		    			    		    	  +   nilai(json, "kadar_selepas") + " , "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("kod_akta")) + " , "
		    			    		    	  +   nilai(json, "seksyen_detail") + " , "
		    			    		    	  +   nilai(json, "tarikh_update") + " , "
		    			    		    	  +   nilai(json, "kod_hasil") + " , "
		    			    		    	  +   nilai(json, "kadar_tawaran") + " , "
		    			    		    	  +   nilai(json, "rayuan") + " , "
		    			    		    	  +   nilai(json, "jenis_kmp") + " , "
		    			    		    	  +   nilai(json, "prgnsaman") + " , "
		    			    		    	  +   nilai(json, "hukuman") + " , "
		    			    		    	  +   nilai(json, "jenisnotis") + " , "
		    			    		    	  +   nilai(json, "notistitle1") + " , "
		    			    		    	  +   nilai(json, "notistitle2") + " , "
		    			    		    	  +   nilai(json, "notisaction") + " , "
		    			    		    	  +   nilai(json, "notisdenda") + " , "
		    			    		    	  +   nilai(json, "kodori") + " , "
		    			    		    	  +   nilai(json, "toll") + " , "
		    			    		    	  +   nilai(json, "tunda") + " , "
		    			    		    	  +   nilai(json, "pengguna_masuk") + " , "
		    			    		    	  +   nilai(json, "tkh_masuk") + " , "
		    			    		    	  +   nilai(json, "pengguna_ubah") + " , "
		    			    		    	  +   nilai(json, "tkh_ubah") + " , "
		    			    		    	  +   nilai(json, "aktif") + " , "
		    			    		    	  +   nilai(json, "kod_jabatan") + " , "
		    			    		    	  +   nilai(json, "jenis_salah") + "  );";
		    			    		    	        
		    			    		    	  // Commits with the drop at the end; a later failure
		    			    		    	  // undoes the rows already written.
		    			    		    	  sampleDB.execSQL(theSql);
		    			    		    	 
		    			    		    	 
		    			    		    	   i=i+1;
		    			        		    	}
		    			    		 	    
		    			    			   Log.w("gc_kod_seksyen","POST BERJAYA");
		    			        		 	
		    			        		 	 // Committed only after the full array has been stored.
		    			        		 	 sampleDB.setTransactionSuccessful();
		    			        		 	 mesej = "Muatturun selesai.";
		    			            
		    			         	} catch (JSONException e) {
		    			        		Log.w("gc_kod_seksyen","JSONException");
		    			             
		    			             e.printStackTrace();
		    			         } finally {
		    			         	sampleDB.endTransaction();
		    			         	sampleDB.close();
		    			         }
		    			    }
		    			    catch (Exception e){
		    			    	// Catches SQL and other runtime failures so the spinner is still
		    			    	// dismissed and the completion dialog still appears.
		    			    	Log.w("gc_kod_seksyen","POST GAGAL");
		    			    }		    					    		    			    
		    		
		    		// Runs whatever the outcome, so the spinner never stays on screen.
		    		ringProgressDialog.dismiss();
		    		new AlertDialog.Builder(TestSchemeActivity.this)
		            .setTitle("Muatturun Seksyen Kesalahan")
		            .setMessage(mesej)
		            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            })
		            .setOnDismissListener(AppMain.tamatLooper)
		            .setIcon(android.R.drawable.ic_dialog_alert)
		             .show();
		    		
		    		// Keeps the worker processing messages for the completion dialog until its
		    		// Looper is quit.
		    		Looper.loop(); 
	           }
	         }).start();

	}
	
	/**
	 * Confirms before gc_kawasan is replaced; the dialog itself reads and writes no data.
	 */
	public void update_kawasan(View view) {
		new AlertDialog.Builder(this)
        .setTitle("Muatturun Kawasan Kesalahan")
        .setMessage("Adakah anda ingin memuatturun maklumat kawasan kesalahan dari server?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	muatturunKawasan();
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// do nothing
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
         .show();
	}
	
	/**
	 * Downloads the areas into gc_kawasan, following muatturunAkta step for step, apart from a
	 * cancelable spinner.
	 */
	public void muatturunKawasan(){
		
		   final ProgressDialog ringProgressDialog = ProgressDialog.show(TestSchemeActivity.this, "Sila tunggu ...", "Muatturun Kawasan Kesalahan ...", true);
		   // Back may hide the spinner, but the download continues and its completion dialog still
		   // appears.
		   ringProgressDialog.setCancelable(true);
	       new Thread(new Runnable() {
	           @Override
	           public void run() {

		    				// Prepares a Looper on this worker so the final AlertDialog can be
		    				// built here.
		    				Looper.prepare();
		    				String mesej = "Muatturun gagal.";

		    			    try{
		    			    	
		    			        HttpParams params1 = new BasicHttpParams();
		    			        HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
		    			        HttpProtocolParams.setContentCharset(params1, HTTP.ISO_8859_1);
		    			        HttpProtocolParams.setUseExpectContinue(params1, true);
		    			 
		    			        SchemeRegistry schReg = new SchemeRegistry();
		    			        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    			        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    			        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params1, schReg);

		    			         
		    			         // Left empty on a transport failure, which makes parsing fail and
		    			         // spares the existing gc_kawasan rows.
		    			         String result="";
		    			    	 HttpClient myClient = new DefaultHttpClient(); // Create HTTP Client
		    			    	 HttpPost myConnection = new HttpPost(AppMain.url("https://portal.example/v2/wsc/kawasan_pelbagai"));
		    			    	 
								 Log.w("kawasan_pelbagai","SEBELUM POST");
								 
		    			    	 SQLiteDatabase sampleDB = null;
		    			    	 sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		    			    	 
		    			    	 try{
		    			              Log.w("kawasan_pelbagai","MASUK POST");
		    			              HttpResponse myResponse = myClient.execute(myConnection);
		    			     		  Log.w("kawasan_pelbagai","SELEPAS POST");
		    			              // Decodes as UTF-8 unless the response names another
		    			              // charset.
		    			              result = EntityUtils.toString(myResponse.getEntity(),"UTF-8");
		    			         } catch (ClientProtocolException e) {
		    			             Log.w("kawasan_pelbagai","ClientProtocolException");
		    			        	 e.printStackTrace();
		    			         } catch (IOException e) {
		    			           Log.w("kawasan_pelbagai","IOException");
		    			        	e.printStackTrace(); 
		    			         }
		    			    	 
		    			         
		    			         sampleDB.beginTransaction();
		    			         try {

		    			        	 	JSONArray jArray = new JSONArray(result);
		    			         
		    			        	 	String theSql;
		    			        	 	JSONObject json ;
		    			        	 	String peng_nama;
		    			        	    
		    			        	 	// Clears the whole table, so the server's list becomes the
		    			        	 	// complete local copy of areas.
		    			        	 	theSql = "drop table if exists gc_kawasan";
		    			        	 	sampleDB.execSQL(theSql);
		    			        	 	
		    			        	 	// The tkh_* and tarikh_update columns are declared TEXT,
		    			        	 	// so date strings are stored exactly as the server sent
		    			        	 	// them. kodkaw has no unique constraint, so repeated codes
		    			        	 	// in the response are all kept.
		    			        	 	theSql = "CREATE TABLE IF NOT EXISTS gc_kawasan (  kodkaw varchar(5) NOT NULL,  kodzon varchar(5) NULL,  short_desc varchar(200) NULL,  long_description varchar(255) NULL,  pengguna_masuk varchar(50) NULL,  tkh_masuk TEXT NULL,  pengguna_ubah varchar(50) NULL,  tkh_ubah TEXT NULL,  tarikh_update TEXT NULL  );";
		    			    	 				sampleDB.execSQL(theSql);		    			        	 	

		    			    	 				
		    			        	 	for ( int i=0; i < jArray.length();)
		    			        	 	{
		    			    		    	   json = jArray.getJSONObject(i);
		    			    		    	   // Log label from kodkaw and short_desc; if either
		    			    		    	   // key is missing the loop stops here, before the
		    			    		    	   // INSERT.
		    			    		    	   peng_nama = json.getString("kodkaw") + "-" + json.getString("short_desc");
		    			    		 	      Log.w("gc_kod_seksyen","loop-" + peng_nama);
		    			    		    	   
		    			    		    	  // Nine columns and nine quoted values in matching
		    			    		    	  // order; a missing key throws JSONException before
		    			    		    	  // execSQL runs.
		    			    		    	  theSql = "INSERT INTO gc_kawasan (  kodkaw, kodzon, short_desc, long_description, pengguna_masuk, tkh_masuk, pengguna_ubah, tkh_ubah, tarikh_update )  VALUES(  "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("kodkaw")) + " , "
		    			    		    	  +   nilai(json, "kodzon") + " , "
		    			    		    	  +   nilai(json, "short_desc") + " , "
		    			    		    	  +   nilai(json, "long_description") + " , "
		    			    		    	  +   nilai(json, "pengguna_masuk") + " , "
		    			    		    	  +   nilai(json, "tkh_masuk") + " , "
		    			    		    	  +   nilai(json, "pengguna_ubah") + " , "
		    			    		    	  +   nilai(json, "tkh_ubah") + " , "
		    			    		    	  +   nilai(json, "tarikh_update") + "  );";		    			    		    	        
		    			    		    	  // Committed with the others, so a failure on a later
		    			    		    	  // element rolls this row back.
		    			    		    	  sampleDB.execSQL(theSql);
		    			    		    	 
		    			    		    	   i=i+1;
		    			        		    	}
		    			    		 	    
		    			    			   Log.w("gc_kawasan","POST BERJAYA");
  		    			        		 	 // Reached only when every element has been inserted.
  		    			        		 	 sampleDB.setTransactionSuccessful();
  		    			        		 	 mesej = "Muatturun selesai.";
		    			            
		    			         	} catch (JSONException e) {
		    			        		Log.w("gc_kawasan","JSONException");
		    			             
		    			             e.printStackTrace();
		    			         } finally {
		    			         	sampleDB.endTransaction();
		    			         	sampleDB.close();
		    			         }
		    			    }
		    			    catch (Exception e){
		    			    	// Catches database failures and other runtime errors so the dialog
		    			    	// steps below still run.
		    			    	Log.w("gc_kawasan","POST GAGAL");
		    			    }		    					    		    			    
		    		
		    		// Always dismissed, whether the download succeeded or not.
		    		ringProgressDialog.dismiss();
		    		new AlertDialog.Builder(TestSchemeActivity.this)
		            .setTitle("Muatturun Kawasan Kesalahan")
		            .setMessage(mesej)
		            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            })
		            .setOnDismissListener(AppMain.tamatLooper)
		            .setIcon(android.R.drawable.ic_dialog_alert)
		             .show();
		    		
		    		// Hands this thread to its message loop, which returns only if the Looper is
		    		// quit.
		    		Looper.loop(); 
	           }
	         }).start();

	}

	/**
	 * Asks before gc_lokasi is replaced by the server's street list; no leaves the table
	 * unchanged.
	 */
	public void update_jalan(View view) {
		
		new AlertDialog.Builder(this)
        .setTitle("Muatturun Jalan Kesalahan")
        .setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	muatturunJalan();
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// do nothing
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
         .show();
	}
	
	/**
	 * Downloads the streets into gc_lokasi with the same worker, Looper and drop-then-fill steps
	 * as the other downloads.
	 */
	public void muatturunJalan(){
		
		   final ProgressDialog ringProgressDialog = ProgressDialog.show(TestSchemeActivity.this, "Sila tunggu ...", "Muatturun Jalan Kesalahan ...", true);
		   // Cancelling hides only the spinner; the worker finishes and still shows its completion
		   // dialog.
		   ringProgressDialog.setCancelable(true);
	       new Thread(new Runnable() {
	           @Override
	           public void run() {

		    				// Needed so this worker can later build and show an AlertDialog.
		    				Looper.prepare();
		    				String mesej = "Muatturun gagal.";

		    			    try{
		    			    	
		    			        HttpParams params1 = new BasicHttpParams();
		    			        HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
		    			        HttpProtocolParams.setContentCharset(params1, HTTP.ISO_8859_1);
		    			        HttpProtocolParams.setUseExpectContinue(params1, true);
		    			 
		    			        SchemeRegistry schReg = new SchemeRegistry();
		    			        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    			        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    			        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params1, schReg);

		    			         
		    			         // Stays empty if the request fails, so the parse below fails and
		    			         // the old gc_lokasi rows stay.
		    			         String result="";
		    			    	 HttpClient myClient = new DefaultHttpClient(); // Create HTTP Client
		    			    	 HttpPost myConnection = new HttpPost(AppMain.url("https://portal.example/v2/wsc/lokasi_pelbagai"));
		    			    	 
								 Log.w("lokasi_pelbagai","SEBELUM POST");
								 
		    			    	 SQLiteDatabase sampleDB = null;
		    			    	 sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		    			    	 
		    			    	 try{
		    			              Log.w("lokasi_pelbagai","MASUK POST");
		    			              HttpResponse myResponse = myClient.execute(myConnection);
		    			     		  Log.w("lokasi_pelbagai","SELEPAS POST");
		    			              result = EntityUtils.toString(myResponse.getEntity(),"UTF-8");
		    			         } catch (ClientProtocolException e) {
		    			             Log.w("lokasi_pelbagai","ClientProtocolException");
		    			        	 e.printStackTrace();
		    			         } catch (IOException e) {
		    			           Log.w("lokasi_pelbagai","IOException");
		    			        	e.printStackTrace(); 
		    			         }
		    			    	 
		    			         
		    			         sampleDB.beginTransaction();
		    			         try {

		    			        	 	// Rejects any body that is not a JSON array, before the
		    			        	 	// drop below can run.
		    			        	 	JSONArray jArray = new JSONArray(result);
		    			         
		    			        	 	String theSql;
		    			        	 	JSONObject json ;
		    			        	 	String peng_nama;
		    			        	    
		    			        	 	// Drops first so the CREATE always applies this exact
		    			        	 	// fourteen-column layout.
		    			        	 	theSql = "drop table if exists gc_lokasi";
		    			        	 	sampleDB.execSQL(theSql);
		    			        	 	
		    			        	 	// Built by concatenation, with each piece supplying its
		    			        	 	// own space or comma; removing a comma while editing
		    			        	 	// breaks the whole statement.
		    			        	 	theSql = "CREATE TABLE IF NOT EXISTS gc_lokasi (" + 			 
		    			    			 		  "  kodkaw varchar(5) NOT NULL," + 
		    			    			 		  " kodjalan varchar(4) NOT NULL," + 
		    			    			 		  " prgn varchar(40)  NULL," +
		    			    			 		  " prgnpanjang   varchar(100) NULL," +
		    			    			 		  " prgndol varchar(15)  NULL," +
		    			    			 		  " bilpetak decimal(5,0) NULL," +
		    			    			 		  " bilpetakspn decimal(5,0) NULL," +
		    			    			 		  " bilpetaksewa  decimal(5,0) NULL," + 
		    			    			 		  " kodmasuk varchar(10)  NULL," + 
		    			    			 		  " tunda char(1) NULL," + 
		    			    			 		  " pgnakhir varchar(10)  NULL," + 
		    			    			 		  " trkhtukar TEXT NULL," + 
		    			    			 		  " nokaw varchar(20)  NULL," + 
		    			    			 		  " tarikh_update TEXT NULL "
		    			    			 		  + " );";
		    			    	 				sampleDB.execSQL(theSql);		    			        	 	

		    			    	 				
		    			        	 	// One INSERT per array element, first to last; an empty
		    			        	 	// array leaves the table empty.
		    			        	 	for ( int i=0; i < jArray.length();)
		    			        	 	{
		    			    		    	   json = jArray.getJSONObject(i);
		    			    		    	   // Log label from kodjalan and prgn; a missing key
		    			    		    	   // stops the loop before its INSERT.
		    			    		    	   peng_nama = json.getString("kodjalan") + "-" + json.getString("prgn");
		    			    		 	      Log.w("gc_lokasi","loop-" + peng_nama);
		    			    		    	   
		    			    		    	  // Lists eleven of the fourteen columns. bilpetak,
		    			    		    	  // bilpetakspn and bilpetaksewa are left out, so
		    			    		    	  // every row gets NULL there, which their NULL
		    			    		    	  // declarations allow.
		    			    		    	  theSql = "INSERT INTO gc_lokasi (  kodkaw, kodjalan, prgn, prgnpanjang, prgndol, kodmasuk, tunda, pgnakhir, trkhtukar, nokaw, tarikh_update )  VALUES(  "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("kodkaw")) + " , "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("kodjalan")) + " , "
		    			    		    	  +   nilai(json, "prgn") + " , "
		    			    		    	  +   nilai(json, "prgnpanjang") + " , "
		    			    		    	  +   nilai(json, "prgndol") + " , "
		    			    		    	  +   nilai(json, "kodmasuk") + " , "
		    			    		    	  +   nilai(json, "tunda") + " , "
		    			    		    	  +   nilai(json, "pgnakhir") + " , "
		    			    		    	  +   nilai(json, "trkhtukar") + " , "
		    			    		    	  +   nilai(json, "nokaw") + " , "
		    			    		    	  +   nilai(json, "tarikh_update") + "  );";		    			    		    	        
		    			    		    	  // The INSERTs commit together; a later element that
		    			    		    	  // fails rolls them all back.
		    			    		    	  sampleDB.execSQL(theSql);
		    			    		    	 
		    			    		    	 i=i+1;
		    			        		    	}
		    			    		 	    
		    			    			   Log.w("gc_lokasi","POST BERJAYA");
		    			        		 	 // Committed only on the path where every element was
		    			        		 	 // stored.
		    			        		 	 sampleDB.setTransactionSuccessful();
		    			        		 	 mesej = "Muatturun selesai.";
		    			            
		    			         	} catch (JSONException e) {
		    			        		Log.w("gc_lokasi","JSONException");
		    			             
		    			             e.printStackTrace();
		    			         } finally {
		    			         	sampleDB.endTransaction();
		    			         	sampleDB.close();
		    			         }
		    			    }
		    			    catch (Exception e){
		    			    	// Also catches an SQLException, such as a NOT NULL violation on
		    			    	// kodkaw or kodjalan.
		    			    	Log.w("gc_lokasi","POST GAGAL");
		    			    }		    					    		    			    
		    		
		    		// Closes the spinner on every path before the completion dialog is built.
		    		ringProgressDialog.dismiss();
		    		new AlertDialog.Builder(TestSchemeActivity.this)
		            .setTitle("Muatturun Kawasan Kesalahan")
		            .setMessage(mesej)
		            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            })
		            .setOnDismissListener(AppMain.tamatLooper)
		            .setIcon(android.R.drawable.ic_dialog_alert)
		             .show();
		    		
		    		// Keeps this worker's message loop running for the completion dialog; it
		    		// returns only when the Looper is quit.
		    		Looper.loop(); 
	           }
	         }).start();

	}
	

	
	/**
	 * Confirms, then on yes starts muatturunKenderaan, which replaces gc_paramtable.
	 */
	public void update_kenderaan(View view) {
		
		new AlertDialog.Builder(this)
        .setTitle("Muatturun Jalan Kesalahan")
        .setMessage("Adakah anda ingin memuatturun maklumat jalan kesalahan dari server?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	muatturunKenderaan();
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// do nothing
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
         .show();
	}
	
	/**
	 * Downloads rows into gc_paramtable with the same worker, Looper and drop-then-fill steps as
	 * muatturunAkta.
	 */
	public void muatturunKenderaan(){
		
		   final ProgressDialog ringProgressDialog = ProgressDialog.show(TestSchemeActivity.this, "Sila tunggu ...", "Muatturun Kenderaan ...", true);
		   // Back can dismiss the spinner, but the worker keeps running to the end.
		   ringProgressDialog.setCancelable(true);
	       new Thread(new Runnable() {
	           @Override
	           public void run() {

		    				// Sets up the Looper this worker needs to build the closing
		    				// AlertDialog.
		    				Looper.prepare();
		    				String mesej = "Muatturun gagal.";

		    			    try{
		    			    	
		    			        HttpParams params1 = new BasicHttpParams();
		    			        HttpProtocolParams.setVersion(params1, HttpVersion.HTTP_1_1);
		    			        HttpProtocolParams.setContentCharset(params1, HTTP.ISO_8859_1);
		    			        HttpProtocolParams.setUseExpectContinue(params1, true);
		    			 
		    			        SchemeRegistry schReg = new SchemeRegistry();
		    			        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    			        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		    			        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params1, schReg);

		    			         
		    			         // Remains empty after a failed request, so parsing fails and
		    			         // gc_paramtable stays as it was.
		    			         String result="";
		    			    	 HttpClient myClient = new DefaultHttpClient(); // Create HTTP Client
		    			    	 HttpPost myConnection = new HttpPost(AppMain.url("https://portal.example/v2/wsc/kenderaan_pelbagai"));
		    			    	 
								 Log.w("kenderaan_pelbagai","SEBELUM POST");
								 
		    			    	 SQLiteDatabase sampleDB = null;
		    			    	 sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		    			    	 
		    			    	 try{
		    			              Log.w("kenderaan_pelbagai","MASUK POST");
		    			              HttpResponse myResponse = myClient.execute(myConnection);
		    			     		  Log.w("kenderaan_pelbagai","SELEPAS POST");
		    			              result = EntityUtils.toString(myResponse.getEntity(),"UTF-8");
		    			         } catch (ClientProtocolException e) {
		    			             Log.w("kenderaan_pelbagai","ClientProtocolException");
		    			        	 e.printStackTrace();
		    			         } catch (IOException e) {
		    			           Log.w("kenderaan_pelbagai","IOException");
		    			        	e.printStackTrace(); 
		    			         }
		    			    	 
		    			         
		    			         sampleDB.beginTransaction();
		    			         try {

		    			        	 	// Anything other than a JSON array goes straight to the
		    			        	 	// JSONException handler.
		    			        	 	JSONArray jArray = new JSONArray(result);
		    			         
		    			        	 	String theSql;
		    			        	 	JSONObject json ;
		    			        	 	String peng_nama;
		    			        	    
		    			        	 	// Dropped before the CREATE so that the column list below
		    			        	 	// always applies.
		    			        	 	theSql = "drop table if exists gc_paramtable";
		    			        	 	sampleDB.execSQL(theSql);
		    			        	 	
		    			        	 	// SQLite accepts integer as a plain column name, since
		    			        	 	// type names are not reserved words there. That column is
		    			        	 	// declared varchar(5), so its values get TEXT affinity and
		    			        	 	// are stored as text.
		    			        	 	theSql = "CREATE TABLE IF NOT EXISTS gc_paramtable (" +
		    			        	 			"  groupid int NOT NULL," +
		    			    			 		" ordinal varchar(5) NOT NULL," +
		    			    			 		" integer varchar(5) NULL," + 
		    			    			 		" description varchar(255) NULL," +
		    			    			 		" kod_masuk varchar(10) NULL," +
		    			    			 		" pengguna_masuk varchar(50) NULL," + 
		    			    			 		" tkh_masuk TEXT NULL," +
		    			    			 		" pengguna_ubah varchar(50) NULL," + 
		    			    			 		" tkh_ubah TEXT NULL," +
		    			    			 		" tarikh_update TEXT NULL"
		    			    			 		+ "  );";
		    			    	 				sampleDB.execSQL(theSql);		    			        	 	

		    			    	 				
		    			        	 	// Iterates the array in order, one row per element.
		    			        	 	for ( int i=0; i < jArray.length();)
		    			        	 	{
		    			    		    	   json = jArray.getJSONObject(i);
		    			    		    	   // Log label from ordinal and description; either key
		    			    		    	   // missing ends the loop here.
		    			    		    	   peng_nama = json.getString("ordinal") + "-" + json.getString("description");
		    			    		 	      Log.w("gc_paramtable","loop-" + peng_nama);
		    			    		    	   
		    			    		    	  // groupid is the only value read with getInt and
		    			    		    	  // written unquoted, so 7 appears as 7 in the SQL. A
		    			    		    	  // value that cannot be read as a number throws
		    			    		    	  // JSONException and ends the loop. Every other value
		    			    		    	  // is quoted by sqlEscapeString.
		    			    		    	  theSql = "INSERT INTO gc_paramtable (  groupid, ordinal, integer, description, kod_masuk, pengguna_masuk, tkh_masuk, pengguna_ubah, tkh_ubah, tarikh_update )  VALUES(  "
		    			    		    	  +     json.getInt("groupid") + " , "
		    			    		    	  +   android.database.DatabaseUtils.sqlEscapeString(json.getString("ordinal")) + " , "
		    			    		    	  +   nilai(json, "integer") + " , "
		    			    		    	  +   nilai(json, "description") + " , "
		    			    		    	  +   nilai(json, "kod_masuk") + " , "
		    			    		    	  +   nilai(json, "pengguna_masuk") + " , "
		    			    		    	  +   nilai(json, "tkh_masuk") + " , "
		    			    		    	  +   nilai(json, "pengguna_ubah") + " , "
		    			    		    	  +   nilai(json, "tkh_ubah") + " , "
		    			    		    	  +   nilai(json, "tarikh_update") + "  );";		    			    		    	        
		    			    		    	  // Committed with the others, so the rows before a
		    			    		    	  // failure are rolled back.
		    			    		    	  sampleDB.execSQL(theSql);
		    			    		    	 
		    			    		    	 i=i+1;
		    			        		    	}
		    			    		 	    
		    			    			   Log.w("gc_paramtable","POST BERJAYA");
		    			        		 	 // Reached only after every element has been inserted.
		    			        		 	 sampleDB.setTransactionSuccessful();
		    			        		 	 mesej = "Muatturun selesai.";
		    			            
		    			         	} catch (JSONException e) {
		    			        		Log.w("gc_paramtable","JSONException");
		    			             
		    			             e.printStackTrace();
		    			         } finally {
		    			         	sampleDB.endTransaction();
		    			         	sampleDB.close();
		    			         }
		    			    }
		    			    catch (Exception e){
		    			    	// Catches database and other runtime failures so the worker still
		    			    	// dismisses the spinner and shows the dialog.
		    			    	Log.w("gc_paramtable","POST GAGAL");
		    			    }		    					    		    			    
		    		
		    		// Runs on success and failure alike.
		    		ringProgressDialog.dismiss();
		    		new AlertDialog.Builder(TestSchemeActivity.this)
		            .setTitle("Muatturun Kawasan Kesalahan")
		            .setMessage(mesej)
		            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            })
		            .setOnDismissListener(AppMain.tamatLooper)
		            .setIcon(android.R.drawable.ic_dialog_alert)
		             .show();
		    		
		    		// Enters this worker's message loop, which returns only if the Looper is quit.
		    		Looper.loop(); 
	           }
	         }).start();

	}
    
	/**
	 * The value under key, quoted by sqlEscapeString for an INSERT, or NULL when the server sent a
	 * JSON null; a missing key still throws JSONException.
	 */
	private static String nilai(JSONObject json, String key) throws JSONException {
		return json.get(key) == JSONObject.NULL ? "NULL" : android.database.DatabaseUtils.sqlEscapeString(json.getString(key));
	}
}
