/*
 * Lists the compound and notice records held in the local SQLite table KOMPAUNTABLE whose
 * status_batal is '0' or empty, and sends them to a web service on request. onCreate reads the
 * rows once and fills a two-line list plus a set of parallel arrays, so that list position i and
 * array index i describe the same record. A tap opens the record in KompaunActivityTab, and a long
 * press shows a toast. For user "99999" a long press also deletes the row. The action-bar upload
 * item runs muatnaikKompaun on a worker thread, which posts each record, then its pictures and
 * seized items, and raises the record's status_batal.
 */
package com.example.kompaunmpsj;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler reads the parallel per-row arrays by list position, so the arrays must keep the
 * cursor order used to build the adapter.
 */
public class KomListActivity extends Activity {
	
	/**
	 * Intent extra key for the record opened by a tap; the value sent under it is the fixed text
	 * "xxx".
	 */
	public final static String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	
	/**
	 * Subfolder of the public Pictures directory where muatnaikGambar and muatnaik1Gambar look for
	 * a record's picture files.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "kompaun";
	/**
	 * Of these fields, only usr_id is set in the code shown. It is read once in onCreate, and the
	 * long-click handler compares it with "99999".
	 */
	public String usr_id,butiran_kmp,kod_akta,butir_akta,akta_id,jenis_kmp;
	
