/*
 * Collects the location part of a record on one screen: area and street pickers filled from the
 * local SQLite database, witness and department pickers, GPS coordinates, and photos. onCreateView
 * builds the view, restores earlier entries from AppMain variables, and loads the lookup tables
 * into parallel label/value lists that back several ListPopupWindows. For a new record it also
 * deletes leftover photos and starts GPS updates. Each popup choice writes both the visible text
 * and its code into AppMain variables, which is where later view recreations read them from.
 * Photos are stored in the public Pictures/kompaun folder under names that begin with the AppMain
 * running number, and the photo count shown is derived from those file names. Camera and gallery
 * results come back through onActivityResult, which previews the image and raises the count.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fields are shared between onCreateView, the anonymous listeners it installs and the camera
 * methods. The views, popups and lists are only filled once onCreateView has run, so the click
 * handlers depend on that order.
 */
public class LokasiFragment extends Fragment {

    public TextView tvBilanganGambar;
    public EditText editTempatKejadian;
    public EditText editJalan;
    /**
     * Read from the launching intent in onCreateView; the value "YES" hides the witness widgets.
     * equals is called on it directly, so the launching activity must always supply this extra.
     */
    public String isNotisBangunan;
    /**
     * True only when the intent's kompaun_id is "NEW"; it decides whether old photos are deleted
     * and whether GPS updates are requested.
     */
    public Boolean isBaru;
    public EditText editJabatan;
    /**
     * Must be present in the launching intent, because onCreateView calls equals on it without a
     * null check.
     */
    public String kompaun_id;

    public LocationListener mlocListener;
    public ListPopupWindow jabatanPopupWindow;
    public ListPopupWindow kawasanPopupWindow;
    public ListPopupWindow jalanPopupWindow;
    public ListPopupWindow saksiPopupWindow;

    public static double latitude = 0.0;
    public static double longitude = 0.0;
    public TextView tvLatitude;
    public TextView tvLongitude;

    public EditText thisEditText;
    public String bil_gambar_str;
    /**
     * Each label/value list pair is filled row by row from the same cursor, so index i of a label
     * list and index i of its value list describe one database row; the popup click position
     * indexes both.
     */
    final List<String> spinnerJabatanlables = new ArrayList<String>();
    final List<String> spinnerJabatanvalues = new ArrayList<String>();
    final List<String> spinnerNamaSaksilables = new ArrayList<String>();
    final List<String> spinnerNamaSaksivalues = new ArrayList<String>();
    final List<String> spinnerKawasanlabels = new ArrayList<String>();
    final List<String> spinnerKawasanvalues = new ArrayList<String>();
    final List<String> spinnerJalanlabels = new ArrayList<String>();
    /**
     * Holds the bare street name, while spinnerJalanlabels holds the "code-name" text shown in the
     * popup; all three street lists always have the same length.
     */
    final List<String> spinnerJalanlabels2 = new ArrayList<String>();
    final List<String> spinnerJalanvalues = new ArrayList<String>();

    public LocationManager mlocManager = null;
    public EditText editICSaksi;
    public EditText editNamaSaksi;
    public EditText editKawasan;
    public TextView thisTextView;
    /**
     * True while the witness name field has been typed into since the last popup pick; clickSaksi
     * uses it to decide whether to filter by the typed prefix.
     */
    public Boolean filterSaksiOn;

    public EditText editNoPetak;

    /**
     * Number of photos for this record; recounted from the folder in onCreateView and kiraGambar,
     * and raised by one after each successful preview.
     */
    public int bil_gambar = 0;

    // camera
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    private static final int GAMBAR_LIST_REQUEST_CODE = 300;

    private static final String IMAGE_DIRECTORY_NAME = "kompaun";
    private Uri fileUri; // file url to store image/video

    private ImageView imgPreview;

