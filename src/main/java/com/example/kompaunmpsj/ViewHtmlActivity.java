/*
 * Shows a remote enquiry page in a WebView for the account number passed in the intent, choosing
 * the page from the number's leading characters or from the carisyarikat flag. Links on that page
 * that use the custom schemes viewkompaun, viewlesen and notiskompaun are caught and opened as app
 * screens instead of being loaded. The application-wide values kept through AppMain.setMyVar act
 * as shared form state for those screens. muatturunKompaun and muatturunLesen fetch JSON for a
 * notice or licence and copy its fields into that state. clearAllValues resets the state when a
 * screen started with request code 1 returns.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class ViewHtmlActivity extends Activity 
{

	
	/**
	 * Intent extra key. Here it carries either the placeholder "xxx", the account number or
	 * usr_id, depending on which screen is started.
	 */
	public final static String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	public TextView thisTextView;
	public EditText thisEditText;
	/**
	 * Account, compound or notice number being searched. Its first one or two characters decide
	 * which enquiry page onCreate loads; a shorter or empty number has a shorter or empty prefix.
	 */
	public String NoAkaun;
	public String usr_id;
	public String carisyarikat;
	public String prefixCukai;
	public String prefixKompaun;
	/**
	 * Set from the no_akaun query parameter of a viewlesen link just before cariAkaun2 is called.
	 */
	public String no_akaun;
	/**
	 * Set from the no_kompaun query parameter of a viewkompaun or notiskompaun link. It stays as
	 * the last one clicked.
	 */
	public String no_kompaun;
	ProgressDialog barProgressDialog;
    Handler updateBarHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewhtml);
		
		// Permits every operation on the main thread, including network I/O.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		setupActionBar();
		

		// NoAkaun and carisyarikat must be present. Both are dereferenced below without a null
		// check, and cariAkaun2 always supplies both.
		NoAkaun = getIntent().getStringExtra("NoAkaun");
		usr_id = getIntent().getStringExtra("usr_id");
		carisyarikat = getIntent().getStringExtra("carisyarikat");
		
		 int startIndex = 0;
	     int endIndex = Math.min(2, NoAkaun.length());
	     // Two-character prefix used only for the tax check. For example, "05123" gives "05" and
	     // is routed to the tax page.
	     prefixCukai = NoAkaun.substring(startIndex, endIndex);
	     
	     startIndex = 0;
	     endIndex = Math.min(1, NoAkaun.length());
	     // One-character prefix for the compound and notice checks. For example, "P12345" gives
	     // "P" and "N7788" gives "N". The comparisons are case-sensitive, which is why cariAkaun2
	     // upper-cases the number first.
	     prefixKompaun = NoAkaun.substring(startIndex, endIndex);
	     
		WebView myWebView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled so the enquiry page's scripts can run and produce the
		// custom-scheme links handled below.
		myWebView.getSettings().setJavaScriptEnabled(true);
		// Links with the app's own schemes open the matching screen instead of loading in the page
		myWebView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	
		    	Log.w("shouldOverrideUrlLoa","XXX-"+url);
		    	// A viewkompaun link opens KompaunActivityTab for the compound number in its
		    	// query. getQueryParameter returns null when the parameter is absent.
		    	if (url.startsWith("viewkompaun://")) {
		    		no_kompaun = Uri.parse(url).getQueryParameter("no_kompaun");
		    		
		    		Log.w("myApp", "MULA-BUKABORANG_DARI SENARAI WEB KOM----------------------------------");
					
					
					Intent hintent = new Intent(getApplicationContext(), KompaunActivityTab.class);
					
					String message = "xxx";
					hintent.putExtra(EXTRA_MESSAGE, message);
					
					hintent.putExtra("kompaun_id", no_kompaun);
					// loadFromWeb tells the next screen the record came from this web list. The
					// "YES1" value is only passed on here, not read.
					hintent.putExtra("loadFromWeb", "YES1");
					
					
					 
					// The first character must exist, so the link must carry a non-empty
					// no_kompaun. A number starting with "N" sets isNotisBangunan to "YES"; any
					// other number sets "NO".
					if (no_kompaun.substring(0, 1).equals("N")) 
					{
						hintent.putExtra("isNotisBangunan", "YES");
					}
					else
					{
						hintent.putExtra("isNotisBangunan", "NO");
					}
					
					
					 // Request code 1 makes onActivityResult call clearAllValues when the compound
					 // screen closes.
					 startActivityForResult(hintent, 1 );  
					
					
					
					
					Log.w("myApp", "END-BUKABORANG_DARI SENARAI WEB KOM----------------------------------");
		        } 
		        else if (url.startsWith("viewlesen://")) {
		        	no_akaun = Uri.parse(url).getQueryParameter("no_akaun");
		        	
		        	Log.w("myApp", "MULA-BUKA LESEN DARI SENARAI LESEN SYARIKAT----------------------------------");
		        	Log.w("myApp", "No Akaun = "+no_akaun);
		        	cariAkaun2(no_akaun);

		        	Log.w("myApp", "END-BUKA LESEN DARI SENARAI LESEN SYARIKAT----------------------------------");
	            	
	            } 
		        else if (url.startsWith("notiskompaun://")) 
		        {
		    		no_kompaun = Uri.parse(url).getQueryParameter("no_kompaun");
		    		
		    		Log.w("myApp", "MULA-BUKA KOMPAUN_NOTIS DARI SENARAI WEB KOM----------------------------------");
					
					
					Intent hintent = new Intent(getApplicationContext(), AktaListActivity.class);
					
					String message = "xxx";
					hintent.putExtra(EXTRA_MESSAGE, message);
					
				    hintent.putExtra("kompaun_id", "NEW");
					hintent.putExtra("notis_id", no_kompaun);
					hintent.putExtra("loadFromWeb", "YES1");
										
					((AppMain) getApplication()).setMyVar("notis_id", no_kompaun);
					((AppMain) getApplication()).setMyVar("loadFromWeb", "YES1");
					((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", no_kompaun);
					
					
					
					
					 hintent.putExtra("isNotisBangunan", "NO");
					 						
					 // Putting the same key again replaces the "xxx" set a few lines earlier.
					 // AktaListActivity receives usr_id under EXTRA_MESSAGE.
					 hintent.putExtra(EXTRA_MESSAGE, usr_id);
					 hintent.putExtra("usr_id", usr_id);
					 
					 
					 // jenis_kmp and butiran_kmp fix the compound type passed on for notice-based
					 // compounds.
					 hintent.putExtra("jenis_kmp", "3");
					 hintent.putExtra("butiran_kmp", "By Law Offender");
					 
					 // The notice is fetched on a worker thread, which starts AktaListActivity only
					 // once every offender, recipient, location and vehicle value is stored.
					 muatturunKompaun(no_kompaun, hintent);
										
					
					Log.w("myApp", "END-BUKA KOMPAUN_NOTIS DARI SENARAI WEB KOM----------------------------------");
		        }
		        // Returning true for every URL means the WebView never navigates by itself. Links
		        // without one of the three schemes do nothing when tapped.
		        return true;
		    }
		});
		
		
		((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", "");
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
		
						
		// The checks run in order and the first match wins. A company search overrides any prefix;
		// then "05" goes to tax, "P" or "H" to compounds, "N" to notices, and everything else is
		// treated as a licence account.
		if (carisyarikat.equals("YES")) {
			myWebView.loadUrl(AppMain.url("https://enquiry.mpsj.gov.my/v2/wsc/slns/")+NoAkaun);
			setTitle("Carian Lesen - Syarikat");
        }
		else if (prefixCukai.equals("05")) {
			myWebView.loadUrl(AppMain.url("https://enquiry.mpsj.gov.my/v2/wsc/mc/")+NoAkaun);
			setTitle("Carian Cukai");
        }
		else if (prefixKompaun.equals("P") || prefixKompaun.equals("H")) {
			myWebView.loadUrl(AppMain.url("https://enquiry.mpsj.gov.my/v2/wsc/mk/")+NoAkaun);
			setTitle("Carian Kompaun");
        }
		else if (prefixKompaun.equals("N")) {
			// Notice pages use the "/FM" suffix. muatturunKompaun requests the same path with
			// "/JSON" to get the data behind it.
			myWebView.loadUrl(AppMain.url("https://enquiry.mpsj.gov.my/v2/wsc/mn/")+NoAkaun+"/FM");
			setTitle("Carian Notis");
			
        }
		else {
			// For the licence page only, the account number is also saved as
			// lokasiLesenPerniagaan. The licence holder's details are then fetched in the
			// background, so the page can appear before those values are filled.
			myWebView.loadUrl(AppMain.url("https://enquiry.mpsj.gov.my/v2/wsc/ml/")+NoAkaun);
			((AppMain) getApplication()).setMyVar("lokasiLesenPerniagaan", NoAkaun);
			setTitle("Carian Lesen");
			
			muatturunLesen(NoAkaun);
        }
	      
	   
	}
	
	
	/**
	 * Opens a new ViewHtmlActivity on top of this one for the given account, upper-cased so the
	 * prefix checks in onCreate match lower-case input too. carisyarikat is "NO", so the prefix
	 * rules choose the page. For example, "p123" becomes "P123" and loads the compound page.
	 */
	public void cariAkaun2(String no_akaun)
	{
			
			Intent hintent = new Intent(getApplicationContext(), ViewHtmlActivity.class);
			
			String message = no_akaun;
			hintent.putExtra(EXTRA_MESSAGE, message);
			 hintent.putExtra("NoAkaun", no_akaun.toUpperCase());
			 hintent.putExtra("carisyarikat", "NO");
			 
			 
			 Log.w("SEARCH","cariAkaun");
			 startActivity(hintent);
			 
		
	}
	
	
	/**
	 * Fetches the notice as JSON and copies the fields of each array element into the shared
	 * state on a worker thread, then starts the screen of hintent (request code 1) on the UI
	 * thread. The parameter name shadows the field, so the notice number passed in is used, not
	 * the activity's own NoAkaun.
	 */
	public void muatturunKompaun(final String NoAkaun, final Intent hintent)
	{
		// The dialog is cancelable and is dismissed at the end of the worker thread on every
		// path, because every exception below is caught.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(ViewHtmlActivity.this, "Sila tunggu ...", "Maklumat akaun dicari ...", true);
		ringProgressDialog.setCancelable(true);
		
        new Thread(new Runnable() {
            public void run() {
		try
  	  {
			
  		   String URL = AppMain.url("https://enquiry.mpsj.gov.my/v2/wsc/mn/");
  		   
	   		 HttpParams httpParameters = new BasicHttpParams();
	   		 HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
	         HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
	         HttpProtocolParams.setUseExpectContinue(httpParameters, true);
	          
	         SchemeRegistry schReg = new SchemeRegistry();
	         schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	         schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	         new ThreadSafeClientConnManager(httpParameters, schReg);

  		   String theBetul = "";
  	      	HttpClient myClient = new DefaultHttpClient();
  	        // The request is a POST to the notice path followed by "/JSON", with no body. The
  	        // notice number is the only input.
  	        HttpPost myConnection = new HttpPost(URL+NoAkaun+"/JSON");
  	        	  	        
  	        
  	        Log.w("PITTT","muatturunKompaun SEBELUM POST");
            try {
            	Log.w("PITTT","muatturunKompaun MASUK POST");
            	HttpResponse response = myClient.execute(myConnection);
            	Log.w("PITTT","muatturunKompaun SELEPAS POST");
            	// The response body is decoded as UTF-8. If the request throws, theBetul stays
            	// empty.
            	theBetul = EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch(ClientProtocolException e) {
            	Log.w("PITTT","muatturunKompaun ClientProtocolException");
            	e.printStackTrace();
            	
            } catch(IOException e) {
            	Log.w("PITTT","muatturunKompaun IOException");
            	e.printStackTrace();
            	
            }
         
            // An empty or non-array response makes the JSONArray constructor throw JSONException.
            // That is caught below, so no values are written, the earlier values remain and the
            // user is told the download failed.
            try {
            	
            	JSONArray jArray = new JSONArray(theBetul);
            	
                // Each element overwrites the same keys, so with several elements the last one
                // wins. getString throws on a missing key, ending the loop with only some keys
                // updated.
                for(int i=0;i<jArray.length();i++){
                    JSONObject json = jArray.getJSONObject(i);
                    String theStr = "";
                    
                    // theStr is used only for logging. Its final value, butir_kesalahan, is logged
                    // again after the department lookup.
                    theStr = json.getString("nama_pesalah") + " (" +  json.getString("id_pelanggan") + ")";
                    Log.w("PITTT","muatturunKompaun loop-"+theStr);
                    theStr = json.getString("butir_kesalahan");
                    Log.w("PITTT","muatturunKompaun loop-"+theStr);
                    
                    ((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat", json.getString("jenis_pesalah").trim());
               		((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", json.getString("id_pelanggan").trim());
               		((AppMain) getApplication()).setMyVar("noDaftarSyarikat", json.getString("no_daftar_perniagaan").trim());
               		((AppMain) getApplication()).setMyVar("namaPesalah", json.getString("nama_pesalah").trim());
               		((AppMain) getApplication()).setMyVar("alamat1Pesalah", json.getString("alamat1").trim());
               		((AppMain) getApplication()).setMyVar("alamat2Pesalah", json.getString("alamat2").trim());
               		((AppMain) getApplication()).setMyVar("alamat3Pesalah", json.getString("alamat3").trim());
               		((AppMain) getApplication()).setMyVar("poskodPesalah", json.getString("poskod_pesalah").trim());
               		((AppMain) getApplication()).setMyVar("negeriPesalah", json.getString("negeri_pesalah_str").trim());
               		((AppMain) getApplication()).setMyVar("negeriPesalahID", json.getString("negeri_pesalah").trim());
               		
               		((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", json.getString("no_kp_penerima").trim());
               		((AppMain) getApplication()).setMyVar("namaPenerima", json.getString("nama_penerima").trim());
               		((AppMain) getApplication()).setMyVar("alamat1Penerima", json.getString("alamat4").trim());
               		((AppMain) getApplication()).setMyVar("alamat2Penerima", json.getString("alamat5").trim());
               		((AppMain) getApplication()).setMyVar("alamat3Penerima", json.getString("alamat6").trim());
               		((AppMain) getApplication()).setMyVar("poskodPenerima", json.getString("poskod_penerima").trim());
               		((AppMain) getApplication()).setMyVar("negeriPenerima", "");
               		((AppMain) getApplication()).setMyVar("negeriPenerimaID", "");
               		
               		((AppMain) getApplication()).setMyVar("lokasiICSaksi", json.getString("saksi").trim());
               		((AppMain) getApplication()).setMyVar("lokasiNamaSaksi", json.getString("saksi_awam").trim());
               		((AppMain) getApplication()).setMyVar("lokasiTempatKejadian", json.getString("alamat_tempat_salah").trim());
               		((AppMain) getApplication()).setMyVar("lokasiKawasan", json.getString("kodkaw_str").trim());
               		((AppMain) getApplication()).setMyVar("lokasiKawasanID", json.getString("kodkaw").trim());
               		((AppMain) getApplication()).setMyVar("lokasiJalan", json.getString("kodjalan_str").trim());
               		((AppMain) getApplication()).setMyVar("lokasiJalanID", json.getString("kodjalan").trim());
             		((AppMain) getApplication()).setMyVar("lokasiNoPetak", json.getString("no_petak").trim());
                    ((AppMain) getApplication()).setMyVar("lat", json.getString("lat").trim());
    				((AppMain) getApplication()).setMyVar("long", json.getString("long").trim());          		

               		            		
               		((AppMain) getApplication()).setMyVar("status_batal", "0");
               		   
               		((AppMain) getApplication()).setMyVar("Salah1", json.getString("salah1").trim());
               		((AppMain) getApplication()).setMyVar("Salah2", json.getString("salah2").trim());
               		((AppMain) getApplication()).setMyVar("Salah3", json.getString("salah3").trim());
               		((AppMain) getApplication()).setMyVar("Arahan1", json.getString("arahan1").trim());
               		((AppMain) getApplication()).setMyVar("Arahan2", json.getString("arahan2").trim());
               		((AppMain) getApplication()).setMyVar("notisTextArahan", json.getString("notis_arahan").trim());
               		((AppMain) getApplication()).setMyVar("notisRujukanFail", json.getString("notis_ruj").trim());
               		((AppMain) getApplication()).setMyVar("notisTempohID", json.getString("notis_tempohid").trim());
               		((AppMain) getApplication()).setMyVar("notisTempoh", json.getString("notis_tempoh").trim());

               		
               		((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan", json.getString("no_kenderaan").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan", json.getString("no_cukai_jalan").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaan", json.getString("jenis_kenderaan_str").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaanID", json.getString("jenis_kenderaan").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanJenisModel", json.getString("jenis_model_str").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanJenisModelID", json.getString("jenis_model").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanJenisWarna", json.getString("kodwarna_str").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanJenisWarnaID", json.getString("kodwarna").trim());
               		((AppMain) getApplication()).setMyVar("kenderaanNoChasis", json.getString("jenis_chasis").trim());
               		
               	// The department name is looked up in the local SQLite database by the notice's
               	// kuasa_jabatan code. The database is opened again for every array element.
               	SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);
					
				      Log.w("PITT","MULA-GETJabatan");
		
				      String theSql = "";    
				      theSql = "select kod_jabatan, jabatan from JABATAN where kod_jabatan = ? ";
				      
				   
				      
					   // The code is bound as a query argument. kod_jabatan is stored directly,
					   // and jabatan is cleared first, so a code with no matching row leaves
					   // jabatan as "".
					   Cursor theCursor = sampleDB.rawQuery(theSql, new String[] { json.getString("kuasa_jabatan").trim() });
					   
					   ((AppMain) getApplication()).setMyVar("kod_jabatan", json.getString("kuasa_jabatan").trim());
					   ((AppMain) getApplication()).setMyVar("jabatan", "");
					   

					   if (theCursor != null) 
					   {
				     
					          if  (theCursor.moveToFirst()) 
					        	  {
					             // If several rows match, the loop keeps the last row's jabatan.
					             do {
					            	 
					            	 Log.w("PITT","--"+theCursor.getString(theCursor.getColumnIndex("jabatan")) + "-"+theCursor.getString(theCursor.getColumnIndex("kod_jabatan")));
					            	 
					            	 ((AppMain) getApplication()).setMyVar("jabatan", theCursor.getString(theCursor.getColumnIndex("jabatan")));
					            	
					             }
					             while (theCursor.moveToNext());
					         }
					     
					     
					      }
					   theCursor.close();
					   sampleDB.close();
					   Log.w("PITT","END-GETJabatan----"+theStr);
                	
                }
                Log.w("PITTT","muatturunKompaun POST BERJAYA");
            }  catch (JSONException e) {
            	Log.w("PITTT","muatturunKompaun JSONException");
            	e.printStackTrace();
            	runOnUiThread(new Runnable() { public void run() { Toast.makeText(ViewHtmlActivity.this, "Muat turun gagal.", Toast.LENGTH_LONG).show(); } });
            	
            }
         

            
  	    }
  	    catch(Exception e)
  	    {
  	    	Log.w("PITTT","muatturunKompaun POST GAGAL -");
  	    	e.printStackTrace();
  	    	runOnUiThread(new Runnable() { public void run() { Toast.makeText(ViewHtmlActivity.this, "Muat turun gagal.", Toast.LENGTH_LONG).show(); } });
  	    }

		ringProgressDialog.dismiss();
		runOnUiThread(new Runnable() { public void run() { startActivityForResult(hintent, 1 ); } });
            }
        }).start();
		
		   
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{		
		// Both screens started from this activity use request code 1, so returning from either one
		// resets the shared form state. Codes 2 and 3 only log.
		if(requestCode == 1)
		{
			Log.w("PITTTT","COMING BACK FROM PAPAR");
			clearAllValues();
		}
		else
			if(requestCode == 2)
			{
				Log.w("PITTTT","COMING BACK FROM 2");
			}
			else
				if(requestCode == 3)
				{
					Log.w("PITTTT","COMING BACK FROM 3");
				}
				else
				{
					Log.w("PITTTT","onActivityResult elseT");
				}
		
		
		
		
	}
	
	/**
	 * Restores the shared values to their defaults: "INDIVIDU" for pilihanIndividuAtauSyarikat and
	 * "" for the rest. status_batal becomes "" here, whereas muatturunKompaun sets it to "0". Keys
	 * that only muatturunKompaun writes, such as Salah1, Arahan1, the notis values, kod_jabatan
	 * and jabatan, are left as they are.
	 */
	public void clearAllValues()
	{
		Log.w("PITTTT","clearAllValues");
		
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
		((AppMain) getApplication()).setMyVar("lokasiNoPetak", "");
		((AppMain) getApplication()).setMyVar("lat", "");
		((AppMain) getApplication()).setMyVar("long", "");

		
		((AppMain) getApplication()).setMyVar("status_batal", "");
		
		((AppMain) getApplication()).setMyVar("kenderaanNoKenderaan", "");
		((AppMain) getApplication()).setMyVar("kenderaanNoCukaiJalan", "");
		((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaan", "");
		((AppMain) getApplication()).setMyVar("kenderaanJenisKenderaanID", "");
		((AppMain) getApplication()).setMyVar("kenderaanJenisModel", "");
		((AppMain) getApplication()).setMyVar("kenderaanJenisModelID", "");
		((AppMain) getApplication()).setMyVar("kenderaanJenisWarna", "");
		((AppMain) getApplication()).setMyVar("kenderaanJenisWarnaID", "");
		((AppMain) getApplication()).setMyVar("kenderaanNoChasis", "");
		
		
		
	}
	

	
	
	/**
	 * Fetches licence details for the account on a new background thread and copies each element's
	 * fields into the shared state. onCreate therefore returns before the values arrive, and there
	 * is no signal when they are stored. Unlike muatturunKompaun, the values are not trimmed, and
	 * only state IDs are stored, not state names.
	 */
	public void muatturunLesen(final String NoAkaun)
	{
        new Thread(new Runnable() {
            public void run() {
        		
        try
  	  {
    		 
    		 HttpParams httpParameters = new BasicHttpParams();
    		 HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
             HttpProtocolParams.setContentCharset(httpParameters, "ISO-8859-1");
             HttpProtocolParams.setUseExpectContinue(httpParameters, true);
              
             SchemeRegistry schReg = new SchemeRegistry();
             schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
             schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
             new ThreadSafeClientConnManager(httpParameters, schReg);

      		String URL = AppMain.url("https://enquiry.mpsj.gov.my/v2/wsc/ml_json/");
      		String theBetul = "";
	      	HttpClient myClient = new DefaultHttpClient();
	        // For licences the account number is appended directly to the ml_json path, with no
	        // suffix.
	        HttpPost myConnection = new HttpPost(URL+NoAkaun);
	        	  	        
	        
	        Log.w("GET_LESEN","SEBELUM POST");
            try {
            	Log.w("GET_LESEN","MASUK POST");
            	HttpResponse response = myClient.execute(myConnection);
            	Log.w("GET_LESEN","SELEPAS POST");
            	theBetul = EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch(ClientProtocolException e) {
            	Log.w("GET_LESEN","ClientProtocolException");
            	e.printStackTrace();
            	
            } catch(IOException e) {
            	Log.w("GET_LESEN","IOException");
            	e.printStackTrace();
            	
            }
         
            try {
            	
            	// As in muatturunKompaun, a failed request leaves theBetul empty. The resulting
            	// JSONException is caught, so nothing is written.
            	JSONArray jArray = new JSONArray(theBetul);
            	
                for(int i=0;i<jArray.length();i++){
                    JSONObject json = jArray.getJSONObject(i);
                    String peng_nama = "";
                    
                    // peng_nama is built only for the log line that follows.
                    peng_nama = json.getString("jenis_pelanggan") + "-" +  json.getString("nama_syarikat");
                    Log.w("GET_LESEN","loop-"+peng_nama);
                    
                    
                    
                    ((AppMain) getApplication()).setMyVar("noKadPengenalanPesalah", json.getString("no_kp_pemohon"));
               		((AppMain) getApplication()).setMyVar("noDaftarSyarikat", json.getString("no_dft_sykt"));
               		((AppMain) getApplication()).setMyVar("namaPesalah", json.getString("nama_syarikat"));
               		((AppMain) getApplication()).setMyVar("alamat1Pesalah", json.getString("alamat_lesen1"));
               		((AppMain) getApplication()).setMyVar("alamat2Pesalah", json.getString("alamat_lesen2"));
               		((AppMain) getApplication()).setMyVar("alamat3Pesalah", json.getString("alamat_lesen3"));
               		((AppMain) getApplication()).setMyVar("poskodPesalah", json.getString("poskod_lesen"));
               		((AppMain) getApplication()).setMyVar("negeriPesalahID", json.getString("negeri_lesen"));
               		
               		((AppMain) getApplication()).setMyVar("noKadPengenalanPenerima", json.getString("no_kp_pemohon"));
               		((AppMain) getApplication()).setMyVar("namaPenerima", json.getString("nama_pemohon"));
               		((AppMain) getApplication()).setMyVar("alamat1Penerima", json.getString("alamat_lesen1"));
               		((AppMain) getApplication()).setMyVar("alamat2Penerima", json.getString("alamat_lesen2"));
               		((AppMain) getApplication()).setMyVar("alamat3Penerima", json.getString("alamat_lesen3"));
               		((AppMain) getApplication()).setMyVar("poskodPenerima", json.getString("poskod_lesen"));
               		((AppMain) getApplication()).setMyVar("negeriPenerimaID", json.getString("negeri_lesen"));
               		
               		
               		// jenis_pelanggan "S" or "s" marks a company. Any other value, including an
               		// empty one, is treated as an individual.
               		String jp = json.getString("jenis_pelanggan");
                    if(jp.equals("S") || jp.equals("s")) {
                    	((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "SYARIKAT");
                    } else {
                    	((AppMain) getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");
                    }
                    
                }
                
                
                Log.w("GET_LESEN","POST BERJAYA");
            }  catch (JSONException e) {
            	Log.w("GET_LESEN","JSONException");
            	e.printStackTrace();
            	
            }
         

            
  	    }
  	    catch(Exception e)
  	    {
  	    	// Other exceptions on the background thread are logged without a stack trace, so the
  	    	// thread ends quietly.
  	    	Log.w("GET_LESEN","POST GAGAL");
  	    }
              
            }
        }).start();    

		   
	}
	
	
	/**
	 * The Up arrow is shown only on API 11 and later, where getActionBar exists. Tapping it
	 * reaches android.R.id.home below.
	 */
	private void setupActionBar() 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{	
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}
	
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		
		
		// Handle item selection
		switch (item.getItemId()) 
		{
			// Up closes only this screen. The shared state is not cleared on this path.
			case android.R.id.home:
				finish();
				return true;
				
			// The remaining menu actions only show a short toast naming the item.
			case R.id.action_dicetak:
				Toast.makeText(ViewHtmlActivity.this, "Dicetak clicked",
						Toast.LENGTH_SHORT).show();
				return true;
			case R.id.action_simpanan:
				Toast.makeText(ViewHtmlActivity.this, "Simpanan clicked",
						Toast.LENGTH_SHORT).show();
				return true;
			case R.id.action_pencetak:
				Toast.makeText(ViewHtmlActivity.this, "Pencetak clicked",
						Toast.LENGTH_SHORT).show();
				return true;
			case R.id.action_scan:
				Toast.makeText(ViewHtmlActivity.this, "Scan clicked",
						Toast.LENGTH_SHORT).show();
				return true;
			

			// Unknown items go to the default handling, which returns false for items it does not
			// handle.
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
