/*
 * Builds the Android screen for one compound or building-notice record, either preparing a fresh
 * one or showing an existing one. onCreateView reads Intent extras. When kompaun_id is "NEW", it
 * derives the next record number, timestamps and rates from the local SKM.sqlite tables. Otherwise
 * it loads the stored KOMPAUNTABLE row, or calls muatturunKompaun to fill the same fields from a
 * web service's JSON array. The filled fields are then copied into the layout's views and the
 * AppMain key-value store, and the date, time and spinner listeners keep that store updated as the
 * user edits. muatturunKompaun runs synchronously, so its fields are ready before the view-binding
 * part of onCreateView reads them.
 */
package com.example.kompaunmpsj;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * Keeps the record being displayed in public fields shared by onCreateView, the picker and spinner
 * callbacks, and muatturunKompaun. isNotisBangunan switches the whole screen between the notice
 * layout and the compound layout.
 */
public class KompaunFragment extends Fragment {
    /**
     * Compound type code. For new records "1" selects the H prefix and the traffic flag, and a
     * download whose number starts with N forces it to "10".
     */
    public String jenis_kmp;
    public TextView myAwesomeTextView;
    public EditText DateEdit, TimeEdit;
    public EditText ButiranSeksyenEdit;
    public EditText ArahanEdit;
    public EditText RujukanFail;
    public EditText CaraPTextEdit,CaraPstrTextEdit;
    public EditText TempohTextEdit,TempohstrTextEdit;
    public TextView DateTamatTextView;
    /**
     * Next six-digit sequence value for the current prefix, computed in SQL as the highest
     * existing one plus one, or 1 when none exist yet.
     */
    public Integer nextid;
    /**
     * Separate counter taken from KOMNUMBER.runID for new records and from the stored row when
     * editing; it is set to 0 after a download.
     */
    public Integer runID;
    public String theDate;
    String theDateTamat;
    public String theTime;
    /**
     * Holds "YES" or "NO". It filters the KOMNUMBER counters so traffic and non-traffic numbering
     * advance independently, and it is published to AppMain.
     */
    String isLaluLintas;
    public String runIDstr;
    /**
     * device_id and pda_id come from PB_DEVICE. pda_kompaunPrefix, pda_year and pda_id are joined
     * into kompaunPre, the prefix that new numbers in this series start with. callcountstr is the
     * download counter read back from AppMain.
     */
    public String device_id,pda_id,pda_kompaunPrefix,pda_year,kompaunPre,kompaunRunningNumber,callcountstr;
	/**
	 * Only the exact Intent value "YES1" makes onCreateView download the record instead of reading
	 * KOMPAUNTABLE.
	 */
	public String usr_id,butiran_kmp,kod_akta,butir_akta,akta_id,akta_seksyen_id,kod_seksyen,butir_seksyen,seksyen_detail,loadFromWeb = "",rujukanfail;
    public String textarahan;
    public String Salah1;
    public String Salah2;
    public String Salah3;
    public String Arahan1;
    public String Arahan2;
    /**
     * Numeric rates read from gc_kod_seksyen for new records; they stay at 0.00 when no section
     * row matches.
     */
    public Double fl_kadar_sebelum, fl_kadar_tawaran;
    /**
     * Rates as display text, shown after an "RM" prefix. New records use grouping (1500 gives
     * "1,500.00"), downloads use two decimals without grouping ("1500.00"), and stored records
     * keep whatever text the row holds. isNotisBangunan is "YES" for building notices.
     */
    public String str_kadar_sebelum, str_kadar_tawaran,isNotisBangunan;
	public String kompaun_id,notis_id;
	/**
	 * Set to an empty string only on the new-record path, then published to AppMain.
	 */
	String kompaunLama;
    /**
     * Running total of download attempts, kept in AppMain under "callcount" so it outlives this
     * fragment.
     */
    public Integer callcount = 0;
    public CheckBox MyCheckBox;
    public EditText MyEditText;