    // PICK IMAGE
    private static final int PICK_IMAGE_REQUEST_CODE = 150;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the pending photo target across process or activity recreation, so a camera result
        // that arrives afterwards can still find the file path in previewCapturedImage.
        super.onSaveInstanceState(outState);
        if (fileUri != null)
            outState.putString("media_url", fileUri.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a restored fragment reaches this branch, so the all-files-access settings screen is
        // opened on restore, and only on Android 11 (R) or later when that access has not been
        // granted.
        if (null != savedInstanceState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                 if (!Environment.isExternalStorageManager()) {
                     Intent getpermission = new Intent();
                     getpermission.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                     startActivity(getpermission);
                 }
            }
            try {
                // When no "media_url" was saved, getString returns null and Uri.parse throws; the
                // catch logs it and fileUri stays null.
                fileUri = Uri.parse(savedInstanceState.getString("media_url"));
                Log.w("PITT", "onCreate fileUri path=" + fileUri.getPath());
            } catch (Exception E) {
                Log.w("PITT", "onCreate fileUri error" );
            }

        } else {
            Log.w("PITT", "onCreate fileuri savedInstanceState=null");
        }

    }

    @Override
    public void onDestroy() {
        // The GPS listener that onCreateView starts for a new record stops with the fragment.
        if (mlocManager != null)
            mlocManager.removeUpdates(mlocListener);
        super.onDestroy();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Read before anything else because it controls which witness widgets are hidden further
        // down.
        isNotisBangunan = getActivity().getIntent().getStringExtra("isNotisBangunan");

        final View rootView = inflater.inflate(R.layout.fragment_lokasi, container, false);

        tvBilanganGambar = (TextView) rootView.findViewById(R.id.tvBilanganGambar);

        // The running number is the file-name prefix that ties photos in the kompaun folder to the
        // current record.
        String kompaunRunningNumber = ((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber");

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        // listFiles returns null when the folder does not exist or cannot be read; the null checks
        // below turn that into a count of 0.
        File[] gambar_file = mediaStorageDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // An empty running number matches names starting with "XX" instead of every file.
                // For example, with running number "A1" the file "A1_yyyyMMdd_HHmmss.jpg" matches.
                if (kompaunRunningNumber.equals(""))
                    return name.startsWith("XX");
                else
                    return name.startsWith(kompaunRunningNumber);
            }
        });

        kompaun_id = getActivity().getIntent().getStringExtra("kompaun_id");
        // A new record starts with no photos, so any files already carrying this prefix are
        // deleted before the count is shown as "0 Gambar".
        if (kompaun_id.equals("NEW")) {
            isBaru = true;

            if (gambar_file != null && gambar_file.length >= 0) {
                for (int i = 0; i < gambar_file.length; i++) {
                    gambar_file[i].delete();
                }
            }
            bil_gambar = 0;
            bil_gambar_str=Integer.toString(bil_gambar)+" Gambar";
            tvBilanganGambar.setText(bil_gambar_str);
        } else {
            isBaru = false;
            // An existing record keeps its files, and the count is the number of matching names.
            // For example, three files with the prefix give "3 Gambar".
            if (gambar_file != null && gambar_file.length >= 0)
                bil_gambar = gambar_file.length;
            else
                bil_gambar = 0;
            bil_gambar_str=Integer.toString(bil_gambar)+" Gambar";
            tvBilanganGambar.setText(bil_gambar_str);
        }

        // Shows the officer name stored in AppMain in the first label; thisTextView is later
        // reused for other labels.
        String peng_nama = ((AppMain) getActivity().getApplication()).getMyVar("namaPenguatKuasa");
        thisTextView = (TextView) rootView.findViewById(R.id.textViewV1);
        thisTextView.setText(peng_nama);

        editICSaksi = (EditText) rootView.findViewById(R.id.editICSaksi);
        editNamaSaksi = (EditText) rootView.findViewById(R.id.editNamaSaksi);
        editKawasan = (EditText) rootView.findViewById(R.id.editKawasan);
        editJalan = (EditText) rootView.findViewById(R.id.editJalan);
        editTempatKejadian = (EditText) rootView.findViewById(R.id.editTempatKejadian);
        editNoPetak = (EditText) rootView.findViewById(R.id.editNoPetak);
        editJabatan = (EditText) rootView.findViewById(R.id.editJabatan);
        tvLatitude = (TextView) rootView.findViewById(R.id.tvLatitude);
        tvLongitude = (TextView) rootView.findViewById(R.id.tvLongitude);

        // Any edit of the witness name, including the setText calls made by this class, marks the
        // filter as on.
        editNamaSaksi.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filterSaksiOn = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // For this notice type the witness label, name, IC field and picker button are hidden. The
        // values restored into them further down are still loaded.
        if (isNotisBangunan.equals("YES")) {
            thisTextView = (TextView) rootView.findViewById(R.id.textViewL2);
            thisTextView.setVisibility(View.GONE);
            editNamaSaksi.setVisibility(View.GONE);
            editICSaksi.setVisibility(View.GONE);

            ImageButton theBut = (ImageButton) rootView.findViewById(R.id.ibICSaksi);
            theBut.setVisibility(View.GONE);
        }

        if (isBaru) {
            // Location is only requested for a new record; an existing record shows the
            // coordinates already stored in AppMain.
            mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyPitLocationListener();
            // Minimum time 0 and distance 0 ask for every GPS update; the listener keeps receiving
            // them after this method returns, until onDestroy removes it.
            mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, mlocListener);

            // The provider check only decides which text is shown and stored for now; the update
            // request above is made either way.
            boolean gps_enabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // With GPS on, the coordinates shown and stored in AppMain are MyPitLocationListener's
            // static latitude and longitude as they are at this moment.
            if (gps_enabled) {
                if (MyPitLocationListener.latitude > 0) {
                    tvLatitude.setText(Double.toString(MyPitLocationListener.latitude));
                    tvLongitude.setText(Double.toString(MyPitLocationListener.longitude));
                    ((AppMain) getActivity().getApplication()).setMyVar("lat", Double.toString(MyPitLocationListener.latitude));
                    ((AppMain) getActivity().getApplication()).setMyVar("long", Double.toString(MyPitLocationListener.longitude));
                } else {
                    tvLatitude.setText(Double.toString(MyPitLocationListener.latitude));
                    tvLongitude.setText(Double.toString(MyPitLocationListener.longitude));
                    ((AppMain) getActivity().getApplication()).setMyVar("lat", Double.toString(MyPitLocationListener.latitude));
                    ((AppMain) getActivity().getApplication()).setMyVar("long", Double.toString(MyPitLocationListener.longitude));
                }
            } else {
                // With GPS off, the "lat" and "long" variables are cleared so that no stale
                // coordinates from an earlier record remain.
                tvLatitude.setText("GPS tidak aktif...");
                tvLongitude.setText("GPS tidak aktif...");
                ((AppMain) getActivity().getApplication()).setMyVar("lat", "");
                ((AppMain) getActivity().getApplication()).setMyVar("long", "");
            }

            // last known position: GPS first, passive provider as fallback
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // This block runs after the one above, so a last known position, when one exists,
            // overwrites the text and AppMain values set there.
            if (locationManager != null) {
                // GPS's last fix takes priority; the passive provider is tried only when GPS has
                // none.
                Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (locationGPS != null) {
                    tvLatitude.setText(Double.toString(locationGPS.getLatitude()));
                    tvLongitude.setText(Double.toString(locationGPS.getLongitude()));
                    ((AppMain) getActivity().getApplication()).setMyVar("lat", Double.toString(locationGPS.getLatitude()));
                    ((AppMain) getActivity().getApplication()).setMyVar("long", Double.toString(locationGPS.getLongitude()));
                } else {
                    try {
                        // If the passive provider also has no fix, location is null and
                        // getLatitude throws. The catch logs it and leaves the values set earlier
                        // in place.
                        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        tvLatitude.setText(Double.toString(location.getLatitude()));
                        tvLongitude.setText(Double.toString(location.getLongitude()));
                        ((AppMain) getActivity().getApplication()).setMyVar("lat", Double.toString(location.getLatitude()));
                        ((AppMain) getActivity().getApplication()).setMyVar("long", Double.toString(location.getLongitude()));
                    } catch (Exception e) {
                        Log.w("DO THIS", " WHEN locationManager.getLastKnownLocation FAILS");
                    }
                }
            } else {
                tvLatitude.setText("GPS tidak aktif...");
                tvLongitude.setText("GPS tidak aktif...");
                ((AppMain) getActivity().getApplication()).setMyVar("lat", "");
                ((AppMain) getActivity().getApplication()).setMyVar("long", "");
            }
        } // if isBaru
        else {
            // Coordinates saved while the record was being created are shown as text; no location
            // updates are requested on this path.
            tvLatitude.setText(((AppMain) getActivity().getApplication()).getMyVar("lat"));
            tvLongitude.setText(((AppMain) getActivity().getApplication()).getMyVar("long"));
        }

        // Every field is restored from AppMain variables that the popup listeners write, so
        // choices survive the fragment's view being rebuilt.
        editICSaksi.setText(((AppMain) getActivity().getApplication()).getMyVar("lokasiICSaksi"));
        editNamaSaksi.setText(((AppMain) getActivity().getApplication()).getMyVar("lokasiNamaSaksi"));
        editKawasan.setText(((AppMain) getActivity().getApplication()).getMyVar("lokasiKawasan"));
        editJalan.setText(((AppMain) getActivity().getApplication()).getMyVar("lokasiJalan"));
        editTempatKejadian.setText(((AppMain) getActivity().getApplication()).getMyVar("lokasiTempatKejadian"));
        editNoPetak.setText(((AppMain) getActivity().getApplication()).getMyVar("lokasiNoPetak"));
        editJabatan.setText(((AppMain) getActivity().getApplication()).getMyVar("jabatan"));



        // A single connection serves the three initial lookup loads and is closed once all of them
        // are done. Listeners that run later open their own connection, because this one is closed
        // by then.
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

        // KAWASAN
        String theSql;
        Cursor theCursor;
        Log.w("SQL", "MULA-spinnerKawasan");
        // Areas are listed alphabetically by short description; the code kodkaw is kept alongside
        // to filter streets later.
        theSql = "select kodkaw, short_desc from gc_kawasan order by short_desc ASC ";
        theCursor = sampleDB.rawQuery(theSql, null);
        // The row count is only used in the log line after the loop.
        int rc = theCursor.getCount();
        String theStr = String.valueOf(rc);
        // moveToFirst returns false for an empty table, so the lists stay empty and the popup
        // opens with no items.
        if (theCursor != null && theCursor.moveToFirst()) {
            do {
                // get the data into array, or class variable
                spinnerKawasanvalues.add(theCursor.getString(theCursor.getColumnIndex("kodkaw")));
                spinnerKawasanlabels.add(theCursor.getString(theCursor.getColumnIndex("short_desc")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        Log.w("SQL", "END-spinnerKawasan----" + theStr);
        ///end kawasan

        kawasanPopupWindow = new ListPopupWindow(getActivity());

        // The adapter is built over the label list, so a position clicked in the popup matches the
        // same index in spinnerKawasanvalues.
        kawasanPopupWindow.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.list_item, spinnerKawasanlabels));
        kawasanPopupWindow.setAnchorView(editKawasan);
        kawasanPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        kawasanPopupWindow.setModal(true);
        // Picking an area stores its name and code, then rebuilds the street lists for that area
        // before closing the popup.
        kawasanPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                editKawasan.setText(spinnerKawasanlabels.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("lokasiKawasanID", spinnerKawasanvalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("lokasiKawasan", spinnerKawasanlabels.get(position));
                Log.w("myVar", "lokasiKawasanID:" + spinnerKawasanvalues.get(position) + " lokasiKawasan:" + spinnerKawasanlabels.get(position));
                //load jalan
                String kawasanid = spinnerKawasanvalues.get(position);
                // The connection from onCreateView is already closed when this runs, so a fresh
                // one is opened here and closed after the query.
                SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
                //hapuskan dulu spinnerJalanlabels,spinnerJalanvalues,spinnerJalanlabels2
                spinnerJalanlabels.clear();
                spinnerJalanlabels2.clear();
                spinnerJalanvalues.clear();
                String theSql;
                Cursor theCursor;
                Log.w("SQL", "MULA-spinnerJalan");
                // prgn_str joins code and name for display; for example, code "J01" with name
                // "Jalan A" is shown as "J01-Jalan A", while prgn keeps "Jalan A" alone.
                theSql = "select kodkaw, kodjalan, kodjalan || '-' || prgn as prgn_str, prgn from gc_lokasi  where kodkaw = ? order by kodjalan ASC ";
                // The area code is bound as a parameter, so only streets whose kodkaw equals the
                // chosen code are returned.
                theCursor = sampleDB.rawQuery(theSql, new String[]{String.valueOf(kawasanid)});
                int rc = theCursor.getCount();
                String theStr = String.valueOf(rc);
                if (theCursor != null && theCursor.moveToFirst()) {
                    do {
                        // get the data into array, or class variable
                        spinnerJalanvalues.add(theCursor.getString(theCursor.getColumnIndex("kodjalan")));
                        spinnerJalanlabels.add(theCursor.getString(theCursor.getColumnIndex("prgn_str")));
                        spinnerJalanlabels2.add(theCursor.getString(theCursor.getColumnIndex("prgn")));
                    } while (theCursor.moveToNext());
                }
                theCursor.close();
                sampleDB.close();
                Log.w("SQL", "END-spinnerJalan----" + theStr);
                // A new adapter is set because the street popup still holds the adapter built over
                // the old list contents.
                jalanPopupWindow.setAdapter(new ArrayAdapter<String>(getActivity(),
                        R.layout.list_item, spinnerJalanlabels));
                kawasanPopupWindow.dismiss();
            }
        });

        //JALAN
        spinnerJalanlabels.add("Pilih Kawasan Dahulu");
        spinnerJalanlabels2.add("Pilih Kawasan Dahulu");
        spinnerJalanvalues.add("0");

        jalanPopupWindow = new ListPopupWindow(getActivity());

        jalanPopupWindow.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.list_item, spinnerJalanlabels));
        jalanPopupWindow.setAnchorView(editJalan);
        jalanPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        jalanPopupWindow.setModal(true);
        jalanPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Picking the placeholder clears the street field; the AppMain variables still
                // receive "0" and the placeholder text. Otherwise the bare street name from
                // spinnerJalanlabels2 is shown.
                if (spinnerJalanlabels.get(position).equals("Pilih Kawasan Dahulu")) {
                    editJalan.setText("");
                } else {
                    editJalan.setText(spinnerJalanlabels2.get(position));
                }
                ((AppMain) getActivity().getApplication()).setMyVar("lokasiJalanID", spinnerJalanvalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("lokasiJalan", spinnerJalanlabels2.get(position));
                Log.w("myVar", "lokasiJalanID:" + spinnerJalanvalues.get(position) + " lokasiJalan:" + spinnerJalanlabels2.get(position));
                jalanPopupWindow.dismiss();

            }
        });
        // END JALAN


        ////SAKSI
        Log.w("SQL", "MULA-spinnerNamaSaksi");
        // The initial witness list holds every enforcement officer, unfiltered and ordered by
        // name.
        theSql = "select peng_nama, peng_ic, kod_pekerja from gc_penguatkuasa  order by peng_nama";
        theCursor = sampleDB.rawQuery(theSql, null);
        int rc2 = theCursor.getCount();
        String theStr2 = String.valueOf(rc2);
        if (theCursor != null && theCursor.moveToFirst()) {
            do {
                // get the data into array, or class variable
                spinnerNamaSaksilables.add(theCursor.getString(theCursor.getColumnIndex("peng_nama")));
                // The value list keeps kod_pekerja, and this is what the popup writes into the IC
                // field; peng_ic is selected but not stored.
                spinnerNamaSaksivalues.add(theCursor.getString(theCursor.getColumnIndex("kod_pekerja")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        Log.w("SQL", "END-spinnerNamaSaksi----" + theStr2);
        //END SAKSI

        saksiPopupWindow = new ListPopupWindow(getActivity());
        saksiPopupWindow.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.list_item, spinnerNamaSaksilables));
        saksiPopupWindow.setAnchorView(editNamaSaksi);
        saksiPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        saksiPopupWindow.setModal(true);
        // Picking a witness fills both fields and both AppMain variables, then turns the name
        // filter off.
        saksiPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                editICSaksi.setText(spinnerNamaSaksivalues.get(position));
                editNamaSaksi.setText(spinnerNamaSaksilables.get(position));

                ((AppMain) getActivity().getApplication()).setMyVar("lokasiICSaksi", spinnerNamaSaksivalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("lokasiNamaSaksi", spinnerNamaSaksilables.get(position));
                Log.w("myVar", "lokasiICSaksi:" + spinnerNamaSaksivalues.get(position) + " lokasiNamaSaksi:" + spinnerNamaSaksilables.get(position));
                saksiPopupWindow.dismiss();
                // This must come after setText: setText fires the TextWatcher, which turns the
                // filter back on. Because of this order, the next click lists every officer again
                // instead of only the one just chosen.
                filterSaksiOn = false;
            }
        });


        //JABATAN
        Log.w("SQL", "MULA-spinnerJabatan");
        // Departments are ordered by their code, not by name.
        theSql = "select kod_jabatan, jabatan from JABATAN  order by kod_jabatan";
        theCursor = sampleDB.rawQuery(theSql, null);
        String theStr3 = String.valueOf(theCursor.getCount());
        if (theCursor != null && theCursor.moveToFirst()) {
            do {
                spinnerJabatanlables.add(theCursor.getString(theCursor.getColumnIndex("jabatan")));
                spinnerJabatanvalues.add(theCursor.getString(theCursor.getColumnIndex("kod_jabatan")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        Log.w("SQL", "END-spinnerJabatan----" + theStr3);
        //END JABATAN

        jabatanPopupWindow = new ListPopupWindow(getActivity());
        jabatanPopupWindow.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.list_item, spinnerJabatanlables));
        jabatanPopupWindow.setAnchorView(editJabatan);
        jabatanPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        jabatanPopupWindow.setModal(true);
        jabatanPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                editJabatan.setText(spinnerJabatanlables.get(position));

                ((AppMain) getActivity().getApplication()).setMyVar("kod_jabatan", spinnerJabatanvalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("jabatan", spinnerJabatanlables.get(position));
                Log.w("myVar", "kod_jabatan:" + spinnerJabatanvalues.get(position) + " jabatan:" + spinnerJabatanlables.get(position));
                jabatanPopupWindow.dismiss();
            }
        });

        // All three initial loads are finished at this point, so the connection is released here.
        sampleDB.close();

        /* CAMERA*/
        imgPreview = (ImageView) rootView.findViewById(R.id.imgPreview);

        ImageButton ibCamera = (ImageButton) rootView.findViewById(R.id.ibCamera);
        // Opens the take/choose dialog; the chosen action later comes back through
        // onActivityResult.
        ibCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST", "ibCamera INVOKED");
                clickCamera(v);
            }
        });

        ImageButton ibViewGambar = (ImageButton) rootView.findViewById(R.id.ibViewGambar);
        ibViewGambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST", "ibViewGambar INVOKED");
                openGambarList();
            }
        });

        /* JABATAN*/

        ImageButton ibJabatan = (ImageButton) rootView.findViewById(R.id.ibJabatan);
        ibJabatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST", "ibJabatan INVOKED");
                clickJabatan(v);
            }
        });
        /* JABATAN*/

        /* SAKSI1*/
        ImageButton ibICSaksi = (ImageButton) rootView.findViewById(R.id.ibICSaksi);
        ibICSaksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST", "clickSaksi INVOKED");
                clickSaksi(v);
            }
        });
        /* SAKSI1*/


        /* KAWASAN*/
        ImageButton ibKawasan = (ImageButton) rootView.findViewById(R.id.ibKawasan);
        ibKawasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST", "ibKawasan INVOKED");
                clickKawasan(v);
            }
        });
        /* KAWASAN*/

        /* JALAN*/
        ImageButton ibJalan = (ImageButton) rootView.findViewById(R.id.ibJalan);
        ibJalan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST", "ibJalan INVOKED");
                clickJalan(v);
            }
        });
        // Set after all fields are restored, so the first witness search filters by whatever name
        // text is present.
        filterSaksiOn = true;
        /* JALAN*/

        return rootView;
    }// END CREATE

    /**
     * Recounts the photos for the current running number from the folder, without the "XX" case
     * used in onCreateView. A missing or unreadable folder gives 0.
     */
    public void kiraGambar() {
        String kompaunRunningNumber = ((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber");
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        File[] gambar_file;

        gambar_file = mediaStorageDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(kompaunRunningNumber);
            }
        });
        if (gambar_file != null && gambar_file.length >= 0)
            bil_gambar = gambar_file.length;
        else
            bil_gambar = 0;
        bil_gambar_str = Integer.toString(bil_gambar) + " Gambar";
        tvBilanganGambar.setText(bil_gambar_str);
    }

    /**
     * Hands the running number to the photo list screen. When it returns, onActivityResult calls
     * kiraGambar whatever the result code, so the count reflects the files left in the folder.
     */
    public void openGambarList() {
        String kompaunRunningNumber = ((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber");
        Intent gambarlist = new Intent(getActivity(), GambarListActivity.class);
        gambarlist.putExtra("kompaunRunningNumber", kompaunRunningNumber);
        startActivityForResult(gambarlist, GAMBAR_LIST_REQUEST_CODE);
    }

    private boolean isDeviceSupportCamera() {
        if (getActivity().getApplicationContext().getPackageManager().
                hasSystemFeature(
                        PackageManager.FEATURE_CAMERA))
            // this device has a camera
            return true;
        else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Reloads the witness list on every click, either filtered by the typed name prefix or in
     * full, then shows the popup.
     */
    public void clickSaksi(View v) {
        Log.w("PITEST", "clickSaksi MASUK");
        SQLiteDatabase sampleDB;
        sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
        // Both lists are cleared together, so positions in the rebuilt popup still pair a name
        // with its code.
        spinnerNamaSaksilables.clear();
        spinnerNamaSaksivalues.clear();

        String theSql;
        Cursor theCursor;
        String theFilter = editNamaSaksi.getText().toString();
        Log.w("SQL", "MULA-spinnerNamaSaksi");
        // filterSaksiOn is true after typing and false right after a popup pick. Picking a name
        // and clicking again therefore lists everyone instead of just that name.
        if (filterSaksiOn) {
            theSql = "select peng_nama, peng_ic, kod_pekerja from gc_penguatkuasa  where peng_nama like ?  order by peng_nama";
            // The typed text plus "%" makes a prefix match; for example, "Ali" becomes "Ali%" and
            // matches names starting with "Ali". An empty field gives "%", which matches every
            // name.
            theCursor = sampleDB.rawQuery(theSql, new String[]{theFilter + "%"});
        } else {
            theSql = "select peng_nama, peng_ic, kod_pekerja from gc_penguatkuasa  order by peng_nama";
            theCursor = sampleDB.rawQuery(theSql, null);
        }
        int rc = theCursor.getCount();
        String theStr = String.valueOf(rc);
        if (theCursor != null && theCursor.moveToFirst()) {
            do {
                spinnerNamaSaksilables.add(theCursor.getString(theCursor.getColumnIndex("peng_nama")));
                spinnerNamaSaksivalues.add(theCursor.getString(theCursor.getColumnIndex("kod_pekerja")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        sampleDB.close();
        Log.w("SQL", "END-spinnerNamaSaksi----" + theStr);
        // A fresh adapter over the rebuilt list is set before showing, so the popup displays the
        // new rows.
        saksiPopupWindow.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.list_item, spinnerNamaSaksilables));
        saksiPopupWindow.show();
    }

    public void clickKawasan(View v) {
        Log.w("PITEST", "clickKawasan MASUK");
        kawasanPopupWindow.show();
    }

    public void clickJalan(View v) {
        Log.w("PITEST", "clickJalan MASUK");
        jalanPopupWindow.show();
    }

    public void clickJabatan(View v) {
        Log.w("PITEST", "clickJabatan MASUK");
        jabatanPopupWindow.show();
    }

    /**
     * A three-item dialog; the branches below compare the item text, so any change to these
     * strings must be made in both places.
     */
    public void clickCamera(View v) {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Gambar Kesalahan");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Take Photo opens the camera and Choose from Library opens the gallery; the
                // result comes back in onActivityResult under different request codes.
                if (items[item].equals("Take Photo")) {
                    captureImage();
                } else if (items[item].equals("Choose from Library")) {
                    pickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Launches the camera app to capture an image into a new media file
     */
    private void captureImage() {
        // The camera writes straight into the file given by EXTRA_OUTPUT, so the path is decided
        // here and kept in fileUri for previewCapturedImage.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // start the image capture Intent
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        // A null Uri means the kompaun folder could not be created, so the camera is not launched.
        if (fileUri == null) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Log.w("PITT", "captureImage fileUri path=" + fileUri.getPath());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // fileUri has to be set before this call because onSaveInstanceState may store it while
        // the camera app is in front.
        startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Launches the gallery to pick an existing image
     */
    private void pickImage() {
        // Opens the image picker; the picked image is copied into the kompaun folder later, in
        // previewPickImage.
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        // The target Uri is checked here so a missing folder stops the pick early;
        // previewPickImage creates a new target name when the result arrives.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Sorry! Failed to pick image", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Log.w("PITT", "pickImage fileUri path=" + fileUri.getPath());

        // These extras go to the picker app; previewPickImage reads the picked image from the
        // returned data Uri and copies it itself.
        i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        i.putExtra("return-data", true);

        startActivityForResult(i, PICK_IMAGE_REQUEST_CODE);
    }


    /**
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // Only an OK result previews the image and raises the count; cancel and failure only
            // show a toast.
            Log.w("FILE-------------------", "CAMERA_CAPTURE_IMAGE_REQUEST_CODE");
            if (resultCode == Activity.RESULT_OK) {
                // successfully captured the image
                // display it in image view
                previewCapturedImage();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getActivity().getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            Log.w("FILE-------------------", "PICK_IMAGE_REQUEST");
            if (resultCode == Activity.RESULT_OK) {
                previewPickImage(data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled image pick
                Toast.makeText(getActivity().getApplicationContext(),
                        "User cancelled image pick", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to pick image
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! Failed to pick image", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == GAMBAR_LIST_REQUEST_CODE) {
            // The list screen is returned from for any result code, and the count is rebuilt from
            // the folder each time.
            kiraGambar();
        } else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            // The video request is only handled when the result is not OK, and then only with a
            // toast.
            if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled recording
                Toast.makeText(getActivity().getApplicationContext(),
                        "User cancelled video recording", Toast.LENGTH_SHORT)
                        .show();

            } else {
                // failed to record video
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! Failed to record video", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Display image from a path to ImageView
     */
    private void previewCapturedImage() {
        try {
            imgPreview.setVisibility(View.VISIBLE);

            // bitmap factory
            BitmapFactory.Options options = new BitmapFactory.Options();
            // down sizing image as it throws OutOfMemory Exception for larger
            // images
            options.inSampleSize = 16;
            // fileUri is the path chosen in captureImage or restored in onCreate; if it is null,
            // getPath throws and the catch below skips the preview and the count increase.
            Log.w("PITT", "previewCapturedImage fileuri path=" + fileUri.getPath());
            // With inSampleSize 16, width and height are each cut to a sixteenth; for example, a
            // 4000x3200 photo decodes to about 250x200, a 256th of the pixels.
            final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
                    options);
            imgPreview.setImageBitmap(bitmap);
            // The count is raised in memory rather than rescanned, because the captured file
            // already carries the running-number prefix that kiraGambar would match.
            bil_gambar ++;
            bil_gambar_str = Integer.toString(bil_gambar) + " Gambar";
            tvBilanganGambar.setText(bil_gambar_str);
            Log.w("FILE------------", "previewCapturedImage");
            Log.w("FILE-------------", bil_gambar_str);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Display image from a path to ImageView
     */
    private void previewPickImage(Intent data) {
        try {
            imgPreview.setVisibility(View.VISIBLE);

            // bitmap factory
            BitmapFactory.Options options = new BitmapFactory.Options();
            // down sizing image as it throws OutOfMemory Exception for larger
            // images
            options.inSampleSize = 16;
            // The picked content Uri is resolved to a file path through the MediaStore DATA
            // column. A null Uri, cursor or path throws and ends in the catch below.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // This decode result is discarded; the bitmap that is shown is decoded again further
            // down.
            BitmapFactory.decodeFile(picturePath, options);

            // copy to fileuri
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            // A new target named after the running number is chosen in the kompaun folder, so the
            // copied image is counted as one of this record's photos.
            Log.w("PITT", "previewPickImage1 fileuri path=" + fileUri.getPath());
            File f = new File(fileUri.getPath());
            // Timestamps have one-second resolution, so a file with the same name may already
            // exist; in that case nothing is copied and the existing file stays.
            if (!f.exists()) {
                try {

                    // The empty target is created before the source path is looked up. If the
                    // lookup throws, the outer catch finds this zero-length file and removes it.
                    f.createNewFile();
                    // The source path is looked up again via getRealPathFromURI, using the same
                    // DATA column as picturePath above.
                    File sourceLocation =
                            new File(getRealPathFromURI(data.getData()));
                    copyFile(sourceLocation, f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The preview is decoded from the original picked file, not from the copy in the
            // kompaun folder.
            final Bitmap bitmap = BitmapFactory.decodeFile(picturePath,
                    options);
            imgPreview.setImageBitmap(bitmap);
            // The count is raised in memory, matching one new prefixed file in the folder.
            bil_gambar ++;
            bil_gambar_str = Integer.toString(bil_gambar) + " Gambar";
            tvBilanganGambar.setText(bil_gambar_str);
            Log.w("PITT", "previewPickImage2 fileuri path=" + fileUri.getPath());

        } catch (NullPointerException e) {
            e.printStackTrace();
            // A target left empty, e.g. when the picked image has no file path, is removed so it is
            // not counted.
            if (fileUri != null && new File(fileUri.getPath()).length() == 0)
                new File(fileUri.getPath()).delete();
            Toast.makeText(getActivity().getApplicationContext(),
                    "Sorry! Failed to pick image", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Returns the DATA column of the first row for the content Uri. The cursor comes from
     * managedQuery, so this method does not close it.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no DATA
        // column; no caller in this class catches that exception.
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void copyFile(File source, File target) throws IOException {

        // A missing source returns without writing, so the target keeps its current contents.
        if (!source.exists()) {
            return;
        }

        // Both channels are opened over new streams, and the whole source is copied in one
        // transferFrom call starting at offset 0.
        FileChannel srcChannel = new FileInputStream(source).getChannel();
        FileChannel dstChannel = new FileOutputStream(target).getChannel();
        // Closing the channels after the copy also closes the streams they were opened from.
        if (dstChannel != null && srcChannel != null) {
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
        }
        if (srcChannel != null) {
            srcChannel.close();
        }
        if (dstChannel != null) {
            dstChannel.close();
        }
    }


    /**
     * Creating file uri to store image/video; null when there is no file to store it in
     */
    public Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * returning image / video
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the directory can neither be found nor created; the Uri is then
            // null too and the callers stop there.
            if (!mediaStorageDir.mkdirs()) {

                Log.w("kompaun", "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");

                return null;
            } else
                Log.w("kompaun", "OK create " + IMAGE_DIRECTORY_NAME + " directory");
        } else
            Log.w("kompaun", "OK exist " + IMAGE_DIRECTORY_NAME + " directory");
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // Names have the form "<running number>_yyyyMMdd_HHmmss.jpg"; for example, running number
        // "A1" gives "A1_" followed by the current time. That prefix is what the counting filters
        // match.
        File mediaFile = null;

        // The running number is read on every call, so files follow whichever record AppMain
        // currently holds.
        String kompaunRunningNumber = ((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber");

        // Only the two media type constants give a file; any other type returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + kompaunRunningNumber+"_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + kompaunRunningNumber+"_" + timeStamp + ".mp4");
        } else {
            // An unknown type yields null, which getOutputMediaFileUri turns into a null Uri.
            return null;
        }
        Log.w("kompaun", mediaStorageDir.getPath() + File.separator
                + kompaunRunningNumber+"_" + timeStamp + ".jpg");
        return mediaFile;
    }

} //end-default-LokasiFragment
