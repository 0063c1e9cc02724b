/*
 * Entry screen of the app: on creation it exits unless storage write permission is granted, copies
 * three bitmap assets into a public pictures subfolder, prepares the bundled database through
 * DataBaseHelper, and creates or refreshes tables in SKM.sqlite. Every resume reads PB_DEVICE to
 * switch the form between device registration and login, and shows the last used running numbers
 * for the P and N prefixes from KOMNUMBER. Buttons start DisplayMessageActivity,
 * WoosimPrinterActivity or a browser download, or refresh gc_penguatkuasa from a web service on a
 * worker thread. logMasuk forwards pda_id and DeviceBaru, which OnResumeManual sets, so it depends
 * on a resume having run first.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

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

public class MainActivity extends Activity {
	/**
	 * Created on the UI thread in updatePenguatkuasaPROGRESSBAR and then advanced and dismissed by
	 * that method's worker thread.
	 */
	ProgressDialog barProgressDialog;
	
    Handler updateBarHandler;
    
	/**
	 * Intent extra key under which the typed user id is passed to the activities this screen
	 * starts.
	 */
	public final static String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	/**
	 * Built in OnResumeManual as prefix letter + four-digit year + pda_id, and used as the LIKE
	 * pattern when searching KOMNUMBER.
	 */
	public String kompaunPre;
	public String pda_kompaunPrefix;
	public String pda_year;
	public String kompaunRunningNumber;
	/**
	 * Holds the "next number" result of the KOMNUMBER query and is then decremented by one, so it
	 * ends up as the last number used.
	 */
	public Integer nextid;
	public Integer runID;
	
	public String device_id;
	/**
	 * Stays "XXX" when PB_DEVICE has no rows; that value is what switches the screen into
	 * registration mode.
	 */
	public String pda_id;
	/**
	 * True when no device is registered; sent to DisplayMessageActivity by logMasuk.
	 */
	public Boolean DeviceBaru;
	
	public TextView thisTextView;
	public EditText thisEditText;
	public Button btnMasuk;

    /**
     * Subfolder of the public Pictures directory that copyAsset writes the printer bitmaps into.
     */
    private static final String IMAGE_DIRECTORY_NAME = "kompaun";
    private Uri fileUri;
    
	String readMediaAudio = "android.permission.READ_MEDIA_AUDIO";
	private static final int PERMISSION_CODE = 100;

	/**
	 * Only checks whether the permission is declared in this package's manifest, not whether it
	 * has been granted; any lookup exception is printed and yields false.
	 */
	public boolean hasPermission(String permission) {
	    try {
	        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS );
	        if (info.requestedPermissions != null) {
	            for (String p : info.requestedPermissions) {
	                if (p.equals(permission)) {
	                    return true;
	                }
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// exit the app when storage write permission has not been granted
    	String writeMediaStorage = "android.permission.WRITE_EXTERNAL_STORAGE";
        // When the permission is missing, finish() plus System.exit(0) end the process before any
        // file or database work below can run.
        if (checkCallingOrSelfPermission(writeMediaStorage) != PackageManager.PERMISSION_GRANTED) {
        	Log.w("myApp", "WRITE_EXTERNAL_STORAGE Permission Not Granted Yet ");
        	finish();
        	System.exit(0);
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();    
        // A failed asset copy is only printed, so startup goes on without the bitmaps.
        try {
            	copyAsset();
            } catch (IOException e) {
            	e.printStackTrace();
            }
		
		DataBaseHelper dataBaseHelper = new DataBaseHelper(null);
		dataBaseHelper = new DataBaseHelper(this);
		try {
	 
			// A failure to create the bundled database becomes an Error, which ends the app at
			// startup.
			dataBaseHelper.createDataBase();
	 
		} catch (IOException e) {
	 
			throw new Error("Unable to create database");
	 
		}
	 
		try {
	 
			// Opening and at once closing only confirms the prepared database can be opened;
			// nothing is read here.
			dataBaseHelper.openDataBase(); 
			dataBaseHelper.close();
	 
		}catch(SQLException sqle){
	 
			throw sqle;
	 
		}
		
		
		// Every statement below uses CREATE TABLE IF NOT EXISTS, so repeated launches keep
		// existing rows in these tables.
		SQLiteDatabase sampleDB  = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
		// One row per compound record; runID is the only NOT NULL column and the rest are free
		// TEXT fields.
		String theSql = " CREATE TABLE IF NOT EXISTS 'KOMPAUNTABLE'  ("   
					+ "'runID' INTEGER NOT NULL , "   
				+ "'isLaluLintas' TEXT , "   
				+ "'kompaunRunningNumber' TEXT , "   
				+ "'kompaunLama' TEXT , "   
				+ "'kompaunTarikh' TEXT , "   
				+ "'kompaunMasa' TEXT , "   
				+ "'kompaunTamatTawaran' TEXT , "   
				+ "'penguatKuasaID' TEXT , "   
				+ "'namaPenguatKuasa' TEXT , "   
				+ "'kodHasil' TEXT , "   
				+ "'JenisKompaunID' TEXT , "   
				+ "'JenisKompaun' TEXT , "   
				+ "'aktaID' TEXT , "   
				+ "'akta' TEXT , "   
				+ "'kesalahanID' TEXT , "   
				+ "'kesalahan' TEXT , "   
				+ "'kompaunButiranKesalahan' TEXT , "   
				+ "'pilihanIndividuAtauSyarikat' TEXT , "   
				+ "'noKadPengenalanPesalah' TEXT , "   
				+ "'noDaftarSyarikat' TEXT , "   
				+ "'namaPesalah' TEXT , "   
				+ "'alamat1Pesalah' TEXT , "   
				+ "'alamat2Pesalah' TEXT , "   
				+ "'alamat3Pesalah' TEXT , "   
				+ "'poskodPesalah' TEXT , "   
				+ "'negeriPesalah' TEXT , "   
				+ "'negeriPesalahID' TEXT , "   
				+ "'noKadPengenalanPenerima' TEXT , "   
				+ "'namaPenerima' TEXT , "   
				+ "'alamat1Penerima' TEXT , "   
				+ "'alamat2Penerima' TEXT , "   
				+ "'alamat3Penerima' TEXT , "   
				+ "'poskodPenerima' TEXT , "   
				+ "'negeriPenerima' TEXT , "   
				+ "'negeriPenerimaID' TEXT , "   
				+ "'kompaunKadar' TEXT , "   
				+ "'kompaunKadarTawaran' TEXT , "   
				+ "'kompaunCaraPenyerahanID' TEXT , "   
				+ "'kompaunCaraPenyerahan' TEXT , "   
				+ "'kenderaanNoCukaiJalan' TEXT , "   
				+ "'kenderaanJenisKenderaanID' TEXT , "   
				+ "'kenderaanJenisKenderaan' TEXT , "   
				+ "'kenderaanJenisModelID' TEXT , "   
				+ "'kenderaanJenisModel' TEXT , "   
				+ "'kenderaanJenisWarnaID' TEXT , "   
				+ "'kenderaanJenisWarna' TEXT , "   
				+ "'kenderaanNoChasis' TEXT , "   
				+ "'kenderaanNoKenderaan' TEXT , "   
				+ "'lokasiICSaksi' TEXT , "   
				+ "'lokasiNamaSaksi' TEXT , "   
				+ "'lokasiTempatKejadian' TEXT , "   
				+ "'lokasiKawasanID' TEXT , "   
				+ "'lokasiKawasan' TEXT , "   
				+ "'lokasiJalanID' TEXT , "   
				+ "'lokasiJalan' TEXT , "   
				+ "'lokasiNoPetak' TEXT , "   
				+ "'lokasiLesenPerniagaan' TEXT , "   
				+ "'lat' TEXT , "   
				+ "'long' TEXT , "   
				+ "'status_batal' TEXT , "   
				+ "'kod_jabatan' TEXT , "   
				+ "'jabatan' TEXT , "   
				+ "'Salah1' TEXT , "   
				+ "'Salah2' TEXT , "   
				+ "'Salah3' TEXT , "   
				+ "'Arahan1' TEXT , "   
				+ "'Arahan2' TEXT , "   
				+ "'notisTextArahan' TEXT , "   
				+ "'notisRujukanFail' TEXT , "   
				+ "'notisTempohID' TEXT , "   
				+ "'notisTempoh' TEXT "   
				+ ");";
		sampleDB.execSQL( theSql);

		// Issued running numbers; OnResumeManual derives the last used P and N numbers from this
		// table.
		theSql = " CREATE TABLE IF NOT EXISTS 'KOMNUMBER'  ("   
				+ "'runID' INTEGER  , "   
			+ "'kompaunRunningNumber' TEXT , "
				+ "'isLaluLintas' TEXT "   
			+ ");";
		sampleDB.execSQL( theSql);

		// Item rows linked by runID and kompaunRunningNumber, with thesort as an integer ordering
		// column.
		theSql = " CREATE TABLE IF NOT EXISTS 'SITA_ITEM'  ("   
					+ "'runID' INTEGER  , "   
				+ "'kompaunRunningNumber' TEXT , "
				+ "'description' TEXT , "
				+ "'quantity' TEXT , "
				+ "'itemtype' TEXT , "
				+ "'thesort' INTEGER "   
				+ ");";
		sampleDB.execSQL( theSql);		

		// device_id is the primary key, so each device id can appear only once; OnResumeManual
		// reads pda_id from here.
		theSql = " CREATE TABLE IF NOT EXISTS 'PB_DEVICE'  ("   
				+ "'device_id' TEXT PRIMARY KEY  NOT NULL , "   
				+ "'pda_id' TEXT DEFAULT ( 000 ) "   
				+ ");";
		sampleDB.execSQL( theSql);
		
		theSql = " CREATE TABLE IF NOT EXISTS 'JABATAN'  ("   
				+ "'kod_jabatan' VARCHAR(10) PRIMARY KEY  NOT NULL , "   
				+ "'jabatan' VARCHAR(150) "   
				+ ");";
		sampleDB.execSQL( theSql);

		// JABATAN is emptied before the seven fixed rows are inserted again; without this the
		// inserts would break the kod_jabatan primary key on the second launch and throw.
		theSql = " DELETE FROM 'JABATAN';";
		sampleDB.execSQL( theSql);

		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '04', 'JABATAN PENGUATKUASAAN' );";
		sampleDB.execSQL( theSql);
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '05', 'JABATAN PENGURUSAN ALAM SEKITAR' );";
		sampleDB.execSQL( theSql);
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '06', 'JABATAN KEJURUTERAAN' );";
		sampleDB.execSQL( theSql);
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '07', 'JABATAN KESIHATAN' );";
		sampleDB.execSQL( theSql);
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '08', 'JABATAN BANGUNAN' );";
		sampleDB.execSQL( theSql);
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '12', 'JABATAN PELESENAN' );";
		sampleDB.execSQL( theSql);
		theSql = " INSERT INTO JABATAN ( kod_jabatan, jabatan ) VALUES ( '18', 'JABATAN HASIL' );";
		sampleDB.execSQL( theSql);		
		sampleDB.close();
	}
	
	@Override
    public void onResume() {  // After a pause OR at startup
        // onResume also runs right after onCreate, so the form always reflects the current
        // PB_DEVICE contents.
        super.onResume();
        
        OnResumeManual();
        
	}

	public void OnResumeManual() {
		Log.w("login", "LOGIN RESUME");
		SQLiteDatabase sampleDB  = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);

		pda_id="XXX";
		String theSql = "select device_id, pda_id from PB_DEVICE  order by pda_id asc";
		Cursor theCursor = sampleDB.rawQuery(theSql, null);
		if (theCursor != null) {
			// The loop keeps the last row read, so with several rows the highest pda_id in
			// ascending text order wins.
			if (theCursor.moveToFirst()) {
				do { 
					device_id = theCursor.getString(theCursor.getColumnIndex("device_id"));
					pda_id = theCursor.getString(theCursor.getColumnIndex("pda_id"));
				} while (theCursor.moveToNext());
			}
		}
		theCursor.close();
		
		Log.w("PDADEVICE","--" + pda_id);
		// Only logs an escaped sample string; it changes no state.
		String test = "NA'MA";
		String teststr = DatabaseUtils.sqlEscapeString(test);
		Log.w("TEST ESCAPE STR","--" + teststr);
		
		// For pda_id "501X" every KOMPAUNTABLE row has status_batal reset to '0' on each resume.
		if( pda_id.equals("501X") ){
		    theSql = "UPDATE KOMPAUNTABLE SET status_batal='0' ";
			sampleDB.execSQL( theSql);
		}
		
		// Rows '10' and '11' are deleted and inserted again so repeated resumes never duplicate
		// them; if gc_kod_hantar does not exist the SQLException is logged and the rest of the
		// method still runs.
		try{
		    theSql = "DELETE FROM  gc_kod_hantar WHERE kod_hantar IN ('11', '10') ";
			sampleDB.execSQL( theSql);
			theSql = "INSERT INTO gc_kod_hantar (kod_hantar, butiran, butiran_pda, kod_masuk, tunda, pengguna_masuk, tarikh_update) ";
			theSql = theSql + "VALUES ('10', 'SELIT DI PINTU', 'SELIT DIPINTU', 'SPT', 'N', 'ICT', ''), ";
			theSql = theSql +  " ('11', 'SERAH DI KAUNTER', 'KAUNTER', 'KNTR', 'N', 'ICT', '') ";
			sampleDB.execSQL( theSql);
		}
        catch (SQLException e)
        {
			Log.w("MainActivity", "android.database.sqlite.SQLiteException: no such table: gc_kod_hantar (code 1 SQLITE_ERROR)");
        }
		
		thisTextView = (TextView)findViewById(R.id.tvDeviceId);
		// Registration mode reuses the user id field for the device number, hides the password
		// field and relabels the button; logMasuk passes DeviceBaru on so the next screen can tell
		// the two modes apart.
		if( pda_id.equals("XXX") ){
			DeviceBaru = true;
			thisTextView.setText("Sila Daftar Device Dahulu");
			thisTextView.setTextColor(Color.RED);
		    thisEditText = (EditText) findViewById(R.id.editUserId);
		    thisEditText.setHint("Nombor Device");
		    thisEditText = (EditText) findViewById(R.id.editPassword);
		    thisEditText.setVisibility(View.GONE);
		    btnMasuk=(Button)findViewById(R.id.buttonCubaCetak);
		    btnMasuk.setText("Daftar"); 
		} else {
			DeviceBaru = false;
			thisTextView.setText(pda_id);
			thisTextView.setTextColor(Color.BLACK);
		    thisEditText = (EditText) findViewById(R.id.editUserId);
		    thisEditText.setHint("Id Pengguna");
		    thisEditText = (EditText) findViewById(R.id.editPassword);
		    thisEditText.setVisibility(View.VISIBLE);
	        btnMasuk=(Button)findViewById(R.id.buttonCubaCetak);
        	btnMasuk.setText("Log Masuk");
		}

		pda_kompaunPrefix = "P";
		SimpleDateFormat pda_df = new SimpleDateFormat("yyyy");
        Date pdf_date = new Date();
        pda_year = pda_df.format(pdf_date);
        // With pda_id "501" this gives "P", then the four year digits, then "501", an
        // eight-character prefix.
        kompaunPre = pda_kompaunPrefix + pda_year + pda_id;
		
		// substr(x, 9, 6) takes six characters from position 9 (1-based), which is where the
		// running part starts after an eight-character prefix. For "P" + year + "501" + "000042"
		// it yields 42, and the query returns 43; with no matching rows max is null and it returns
		// 1.
		theSql = "select case when max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) is null  then 1 else max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) +1 end as nextid  from KOMNUMBER  where kompaunRunningNumber like '" + kompaunPre + "%'";
        theCursor = sampleDB.rawQuery(theSql, null);
        if (theCursor != null) {
                if (theCursor.moveToFirst()) {
                        do { 
                        	nextid = theCursor.getInt(theCursor.getColumnIndex("nextid"));
                        } while (theCursor.moveToNext());
                }
        }
        theCursor.close();
        // Turns "next" into "last used": 43 becomes 42, and with no rows 1 becomes 0, so the
        // screen then shows 0.
        nextid = nextid-1;
        
        String noAkhir = nextid.toString();
        
        
		// Same lookup for the N prefix; its result becomes the value shown in tvNoNotisAkhir.
		pda_kompaunPrefix = "N";
        kompaunPre = pda_kompaunPrefix + pda_year + pda_id;
		theSql = "select case when max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) is null  then 1 else max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) +1 end as nextid  from KOMNUMBER  where kompaunRunningNumber like '" + kompaunPre + "%'";
        Cursor theCursor1 = sampleDB.rawQuery(theSql, null);
        if (theCursor1 != null) {
                if (theCursor1.moveToFirst()) {
                        do { 
                        	nextid = theCursor1.getInt(theCursor1.getColumnIndex("nextid"));
                        } while (theCursor1.moveToNext());
                }
        }
        theCursor1.close();
        // The database is closed here, before the text views are updated, since nothing further
        // reads it.
        sampleDB.close();        
        nextid = nextid-1;
        String noNotisAkhir = nextid.toString();
        
        thisTextView  = (TextView)findViewById(R.id.tvNoKompaunAkhir);
        thisTextView.setText(noAkhir);
        thisTextView = (TextView)findViewById(R.id.tvNoNotisAkhir);
        thisTextView.setText(noNotisAkhir);
        Log.w("noNotisAkhir",noNotisAkhir);        
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the items handled by onOptionsItemSelected to the action bar.
		getMenuInflater().inflate(R.menu.main_activity_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Copies three bitmap assets into the kompaun folder: woosim1.bmp is saved as printheader.bmp,
	 * and the other two keep their names. FileOutputStream truncates, so existing copies are
	 * overwritten on each launch. All three asset streams are opened before any copying starts.
	 */
	private void copyAsset() throws IOException {
        InputStream myInput = getAssets().open("woosim1.bmp");
        InputStream myInput2 = getAssets().open("table3.bmp");
        InputStream myInput3 = getAssets().open("tableTKB.bmp");
    
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
	            // Create the storage directory if it does not exist
	        if (! mediaStorageDir.exists()){
	            // A failed mkdirs is only logged; the FileOutputStream below then throws
	            // FileNotFoundException, which reaches onCreate as an IOException.
	            if (! mediaStorageDir.mkdirs()){
	                Log.w(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
	            }else {
	            	Log.w(IMAGE_DIRECTORY_NAME, "OK create " + IMAGE_DIRECTORY_NAME + " directory");
	            }
	        } else {
            	Log.w(IMAGE_DIRECTORY_NAME, "OK exist " + IMAGE_DIRECTORY_NAME + " directory");
	        }
        
        String outFileName = mediaStorageDir.getPath() + File.separator + "printheader.bmp";
        String outFileName2 = mediaStorageDir.getPath() + File.separator + "table3.bmp";
        String outFileName3 = mediaStorageDir.getPath() + File.separator + "tableTKB.bmp";
    
        //Open the output file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        Log.w("PATH","111");
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024 bytes is
        // written with its real length.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
    
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.w("PATH",outFileName);
        File file = new File(outFileName);
        // Only logs whether the output file now exists; the copy result does not change what the
        // method does next.
        if(file.exists()){
            Log.w("PATH","BERJAYA");
        } else {
        	Log.w("PATH","GAGAL");
        }
        
        //Open the output file as the output stream
        myOutput = new FileOutputStream(outFileName2);
        Log.w("PATH","222");
        //transfer bytes from the inputfile to the outputfile
        buffer = new byte[1024];
        while ((length = myInput2.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
    
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput2.close();
        Log.w("PATH",outFileName2);
        file = new File(outFileName2);
        if(file.exists()){
            Log.w("PATH","BERJAYA");
        } else {
        	Log.w("PATH","GAGAL");
        }

        //Open the output file as the output stream
        myOutput = new FileOutputStream(outFileName3);
        Log.w("PATH","333");
        //transfer bytes from the inputfile to the outputfile
        buffer = new byte[1024];
        while ((length = myInput3.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
    
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput3.close();
        Log.w("PATH",outFileName3);
        file = new File(outFileName3);
        if(file.exists()){
            Log.w("PATH","BERJAYA COPY tableTKB.bmp");
        } else {
        	Log.w("PATH","GAGAL COPY tableTKB.bmp");
        }
    
    }
	
	public void openApplikasiDload(View view) {
		// Opens the APK download address with ACTION_VIEW so a browser or other handler fetches
		// it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://enquiry.majlis.example/v2/iosinstallation/KompaunApp.apk"));
		startActivity(browserIntent);
	}

	public void openTestPrinter(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    	// Hides the soft keyboard using the focused view's window token before leaving the screen.
    	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
 
		// Passes the typed user id, both as EXTRA_MESSAGE and as "usr_id", together with the
		// password, to the printer test screen.
		Intent intent = new Intent(this, WoosimPrinterActivity.class);
		EditText uid = (EditText) findViewById(R.id.editUserId);
		EditText pwd = (EditText) findViewById(R.id.editPassword);
		String message = uid.getText().toString();
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("usr_id", uid.getText().toString() );
		intent.putExtra("password", pwd.getText().toString() );
		startActivity(intent);	
	}
    /**
     * Advances on a timer only: max 20 in steps of 2 every 2 seconds, which is 10 steps or about
     * 20 seconds, after which the dialog is dismissed. Any exception in the worker thread is
     * swallowed.
     */
    public void updatePenguatkuasaPROGRESSBAR(View view) {
        barProgressDialog = new ProgressDialog(MainActivity.this);
         
        barProgressDialog.setTitle("Downloading Image ...");
        barProgressDialog.setMessage("Download in progress ...");
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgress(0);
        barProgressDialog.setMax(20);
        barProgressDialog.show();
         
 
        new Thread(new Runnable() {
            @Override
            public void run() {
                    try {
	                        while (barProgressDialog.getProgress() < barProgressDialog.getMax()) {
	                                Thread.sleep(2000);
	                                Log.w("gc_penguatkuasa","loop");
	                                barProgressDialog.incrementProgressBy(2);
	                                if (barProgressDialog.getProgress() == barProgressDialog.getMax()) {
			                            barProgressDialog.dismiss();
	                                }
	                        }
                    } catch (Exception e) {
                    }
            }
         }).start();
    }

	public void updatePenguatkuasa(View view) {
        // Indeterminate, cancelable dialog shown while the worker thread below refreshes
        // gc_penguatkuasa.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(MainActivity.this, "Sila tunggu ...", "Kemaskini maklumat pengguna ...", true);
        ringProgressDialog.setCancelable(true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Stays true unless the whole JSON import commits, and decides whether the failure
				// toast is shown.
				boolean gagal = true;
		    try {
		        // Kemaskini gc_penguatkuasa

				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
				HttpProtocolParams.setUseExpectContinue(params, true);
				SchemeRegistry schReg = new SchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
		    	
		    	String strResult = "";
				HttpClient myClient = new DefaultHttpClient();
				HttpPost myConnection = new HttpPost(AppMain.url("https://enquiry.majlis.example/v2/wsc/penguatkuasa_pelbagai"));
                Log.w("gc_penguatkuasa","SEBELUM POST");
                SQLiteDatabase sampleDB  = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
				try {
					Log.w("gc_penguatkuasa","MASUK POST");
					// If the request fails, strResult stays "", so new JSONArray below throws
					// JSONException and the existing table is left untouched.
					HttpResponse response = myClient.execute(myConnection);
					Log.w("gc_penguatkuasa","SELEPAS POST");
					strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					Log.w("gc_penguatkuasa","ClientProtocolException");
					e.printStackTrace(); 
				} catch (IOException e) {
					Log.w("gc_penguatkuasa","IOException");
					e.printStackTrace();
                }

				// The drop, create and all inserts form one transaction; endTransaction without
				// setTransactionSuccessful rolls all of them back.
				sampleDB.beginTransaction();
				try {
					 // Parsing happens before the drop, so an unparsable response never removes
					 // the current table.
					 JSONArray jArray = new JSONArray(strResult);
					 //Update SQL table gc_penguatkuasa
					String theSql = "drop table if exists gc_penguatkuasa";
					sampleDB.execSQL( theSql);
					theSql = "CREATE TABLE IF NOT EXISTS 'gc_penguatkuasa'  ("
							+ "'no' INTEGER PRIMARY KEY  NOT NULL," 
							+ "'peng_id' TEXT , "
							+ "'peng_nama' TEXT, "
							+ "'peng_katalaluan' TEXT, "
							+ "'peng_ic' TEXT , "
							+ "'kod_pekerja' TEXT, "
							+ "'tarikh_daftar' TEXT, "
							+ "'tarikh_update' TEXT, "
							+ "'status' TEXT, "
							+ "'peng_ubah' TEXT, "
							+ "'jawatan' TEXT, "
							+ "'tkh_ubah' TEXT"
					+ ");";
					sampleDB.execSQL( theSql);

				    for (int i = 0; i < jArray.length(); i++) {
							JSONObject json = jArray.getJSONObject(i);
							// getString throws JSONException when a key is missing, which aborts
							// and rolls back the whole import, not just this row.
							String peng_nama = json.getString("peng_nama");
			                Log.w("gc_penguatkuasa","loop-"+peng_nama);
						 
						 //Insert SQL table gc_penguatkuasa
						 theSql = "INSERT INTO gc_penguatkuasa ( peng_id, peng_nama, peng_katalaluan, peng_ic, kod_pekerja, tarikh_daftar, tarikh_update, status, peng_ubah, jawatan, tkh_ubah ) "
								 + " VALUES(  " + DatabaseUtils.sqlEscapeString( json.getString("peng_id") ) 
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("peng_nama") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("peng_katalaluan") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("peng_ic") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("kod_pekerja") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("tarikh_daftar") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("tarikh_update") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("status") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("peng_ubah") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("jawatan") ) + ""
								 + " , " + DatabaseUtils.sqlEscapeString( json.getString("tkh_ubah")) + " " 
								 + " );";
						 sampleDB.execSQL( theSql);
				    }
		            Log.w("gc_penguatkuasa","POST BERJAYA");
					sampleDB.setTransactionSuccessful();
					gagal = false;
				} catch (JSONException e) {
                    Log.w("gc_penguatkuasa","JSONException");
					e.printStackTrace();
				} finally {
					sampleDB.endTransaction();
					sampleDB.close();
				}

		    } catch (Exception e) {
                Log.w("gc_penguatkuasa","POST GAGAL");
		    }
			// Dismissed on every path, success or failure, once the work ends.
			ringProgressDialog.dismiss();    	
			if (gagal) {
				// Toasts need the UI thread, so the failure message is posted with runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MainActivity.this, "KEMASKINI PENGGUNA GAGAL", Toast.LENGTH_SHORT).show();
					}
				});
			}

			}
		}
		).start();		
	}

	/**
	 * In registration mode the "usr_id" extra carries the typed device number; DeviceBaru and
	 * pda_id come from the last OnResumeManual.
	 */
	public void logMasuk(View view) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
 
		Intent intent = new Intent(this, DisplayMessageActivity.class);
		EditText uid = (EditText) findViewById(R.id.editUserId);
		EditText pwd = (EditText) findViewById(R.id.editPassword);
		String message = uid.getText().toString();
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra("usr_id", uid.getText().toString() );
		intent.putExtra("password", pwd.getText().toString() );
		intent.putExtra("DeviceBaru", DeviceBaru );
		intent.putExtra("pda_id",pda_id);
		startActivity(intent);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the exit item does anything beyond a toast; ids not listed fall through to the
		// superclass.
		switch (item.getItemId()) {

	        case R.id.action_kompaun:
	            Toast.makeText( this, "Kompaun clicked", Toast.LENGTH_SHORT).show();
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

	        case R.id.action_pencetak:
	            Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	
	        case R.id.action_exit:
	            Toast.makeText(this, "Exit Kompaun App", Toast.LENGTH_SHORT).show();
                System.out.println(" onClick " );
                // Goes through closeApplication, which finishes this activity.
                closeApplication();
	            return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Unlike the permission check in onCreate, this only finishes the activity and leaves the
	 * process running.
	 */
	private void closeApplication() {
	     System.out.println("closeApplication " );
	     finish();
	}	
}