	/**
	 * All nine lists are filled in step, once per cursor row in onCreate, so they always have
	 * equal length. The upload loop indexes them with the ListView count, which matches because
	 * the adapter list is filled in the same loop.
	 */
	public ArrayList<String> status_batal_arr = new ArrayList<String>();
	public ArrayList<String> kompaun_id_arr = new ArrayList<String>();
	public ArrayList<String> kompaun_jenis_arr = new ArrayList<String>();
	public ArrayList<String> tarikh_arr = new ArrayList<String>();
	public ArrayList<String> butir_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> seksyen_detail_arr = new ArrayList<String>();
	public ArrayList<String> nama_pesalah_arr = new ArrayList<String>();
	public ArrayList<String> kadar_sebelum_arr = new ArrayList<String>();
	public ArrayList<String> kadar_tawaran_arr = new ArrayList<String>();
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void recreate() {
	    // On API 11 and later the framework rebuilds the activity. On older platforms it is
	    // restarted by relaunching its own intent and then finishing this instance.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	        super.recreate();
	    } else {
	        startActivity(getIntent());
	        finish();
	    }
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kom_list_view);
        
        setupActionBar();
        setTitle("Kompaun/Notis Dicetak");
		   		   
        Log.w("myApp", "MULA-KOMP");
	    
		//GET THE USER/AGENT ID 
			this.usr_id = ((AppMain) this.getApplication()).getMyVar("penguatKuasaID");
		
		
			//fetch data from DB 
			SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
			// A record whose upload succeeds gets status_batal raised to at least '1', so it no
			// longer matches this filter the next time the screen is built.
			String countQuery = "select * from KOMPAUNTABLE where (status_batal='0' or status_batal ='') order by kompaunRunningNumber ASC";

	        Cursor cursor = sampleDB.rawQuery(countQuery, null);
	        // The row count is only logged; the loop below reads the rows itself.
	        int rc=cursor.getCount();

	        String theStr = String.valueOf(rc);
	        Log.w("myApp", "END-KOM"+theStr);
	        
	        ListView listView = (ListView) findViewById(R.id.list);
	        // Final because the anonymous adapter's getView reads the same list by position.
	        final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
	        
	    	// With no matching rows, moveToFirst is false, nothing is added, and the list shows
	    	// empty.
	    	if (cursor != null && cursor.moveToFirst()) {
	    	    do {
		        	String kompaun_id = cursor.getString(cursor.getColumnIndex("kompaunRunningNumber"));
		        	String tarikh = cursor.getString(cursor.getColumnIndex("kompaunTarikh"));
		        	String status_batal = cursor.getString(cursor.getColumnIndex("status_batal"));
		        	String butir_seksyen = cursor.getString(cursor.getColumnIndex("kompaunButiranKesalahan"));
		        	String seksyen_detail = cursor.getString(cursor.getColumnIndex("kesalahan"));
		        	String nama_pesalah = cursor.getString(cursor.getColumnIndex("namaPesalah"));
		        	String str_kadar_sebelum = cursor.getString(cursor.getColumnIndex("kompaunKadar"));
		        	String str_kadar_tawaran = cursor.getString(cursor.getColumnIndex("kompaunKadarTawaran"));
		        	// The first character of the running number marks the record type. A running
		        	// number such as "N0012" gives "N", which marks a notice. An empty running
		        	// number would make substring throw StringIndexOutOfBoundsException and stop
		        	// onCreate.
		        	String str_kompaun_jenis = cursor.getString(cursor.getColumnIndex("kompaunRunningNumber"));
		        	str_kompaun_jenis =str_kompaun_jenis.substring(0,1);
		        	
	 	          
		        	// For example, id "K001", date value T and status "0" give the first line
		        	// "K001 - T(0)". The second line joins offender name, offence and section
		        	// detail with " | ".
		        	String str1 = kompaun_id + " - " + tarikh + "(" + status_batal + ")";
		        	String str2 = nama_pesalah +" | " +seksyen_detail +" | "+ butir_seksyen;
	
		        	
		            list.add(new BasicNameValuePair(str1,str2));
		            kompaun_id_arr.add(kompaun_id);
		            tarikh_arr.add(tarikh);
		            butir_seksyen_arr.add(butir_seksyen);
		            seksyen_detail_arr.add(seksyen_detail);
		            nama_pesalah_arr.add(nama_pesalah);
		            kadar_sebelum_arr.add(str_kadar_sebelum);
		            kadar_tawaran_arr.add(str_kadar_tawaran);
		            status_batal_arr.add(status_batal);
		            kompaun_jenis_arr.add(str_kompaun_jenis);
		        } while(cursor.moveToNext());
	    	}
	    	cursor.close();
	    	sampleDB.close();
	    	
	        
	        // The stock adapter would only put toString() into text1, so getView is overridden to
	        // fill both text views of simple_list_item_2 from the pair's name and value.
	        ArrayAdapter<BasicNameValuePair> adapter = new ArrayAdapter<BasicNameValuePair>(this,
	                  android.R.layout.simple_list_item_2, android.R.id.text1, list) {
	                @Override
	                public View getView(int position, View convertView, ViewGroup parent) {

	                   View view = super.getView(position, convertView, parent);

	                   TextView text1 = (TextView) view.findViewById(android.R.id.text1);
	                   TextView text2 = (TextView) view.findViewById(android.R.id.text2);

	                   BasicNameValuePair entry = list.get(position);
	                   text1.setText(entry.getName());
	                   text2.setText(entry.getValue());

	                   return view;
	                }
	             };
	        
	        listView.setAdapter(adapter);
	        // The position is used directly as an index into the parallel arrays.
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	           			            	
	            	int itemPosition = position;
		
					String kompaun_id = kompaun_id_arr.get(itemPosition);
					String tarikh = tarikh_arr.get(itemPosition);
					String butir_seksyen = butir_seksyen_arr.get(itemPosition);
					String seksyen_detail = seksyen_detail_arr.get(itemPosition);
					String nama_pesalah = nama_pesalah_arr.get(itemPosition);
					String kadar_sebelum = kadar_sebelum_arr.get(itemPosition);
					String kadar_tawaran = kadar_tawaran_arr.get(itemPosition);
					
					String str_kompaun_jenis_arr = kompaun_jenis_arr.get(itemPosition);
					String isNotisBangunan="NO";
					// Only a leading "N" makes the record open as a notice. Any other first
					// character opens it as a compound.
					if (str_kompaun_jenis_arr.equals("N")){
						isNotisBangunan="YES";
					}
					
					
					Log.w("myApp", "MULA-BUKABORANG_KOM----------------------------------");
					
			        // Only the running number and two flags are passed; KompaunActivityTab is
			        // expected to load the rest itself, with loadFromWeb set to "NO1".
			        Intent intent = new Intent(getApplicationContext(), KompaunActivityTab.class);
		        	intent.putExtra(EXTRA_MESSAGE, "xxx");
		        	intent.putExtra("kompaun_id", kompaun_id);
		        	intent.putExtra("isNotisBangunan", isNotisBangunan);	
		        	intent.putExtra("loadFromWeb", "NO1");
		        	
		        	startActivity(intent);
		        	
					Log.w("myApp", "END-BUKABORANG_KOM----------------------------------");
					
					
		        }
			});
	        
	        
	        // Returning true consumes the long press, so the ordinary click listener does not also
	        // fire.
	        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
		        public boolean onItemLongClick(AdapterView<?> parent, 
		        			View view,int position, long id) {
		       	        	 
		        int itemPosition = position;
		        				        	        	
				String kompaun_id = kompaun_id_arr.get(itemPosition);
									 
					if (usr_id.equals("99999")){
						// sqlEscapeString wraps the id in single quotes and doubles any quote
						// inside it, so the id is matched as a literal. The delete changes only
						// the database; the arrays and adapter keep the row until the activity is
						// rebuilt.
						String theSql = "DELETE from KOMPAUNTABLE where kompaunRunningNumber = " + DatabaseUtils.sqlEscapeString(kompaun_id) + " ";
			            Log.w("PITT", "loop-"+theSql);
			            SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

		            	sampleDB.execSQL(theSql);
		            	sampleDB.close();
			        			                
			        	// DEBUG - DELETE BY USER 99999 (DEBUG)
		                Toast.makeText(getApplicationContext(), "DEBUG USER 99999 (REMOVE) Position :" + itemPosition+"  ListItem : " + kompaun_id, Toast.LENGTH_LONG)
		                .show();
					}else{
		                Toast.makeText(getApplicationContext(), "Position :" + itemPosition+"  ListItem : " + kompaun_id, Toast.LENGTH_LONG).show();
						
			        	
					}
					
		            return true;
		        }	            	
	        });
	        
    }
 	    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    @SuppressLint("NewApi")
	private void setupActionBar() {
        // The Up arrow is only enabled where the platform has an action bar, which is API 11 and
        // later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu2) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.muatnaik_bar, menu2);
        return true;
    }
	
    //ASSIGN AN ACTION TO MENU ITEMS
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Up simply finishes the activity. The upload item first asks for confirmation; only the
	    // positive button starts muatnaikKompaun, and the negative one does nothing.
	    switch (item.getItemId()) {
	    // Respond to the action bar's Up/Home button
	    case android.R.id.home:

	    finish();

	        return true;
 
	    case R.id.action_muatnaik:
	    	   	    	    
	    		new AlertDialog.Builder(this)
	    		.setTitle("Muatnaik Kompaun/Notis")
	    		.setMessage("Adakah anda ingin memuatnaik kompaun/notis?")
	    		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    				    			    muatnaikKompaun();    			    
	    		}})
	    		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    		}})
	    		.setIcon(android.R.drawable.ic_dialog_alert)
	    		.show();
	    	              
	    
	     return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Recolours text1 of each child row orange and logs the matching id. getChildAt only returns
	 * rows currently laid out on screen.
	 */
	public void muatnaikKompaunX(){
		
        
        ListView listView = (ListView) findViewById(R.id.list);
        int count = listView.getCount();
        Log.w("XXX", "count."+count);

        for (int i = 0; i < listView.getCount(); i++) {
            
        	TextView tv = (TextView) listView.getChildAt(i).findViewById(android.R.id.text1);
        	tv.setTextColor(Color.parseColor("#FF6600"));	
        	String theId = kompaun_id_arr.get(i);	
        	Log.w("XXX", "itter."+i+"-"+theId);
		}
		
	}
	
	//START SQL QUERY TO EXTRACT ALL THE KOMPAUN DATA
		//CREATE THE JSON OBJECT WITH FIELD AND VALUES
		//POST THE JSON ARRAY TO WEB SERVICE
	
	public void muatnaikKompaun(){
		
		// The indeterminate progress dialog is dismissed by the worker thread once every record
		// has been tried.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...","Muatnaik kompaun ...", true);
		ringProgressDialog.setCancelable(true);
		
		//CREATE THREAD
		Thread t = new Thread(new Runnable() {
			  public void run() {
				  
				 String returnString="", theSql;
				 HttpClient myClient;
		         HttpPost myConnection;
		         SQLiteDatabase sampleDB;
		         Cursor theCursor;
		         
		         
			    try {
			                // Gives this worker thread its own message queue, so it can build and
			                // show the closing AlertDialog and then run Looper.loop at the end.
			                Looper.prepare();
			                
			             // sets up parameters
			             HttpParams params = new BasicHttpParams();
			             HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			             HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			             HttpProtocolParams.setUseExpectContinue(params, true);
			     	 
			       // registers schemes for both http and https
			       SchemeRegistry schReg = new SchemeRegistry();
			       schReg.register(new Scheme("http",  PlainSocketFactory.getSocketFactory(),  80));
			       schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			       			       			                

			       String kompaun_id="";
			       String status_batal="";
			       int int_status_batal=0;
			       int int_status_batal_plus1=0;
			       
			       myClient = new DefaultHttpClient();
			       
			       // The ListView is only read for its count, which equals the size of the
			       // parallel arrays built in onCreate.
			       ListView listView = (ListView) findViewById(R.id.list);
			       sampleDB = openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
			        
			       int count = listView.getCount();
			       Log.w("XXX", "count."+count);
			       
				   for (int i = 0; i < listView.getCount(); i++) {
	
					   
					    kompaun_id = kompaun_id_arr.get(i);	
					    returnString="";
					    status_batal =status_batal_arr.get(i);
					    int_status_batal=0;
					    	
					   try
					   {
						   // An empty or non-numeric status leaves the value at 0. For example, ""
						   // or "0" becomes 1 after the increment, and "2" becomes 3.
						   int_status_batal=Integer.parseInt(status_batal);
					   }catch (NumberFormatException nfe) { }
					   
					   int_status_batal_plus1=int_status_batal+1;
					    
			             JSONObject json2 = new JSONObject();
			                
			                // Every column of the matching row is copied into json2 as a string,
			                // using the column name as the key.
			                theSql = "select * from KOMPAUNTABLE where kompaunRunningNumber = "+  DatabaseUtils.sqlEscapeString(kompaun_id) + " ";
			                theCursor = sampleDB.rawQuery(theSql, null);
			                if (theCursor != null)
			                {
			                     String[] columnNames = theCursor.getColumnNames();

			                     if (theCursor.moveToFirst())
			                     {
			                          for (int ii = 0; ii < columnNames.length; ii++) {
			                                     
			                                     
			                             			// The two amount columns are normalised through
			                             			// Float. For example, "1,250.50" loses its comma and
			                             			// becomes "1250.5", and an empty value becomes
			                             			// "0.0". A null amount throws NullPointerException,
			                             			// which the outer catch takes, ending the loop for
			                             			// the remaining records.
			                             			if(columnNames[ii].equals("kompaunKadar") || columnNames[ii].equals("kompaunKadarTawaran")) {
			                                        
			                             				Float f;
			                             				String f_str = theCursor.getString(theCursor.getColumnIndex(columnNames[ii]));
			                             				f_str = f_str.replace(",", "");
			                             				
			                             				if (f_str.equals("")){
			                             					f =  Float.parseFloat("0.00");
			                             				}else{
			                             					f =  Float.parseFloat(f_str);
			                             				}
			                             				

			                                   				f_str = f.toString();
			                                   				Log.w("FLOATTTTTTTT", f_str);
			                             				
			                             				json2.put(columnNames[ii], f_str);
			                             			} else {
			                             				json2.put(columnNames[ii], theCursor.getString(theCursor.getColumnIndex(columnNames[ii])));
			                             			}
			                           }	

			                     }
			                }                
			                theCursor.close();                
			               
			                
			             // SEND JSON TO WEBSERVICE
			                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			                // The service receives one form field "json" holding a one-element
			                // JSON array with the record object.
			                nameValuePairs.add(new BasicNameValuePair("json", "["+json2.toString()+"]")); 		             
			                
			                
			               
							// As in the click handler, a leading "N" selects the notice endpoint;
							// any other first character selects the compound endpoint.
							if (kompaun_id.substring(0,1).equals("N")){
			                	myConnection = new HttpPost(AppMain.url("https://server.example/v2/wsc/muatnaik_notisbgn"));
			                }else{
			                	myConnection = new HttpPost(AppMain.url("https://server.example/v2/wsc/muatnaik_kompaun"));
			                }
			                
			                 myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			                      
					           
			                   try {
			                    		                     

			                    	   // On a network or protocol failure, returnString stays "",
			                    	   // which leads to the JSONException path below.
			                    	   HttpResponse response = myClient.execute(myConnection);
									   returnString = EntityUtils.toString(response.getEntity(),"UTF-8"); 

									   Log.w("muatnaikAndroidTest", "returnjson-"+returnString);
			                    } catch (ClientProtocolException e) {
			                    	Log.w("muatnaikAndroidTest", "ClientProtocolException");

			                      e.printStackTrace();
			                    } catch (IOException e) {
			                    	Log.w("muatnaikAndroidTest", "IOException");
			                      e.printStackTrace();
			                    }                 

							JSONArray jArray;
							try {
								// If the request failed, returnString is "" and throws
								// JSONException here; the record stays pending and the loop goes on.
								jArray = new JSONArray(returnString);
							
									// Each element's "retval" is checked. "1" counts as accepted;
									// any other value only logs and leaves the record pending.
									for (int ii = 0; ii < jArray.length(); ii++) {
						        		JSONObject json_data = jArray.getJSONObject(ii);
						        		String retval =  json_data.getString("retval");
						        		Log.w("muatnaikAndroidTest", "loop-retval-"+retval);
						        		if (retval.equals("1")){
						        			
						        			// Pictures are sent before the status changes, and
						        			// seized items after it. A failure in either does not
						        			// undo the status update, because neither helper's
						        			// result is checked.
						        			muatnaikGambar(kompaun_id);
						        					        			
						        			// Writes the raised status, for example '1' for a
						        			// record that had '0'. The record then leaves the
						        			// filter used in onCreate.
						        			theSql="UPDATE KOMPAUNTABLE SET status_batal = '"+String.valueOf(int_status_batal_plus1)+"'  WHERE kompaunRunningNumber = "+  DatabaseUtils.sqlEscapeString(kompaun_id) + " ;";
						        			
						        			Log.w("muatnaikAndroidTest", "loop-"+theSql);
											
						        			sampleDB.execSQL(theSql);
						        			
						        			// MUATNAIK ITEM SITAAN
						        			muatnaikSitaan(kompaun_id);
										} else {
											Log.w("muatnaikAndroidTest", "loop-RETVAL0");
										}
						        	}	
										
									Log.w("muatnaikAndroidTest", "MUATNAIK BERJAYA");
								} catch (JSONException e) {
										Log.w("muatnaikAndroidTest", "JSONException");
								  e.printStackTrace();
								}
						    
										} //END MAJOR LOOP
				   // The database is only closed when the loop finishes; an exception jumps to the
				   // outer catch, skipping this close, although the completion dialog is still
				   // shown.
				   sampleDB.close();
				  } catch (Exception e) {
					  e.printStackTrace();
					  
					  Log.w("muatnaikAndroidTest", "POST GAGAL");
				  }
				
				//KILL PROGRESS DIALOG
			    ringProgressDialog.dismiss();
			    // Built on the worker thread, which is allowed because of the Looper.prepare call
			    // above.
			    new AlertDialog.Builder(KomListActivity.this)
				.setTitle("Muatnaik Kompaun/Notis")
				.setMessage("Muatnaik selesai.")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
									       
					}})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setOnDismissListener(AppMain.tamatLooper)
				.show();
				      
				// Runs this thread's message queue so the dialog stays responsive; the thread
				// ends once the dialog is dismissed.
				Looper.loop(); //Loop in the message queue
			  }


		}); //END CREATE THREAD

		// muatnaikKompaun returns at once; the progress dialog remains up while the thread runs.
		t.start();		
			

 		
	}
	
	/**
	 * Sends each seized item row of one record in thesort order. It returns the last per-item
	 * result, or null when there are no rows or every description is blank.
	 */
	private String muatnaikSitaan(String no_kompaun){
		String retVal=null;
	    int thesort=0;

		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
		Log.w("PITEST", "LOAD ITEM INVENTORY DARI LOCAL SQLITE");
		
	    // The stored thesort column sets the order; the numbers sent to the server are renumbered
	    // below.
	    String theSql = "select * from SITA_ITEM  where kompaunRunningNumber = " + DatabaseUtils.sqlEscapeString(no_kompaun) + "  order by thesort  ";
	    Log.w("PITEST", theSql);
	    Cursor theCursor = sampleDB.rawQuery(theSql, null);
	    
	      if (theCursor != null && theCursor.moveToFirst())
	      {
	    	  
	            do {
	                 	                
	            	String kompaunRunningNumber = theCursor.getString(theCursor.getColumnIndex("kompaunRunningNumber"));
	            	String thisItemDesc = theCursor.getString(theCursor.getColumnIndex("description"));
	            	String thisItemQty = theCursor.getString(theCursor.getColumnIndex("quantity"));
	            	String thisJenisItem = theCursor.getString(theCursor.getColumnIndex("itemtype"));
	            	
					// The values are URL-encoded because muatnaik1Sitaan puts them into URL path
					// segments. For example, a space becomes "%20" and "/" becomes "%2F".
					thisItemDesc=Uri.encode(thisItemDesc);
					thisItemQty=Uri.encode(thisItemQty);
					thisJenisItem=Uri.encode(thisJenisItem);
						
	            	
		            	String thisItemDesc2 = thisItemDesc.trim();
		           	           		            	               

						// Items with blank descriptions are skipped and get no number. For
						// example, descriptions "A", "" and "B" are sent with sort numbers 1 and
						// 2.
						if (!thisItemDesc2.equals("")){
							thesort=thesort+1;
							retVal = muatnaik1Sitaan (kompaunRunningNumber, thisItemDesc2, thisItemQty, thisJenisItem, thesort);
						}
	            } while (theCursor.moveToNext());
	      }
	      theCursor.close();
	      sampleDB.close();
	      
	      return retVal;
		
	}
	
    /**
     * Sends one item by POST with an empty body, carrying all data in the URL path as
     * id/description/quantity/itemtype/sort. It returns "1" whatever the outcome; errors are only
     * logged.
     */
    private String muatnaik1Sitaan (String no_kompaun,String description,String quantity, String itemtype, int thesort) {
        String responseString = "1";
       	        	        		       	    
       			String thesort_str = Integer.toString(thesort);
       			
				HttpClient myClient = new DefaultHttpClient();

                // AppMain.url receives only the base endpoint; the encoded segments are appended
                // after its result.
                HttpPost myConnection = new HttpPost(AppMain.url("https://server.example/v2/wsc/muatnaik_item_sitaan/")+no_kompaun+"/"+description+"/"+quantity+"/"+itemtype+"/"+thesort_str);
                
                      try {
                    	  HttpResponse response = myClient.execute(myConnection);
                    	  String str = EntityUtils.toString(response.getEntity(),"UTF-8");                 	  
					      Log.w("muatnaik1Sitaan", "returnjson-"+str);
                    	  
                      } catch (ClientProtocolException e) {
                        Log.w("muatnaik1Sitaan", "ClientProtocolException");
                        e.printStackTrace();
                      } catch (IOException e) {
                    	  Log.w("muatnaik1Sitaan", "IOException");
                        e.printStackTrace();
                      }                 

					    
						return responseString;
	    	    
    }
    

    /**
     * Uploads every file in the picture folder whose name starts with the record id, numbering
     * them from 1. It returns the last upload's result, or null when no folder or no file exists.
     * The prefix rule means id "K1" also matches files that begin with "K10".
     */
    private String muatnaikGambar (final String no_kompaun){
    	String retVal=null;
	   	    	   	    
		  File mediaStorageDir = new File(
		  Environment
		  .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		  IMAGE_DIRECTORY_NAME);

		  FilenameFilter filter = new FilenameFilter() {
	                public boolean accept(File dir, String name) {
						return name.startsWith(no_kompaun);
	                }
		   };

		  File[] gambar_file = mediaStorageDir.listFiles(filter);

		  // listFiles returns null when the picture directory does not exist
		  if (gambar_file == null) {
			  return retVal;
		  }

	   	  // File.listFiles gives no fixed order, so the numbers 1, 2, … sent with each picture
	   	  // follow whatever order the filesystem returns.
	   	  for (int ig = 0; ig < gambar_file.length; ig++){
	   		  
	   		String gambar_id = gambar_file[ig].getName();
	   		int count_gambar = ig+1;
	   		
	   		retVal = muatnaik1Gambar (gambar_id, no_kompaun, count_gambar);
	   		
	   	  }
    	return retVal;
    	
    }
    
    
    /**
     * Shrinks a JPEG in place and returns the same File, or null on any exception. The first
     * decode reads only the image bounds; the second decodes at the chosen sample size and
     * overwrites the file with quality-100 JPEG.
     */
    public File saveBitmapToFile(File file){
        try {

            // BitmapFactory options to downsize the image
        	BitmapFactory.Options o = new BitmapFactory.Options();
        	o.inJustDecodeBounds = true;
        	o.inSampleSize=6;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE=95;

            // Find the correct scale value. It should be the power of 2.
            int scale=1;
            // The scale doubles while both halved dimensions stay at least 95. For example,
            // 3000×2000 goes 1→2→4→8→16 and stops because 3000/16/2 is 93, giving about 187×125.
            // An image already under 190 on either side keeps scale 1 but is still re-encoded.
            while(o.outWidth/scale/2>=REQUIRED_SIZE && 
               o.outHeight/scale/2>=REQUIRED_SIZE) {
                scale*=2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();
            // A picture that cannot be decoded is left as it is, and uploaded unshrunk.
            if (selectedBitmap == null) return null;

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , outputStream);
            outputStream.close();

            return file;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Shrinks one picture file in place, then, if the file still exists, sends it as a multipart
     * POST under field "userfile" together with fixed text fields. It returns "1" whatever the
     * outcome; server reply lines and IOExceptions are only logged.
     */
    private String muatnaik1Gambar (String gambar_id, String no_kompaun, int count) {
    	
		String count_str = Integer.toString(count);
		
    	String responseString = "1";
		
				HttpClient myClient = new DefaultHttpClient();
        		String charset = "UTF-8";
        		// The record id and picture number go into the path, for example
        		// …/muatnaik_gambar_kompaun/K001/2 for a record's second picture.
        		String requestURL = AppMain.url("https://server.example/v2/wsc/muatnaik_gambar_kompaun/")+no_kompaun+"/"+count_str;

                HttpPost myConnection = new HttpPost(AppMain.url("https://server.example/v2/wsc/muatnaik_gambar_kompaun/")+no_kompaun+"/"+count_str);
                
		File mediaStorageDir = new File(
                Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);


				File fgambar2 = 	new File(mediaStorageDir.getPath(),gambar_id);
        			
        			// The result is ignored; on failure the original file is left and uploaded as
        			// it is.
        			saveBitmapToFile(fgambar2);
				
			File fgambar = 	new File(mediaStorageDir.getPath(),gambar_id);
        			        			
				// The existence check runs after the shrink, on a fresh File for the same path.
				if (fgambar.exists()){
					
						try {
	                			MultipartUtility multipart = new MultipartUtility(requestURL, charset);
	 	                       
	 	                        multipart.addHeaderField("User-Agent", "CodeJava");
	 	                        multipart.addHeaderField("Test-Header", "Header-Value");
	 	                        
	 	                        multipart.addFormField("description", "Cool Pictures");
	 	                        multipart.addFormField("keywords", "Java,upload,Spring");
	 	                        
	 	                        
	 	                        multipart.addFilePart("userfile", fgambar);
	 	                        
	 	                        List<String> response = multipart.finish();
	 	                        
	 	                        Log.w("muatnaikGambar", "SERVER REPLIED");
	 	                        
	 	                        for (String line : response) {
	 	                            Log.w("muatnaikGambar", line);
	 							}		                	
	 	                    } catch (IOException ex) {
	 	                        Log.w("muatnaikGambar", ex);
	 	                    } 				
					
				} //end if fgambar

				return responseString;
	    	    
    }
    
}
