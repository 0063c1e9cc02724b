/*
 * Lists the rows of gc_kod_seksyen in the local SKM.sqlite database whose aktif column is 'F', and
 * lets the user act on each row. onCreate copies each row's columns into parallel lists in query
 * order and shows a two-line entry per row. A long press sets that row's aktif to 'Y' in the
 * database and turns the entry black in place. A tap looks up butir_akta for the row's act, stores
 * the selection both as AppMain variables and as Intent extras, and opens KompaunActivityTab for a
 * new compound. Both listeners read the parallel lists by list position, so every list must keep
 * the adapter's length and order.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FavListActivity extends Activity {
	public static final String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	
	
	
	/**
	 * Parallel lists filled together in onCreate, one entry per cursor row. Index i in each list
	 * describes the row shown at list position i.
	 */
	public ArrayList<String> akta_seksyen_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> butir_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> seksyen_detail_arr = new ArrayList<String>();
	public ArrayList<String> kod_hasil_arr = new ArrayList<String>();
	public ArrayList<String> kadar_sebelum_arr = new ArrayList<String>();
	public ArrayList<String> kadar_tawaran_arr = new ArrayList<String>();
	public ArrayList<String> aktif_arr= new ArrayList<String>();
	public ArrayList<String> jenis_kmp_arr = new ArrayList<String>();
	public ArrayList<String> akta_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_akta_arr = new ArrayList<String>();
	
	
	/**
	 * Read from the launching Intent and passed on unchanged to KompaunActivityTab.
	 */
	public String usr_id;	
	/**
	 * Overwritten on every tap, then copied into AppMain variables and Intent extras. butir_akta
	 * keeps its previous value when the gc_kod_akta lookup finds no row.
	 */
	public String jenis_kmp;
	public String butiran_kmp;
	public String kod_akta;
	public String akta_id;
	public String butir_akta;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akta_list_view);
		// Show the Up button in the action bar.
		setupActionBar();

		Intent intent = getIntent();

		usr_id = intent.getStringExtra("usr_id");

		
		setTitle("Kesalahan Pilihan");
		
		Log.w("myApp","MULA-SEKSYEN");
		// The database is opened read-write here and again in each listener. Every open is closed
		// before its block ends, so none stays open across user actions.
		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite",SQLiteDatabase.OPEN_READWRITE,null);
		// This ordering (kod_seksyen ascending, then butir_seksyen descending) sets the display
		// order and therefore the index of every parallel list.
		String countQuery = "select * from gc_kod_seksyen  where aktif = 'F'  order by kod_seksyen ASC, butir_seksyen DESC";
		Cursor cursor = sampleDB.rawQuery(countQuery, null);
		// The row count is only written to the log. The loop below relies on moveToFirst, which
		// returns false for an empty result and leaves every list empty.
		int rc = cursor.getCount();
		String theStr = String.valueOf(rc);
		Log.w("myApp","END-SEKSYEN"+theStr);
		
		final ListView listView = (ListView) findViewById(R.id.list);
		final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

	     
		
		if (cursor != null ) {
	        if (cursor.moveToFirst()) {
	            do {   
	            	
	            	// The integer id is stored as a string, the same form the long-press handler
	            	// later places into its UPDATE statement.
	            	String akta_seksyen_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_seksyen_id")));
	            	String kod_seksyen = cursor.getString(cursor.getColumnIndex("kod_seksyen"));	            	
	            	String butir_seksyen = cursor.getString(cursor.getColumnIndex("butir_seksyen"));	            	
	            	String seksyen_detail = cursor.getString(cursor.getColumnIndex("seksyen_detail"));
	            	
	            	
	            	
	                // The pair's name, "kod_seksyen - butir_seksyen", becomes the first line of
	                // the entry, and seksyen_detail becomes the second.
	                list.add(new BasicNameValuePair(kod_seksyen + " - " + butir_seksyen, seksyen_detail));	                
	                akta_seksyen_id_arr.add(akta_seksyen_id);
	                kod_seksyen_arr.add(kod_seksyen);
	                butir_seksyen_arr.add(butir_seksyen);
	                seksyen_detail_arr.add(seksyen_detail);
	                
	                 
	                String kod_hasil = cursor.getString(cursor.getColumnIndex("kod_hasil"));
	                Double fl_kadar_sebelum = cursor.getDouble(cursor.getColumnIndex("kadar_sebelum"));
	                Double fl_kadar_tawaran = cursor.getDouble(cursor.getColumnIndex("kadar_tawaran"));
	                
	                // The rates are formatted with a grouping comma and exactly two decimals. For
	                // example 1234.5 becomes "1,234.50" and 50 becomes "50.00". Because the
	                // integer digits are optional, 0 becomes ".00".
	                DecimalFormat dcf = new DecimalFormat("#,###.00");
		          	 
	        		String str_kadar_sebelum = dcf.format(fl_kadar_sebelum);
	        		String str_kadar_tawaran = dcf.format(fl_kadar_tawaran);
	                
	                String aktif = cursor.getString(cursor.getColumnIndex("aktif"));
	                
	                kod_hasil_arr.add(kod_hasil);
	                kadar_sebelum_arr.add(str_kadar_sebelum);
	                kadar_tawaran_arr.add(str_kadar_tawaran);
	                aktif_arr.add(aktif);
	                
	                String jenis_kmp = cursor.getString(cursor.getColumnIndex("jenis_kmp"));
	                String akta_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_id")));
	                String kod_akta = cursor.getString(cursor.getColumnIndex("kod_akta"));
	                
	                
	                jenis_kmp_arr.add(jenis_kmp);
	                akta_id_arr.add(akta_id);
	                kod_akta_arr.add(kod_akta);
	                
	                
	            } while (cursor.moveToNext());
	        }
		}
		
		
		// The cursor and database can close before the adapter exists because every value has
		// already been copied into the lists.
		cursor.close();
		sampleDB.close();
		
		

	    
	    // getView sets both text lines from the pair itself instead of relying on the adapter's
	    // default string conversion. It also recolours every row, since recycled views would
	    // otherwise keep an earlier row's colour.
	    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_2,
	            android.R.id.text1, list) {
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View view = super.getView(position, convertView, parent);
	            TextView text1 = (TextView) view.findViewById(android.R.id.text1);
	            TextView text2 = (TextView) view.findViewById(android.R.id.text2);
	            String aktif = aktif_arr.get(position);
	            BasicNameValuePair data = list.get(position);	            
	            text1.setText(data.getName());
	            text2.setText(data.getValue());
	            
	            // Rows whose aktif is 'F' are orange (#FF6600) and all others are black. The
	            // colour is read from aktif_arr, not from the database, so the change a long press
	            // makes persists while scrolling.
	            if(aktif.equals("F")){
	            	text1.setTextColor(Color.parseColor("#FF6600"));            
	            }else{
	            	text1.setTextColor(Color.parseColor("#000000"));            
	            }
	            
	            
	             
	            return view;
	        }
	    };
	    
	    
	    listView.setAdapter(adapter);
	    
	    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
		        final int itemPosition = position;
		        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
		        String akta_seksyen_id = akta_seksyen_id_arr.get(itemPosition);
		        String kod_akta = kod_akta_arr.get(itemPosition);
		        String akta_id = akta_id_arr.get(itemPosition);
		        String kod_seksyen = kod_seksyen_arr.get(itemPosition);
		        
		        SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite",SQLiteDatabase.OPEN_READWRITE,null);
				// The UPDATE binds kod_akta as a parameter and places akta_id and akta_seksyen_id
				// directly into the SQL text. Only the row matching all three keys is changed.
				String theSql = "UPDATE gc_kod_seksyen set aktif = 'Y'  where  kod_akta = ? " + "" +
								" and  akta_id = " + akta_id + " " +
								" and  akta_seksyen_id = " + akta_seksyen_id + " ";
								
				sampleDB.execSQL(theSql, new Object[] { String.valueOf(kod_akta) });
		        
		        // The row turns black, the colour of a section that is not a favourite, and keeps it
		        // on a redraw. It disappears only when the activity is created again and reruns the
		        // 'F' query.
		        text1.setTextColor(Color.parseColor("#000000"));	            			        	              		
		        // Keeps aktif_arr in step with the database so that getView keeps the row black
		        // when its view is redrawn or reused.
		        aktif_arr.set(itemPosition, "Y");
		          	
		    	Toast.makeText(getApplicationContext(), "Position :"+itemPosition+"  ListItem : " +akta_seksyen_id +"-"+kod_seksyen , Toast.LENGTH_LONG).show();
		    	sampleDB.close();
		        // Returning true consumes the long press, so onItemClick does not also run for the
		        // same gesture.
		        return true;
		        
			}	    
		});

	    
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view,
	            int position, long id) {
	        
	        
	        	final int itemPosition = position;
	        
	        
	        
				// Indexed by the numeric jenis_kmp code
				String[] theButiranArray = {"X","Lalu Lintas","By Law Kenderaan","By Law Offender","Sitaan","5","6","7","Kes Enakmen","Kompaun Kesihatan"};

	        	String akta_seksyen_id = akta_seksyen_id_arr.get(itemPosition);
	        	String kod_seksyen = kod_seksyen_arr.get(itemPosition);
	        	String butir_seksyen = butir_seksyen_arr.get(itemPosition);
	        	String seksyen_detail = seksyen_detail_arr.get(itemPosition);
	        	String kod_hasil = kod_hasil_arr.get(itemPosition);
	        	String str_kadar_sebelum = kadar_sebelum_arr.get(itemPosition);
	        	String str_kadar_tawaran = kadar_tawaran_arr.get(itemPosition);
	        	jenis_kmp = jenis_kmp_arr.get(itemPosition);
	        	// jenis_k stays 0 when jenis_kmp is not a number, which selects "X" from
	        	// theButiranArray. For example, "8" selects "Kes Enakmen".
	        	int jenis_k = 0;
	        	
	        	try{
	        		jenis_k = Integer.parseInt(jenis_kmp);
	        	}catch (NumberFormatException nfe) {}
	        	
	        	
	        	butiran_kmp = theButiranArray[jenis_k];	            
		          
	        	// These assignments write to the activity fields, not to locals, so the values
	        	// remain available after the handler returns.
	        	akta_id = akta_id_arr.get(itemPosition);
	        	kod_akta = kod_akta_arr.get(itemPosition);
		          
		        SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite",SQLiteDatabase.OPEN_READWRITE,null);
		        // akta_id is placed directly into the query and kod_akta is bound. If several rows
		        // match, the loop leaves butir_akta holding the last one's value.
		        String countQuery = "select * from gc_kod_akta  where akta_id = " + akta_id + "  " + "and kod_akta = " + "?" + " ";
		        Cursor cursor = sampleDB.rawQuery(countQuery, new String[] { String.valueOf(kod_akta) });
				
				if (cursor != null ) {
			        if (cursor.moveToFirst()) {
			            do {
			                butir_akta = cursor.getString(cursor.getColumnIndex("butir_akta"));
			                
			            } while (cursor.moveToNext());
			        }
				}
				cursor.close();
				sampleDB.close();
				
		    
				
				
				
				  ((AppMain) FavListActivity.this.getApplication()).setMyVar("JenisKompaunID",jenis_kmp);
				  ((AppMain) FavListActivity.this.getApplication()).setMyVar("JenisKompaun",butiran_kmp);
				  ((AppMain) FavListActivity.this.getApplication()).setMyVar("aktaID",akta_id);
				  ((AppMain) FavListActivity.this.getApplication()).setMyVar("akta",kod_akta);
				  ((AppMain) FavListActivity.this.getApplication()).setMyVar("butirAkta",butir_akta);

					Log.w("myApp","MULA-BUKABORANG----------------------------------");
					
					// The Intent carries the act and section as extras. The section code, revenue
					// code and both formatted rates are also stored as AppMain variables just
					// before the activity starts.
					Intent intent = new Intent(getApplicationContext(), KompaunActivityTab.class);
					
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("JenisKompaunID",jenis_kmp);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("JenisKompaun",butiran_kmp);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("aktaID",akta_id);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("akta",kod_akta);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("butirAkta",butir_akta);
					  
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("kesalahanID",akta_seksyen_id);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("kesalahan",kod_seksyen+"-"+butir_seksyen);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("kodHasil",kod_hasil);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("kompaunKadar",str_kadar_sebelum);
					  ((AppMain) FavListActivity.this.getApplication()).setMyVar("kompaunKadarTawaran",str_kadar_tawaran);
					  
					  Log.w("myVar","kesalahanID:"+akta_seksyen_id+" kesalahan:"+kod_seksyen+"-"+butir_seksyen+" kodHasil:"+kod_hasil+" kompaunKadar:"+str_kadar_sebelum+" kompaunKadarTawaran:"+str_kadar_tawaran);
					  
					  
					  
					intent.putExtra(EXTRA_MESSAGE, "xxx");
					// kompaun_id "NEW" and isNotisBangunan "NO" are fixed values sent on every
					// tap.
					intent.putExtra("kompaun_id", "NEW");
					intent.putExtra("usr_id", usr_id);
					
					intent.putExtra("jenis_kmp", jenis_kmp);
					intent.putExtra("butiran_kmp", butiran_kmp);
					intent.putExtra("kod_akta", kod_akta);
					intent.putExtra("butir_akta", butir_akta);
					intent.putExtra("akta_id", akta_id);
					intent.putExtra("akta_seksyen_id", akta_seksyen_id);
					intent.putExtra("kod_seksyen", kod_seksyen);
					intent.putExtra("butir_seksyen", butir_seksyen);
					intent.putExtra("seksyen_detail", seksyen_detail);
					
					intent.putExtra("isNotisBangunan", "NO");
					
					Log.w("myApp","XXXXX-"+usr_id+"-"+jenis_kmp+"-"+butiran_kmp+"-"+kod_akta+"-"+kod_seksyen+"-"+butir_seksyen+"-"+seksyen_detail);
					startActivity(intent);
						
					Log.w("myApp","END-BUKABORANG----------------------------------");

	        
	        
	        }
	    }
	    );
	    
	    
	    
	    
	   
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar() {
		// getActionBar exists only from HONEYCOMB onward, so the Up button is enabled only on
		// those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu resource, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button finishes this activity and returns to whichever activity started it.
		case android.R.id.home:
			// This ID represents the Home or Up button.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts a new FavListActivity with the text from editUserId under EXTRA_MESSAGE. That new
	 * instance runs onCreate again, repeats the 'F' query and rebuilds the list.
	 */
	public void viewSeksyen(View view) {
		// Do something in response to button
		Intent intent = new Intent(this, FavListActivity.class);
		EditText editText = (EditText) findViewById(R.id.editUserId);
		String message = editText.getText().toString();
		intent.putExtra(EXTRA_MESSAGE, message);
		startActivity(intent);
	}
	
	
	
}
