/*
 * Serves as the main menu screen reached either for device registration or after a sign-in
 * attempt. onCreate reads the intent extras and takes one of two paths. The registration path runs
 * a background thread that posts the device id to a web service. It turns the returned last-used
 * numbers into three prefixed running numbers in the local SKM.sqlite KOMNUMBER table and records
 * the device in PB_DEVICE. The sign-in path checks the user id and password against the local
 * gc_penguatkuasa table and stores the officer's name and code in the shared AppMain variables.
 * Menu items and button handlers then open other screens, passing usr_id and pda_id along as
 * extras.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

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

public class DisplayMessageActivity extends Activity {

    public MainActivity firstActivity;
    public View theView;

    /**
     * These are filled from the intent in onCreate; kod_pekerja and peng_nama are set only on the
     * sign-in path, and isNotisBangunan only when viewAkta opens the building notice form.
     */
    public String peng_nama, usr_id, pda_id, kod_pekerja, peng_ic, password, isNotisBangunan;
    /**
     * Chooses the onCreate path: true means register this device, false means check the sign-in
     * against the local table.
     */
    public Boolean DeviceBaru;
    /**
     * Intent extra key used for the generic message string that every screen opened from here
     * receives.
     */
    public final static String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_display_message);

        theView = this.getWindow().findViewById(android.R.id.content);

        // Show the Up button in the action bar.
        setupActionBar();
        // Get the message from the intent
        Intent intent = getIntent();
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        pda_id = intent.getStringExtra("pda_id");
        usr_id = intent.getStringExtra("usr_id");
        password = intent.getStringExtra("password");
        // A missing extra defaults to false, so an intent without it always takes the sign-in
        // path.
        DeviceBaru = intent.getBooleanExtra("DeviceBaru", false);

        MainActivity parentactivity;
        parentactivity = (MainActivity)this.getParent();

        // Create the text view
        TextView textView = new TextView(this);
        textView.setTextSize(40);
        textView.setText(message);


        // Opened read-write; only the sign-in branch below reads through this handle, and it
        // closes the handle when done; the registration branch closes it at once.
        SQLiteDatabase sampleDB = openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);

        if (DeviceBaru) {
            sampleDB.close();
            Log.w("daftar device", "DAFTAR DEVICE");
            // Trimming makes an id made only of spaces count as empty and be rejected below.
            usr_id = usr_id.trim();
            //jika deviceID x diisi, warning msg
            if (usr_id.equals("")) {
                Toast.makeText(DisplayMessageActivity.this, "SILA MASUKKAN NOMBOR DEVICE", Toast.LENGTH_SHORT).show();
                // Leaves this screen and returns to the one that started it, so the user can
                // re-enter the device number.
                super.onBackPressed();
            } else { //jika ID diisi akan check 1st dgn usr_id
                // Registration runs on its own thread, so onCreate returns at once and the screen
                // stays open behind the progress dialog until that thread finishes the activity.
                updateLastNumberDanDaftar(usr_id);
            }
        } else {

            Log.w("gc_penguatkuasa", "MULA-XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
            //check dlm table gc_penguatkuasa id dan password matches
            String sql = "SELECT * FROM gc_penguatkuasa  where kod_pekerja = ?  and peng_katalaluan = ?  ";
            // Both values are bound as parameters; String.valueOf turns a null extra into the text
            // "null", so a missing id or password simply matches no row.
            Cursor cursor = sampleDB.rawQuery(sql, new String[]{String.valueOf(usr_id), String.valueOf(password)});

            // The row count is kept only for the closing log line; success is decided by the
            // sentinel name below.
            int rc = cursor.getCount();
            String theStr = String.valueOf(rc);

            // Sentinel name: if no row matches, peng_nama keeps this value and the check below
            // treats the sign-in as failed.
            peng_nama = "XQXQXQ";

            // Every matching row is visited, so if several rows match, the values from the last
            // one are kept.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    peng_nama = cursor.getString(cursor.getColumnIndex("peng_nama"));
                    kod_pekerja = cursor.getString(cursor.getColumnIndex("kod_pekerja"));
                    peng_ic = cursor.getString(cursor.getColumnIndex("peng_ic"));

                    Log.w("gc_penguatkuasa", "peng_nama :" + peng_nama + ",kod_pekerja: " + kod_pekerja);

                } while (cursor.moveToNext());
            }

            if (peng_nama.equals("XQXQXQ")) {
                Log.w("gc_penguatkuasa", "SALAH KATALALUAN ATAU ID PENGGUNA");
                Toast.makeText(DisplayMessageActivity.this, "SALAH KATALALUAN ATAU ID PENGGUNA", Toast.LENGTH_SHORT).show();
                cursor.close();
                sampleDB.close();
                // A failed sign-in shows the error and goes back to the previous screen without
                // storing any officer details.
                super.onBackPressed();
            } else {
                // On success the officer's name and code go into AppMain so later screens can read
                // them without querying again.
                Log.w("gc_penguatkuasa", "OK KATALALUAN ATAU ID PENGGUNA");

                ((AppMain) this.getApplication()).setMyVar("namaPenguatKuasa", peng_nama);
                ((AppMain) this.getApplication()).setMyVar("penguatKuasaID", kod_pekerja);
            }

            cursor.close();
            sampleDB.close();

            Log.w("gc_penguatkuasa", "END-XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" + theStr);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the one openKomList uses, so this branch runs when the user returns
        // from the compound list.
        if(requestCode == 1)
        {
            Log.w("DisplayMessagectivity", "COMING BACK FROM KOMPAUN LIST");

            // Wipes the shared form values so the next compound starts with an empty form.
            clearAllValues();
        }else if(requestCode == 2)
        {

            Log.w("DisplayMessagectivity", "COMING BACK FROM 2");
        } else {
            Log.w("DisplayMessagectivity", "onActivityResult elseT");
        }
    }

    /**
     * Fetches the last used compound numbers for device pdaid from the server and builds the next
     * P, H and N running numbers from them. It replaces the matching KOMNUMBER rows, rewrites the
     * single PB_DEVICE row, and then finishes this activity whether it succeeds or fails.
     */
    public void updateLastNumberDanDaftar(final String pdaid) {

        // An indeterminate spinner; it can be cancelled, but cancelling only hides it and the
        // thread keeps running.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Sila tunggu ...", "Mendaftar maklumat device ...", true);

        ringProgressDialog.setCancelable(true);

        // Network and database work runs off the main thread; every Toast is posted back with
        // runOnUiThread because toasts must be shown from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    HttpParams params = new BasicHttpParams();
                    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
                    HttpProtocolParams.setUseExpectContinue(params, true);

                    SchemeRegistry schReg = new SchemeRegistry();
                    schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                    new ThreadSafeClientConnManager(params, schReg);

                    String strResult = "";
                    HttpClient myClient = new DefaultHttpClient();
                    // The device id is appended as the last path segment of the service address.
                    HttpPost myConnection = new HttpPost(AppMain.url("https://enquiry.council.example/v2/wsc/lastnumber_Android/")+pdaid);

                    Log.w("PITTTTTT", "SEBELUM POST");
                    SQLiteDatabase sampleDB;
                    sampleDB = openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);

                    // If the reply has no objects, all three stay 0 and each running number ends
                    // in 000000.
                    Integer nextidP=0,nextidH=0, nextidN=0;
                    try {
                        Log.w("PITTTTTT", "MASUK POST");

                        HttpResponse myResponse = myClient.execute(myConnection);
                        Log.w("PITTTTTT", "SELEPAS POST");

                        // The reply body is read as UTF-8 text and must be a JSON array for the
                        // parsing below.
                        strResult = EntityUtils.toString(myResponse.getEntity(), "UTF-8");
                    } catch (ClientProtocolException e) {
                        Log.w("PITTTTTT", "ClientProtocolException");

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL INTERNET RALAT", Toast.LENGTH_SHORT).show();
                            }
                        });

                        e.printStackTrace();
                        ringProgressDialog.dismiss();
                        // On a protocol error the user is told the internet request failed and the
                        // screen closes.
                        DisplayMessageActivity.this.finish();
                        sampleDB.close();
                        return;
                    } catch (IOException e) {
                        Log.w("PITTTTTT", "IOException");
                        Log.w("PITTTTTT", e.getMessage());
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL INTERNET TIADA", Toast.LENGTH_SHORT).show();
                            }
                        });
                        e.printStackTrace();
                        ringProgressDialog.dismiss();
                        // No connection or a read failure likewise ends registration with its own
                        // message and closes the screen.
                        DisplayMessageActivity.this.finish();
                        sampleDB.close();
                        return;
                    }
                    try {
                        // Each array element must hold integer fields no_akhirP, no_akhirH and
                        // no_akhirN; getInt throws JSONException if one is missing or not numeric.
                        // With several elements the last one wins.
                        JSONArray jArray = new JSONArray(strResult);
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject json = jArray.getJSONObject(i);

                            nextidP = json.getInt("no_akhirP");
                            nextidH = json.getInt("no_akhirH");
                            nextidN = json.getInt("no_akhirN");
                        }

                        String kompaunPre,kompaunRunningNumber,kompaunPadLeft,theSql;
                        String unpadded;

                        // The four-digit year comes from the device clock at the time of
                        // registration.
                        SimpleDateFormat pda_df = new SimpleDateFormat("yyyy");
                        Date pdf_date = new Date();
                        String pda_year = pda_df.format(pdf_date);

                        // The prefix is the letter, the year and the device id, for example "P" +
                        // year + "07" when pdaid is "07".
                        kompaunPre = "P"+pda_year+pdaid;

                        // left-pad the running number to six digits
                        unpadded = nextidP.toString();
                        kompaunPadLeft = "000000";
                        // Left-pads to six digits: for nextidP 42, unpadded is "42" and
                        // "000000".substring(2) is "0000", giving "000042". A number longer than
                        // six digits makes substring throw, which lands in the outer catch and
                        // reports a failed registration.
                        kompaunPadLeft= kompaunPadLeft.substring(unpadded.length())+unpadded;

                        kompaunRunningNumber = kompaunPre+kompaunPadLeft;

                        theSql = " INSERT INTO KOMNUMBER (  runID , kompaunRunningNumber , isLaluLintas ) "+
                                " VALUES ( "+nextidP+", ?, 'NO') ";
                        Log.d("THESQL", "--" + theSql);
                        sampleDB.execSQL(theSql, new Object[]{kompaunRunningNumber});

                        // This keeps only the new P row among all 'NO' rows. It must run before
                        // the N row is inserted, because N rows also use 'NO' and would otherwise
                        // be deleted too.
                        theSql = " DELETE FROM KOMNUMBER  where runID <> "+nextidP+" and isLaluLintas = 'NO'  ";
                        Log.d("THESQL", "--" + theSql);
                        sampleDB.execSQL(theSql);

                        kompaunPre = "H"+pda_year+pdaid;

                        unpadded = nextidH.toString();
                        kompaunPadLeft = "000000";
                        kompaunPadLeft= kompaunPadLeft.substring(unpadded.length())+unpadded;

                        kompaunRunningNumber = kompaunPre+kompaunPadLeft;

                        theSql = " INSERT INTO KOMNUMBER (  runID , kompaunRunningNumber , isLaluLintas ) "+
                                " VALUES ( "+nextidH+", ?, 'YES') ";
                        Log.d("THESQL", "--" + theSql);
                        sampleDB.execSQL(theSql, new Object[]{kompaunRunningNumber});

                        // Removes every older 'YES' row, leaving just the H row that was just
                        // inserted.
                        theSql = " DELETE FROM KOMNUMBER  where runID <> "+nextidH+" and isLaluLintas = 'YES'  ";
                        Log.d("THESQL", "--" + theSql);
                        sampleDB.execSQL(theSql);

                        kompaunPre = "N"+pda_year+pdaid;

                        unpadded = nextidN.toString();
                        kompaunPadLeft = "000000";
                        kompaunPadLeft= kompaunPadLeft.substring(unpadded.length())+unpadded;

                        kompaunRunningNumber = kompaunPre+kompaunPadLeft;

                        theSql = " INSERT INTO KOMNUMBER (  runID , kompaunRunningNumber , isLaluLintas ) "+
                                " VALUES ( "+nextidN+", ?, 'NO') ";
                        Log.d("THESQL", "--" + theSql);
                        sampleDB.execSQL(theSql, new Object[]{kompaunRunningNumber});

                        // N rows share the 'NO' flag with the P row, so this delete filters on the
                        // 'N' prefix instead, which leaves the P row in place.
                        theSql = " DELETE FROM KOMNUMBER  where runID <> "+nextidN+" and kompaunRunningNumber LIKE 'N%'   ";
                        Log.d("THESQL", "--" + theSql);
                        sampleDB.execSQL(theSql);

                        //daftar PDADEVICE
                        theSql = "delete from PB_DEVICE ";
                        // The table is emptied first so it always holds exactly one device row
                        // after registration.
                        sampleDB.execSQL(theSql);

                        // device_id is fixed text, and pda_id is the trimmed device number held in
                        // the usr_id field; onCreate passes that same value as pdaid.
                        theSql = "INSERT INTO PB_DEVICE (device_id, pda_id) VALUES ('xxxxx', ? ) ";
                        sampleDB.execSQL(theSql, new Object[]{usr_id});
                        Log.w("DAFTAR PDADEVICE", "--" + usr_id);

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE BERJAYA", Toast.LENGTH_SHORT).show();
                            }
                        });

                        Log.w("PITT", "updateLastNumberDanDaftar POST BERJAYA");
                        // After a successful registration the database is closed, the spinner
                        // removed and the screen finished, which returns to the previous screen.
                        sampleDB.close();
                        ringProgressDialog.dismiss();
                        DisplayMessageActivity.this.finish();

                    } catch (JSONException e) {

                        // A reply that is not the expected JSON array ends registration with the
                        // JSON failure message.
                        Log.w("PITT", "updateLastNumberDanDaftar JSONException");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL JSON", Toast.LENGTH_SHORT).show();
                            }
                        });

                        e.printStackTrace();
                        sampleDB.close();
                        ringProgressDialog.dismiss();
                        DisplayMessageActivity.this.finish();
                    }
                } catch (Exception e) {
                    // Catches anything the inner handlers do not, such as SQL errors or the
                    // padding overflow above, and reports a generic registration failure.
                    Log.w("PITT", "updateLastNumberDanDaftar POST GAGAL");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(DisplayMessageActivity.this, "DAFTAR DEVICE GAGAL", Toast.LENGTH_SHORT).show();
                        }
                    });

                    ringProgressDialog.dismiss();
                    DisplayMessageActivity.this.finish();
                }
            }
        }).start();

    }

    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {

        // The action bar exists only from Honeycomb (API 11) on, so the Up button is enabled only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.display_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true so the event is not passed on; unknown ids go to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return true;

            case R.id.action_scan:
                // Opens the scanner in menu mode, marked by callFromMenu "YES".
                openScan();
                return true;
            case R.id.action_dicetak:
                // Opened for a result so that onActivityResult can reset the form values when the
                // list closes.
                openKomList();
                return true;
            case R.id.action_settings:
                openSettings();
                return true;
            case R.id.action_simpanan:
                openFavList();
                return true;
            case R.id.action_kompaun:
                // This item only shows a toast and opens nothing.
                Toast.makeText(DisplayMessageActivity.this, "TKompaun clicked", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_pencetak:
                openTestPrinter();

                return true;
            case R.id.action_statmuatnaik:
                openStatMuatNaik();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Resets every shared form value in AppMain to an empty string and sets the offender type back
     * to "INDIVIDU", so values from the previous compound do not carry over into the next one.
     */
    public void clearAllValues() {

        ((AppMain) this.getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");

        //PAGE A
        ((AppMain) this.getApplication()).setMyVar("noKadPengenalanPesalah", "");
        ((AppMain) this.getApplication()).setMyVar("noDaftarSyarikat", "");
        ((AppMain) this.getApplication()).setMyVar("lokasiLesenPerniagaan", "");

        ((AppMain) this.getApplication()).setMyVar("namaPesalah", "");
        ((AppMain) this.getApplication()).setMyVar("alamat1Pesalah", "");
        ((AppMain) this.getApplication()).setMyVar("alamat2Pesalah", "");
        ((AppMain) this.getApplication()).setMyVar("alamat3Pesalah", "");
        ((AppMain) this.getApplication()).setMyVar("poskodPesalah", "");
        ((AppMain) this.getApplication()).setMyVar("negeriPesalah", "");
        ((AppMain) this.getApplication()).setMyVar("negeriPesalahID", "");

        ((AppMain) this.getApplication()).setMyVar("noKadPengenalanPenerima", "");
        ((AppMain) this.getApplication()).setMyVar("namaPenerima", "");
        ((AppMain) this.getApplication()).setMyVar("alamat1Penerima", "");
        ((AppMain) this.getApplication()).setMyVar("alamat2Penerima", "");
        ((AppMain) this.getApplication()).setMyVar("alamat3Penerima", "");
        ((AppMain) this.getApplication()).setMyVar("poskodPenerima", "");
        ((AppMain) this.getApplication()).setMyVar("negeriPenerima", "");
        ((AppMain) this.getApplication()).setMyVar("negeriPenerimaID", "");

        ((AppMain) this.getApplication()).setMyVar("lokasiICSaksi", "");
        ((AppMain) this.getApplication()).setMyVar("lokasiNamaSaksi", "");

        ((AppMain) this.getApplication()).setMyVar("lokasiTempatKejadian", "");
        ((AppMain) this.getApplication()).setMyVar("lokasiKawasan", "");
        ((AppMain) this.getApplication()).setMyVar("lokasiKawasanID", "");
        ((AppMain) this.getApplication()).setMyVar("lokasiJalan", "");
        ((AppMain) this.getApplication()).setMyVar("lokasiJalanID", "");
        ((AppMain) this.getApplication()).setMyVar("lokasiNoPetak", "");
        ((AppMain) this.getApplication()).setMyVar("lat", "");
        ((AppMain) this.getApplication()).setMyVar("long", "");
        ((AppMain) this.getApplication()).setMyVar("status_batal", "");

        ((AppMain) this.getApplication()).setMyVar("kenderaanNoKenderaan", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanNoCukaiJalan", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanJenisKenderaan", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanJenisKenderaanID", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanJenisModel", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanJenisModelID", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanJenisWarna", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanJenisWarnaID", "");
        ((AppMain) this.getApplication()).setMyVar("kenderaanNoChasis", "");
    }

    /**
     * The placeholder "XXXX" is sent both as the message and as callFromMenu, together with the
     * user and device ids.
     */
    public void openStatMuatNaik() {
        Intent pindah;
        pindah = new Intent(DisplayMessageActivity.this, StatMuatNaikActivity.class);
        String message = "XXXX";
        pindah.putExtra(EXTRA_MESSAGE, message);
        pindah.putExtra("callFromMenu", message);

        pindah.putExtra("usr_id", usr_id);
        pindah.putExtra("pda_id", pda_id);

        startActivity(pindah);
    }

    public void openSettings() {
        Intent pindah;
        pindah = new Intent(DisplayMessageActivity.this, SettingsActivity.class);
        String message = "XXXX";
        pindah.putExtra(EXTRA_MESSAGE, message);

        startActivity(pindah);
    }

    /**
     * Opens the printer screen with only the placeholder message.
     */
    public void openTestPrinter() {
        Intent pindah;
        pindah = new Intent(DisplayMessageActivity.this, PrinterActivity.class);
        String message = "XXXX";
        pindah.putExtra(EXTRA_MESSAGE, message);

        startActivity(pindah);
    }

    /**
     * Same scanner screen as viewKutipan, but it passes callFromMenu "YES" and the user id.
     */
    public void openScan() {
        Intent newIntent;
        newIntent = new Intent(DisplayMessageActivity.this, ScanActivity.class);
        String message = "XXXX";
        newIntent.putExtra(EXTRA_MESSAGE, message);
        String callFromMenu = "YES";
        newIntent.putExtra("callFromMenu", callFromMenu);
        newIntent.putExtra("usr_id", usr_id);

        startActivity(newIntent);
    }

    public void openKomList() {
        Intent pindah;
        pindah = new Intent(DisplayMessageActivity.this, KomListActivity.class);
        String message = "XXXX";
        pindah.putExtra(EXTRA_MESSAGE, message);
        // Request code 1 is matched in onActivityResult, which clears the form values on return.
        startActivityForResult(pindah, 1);
    }

    public void openFavList() {
        Intent pindah;
        pindah = new Intent(DisplayMessageActivity.this, FavListActivity.class);
        String message = "XXXX";
        pindah.putExtra(EXTRA_MESSAGE, message);

        // Unlike openKomList, the saved list receives the user id.
        pindah.putExtra("usr_id", usr_id);

        startActivity(pindah);
    }

    /**
     * Button handler that opens the statistics page with the user and device ids, a fixed tkhDB
     * string and the flag iskb "1".
     */
    public void openSenaraiTundaKB(View view) {
        Intent pindah;
        pindah = new Intent(DisplayMessageActivity.this, ViewHtmlStatistikActivity.class);
        String message = "XXXX";
        pindah.putExtra(EXTRA_MESSAGE, message);

        pindah.putExtra("usr_id", usr_id);
        pindah.putExtra("pda_id", pda_id);
        pindah.putExtra("tkhDB", "20250501");
        pindah.putExtra("iskb", "1");

        startActivity(pindah);
    }

    /**
     * Button handler: the clicked view's tag holds a numeric compound type code. The code picks a
     * label from theButiranArray and stores both in AppMain. Code "10" opens a new building notice
     * form, and any other code opens the act list for that type.
     */
    public void viewAkta(View view) {
        String jenis_kmp = (String) view.getTag();

        int jenis_k = 0;
        String butiran_kmp = "";
        String[] theButiranArray = {"X","Lalu Lintas","By Law Kenderaan","By Law Offender","Sitaan"
                ,"5","6","7","Kes Enakmen","Kompaun Kesihatan","Notis Bangunan"};

        try {
            // A tag that is not a number is ignored here and leaves the index at 0, whose label is
            // "X".
            jenis_k = Integer.parseInt(jenis_kmp);
        } catch (NumberFormatException e) {

        }

        // The array has eleven entries, so the code must be 0 to 10; for example tag "1" gives
        // "Lalu Lintas" and tag "10" gives "Notis Bangunan".
        butiran_kmp = theButiranArray[jenis_k];

        ((AppMain) this.getApplication()).setMyVar("JenisKompaunID", jenis_kmp);
        ((AppMain) this.getApplication()).setMyVar("JenisKompaun", butiran_kmp);

        Log.w("myVar", "JenisKompaunID:" + jenis_kmp + " JenisKompaun:" + butiran_kmp);

        // The comparison is on the tag text, so only exactly "10" opens the notice form; a tag
        // like "010" gets the same label but goes to the act list.
        if (jenis_kmp.equals("10")) {
            isNotisBangunan = "YES";
            Log.w("myApp", "MULA-BUKABORANG NOTIS----------------------------------");
            Intent intent = new Intent(getApplicationContext(), KompaunActivityTab.class);
            Log.w("myVar", "BUKA BORANG NOTIS BANGUNAN");

            intent.putExtra(EXTRA_MESSAGE, "xxx");
            // "NEW" together with empty notis_id and loadFromWeb, set both in the intent and in
            // AppMain, asks the form to start blank.
            intent.putExtra("kompaun_id", "NEW");
            intent.putExtra("usr_id", usr_id);
            intent.putExtra("jenis_kmp", jenis_kmp);
            intent.putExtra("butiran_kmp", butiran_kmp);
            intent.putExtra("notis_id", "");
            intent.putExtra("loadFromWeb", "");

            ((AppMain) this.getApplication()).setMyVar("notis_id", "");
            ((AppMain) this.getApplication()).setMyVar("loadFromWeb", "");
            intent.putExtra("isNotisBangunan", isNotisBangunan);

            startActivity(intent);
            Log.w("myApp", "END-BUKABORANG NOTIS----------------------------------");



        } else {

            Intent pindah;
            // Every other type opens the act list, which receives the type code, its label and the
            // user id.
            pindah = new Intent(DisplayMessageActivity.this, AktaListActivity.class);
            String message = usr_id;
            pindah.putExtra(EXTRA_MESSAGE, message);

            pindah.putExtra("usr_id", usr_id);
            pindah.putExtra("jenis_kmp", jenis_kmp);
            pindah.putExtra("butiran_kmp", butiran_kmp);

            startActivity(pindah);
        }
    }

    /**
     * Button handler that opens the scanner in collection mode, marked by callFromMenu "NO";
     * unlike openScan it sends no user id.
     */
    public void viewKutipan(View view) {

        Log.w("PITTTTttttttTTTTT", "CLICK BAYARA");

        Intent newIntent;
        newIntent = new Intent(DisplayMessageActivity.this, ScanActivity.class);
        String message = "XXXX";
        newIntent.putExtra(EXTRA_MESSAGE, message);
        String callFromMenu = "NO";
        newIntent.putExtra("callFromMenu", callFromMenu);

        startActivity(newIntent);
    }

}
