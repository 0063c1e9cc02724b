/*
 * Lists the active akta codes for the compound type passed in the launching intent, and opens
 * SeksyenListActivity for the one the user picks. onCreate reads usr_id, jenis_kmp and butiran_kmp
 * from the intent and queries gc_kod_akta in the local SKM.sqlite database. It fills three
 * parallel lists plus the name/value pairs shown in a two-line list. A row click stores the chosen
 * akta in the shared AppMain map and forwards every identifier as an extra.
 */
package com.example.kompaunmpsj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AktaListActivity extends Activity {
	public final static String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	/**
	 * Filled in step with the displayed list, one entry per query row, so a clicked position
	 * indexes straight into all three lists.
	 */
	public ArrayList<String> akta_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_akta_arr = new ArrayList<String>();
	public ArrayList<String> butir_akta_arr = new ArrayList<String>();
	public String usr_id;
	public String jenis_kmp;
	public String butiran_kmp;
	/**
	 * Set to YES when jenis_kmp is "10" and to NO otherwise; it is set in onCreate and forwarded
	 * to the next screen.
	 */
	public String isNotisBangunan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akta_list_view);
		setupActionBar();
		
		String message = getIntent().getStringExtra(AktaListActivity.EXTRA_MESSAGE);

		usr_id = getIntent().getStringExtra("usr_id");
		jenis_kmp = getIntent().getStringExtra("jenis_kmp");
		butiran_kmp = getIntent().getStringExtra("butiran_kmp");
		// The compound description sent by the caller becomes the screen title.
		this.setTitle(butiran_kmp);
		
		Log.w("myApp","MULA-YYYYYYYYYYYYYYYYYYYYYYYYYYYY");
	
		// Opened read-write and closed once the cursor has been copied into memory, so nothing
		// after that touches the database.
		SQLiteDatabase sampleDB =  openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);
		String selectQuery;
		String[] selectArgs = null;
		
		// jenis_kmp must be present in the intent, since equals is called on it. The "10" case
		// searches under jenis_kmp 3 with no bound argument, so selectArgs stays null.
		if (jenis_kmp.equals("10")){
			isNotisBangunan = "YES";
			
			// JIKA NOTIS BANGUNAN, KOD AKTA = A01 SAHAJA
			selectQuery = "select * from gc_kod_akta " +
							" where jenis_kmp = 3 AND kod_akta = 'A01' and aktif = 'Y' " +
							" order by kod_akta ASC, butir_akta DESC";
			} else {
				isNotisBangunan = "NO";
				selectQuery = "select * from gc_kod_akta  where jenis_kmp = ? and aktif = 'Y' " +
					" order by kod_akta ASC, butir_akta DESC";
				// The value is bound as a query argument rather than joined into the SQL text.
				selectArgs = new String[] { jenis_kmp };
			}
			
								
		Cursor cursor = sampleDB.rawQuery(selectQuery, selectArgs);
		int rc = cursor.getCount();
		String theStr =String.valueOf(rc);
		
	    Log.w("myApp","END-YYYYYYYYYYYYYYYYYYYYY" + theStr);
		
		ListView listView = (ListView)findViewById(R.id.list);
		String[] values = new String[] { "Android List View", 
                "Adapter implementation",
                "Simple List View In Android",
                "Create List View Android",
                "Android Example",
                "List View Source Code",
                "List View Array Adapter",
                "Android Example List View"
               };

		
		ArrayList<String> mylist = new ArrayList<String>();
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1, mylist);

		
		
		
		// Each pair holds kod_akta as its name and butir_akta as its value; the adapter below
		// shows them on the two lines of a row.
		final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		
		String kod_akta, butir_akta, akta_id;	

		

		if (cursor != null ) {
			// An empty result skips the loop, leaving an empty list and empty lookup arrays.
			if  (cursor.moveToFirst()) {
				do{
					kod_akta = cursor.getString(cursor.getColumnIndex("kod_akta"));
					butir_akta = cursor.getString(cursor.getColumnIndex("butir_akta"));
					// akta_id is read as an integer and kept as text, for example 42 becomes "42".
					akta_id =  String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_id")));	
					
					list.add(new BasicNameValuePair(kod_akta, butir_akta));	
					
					akta_id_arr.add(akta_id);
					kod_akta_arr.add(kod_akta);
					butir_akta_arr.add(butir_akta);
					
				}while (cursor.moveToNext());
			}
		}
		
		cursor.close();
		sampleDB.close();		

		// The stock adapter would only write the pair's toString into text1; the getView override
		// replaces that.
		final ArrayAdapter<BasicNameValuePair> myadapter = new ArrayAdapter<BasicNameValuePair>(
                this, 
                android.R.layout.simple_list_item_2,
                android.R.id.text1, 
                list){

			@Override
        public View getView(int position, View convertView,
                        ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                TextView text2 = (TextView) view.findViewById(android.R.id.text2);

                // Reads from the same list the adapter was built on, so position matches the row
                // being drawn.
                BasicNameValuePair entry = list.get(position);              

                text1.setText(entry.getName());
                text2.setText(entry.getValue());

                return view;
        }

};
		
		

		listView.setAdapter(myadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view,
				    int position, long id) {
		    	int itemPosition = position;

		    	// texts of the clicked row
		    	TextView v = (TextView) view.findViewById(android.R.id.text1) ;
		    	TextView v2 = (TextView) view.findViewById(android.R.id.text2) ;
		    	
		    	String content1 = v.getText().toString() ;
		    	
		    	String content2 = v2.getText().toString() ;
		    	// Row order equals cursor order, so position 2 (the third row) picks the third
		    	// row's akta_id, kod_akta and butir_akta.
		    	String akta_id = akta_id_arr.get(itemPosition);
		    	String kod_akta  = kod_akta_arr.get(itemPosition);
		    	String butir_akta = butir_akta_arr.get(itemPosition);
				Intent intent = new Intent(getApplicationContext(), SeksyenListActivity.class);

				
				//set global variable to all activity...
				 AppMain  appMain = (AppMain)getApplication();
				 // Stored in the application-wide map so later screens can read the selection with
				 // getMyVar; each new click overwrites the previous values.
				 appMain.setMyVar("aktaID", akta_id);
				 appMain.setMyVar("akta", kod_akta);
				 appMain.setMyVar("butirAkta", butir_akta);
				 Log.w("myVar","aktaID:" + akta_id + " akta:" + kod_akta  + " butirAkta:" + butir_akta);
				
				
				// content2 is the butir_akta text shown on the row's second line.
				intent.putExtra(EXTRA_MESSAGE, content2);
				intent.putExtra("usr_id", usr_id);
				intent.putExtra("jenis_kmp", jenis_kmp);
				intent.putExtra("butiran_kmp", butiran_kmp);
				intent.putExtra("kod_akta", kod_akta);
				intent.putExtra("butir_akta", butir_akta);
				intent.putExtra("akta_id", akta_id);
				intent.putExtra("isNotisBangunan", isNotisBangunan);
				
				startActivity(intent);
		    }
		});
		
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// ActionBar exists only from API 11, so on older devices the up arrow is not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known action only shows a toast and consumes the event by returning true; any other
		// id goes to the superclass.
		switch (item.getItemId()) {
		case R.id.action_kompaun:
			Toast.makeText(this, "Kompaun clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_dicetak:
			Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_scan:
			Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_simpanan:
			Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_pencetak:
	        Toast.makeText(this, "Pencetak clicked",
					Toast.LENGTH_SHORT).show();
	        return true;
	    // The up arrow enabled in setupActionBar closes this screen and returns to whichever
	    // activity started it.
	    case android.R.id.home:
	    	// app icon in action bar clicked; go home
			finish();
			return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	

}