    private EditText theDateEtxt;
    private DatePickerDialog theDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private int year;
    private int month;
    private int day;
    TimePickerDialog mTimePicker;
    /**
     * Two-digit pad for the time picker, so an hour of 9 and a minute of 5 become "09" and "05".
     */
    DecimalFormat df;
    public Spinner MySpinner;
    /**
     * Delivery method and notice period as ID/label pairs. New records start at "0"/"Pilih" and 7
     * days; loaded records take the stored or downloaded values.
     */
    String kompaunCaraPenyerahanID,kompaunCaraPenyerahan,notisTempohID,notisTempoh;
    /**
     * Public no-argument constructor, which Android needs in order to recreate the fragment.
     */
    public KompaunFragment(){}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_kompaun, container, false);
		// One database handle serves every query in this method and is closed once the
		// delivery-method list has been read. muatturunKompaun opens its own handle.
		SQLiteDatabase sampleDB =  getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
		String theSql;
		Cursor theCursor;
		// kompaun_id and isNotisBangunan are compared with equals further down, so the launching
		// Intent must supply both.
		isNotisBangunan = getActivity().getIntent().getStringExtra("isNotisBangunan");
		kompaun_id = getActivity().getIntent().getStringExtra("kompaun_id");
		loadFromWeb = "NO";
		loadFromWeb = getActivity().getIntent().getStringExtra("loadFromWeb");
		notis_id = getActivity().getIntent().getStringExtra("notis_id");
		Log.w("PITTT", "2 ON CONSTRUCT jenis_kmp-"+jenis_kmp);
        Log.w("PITTT", "2 ON CONSTRUCT isLaluLintas-" + isLaluLintas);
        Log.w("PITTT", "2 ON CONSTRUCT isNotisBangunan-" + isNotisBangunan);
		// "NEW" means build a fresh record from the act and section chosen earlier, passed in the
		// Intent. Any other value is a record number to load.
		if (kompaun_id.equals("NEW")) {
			usr_id = getActivity().getIntent().getStringExtra("usr_id");
			jenis_kmp = getActivity().getIntent().getStringExtra("jenis_kmp");
			butiran_kmp = getActivity().getIntent().getStringExtra("butiran_kmp");
			kod_akta = getActivity().getIntent().getStringExtra("kod_akta");
			butir_akta = getActivity().getIntent().getStringExtra("butir_akta");
			akta_id = getActivity().getIntent().getStringExtra("akta_id");
			akta_seksyen_id = getActivity().getIntent().getStringExtra("akta_seksyen_id");
			kod_seksyen = getActivity().getIntent().getStringExtra("kod_seksyen");
			butir_seksyen = getActivity().getIntent().getStringExtra("butir_seksyen");
			seksyen_detail = getActivity().getIntent().getStringExtra("seksyen_detail");

			// The loop keeps the last row, so when several devices are listed the highest pda_id
			// is used.
			theSql = "select device_id, pda_id from PB_DEVICE  order by pda_id asc";
			theCursor = sampleDB.rawQuery(theSql, null);
			if (theCursor != null) {
				if (theCursor.moveToFirst()) {
					do {
						device_id = theCursor.getString(theCursor.getColumnIndex("device_id"));
						pda_id = theCursor.getString(theCursor.getColumnIndex("pda_id"));
					} while (theCursor.moveToNext());
				}
			}
			theCursor.close();
			Log.w("PDADEVICE", "--"+pda_id);

            // Type "1" is checked first, so a type-1 record is numbered with H even when
            // isNotisBangunan is "YES". Notices get N and everything else gets P. Only notices get
            // a fixed butiran_kmp text.
            if(jenis_kmp.equals("1")){
                pda_kompaunPrefix = "H";
                isLaluLintas = "YES";
            }else if(isNotisBangunan.equals("YES")){
                pda_kompaunPrefix = "N";
                isLaluLintas = "NO";
                butiran_kmp = "Notis Bangunan";
            }else{
                pda_kompaunPrefix = "P";
                isLaluLintas = "NO";
            }
			// The current four-digit year goes into the prefix. Each new year therefore starts a
			// fresh sequence, because the LIKE pattern below no longer matches numbers from
			// earlier years.
			SimpleDateFormat pda_df = new SimpleDateFormat("yyyy");
			Date pdf_date = new Date();
			pda_year = pda_df.format(pdf_date);
			kompaunPre = pda_kompaunPrefix+pda_year+pda_id;

			// SQLite's substr is 1-based, so substr(..., 9, 6) reads characters 9 to 14. This
			// assumes the prefix, year and pda_id fill exactly eight characters, for example P, a
			// four-digit year and pda_id 012, followed by the six-digit sequence. The CASE returns
			// 1 when no number matches the prefix yet.
			theSql = "select case when max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) is null "+
					" then 1 else max(cast(substr(kompaunRunningNumber, 9,6) AS INTEGER) ) +1 end as nextid "+
					" from KOMNUMBER "+
					" where kompaunRunningNumber like ? " +
                    " and isLaluLintas = ? " ;
			// The trailing % turns kompaunPre into a prefix match, and the isLaluLintas filter
			// keeps the H series apart from the N and P series in KOMNUMBER.
			theCursor = sampleDB.rawQuery(theSql, new String[]{kompaunPre + "%", isLaluLintas});
			if (theCursor != null) {
				if (theCursor.moveToFirst()) {
					do {
						nextid = theCursor.getInt(theCursor.getColumnIndex("nextid"));
					}while (theCursor.moveToNext());
				}
			}
			theCursor.close();
			// zero-pad the running number to 6 digits
			String unpadded = nextid.toString();
			// Worked example: nextid 42 gives "42", p.substring(2) is "0000", so the full number
			// ends in "000042".
			String p = "000000";
			String padded = p.substring(unpadded.length()) + unpadded;
			kompaunRunningNumber = kompaunPre+padded;

			// runID is counted with its own max+1 over the same prefix and flag filter, starting
			// at 1 when nothing matches.
			String theSql1 = "select case when max(runID) is null then 1 else max(runID)+1 end as maxid "+
					" from KOMNUMBER "+
					" where kompaunRunningNumber like ? " +
                    " and isLaluLintas = ? " ;
			theCursor = sampleDB.rawQuery(theSql1, new String[]{kompaunPre + "%", isLaluLintas});
			if (theCursor != null) {
				if (theCursor.moveToFirst()) {
					do {
						runID = theCursor.getInt(theCursor.getColumnIndex("maxid"));
						runIDstr = runID.toString();
					}while (theCursor.moveToNext());
				}
			}
			theCursor.close();

			kompaunLama = "";
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy, HH:mm"); // the format of your date
            SimpleDateFormat dfD = new SimpleDateFormat("dd/MM/yyyy"); // the format of your date
            SimpleDateFormat dfH = new SimpleDateFormat("HH:mm"); // the format of your date
            // One Date instance feeds the separate date, time and combined strings, so all three
            // describe the same moment.
            Date date1 = new Date(); // initialize date
            Calendar cal = Calendar.getInstance(); // creates calendar
            cal.setTime(date1); // sets calendar time/date
            theDate = dfD.format(date1);
            theTime = dfH.format(date1);
            theDate2 = df.format(date1);

            // The offer or notice deadline is 7 days out for notices and 14 days for compounds.
            // Calendar.add rolls over months and years, so the 25th of a 30-day month plus 14 days
            // becomes the 9th of the next month.
            if(isNotisBangunan.equals("YES")){
                cal.add(Calendar.DAY_OF_MONTH, 7);
            }else{
                cal.add(Calendar.DAY_OF_MONTH, 14);
            }
			date1 = cal.getTime();
            SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy"); // the format of your date
            theDateTamat = df2.format(date1);

			// Rates come from the section that matches all three Intent identifiers. If several
			// rows match, the loop leaves the last row's rates.
			theSql1 = "select akta_id,kod_hasil, akta_seksyen_id, kod_seksyen, butir_seksyen, seksyen_detail, kadar_sebelum, kadar_tawaran " +
					" from gc_kod_seksyen  where akta_id =  ? " +
					" and kod_seksyen =  ? " +
					" and akta_seksyen_id =  ? " +
					" order by kod_seksyen ASC, butir_seksyen DESC";
			theCursor = sampleDB.rawQuery(theSql1, new String[]{String.valueOf(akta_id), String.valueOf(kod_seksyen), String.valueOf(akta_seksyen_id)});
			// Defaults that are kept when the query returns no row.
			fl_kadar_sebelum = 0.00;
			fl_kadar_tawaran = 0.00;
			if (theCursor != null) {
				if (theCursor.moveToFirst()) {
					do {
						fl_kadar_sebelum = theCursor.getDouble(theCursor.getColumnIndex("kadar_sebelum"));
						fl_kadar_tawaran = theCursor.getDouble(theCursor.getColumnIndex("kadar_tawaran"));
					}while (theCursor.moveToNext());
				}
			}
			theCursor.close();
			// The pattern #,###.00 always shows two decimals and groups thousands: 1500 becomes
			// "1,500.00". The 0.00 default becomes ".00", because the pattern has no required
			// integer digit.
			DecimalFormat dcf = new DecimalFormat("#,###.00");
			str_kadar_sebelum = dcf.format(fl_kadar_sebelum);
			str_kadar_tawaran = dcf.format(fl_kadar_tawaran);
            Log.w("PITTT", "ON 1 str_kadar_sebelum-" + str_kadar_sebelum);
            Log.w("PITTT", "ON 1 akta_seksyen_id-" + akta_seksyen_id);
            Log.w("PITTT", "ON 1 akta_id-" + akta_id);
            Log.w("PITTT", "ON 1 kod_seksyen-" + kod_seksyen);
            // These starting values match entries built further down. "0"/"Pilih" is the
            // placeholder at the top of the delivery list, and the 7-day pair is the third Tempoh
            // entry. The flags start at "0", so the notice checkboxes start unchecked.
            kompaunCaraPenyerahanID = "0";
            kompaunCaraPenyerahan = "Pilih";
            notisTempohID = "7";
            notisTempoh = "7 (TUJUH) Hari";
            Salah1 = "0";
            Salah2 = "0";
            Salah3 = "0";
            Arahan1 = "0";
            Arahan2 = "0";
        }else{
            String theSql1;
            // Only "YES1" triggers the download. It fills the same fields that this branch
            // otherwise reads from KOMPAUNTABLE.
            if (loadFromWeb.equals("YES1")) {
                muatturunKompaun(kompaun_id);
			}else{
                // Looks up the stored record by its number. If no row matches, the record fields
                // stay as they were, which for a freshly created fragment is null.
                theSql = "select * from KOMPAUNTABLE "+
                        " where kompaunRunningNumber = ? ";
                theCursor = sampleDB.rawQuery(theSql, new String[]{kompaun_id});
                if (theCursor != null) {
                    if (theCursor.moveToFirst()) {
                        do {
                            kompaunRunningNumber = theCursor.getString(theCursor.getColumnIndex("kompaunRunningNumber"));
                            runID = theCursor.getInt(theCursor.getColumnIndex("runID"));
                            runIDstr = runID.toString();
                            theDate = theCursor.getString(theCursor.getColumnIndex("kompaunTarikh"));
                            theTime = theCursor.getString(theCursor.getColumnIndex("kompaunMasa"));
                            theDate2 = theDate +", "+ theTime;
                            theDateTamat = theCursor.getString(theCursor.getColumnIndex("kompaunTamatTawaran"));
                            str_kadar_sebelum = theCursor.getString(theCursor.getColumnIndex("kompaunKadar"));
                            str_kadar_tawaran = theCursor.getString(theCursor.getColumnIndex("kompaunKadarTawaran"));
                            kompaunCaraPenyerahanID = theCursor.getString(theCursor.getColumnIndex("kompaunCaraPenyerahanID"));
                            kompaunCaraPenyerahan = theCursor.getString(theCursor.getColumnIndex("kompaunCaraPenyerahan"));

                            notisTempohID = theCursor.getString(theCursor.getColumnIndex("notisTempohID"));
                            notisTempoh = theCursor.getString(theCursor.getColumnIndex("notisTempoh"));

                            usr_id = theCursor.getString(theCursor.getColumnIndex("penguatKuasaID"));
                            jenis_kmp = theCursor.getString(theCursor.getColumnIndex("JenisKompaunID"));
                            butiran_kmp = theCursor.getString(theCursor.getColumnIndex("JenisKompaun"));
                            kod_akta = theCursor.getString(theCursor.getColumnIndex("akta"));
                            akta_id = theCursor.getString(theCursor.getColumnIndex("aktaID"));
                            akta_seksyen_id = theCursor.getString(theCursor.getColumnIndex("kesalahanID"));
                            theCursor.getString(theCursor.getColumnIndex("kodHasil"));
                            seksyen_detail = theCursor.getString(theCursor.getColumnIndex("kompaunButiranKesalahan"));

                            textarahan = theCursor.getString(theCursor.getColumnIndex("notisTextArahan"));
                            rujukanfail = theCursor.getString(theCursor.getColumnIndex("notisRujukanFail"));
                            Salah1 = theCursor.getString(theCursor.getColumnIndex("Salah1"));
                            Salah2 = theCursor.getString(theCursor.getColumnIndex("Salah2"));
                            Salah3 = theCursor.getString(theCursor.getColumnIndex("Salah3"));
                            Arahan1 = theCursor.getString(theCursor.getColumnIndex("Arahan1"));
                            Arahan2 = theCursor.getString(theCursor.getColumnIndex("Arahan2"));
                        } while (theCursor.moveToNext());
                    }
                }
                theCursor.close();

                // Notice records carry no act or section, so those values are blanked for display.
                // For other records, the act name and the section code and text are looked up from
                // the stored IDs.
                if (isNotisBangunan.equals("YES")) {
                    kod_akta = "";
                    butir_akta = "";
                    akta_id = "";
                    butir_seksyen = "";
                    kod_seksyen = "";
                }else {
                    theSql1 = "select * from gc_kod_akta "+
                            " where akta_id =  ? " +
                            " and kod_akta =  ? ";
                    // Fills butir_akta from the local act table; with several matches the last row
                    // wins.
                    theCursor = sampleDB.rawQuery(theSql1, new String[]{String.valueOf(akta_id), String.valueOf(kod_akta)});
                    if (theCursor != null) {
                        if (theCursor.moveToFirst()) {
                            do {
                                butir_akta = theCursor.getString(theCursor.getColumnIndex("butir_akta"));
                            } while (theCursor.moveToNext());
                        }
                    }
                    theCursor.close();

                    theSql1 = "select * from gc_kod_seksyen "+
                            " where akta_seksyen_id =  ? " +
                            " and kod_akta =  ? " +
                            " and akta_id =  ? ";
                    // Matches on section ID, act code and act ID together. If several rows match,
                    // the last one supplies kod_seksyen and butir_seksyen.
                    theCursor = sampleDB.rawQuery(theSql1, new String[]{String.valueOf(akta_seksyen_id), String.valueOf(kod_akta), String.valueOf(akta_id)});
                    if (theCursor != null) {
                        if (theCursor.moveToFirst()) {
                            do {
                                kod_seksyen = theCursor.getString(theCursor.getColumnIndex("kod_seksyen"));
                                butir_seksyen = theCursor.getString(theCursor.getColumnIndex("butir_seksyen"));
                            } while (theCursor.moveToNext());
                        }
                    }
                    theCursor.close();
                }
            }
		}

		// From here on, every branch has filled the same fields, and these are copied into views
		// and into AppMain.
		myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV1);
       	myAwesomeTextView.setText(kompaunRunningNumber);

        // Publishes the identifiers and timestamps to the application-wide AppMain store under
        // fixed keys, so they can be read outside this fragment. Later edits by the user overwrite
        // the same keys.
        AppMain A = ((AppMain)getActivity().getApplication());
        A.setMyVar("kompaunRunningNumber", kompaunRunningNumber);
        A.setMyVar("runID", runIDstr);
        A.setMyVar("isLaluLintas", isLaluLintas);
        A.setMyVar("kompaunLama", kompaunLama);
        A.setMyVar("kompaunTarikh", theDate);
        A.setMyVar("kompaunMasa", theTime);

		// The combined date-time text is set, but the view is hidden. Date and time are edited
		// through the two EditTexts instead.
		myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV2);
		myAwesomeTextView.setText(theDate2);
        myAwesomeTextView.setVisibility(View.GONE);

		DateTamatTextView = (TextView)rootView.findViewById(R.id.textViewV3);

		// Other way to get the Date picker
		DateEdit=(EditText)rootView.findViewById(R.id.etxt_date);
		DateEdit.setText(theDate);

        // theDateEtxt is the same view as DateEdit. TYPE_NULL keeps the keyboard from opening, so
        // a tap opens the picker instead.
        theDateEtxt = (EditText) rootView.findViewById(R.id.etxt_date);
        theDateEtxt.setInputType(InputType.TYPE_NULL);
        theDateEtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Button Edit Clicked!", Toast.LENGTH_SHORT).show();
                // theDatePickerDialog is assigned further down in this method, and clicks can only
                // arrive after onCreateView returns, so the dialog is set by the time this runs.
                theDatePickerDialog.show();
            }
        });
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();

        // The picker opens on today's date, not on the record's stored date.
        theDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.w("APPPPPPP", "MASUK");
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is 0-based like Calendar's months, so it passes straight to set.
                newDate.set(year, monthOfYear, dayOfMonth);
                theDateEtxt.setText(dateFormatter.format(newDate.getTime()));
                AppMain B = ((AppMain) getActivity().getApplication());
                B.setMyVar("kompaunTarikh", dateFormatter.format(newDate.getTime()));

                // Formatting and re-parsing drop the time of day from newDate before the offset is
                // added. The expiry uses the same 7-day or 14-day rule as a new record.
                SimpleDateFormat dfD = new SimpleDateFormat("dd/MM/yyyy"); // the format of your date
                String dtStart = dateFormatter.format(newDate.getTime());
                try {
                    Date date1 = dfD.parse(dtStart);
                    Calendar cal = Calendar.getInstance(); // creates calendar
                    cal.setTime(date1); // sets calendar time/date
                    if(isNotisBangunan.equals("YES")){
                        cal.add(Calendar.DAY_OF_MONTH, 7);
                    }else{
                        cal.add(Calendar.DAY_OF_MONTH, 14);
                    }
                    date1 = cal.getTime();
                    SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy"); // the format of your date
                    theDateTamat = df2.format(date1);
                    // Both the expiry label and AppMain's kompaunTamatTawaran are refreshed, so
                    // they stay in step with the new issue date.
                    DateTamatTextView.setText(theDateTamat);
                    B.setMyVar("kompaunTamatTawaran", theDateTamat);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


		TimeEdit=(EditText)rootView.findViewById(R.id.etxt_time);
		TimeEdit.setInputType(InputType.TYPE_NULL);
		TimeEdit.setText(theTime);
		df = new DecimalFormat("00");

		// Initialize current time
		Calendar mcurrentTime = Calendar.getInstance();
		// The time picker opens on the current time, in 24-hour mode.
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);

		mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				// Worked example: 9 and 5 become "09:05", the same HH:mm shape as theTime.
				TimeEdit.setText(df.format(selectedHour) + ":" + df.format(selectedMinute));
                AppMain B = ((AppMain) getActivity().getApplication());
                B.setMyVar("kompaunMasa", df.format(selectedHour) + ":" + df.format(selectedMinute));
			}
		}, hour, minute, true);//Yes 24 hour time
		mTimePicker.setTitle("Select Time");

		TimeEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimePicker.show();
			}
		});

        // textViewV3 is the same view as DateTamatTextView, so the date listener later replaces
        // this text.
        myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV3);
        myAwesomeTextView.setText(theDateTamat);

        AppMain B = ((AppMain) getActivity().getApplication());
        // Seeds kompaunTamatTawaran now; the date picker overwrites it only if the user picks a
        // date.
        B.setMyVar("kompaunTamatTawaran", theDateTamat);

		myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV4);
		myAwesomeTextView.setText(butiran_kmp);

		myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV5);
		myAwesomeTextView.setText(kod_akta);

		myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV6);
		// Shows the section code and text joined by a hyphen; the notice layout hides this view
		// below.
		myAwesomeTextView.setText(kod_seksyen+"-"+butir_seksyen);

		ButiranSeksyenEdit = (EditText)rootView.findViewById(R.id.editTextButiranKesalahan);
		ButiranSeksyenEdit.setText(seksyen_detail);

		ArahanEdit = (EditText)rootView.findViewById(R.id.editTextArahan);
		ArahanEdit.setText(textarahan);
        RujukanFail = (EditText)rootView.findViewById(R.id.editRujukanFail);
        RujukanFail.setText(rujukanfail);

		myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV8);
		// The RM prefix is added here, so the rate strings themselves hold only the number.
		myAwesomeTextView.setText("RM"+str_kadar_sebelum);

		myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV9);
		myAwesomeTextView.setText("RM"+str_kadar_tawaran);

		// Notice layout: relabels the header rows, hides the act, section and pre-offer rate rows,
		// and reflects the five stored flags in checkboxes.
		if (isNotisBangunan.equals("YES")){
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL1);
			myAwesomeTextView.setText("No Notis");
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL2);
			myAwesomeTextView.setText("Tarikh & Masa Notis");
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL3);
			myAwesomeTextView.setText("Tarikh Tamat Notis");
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL4);
			myAwesomeTextView.setText("Jenis Notis");

			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL5);
			myAwesomeTextView.setVisibility(View.GONE);
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV5);
			myAwesomeTextView.setVisibility(View.GONE);
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL6);
			myAwesomeTextView.setVisibility(View.GONE);
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV6);
			myAwesomeTextView.setVisibility(View.GONE);
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL8);
			myAwesomeTextView.setVisibility(View.GONE);
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewV8);
			myAwesomeTextView.setVisibility(View.GONE);

			// Each box is checked only when its flag is exactly "1"; any other value, including
			// "0", leaves it clear.
			Boolean setcheck = false;
			// The flags must be non-null here. They default to "0" for new records, and for loaded
			// records they come from the stored row or the downloaded one.
			if(Salah1.equals("1")){
				setcheck = true;
			}
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSalah1);
			MyCheckBox.setChecked(setcheck);
			setcheck = false;
			if(Salah2.equals("1")){
				setcheck = true;
			}
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSalah2);
			MyCheckBox.setChecked(setcheck);
			setcheck = false;
			if(Salah3.equals("1")){
				setcheck = true;
			}
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSalah3);
			MyCheckBox.setChecked(setcheck);


			setcheck = false;
			if(Arahan1.equals("1")){
				setcheck = true;
			}
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxArahan1);
			MyCheckBox.setChecked(setcheck);

			setcheck = false;
			if(Arahan2.equals("1")){
				setcheck = true;
			}
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxArahan2);
			MyCheckBox.setChecked(setcheck);
		}else{
			// Compound layout: relabels the expiry and type rows and hides the notice-only
			// controls, namely the flag checkboxes, the instruction and file-reference fields with
			// their labels, and the period spinner with its label.
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL3);
			myAwesomeTextView.setText("Tarikh Tamat Tawaran");
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.textViewL4);
			myAwesomeTextView.setText("Jenis Kompaun");

			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSalah1);
			MyCheckBox.setVisibility(View.GONE);
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSalah2);
			MyCheckBox.setVisibility(View.GONE);
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSalah3);
			MyCheckBox.setVisibility(View.GONE);
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxArahan1);
			MyCheckBox.setVisibility(View.GONE);
			MyCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxArahan2);
			MyCheckBox.setVisibility(View.GONE);

			MyEditText = (EditText) rootView.findViewById(R.id.editTextArahan);
			MyEditText.setVisibility(View.GONE);
            MyEditText = (EditText) rootView.findViewById(R.id.editRujukanFail);
            MyEditText.setVisibility(View.GONE);

            myAwesomeTextView = (TextView)rootView.findViewById(R.id.tvlTempoh);
			myAwesomeTextView.setVisibility(View.GONE);
			myAwesomeTextView = (TextView)rootView.findViewById(R.id.tvlArahan);
			myAwesomeTextView.setVisibility(View.GONE);
            myAwesomeTextView = (TextView)rootView.findViewById(R.id.tvlRujukanFail);
            myAwesomeTextView.setVisibility(View.GONE);
            MySpinner = (Spinner)rootView.findViewById(R.id.spinnerTempoh);
			MySpinner.setVisibility(View.GONE);

		}

		// lables and thevalues are paired by index. The placeholder "Pilih"/"0" sits at position
		// 0, ahead of the gc_kod_hantar rows sorted by butiran.
		Spinner spinner = (Spinner) rootView.findViewById(R.id.spinnerCaraPenyerahan);
		final List<String> lables = new ArrayList<String>();
		final List<String> thevalues = new ArrayList<String>();

		Log.w("myApp", "MULA-KODHANTAR");
		theSql = "select kod_hantar, butiran, butiran_pda, kod_masuk "+
				" from gc_kod_hantar "+
				" order by butiran asc" ;
		theCursor = sampleDB.rawQuery(theSql, null);
		int rc = theCursor.getCount();
		String theStr = String.valueOf(rc);
		lables.add("Pilih");
		thevalues.add("0");
		if (theCursor != null) {
			if (theCursor.moveToFirst()) {
				do {
					Log.w("KODHANTAR", "--" + theCursor.getString(theCursor.getColumnIndex("kod_hantar")) + "-" + theCursor.getString(theCursor.getColumnIndex("butiran_pda")) + "-" + theCursor.getString(theCursor.getColumnIndex("butiran")) + "-" + theCursor.getString(theCursor.getColumnIndex("kod_masuk")));
					lables.add(theCursor.getString(theCursor.getColumnIndex("butiran")));
					thevalues.add(theCursor.getString(theCursor.getColumnIndex("kod_hantar")));
				} while (theCursor.moveToNext());
			}
		}
		theCursor.close();
		// Last use of the handle opened at the top of the method; nothing below reads the
		// database.
		sampleDB.close();
		Log.w("myApp", "END-KODHANTAR"+theStr);

		// These EditTexts mirror the current delivery ID and label, and the listener below
		// refreshes them on each selection.
		CaraPTextEdit=(EditText)rootView.findViewById(R.id.editCaraPenyerahanID);
		CaraPTextEdit.setText(kompaunCaraPenyerahanID);
		CaraPstrTextEdit=(EditText)rootView.findViewById(R.id.editCaraPenyerahan);
		CaraPstrTextEdit.setText(kompaunCaraPenyerahan);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lables);
		ArrayAdapter.createFromResource(getActivity(),R.array.carapenyerahan_array,android.R.layout.simple_spinner_item).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Parsing and then re-stringifying strips leading zeros, so a code "02" is shown
				// and stored as "2". The placeholder "0" passes through unchanged.
				String kompaunCaraPenyerahanID_str = thevalues.get(position);
				Integer kompaunCaraPenyerahanID = Integer.parseInt(kompaunCaraPenyerahanID_str);
				kompaunCaraPenyerahanID_str = kompaunCaraPenyerahanID.toString();
				CaraPTextEdit.setText(kompaunCaraPenyerahanID_str);
				CaraPstrTextEdit.setText(lables.get(position));
				((AppMain)getActivity().getApplication()).setMyVar("kompaunCaraPenyerahanID", kompaunCaraPenyerahanID_str);
				((AppMain)getActivity().getApplication()).setMyVar("kompaunCaraPenyerahan", lables.get(position));
				Log.w("myVar", "kompaunCaraPenyerahanID:"+kompaunCaraPenyerahanID_str+" kompaunCaraPenyerahan:"+lables.get(position));
			}

			// Clears the ID view and both AppMain keys; the label view keeps its text.
			public void onNothingSelected(AdapterView<?> parentView) {
				CaraPTextEdit.setText("");
				((AppMain)getActivity().getApplication()).setMyVar("kompaunCaraPenyerahanID","");
				((AppMain)getActivity().getApplication()).setMyVar("kompaunCaraPenyerahan", "");
				Log.w("myVar", "kompaunCaraPenyerahanID: kompaunCaraPenyerahan:");
			}
		});
		Log.w("myVar", "kompaunCaraPenyerahanID:"+kompaunCaraPenyerahanID);
		Log.w("myVar", "kompaunCaraPenyerahan ASAL:"+kompaunCaraPenyerahan);
		// The adapter is searched by label, so this loop maps the record's ID to the label text in
		// this device's list. For example, an ID "02" equal to a kod_hantar "02" replaces a
		// downloaded label with the local one. The comparison is exact string equality, so "2"
		// would not match "02".
		for(int i=0;i<thevalues.size();i++){
			Log.w("myVar", "LOOP-:"+thevalues.get(i));
			Log.w("myVar", "LOOP-:"+lables.get(i));
			if(thevalues.get(i).equals(kompaunCaraPenyerahanID)) {
				kompaunCaraPenyerahan = lables.get(i);
			}
		}
		Log.w("myVar", "kompaunCaraPenyerahan DI DEVICE:"+kompaunCaraPenyerahan);
		// Preselects the entry by the label text resolved in the loop above.
		spinner.setSelection(dataAdapter.getPosition(kompaunCaraPenyerahan));

		Spinner spinnerTempoh = (Spinner) rootView.findViewById(R.id.spinnerTempoh);
		final List<String> tempohlables = new ArrayList<String>();
		final List<String> tempohvalues = new ArrayList<String>();

		Log.w("myApp", "MULA-TEMPOH");

		// Fixed period options, kept index-aligned: each value is a day count and each label is
		// its spelled-out text.
		tempohlables.add("1 (SATU) Hari");
		tempohvalues.add("1");

		tempohlables.add("3 (TIGA) Hari");
		tempohvalues.add("3");

		tempohlables.add("7 (TUJUH) Hari");
		tempohvalues.add("7");

		tempohlables.add("14 (EMPAT BELAS) Hari");
		tempohvalues.add("14");

		tempohlables.add("30 (TIGA PULUH) Hari");
		tempohvalues.add("30");

		Log.w("myApp", "END-TEMPOH"+theStr);

		TempohTextEdit=(EditText)rootView.findViewById(R.id.editTempohID);
		TempohTextEdit.setText(notisTempohID);
		TempohstrTextEdit=(EditText)rootView.findViewById(R.id.editTempoh);
		TempohstrTextEdit.setText(notisTempoh);

		ArrayAdapter<String> dataAdapterTempoh = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, tempohlables);
		ArrayAdapter.createFromResource(getActivity(),R.array.carapenyerahan_array,android.R.layout.simple_spinner_item).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTempoh.setAdapter(dataAdapterTempoh);

		spinnerTempoh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Same parse-and-restring step as the delivery spinner; the values here are
				// already plain digits.
				String notisTempohID_str = tempohvalues.get(position);
				Integer notisTempohID = Integer.parseInt(notisTempohID_str);
				notisTempohID_str = notisTempohID.toString();
				TempohTextEdit.setText(notisTempohID_str);
				TempohstrTextEdit.setText(tempohlables.get(position));
				((AppMain)getActivity().getApplication()).setMyVar("notisTempohID", notisTempohID_str);
				((AppMain)getActivity().getApplication()).setMyVar("notisTempoh", tempohlables.get(position));
				Log.w("myVar", "notisTempohID:"+notisTempohID_str+" notisTempoh:"+tempohlables.get(position));
			}

			public void onNothingSelected(AdapterView<?> parentView) {
				TempohTextEdit.setText("");
				((AppMain)getActivity().getApplication()).setMyVar("notisTempohID","");
				((AppMain)getActivity().getApplication()).setMyVar("notisTempoh", "");
				Log.w("myVar", "notisTempohID: notisTempoh:");
			}
		});
		// Preselects by label, so notisTempoh must exactly equal one of the five labels, such as
		// "7 (TUJUH) Hari", to be found.
		spinnerTempoh.setSelection(dataAdapterTempoh.getPosition(notisTempoh));
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		return rootView;
	}
    /**
     * Issue date and time, joined as "dd/MM/yyyy, HH:mm" for new records or as date plus ", " plus
     * time for loaded ones. It is shown in the hidden textViewV2.
     */
    String theDate2;
	
    /**
     * Fetches one record by number from the web service and copies the returned JSON array into
     * the same fields that the KOMPAUNTABLE branch fills. It runs on the calling thread and waits
     * for the response, behind a cancelable progress dialog that is dismissed at the end whether
     * or not the download worked.
     */
    public void muatturunKompaun( String NoAkaun ) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Sila tunggu ...", "Maklumat akaun dicari ...", true);
        ringProgressDialog.setCancelable(true);

        try {

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
            HttpProtocolParams.setUseExpectContinue(params, true);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            new ThreadSafeClientConnManager(params, schReg);

            String responseBody = "";
            HttpClient myClient = new DefaultHttpClient();
            // The record number and "/JSON" are appended to the base address returned by
            // AppMain.url.
            String the_str=AppMain.url("https://portal.example/v2/wsc/mk/")+NoAkaun+"/JSON";
            HttpPost myConnection = new HttpPost(the_str);

            Log.w("PITTT", "KompaunFragment muatturunKompaun SEBELUM POST - "+NoAkaun);
            // An empty stored counter counts as 0. The incremented value is written back before
            // the request is sent, so failed attempts are counted too.
            callcountstr = ((AppMain)getActivity().getApplication()).getMyVar("callcount");
            if(callcountstr.equals("")){
                callcountstr = "0";
            }
            callcount= Integer.valueOf(callcountstr);
            callcount += 1;
            ((AppMain)getActivity().getApplication()).setMyVar("callcount", String.valueOf(callcount));
            try {
                Log.w("PITTT", callcount+". ----KompaunFragment muatturunKompaun MASUK POST - "+NoAkaun);
                // On a network or protocol failure, responseBody stays empty. The JSONArray parse
                // then fails, the user is told, and every field keeps its previous value.
                HttpResponse myResponse = myClient.execute(myConnection);
                Log.w("PITTT", "KompaunFragment muatturunKompaun SELEPAS POST - "+NoAkaun);
                // The response body is read as UTF-8 text.
                responseBody = EntityUtils.toString(myResponse.getEntity(), "UTF-8");

            } catch (ClientProtocolException e) {
                Log.w("PITTT", "muatturunKompaun ClientProtocolException");
                e.printStackTrace();
            } catch (IOException e) {
                Log.w("PITTT", "muatturunKompaun IOException");
                e.printStackTrace();
            }
            
            String theStr;

            try {
                
                String theSql;
                Cursor theCursor;

                JSONArray jArray = new JSONArray(responseBody);
                
                // Each element overwrites the same fields, so with several elements the last one
                // wins. An empty array leaves the fields unchanged but still logs success.
                for(int i=0;i<jArray.length();i++){
    				// A database handle is opened for each element and closed at the end of the
    				// loop body, for the act and section lookups.
    				SQLiteDatabase sampleDB =  getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
                    JSONObject json = jArray.getJSONObject(i);

                    theStr = json.getString("nama_pesalah") + " (" + json.getString("id_pelanggan") + ")";
                    Log.w("PITTT", "muatturunKompaun loop-" + theStr );
                    theStr = json.getString("butir_kesalahan");
                    Log.w("PITTT", "muatturunKompaun loop-" + theStr );
                    
					// getString throws JSONException when a key is missing. That aborts the loop
					// and shows the failure toast, and any fields assigned before that point keep
					// their new values.
					usr_id = json.getString("kod_penguatkuasa").trim();
					jenis_kmp = json.getString("jenis_kmp").trim();
                    Log.w("PITTT", "muatturunKompaun jenis_kmp-" + jenis_kmp );
					butiran_kmp = json.getString("jenis_kmp_str").trim();
					kod_akta = json.getString("kod_akta").trim();
					akta_id = json.getString("akta_id").trim();
					akta_seksyen_id = json.getString("akta_seksyen_id").trim();
					seksyen_detail = json.getString("butir_kesalahan").trim();

					kompaunRunningNumber = json.getString("no_kompaun").trim();
					// Downloaded records have no local runID, so it is set to 0.
					runID = 0;
					runIDstr = runID.toString();

                    theDate = json.getString("tkh_kompaun2").trim();
                    theTime = json.getString("masa").trim();
                    theDate2 = theDate +", "+ theTime;
                    theDateTamat = json.getString("tkh_akhir_byr2").trim();

                    // isNull guards getDouble, which would throw on a JSON null. A present rate
                    // such as 150 becomes "150.00".
                    if (json.isNull("ks_kadar_sebelum")) {
						str_kadar_sebelum = null;
					} else {
						str_kadar_sebelum = String.format("%.2f", json.getDouble("ks_kadar_sebelum"));
					}

					if (json.isNull("ks_kadar_tawaran")) {
						str_kadar_tawaran = null;
					} else {
						str_kadar_tawaran = String.format("%.2f", json.getDouble("ks_kadar_tawaran"));
					}
                    kompaunCaraPenyerahanID = json.getString("cara_penyerahan").trim();
                    kompaunCaraPenyerahan = json.getString("cara_penyerahan_str").trim();
                    // The code is normalised to two digits ("2" becomes "02") before onCreateView
                    // compares it with the kod_hantar values. A non-numeric code throws
                    // NumberFormatException, which bypasses the JSON catch and reaches the outer
                    // catch with the same toast.
                    int carapenyerahanCode = Integer.parseInt(kompaunCaraPenyerahanID);
                    kompaunCaraPenyerahanID = String.format( "%02d", carapenyerahanCode );
                    Log.w("PITTT", "muatturunKompaun kompaunCaraPenyerahanID==>"+kompaunCaraPenyerahanID );

                    usr_id = json.getString("kod_penguatkuasa").trim();
                    jenis_kmp = json.getString("jenis_kmp").trim();
                    butiran_kmp = json.getString("jenis_kmp_str").trim();
                    kod_akta = json.getString("kod_akta").trim();
                    akta_id = json.getString("akta_id").trim();
                    akta_seksyen_id = json.getString("akta_seksyen_id").trim();
                    json.getString("kod_hasil").trim();
                    seksyen_detail = json.getString("butir_kesalahan").trim();
                    textarahan = json.getString("notis_arahan").trim();
                    rujukanfail = json.getString("notis_ruj").trim();
                    notisTempohID = json.getString("notis_tempohid").trim();
                    notisTempoh = json.getString("notis_tempoh").trim();
                    Salah1 = json.getString("salah1").trim();
                    Salah2 = json.getString("salah2").trim();
                    Salah3 = json.getString("salah3").trim();
                    Arahan1 = json.getString("arahan1").trim();
                    Arahan2 = json.getString("arahan2").trim();

                    // The first letter of the record number overrides the JSON: N forces type "10"
                    // and the notice text, and only H marks the record as traffic.
                    if(NoAkaun.substring(0,1).equals("N")){
                        jenis_kmp = "10";
                        butiran_kmp = "Notis Bangunan";
                    }

                    if(NoAkaun.substring(0,1).equals("H")){
                        isLaluLintas = "YES";
                    }else {
                        isLaluLintas = "NO";
                    }


                    // The Intent's isNotisBangunan, not the N prefix, decides whether the act and
                    // section fields are blanked.
                    if (isNotisBangunan.equals("YES")) {
                        kod_akta = "";
                        butir_akta = "";
                        akta_id = "";
                        butir_seksyen = "";
                        kod_seksyen = "";
                    }else {
                        theSql = "select * from gc_kod_akta "+
                                " where akta_id =  ? " +
                                " and kod_akta =  ? ";
                        // Fills butir_akta from the local act table; if nothing matches, its
                        // previous value stays.
                        theCursor = sampleDB.rawQuery(theSql, new String[]{akta_id, kod_akta});
                        if (theCursor != null) {
                            if (theCursor.moveToFirst()) {
                                do {
                                    butir_akta = theCursor.getString(theCursor.getColumnIndex("butir_akta"));
                                } while (theCursor.moveToNext());
                            }
                        }
                        theCursor.close();

                        String theSql1 = "select * from gc_kod_seksyen "+
                                " where akta_seksyen_id =  ? " +
                                " and kod_akta =  ? " +
                                " and akta_id =  ? ";
                        // The last matching row supplies kod_seksyen and butir_seksyen; if nothing
                        // matches, both keep their previous values.
                        Cursor theCursor1 = sampleDB.rawQuery(theSql1, new String[]{akta_seksyen_id, kod_akta, akta_id});
                        if (theCursor1 != null) {
                            if (theCursor1.moveToFirst()) {
                                do {
                                    kod_seksyen = theCursor1.getString(theCursor1.getColumnIndex("kod_seksyen"));
                                    butir_seksyen = theCursor1.getString(theCursor1.getColumnIndex("butir_seksyen"));
                                } while (theCursor1.moveToNext());
                            }
                        }
                        theCursor1.close();
                    }

                    sampleDB.close();
    			}
                Log.w("PITTT", "muatturunKompaun POST BERJAYA");
			} catch (JSONException e) {
                Log.w("PITTT", "muatturunKompaun JSONException");
                e.printStackTrace();
                Toast.makeText(getActivity(), "Muat turun gagal.", Toast.LENGTH_SHORT).show();
			}

        } catch (Exception e) {

            Log.w("PITTT", "muatturunKompaun POST GAGAL -" );
            e.printStackTrace();
            Toast.makeText(getActivity(), "Muat turun gagal.", Toast.LENGTH_SHORT).show();

        }
        // Reached after either catch, so the dialog closes whether or not the download succeeded.
        ringProgressDialog.dismiss();
    }
}
