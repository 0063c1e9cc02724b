/*
 * Reads the gc_kod_seksyen rows in the local SKM.sqlite database that match the akta_id and
 * kod_akta from the launching intent, and shows them as a two-line list. Each row is copied into
 * eight parallel lists at the same index as its list entry, so a tap position can look up any
 * column later. A long press sets that row's aktif to 'F' in the database and colours its title
 * orange. A short tap stores the chosen row's values in AppMain variables and starts
 * KompaunActivityTab, forwarding this screen's extras. All data is loaded once, in onCreate.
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

public class SeksyenListActivity extends Activity
{
	public final static String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	
	/**
	 * The eight lists are filled together in cursor order, so index i in each one is the same
	 * database row and the same ListView position; the adapter and both listeners index them by
	 * position, so they must stay the same length.
	 */
	public ArrayList<String> akta_seksyen_id_arr = new ArrayList<String>();
	public ArrayList<String> kod_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> butir_seksyen_arr = new ArrayList<String>();
	public ArrayList<String> seksyen_detail_arr = new ArrayList<String>();
	public ArrayList<String> kod_hasil_arr = new ArrayList<String>();
	public ArrayList<String> kadar_sebelum_arr = new ArrayList<String>();
	public ArrayList<String> kadar_tawaran_arr = new ArrayList<String>();
	public ArrayList<String> aktif_arr = new ArrayList<String>();
	
	/**
	 * Copied from the launching intent in onCreate and passed on unchanged to KompaunActivityTab
	 * when a row is tapped.
	 */
	public String akta_id;
	public String usr_id;
	public String kod_akta;
	public String butir_akta;
	public String jenis_kmp;
	public String butiran_kmp;
	public String isNotisBangunan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akta_list_view);
		// Show the Up button in the action bar.

		setupActionBar();

		// Get the message from the intent
		usr_id = getIntent().getStringExtra("usr_id");
		jenis_kmp = getIntent().getStringExtra("jenis_kmp");
		butiran_kmp = getIntent().getStringExtra("butiran_kmp");
		kod_akta = getIntent().getStringExtra("kod_akta");
		butir_akta = getIntent().getStringExtra("butir_akta");
		akta_id = getIntent().getStringExtra("akta_id");
		isNotisBangunan = getIntent().getStringExtra("isNotisBangunan");
		
		setTitle(kod_akta);
		
		Log.w("myApp", "MULA-SEKSYEN");
		SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", MODE_PRIVATE, null);   
		// Only rows whose aktif is 'Y' or 'F' are listed, sorted by kod_seksyen ascending and, for
		// equal codes, by butir_seksyen descending.
		String countQuery = "select * from gc_kod_seksyen  where akta_id =  ?  and kod_akta =  ?  and (aktif = 'Y' or aktif = 'F')  order by kod_seksyen ASC, butir_seksyen DESC";
		// When isNotisBangunan is exactly "YES", the query also requires akta_seksyen_id '34', so
		// the list can hold only rows of that one section id; any other value, or none, keeps the
		// full list.
		if ("YES".equals(isNotisBangunan))
			countQuery = "select * from gc_kod_seksyen  where akta_id =  ?  and kod_akta =  ?  and (aktif = 'Y' or aktif = 'F')  and akta_seksyen_id =  '34'  order by kod_seksyen ASC, butir_seksyen DESC";

		
		// The two values are bound in the order akta_id then kod_akta, matching the placeholders
		// in either query.
		Cursor cursor = sampleDB.rawQuery(countQuery, new String[] { String.valueOf(akta_id), String.valueOf(kod_akta) });
		// The row count is used only for the log line below.
		int rc = cursor.getCount();
		String theStr = String.valueOf(rc);
		
		Log.w("myApp", "END-SEKSYEN" + theStr);

		ListView listView = (ListView) findViewById(R.id.list);
		final List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		
		if (cursor != null ) 
		{
			if  (cursor.moveToFirst()) 
			{
				do {
						// The id is read as an integer and turned into text (34 becomes "34"), so
						// it can later go straight into the long-press UPDATE statement.
						String akta_seksyen_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("akta_seksyen_id")));
						String kod_seksyen = cursor.getString(cursor.getColumnIndex("kod_seksyen"));
						String butir_seksyen = cursor.getString(cursor.getColumnIndex("butir_seksyen"));
						String seksyen_detail = cursor.getString(cursor.getColumnIndex("seksyen_detail"));
						// The pair's name, "kod_seksyen - butir_seksyen", becomes the first line
						// of the row and seksyen_detail the second.
						list.add(new BasicNameValuePair(kod_seksyen + " - " + butir_seksyen, seksyen_detail));
						
						akta_seksyen_id_arr.add(akta_seksyen_id);
						kod_seksyen_arr.add(kod_seksyen);
						butir_seksyen_arr.add(butir_seksyen);
						seksyen_detail_arr.add(seksyen_detail);
						
						String kod_hasil = cursor.getString(cursor.getColumnIndex("kod_hasil"));
						Double fl_kadar_sebelum = cursor.getDouble(cursor.getColumnIndex("kadar_sebelum"));
						Double fl_kadar_tawaran = cursor.getDouble(cursor.getColumnIndex("kadar_tawaran"));
						// The pattern groups thousands and always shows two decimals but forces no
						// digit before the point: 1500.0 gives "1,500.00" and 0.5 gives ".50".
						DecimalFormat dcf = new DecimalFormat("#,###.00");
						String str_kadar_sebelum = dcf.format(fl_kadar_sebelum);
						String str_kadar_tawaran = dcf.format(fl_kadar_tawaran);
						
						String aktif = cursor.getString(cursor.getColumnIndex("aktif"));						
						
						kod_hasil_arr.add(kod_hasil);
						kadar_sebelum_arr.add(str_kadar_sebelum);
						kadar_tawaran_arr.add(str_kadar_tawaran);
						aktif_arr.add(aktif);
					} while (cursor.moveToNext());
			}
		} 
				
		// Closing here is possible because everything the list and listeners need has already been
		// copied into the lists.
		cursor.close();
		sampleDB.close();
		
		// The base ArrayAdapter would only write each item's toString into text1, so getView fills
		// both lines from the name/value pair itself.
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_2, android.R.id.text1, list){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView text1 = (TextView) view.findViewById(android.R.id.text1);
				TextView text2 = (TextView) view.findViewById(android.R.id.text2);
				
				String aktif = aktif_arr.get(position);
				BasicNameValuePair data = list.get(position);
				text1.setText(data.getName());
				text2.setText(data.getValue());
				
				// The colour is set in both branches because list views are recycled, and a reused
				// view would otherwise keep the previous row's colour.
				if (aktif.equals("F"))
					text1.setTextColor(Color.parseColor("#FF6600"));
				else
					text1.setTextColor(Color.parseColor("#000000"));
				
				return view;
			}
		};

		
		listView.setAdapter(adapter);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
		public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id) {
			final int itemPosition     = position;
		    TextView text1 = (TextView) view.findViewById(android.R.id.text1);
		    
			final String akta_seksyen_id = akta_seksyen_id_arr.get(itemPosition);
			final String kod_seksyen = kod_seksyen_arr.get(itemPosition);
			
			//update
			SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);  
			// The section id goes into the statement text as digits, while kod_akta and akta_id
			// fill the placeholders in that order, which is the reverse of the select above.
			String theSql = "UPDATE gc_kod_seksyen set aktif = 'F'  where  kod_akta = ?  and  akta_id = ?  and  akta_seksyen_id = " + akta_seksyen_id + " ";
			sampleDB.execSQL(theSql, new Object[] { String.valueOf(kod_akta), String.valueOf(akta_id) });
			// The pressed view is recoloured and the row's flag kept, so a redraw stays orange; the
			// list is not reloaded from the database.
			text1.setTextColor(Color.parseColor("#FF6600"));
			aktif_arr.set(itemPosition, "F");
			
			Toast.makeText(getApplicationContext(),"Position :"+itemPosition+"  ListItem : " +akta_seksyen_id + "-" + kod_seksyen, Toast.LENGTH_LONG).show();            
			sampleDB.close();
		
		// Returning true consumes the long press, so no short-click handler runs for the same
		// touch.
		return true;
	    }
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
			final int itemPosition     = position;
		    
			final String akta_seksyen_id = akta_seksyen_id_arr.get(itemPosition);
			final String kod_seksyen = kod_seksyen_arr.get(itemPosition);
			final String butir_seksyen = butir_seksyen_arr.get(itemPosition);
			final String seksyen_detail = seksyen_detail_arr.get(itemPosition);
			final String kod_hasil = kod_hasil_arr.get(itemPosition);
			final String str_kadar_sebelum = kadar_sebelum_arr.get(itemPosition);
			final String str_kadar_tawaran = kadar_tawaran_arr.get(itemPosition);
			
			// Before the activity starts, the row's id, its "kod_seksyen-butir_seksyen" text,
			// kod_hasil and both formatted rates are stored in AppMain variables under fixed keys,
			// alongside the intent extras.
			Log.w("myApp", "MULA-BUKABORANG----------------------------------");
			//Show Android Intent Message (Open New Activity Class)
			final Intent intent = new Intent(getApplicationContext(), com.example.kompaunmpsj.KompaunActivityTab.class); 
			//MEMORY
			((AppMain) getApplication()).setMyVar("kesalahanID", akta_seksyen_id);
			((AppMain) getApplication()).setMyVar("kesalahan", kod_seksyen + "-" + butir_seksyen);
			((AppMain) getApplication()).setMyVar("kodHasil", kod_hasil);
			((AppMain) getApplication()).setMyVar("kompaunKadar", str_kadar_sebelum);
			((AppMain) getApplication()).setMyVar("kompaunKadarTawaran", str_kadar_tawaran);
			Log.w("PITTmyVar", "kesalahanID:" + akta_seksyen_id + " kesalahan:"+ kod_seksyen + "-" + butir_seksyen + " kodHasil:" + kod_hasil + " kompaunKadar:" + str_kadar_sebelum + " kompaunKadarTawaran:" + str_kadar_tawaran);
			intent.putExtra(EXTRA_MESSAGE, "xxx");
			// Every tap passes kompaun_id "NEW" and empty loadFromWeb and notis_id, plus this
			// screen's own extras and the chosen section's fields.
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
			intent.putExtra("isNotisBangunan", isNotisBangunan);
			intent.putExtra("loadFromWeb", "");
			intent.putExtra("notis_id", "");
			
			Log.w("PITTmyApp", "XXXXX-" + usr_id + "-" + jenis_kmp + "-" + butiran_kmp + "-" + kod_akta + "-" + kod_seksyen + "-" + butir_seksyen + "-" + seksyen_detail);
			startActivity(intent);          	
			
			Log.w("myApp", "END-BUKABORANG----------------------------------");
						
		}
		});
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// getActionBar exists only from Honeycomb on, so the Up arrow is enabled only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated, so the options menu has no items of its own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The Up arrow just finishes this activity, returning to whichever screen started it.
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The new instance carries only the editUserId text under EXTRA_MESSAGE; none of the extras
	 * onCreate reads are set on this intent.
	 */
	public void viewSeksyen(View view) 
	{
		Intent intent = new Intent(this, com.example.kompaunmpsj.SeksyenListActivity.class);
		EditText editText = (EditText) findViewById(R.id.editUserId);
		String message = editText.getText().toString();
		intent.putExtra(EXTRA_MESSAGE, message);
		startActivity(intent);
	}
	
}
