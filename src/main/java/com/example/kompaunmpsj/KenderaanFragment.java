/*
 * Builds a vehicle-details form with three free-text fields and three fields filled from pick
 * lists. All six fields start from values kept in the AppMain application object via getMyVar.
 * Vehicle types (groupid 1) and colours (groupid 3) are read once from the local SQLite table
 * gc_paramtable while the view is built. Models (groupid 2) are read only after a vehicle type is
 * picked, filtered by that type's ordinal. Each pick shows the description and writes both the
 * label and its ordinal back through setMyVar, so the choice reappears when the view is built
 * again.
 */
package com.example.kompaunmpsj;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class KenderaanFragment extends Fragment {
    /**
     * Read from the hosting activity's intent; the value "NEW" marks a record that does not exist
     * yet.
     */
    public String kompaun_id;
    /**
     * True only when kompaun_id is exactly "NEW", false for any other ID.
     */
    public Boolean isBaru;
    public EditText editNoKenderaan;
    public EditText editNoCukaiJalan;
    public EditText editNoChasis;

    public EditText editJenisKenderaan;
    public EditText editJenisModel;
    public EditText editWarna;

    public ListPopupWindow JenisKenderaanPopupWindow;
    public ListPopupWindow JenisModelPopupWindow;
    public ListPopupWindow WarnaPopupWindow;

    /**
     * Each picker uses a pair of parallel lists: a label and its ordinal are added from the same
     * cursor row, so one clicked position indexes both. The two lists must stay the same length.
     */
    final List<String> spinnerJenisKenderaanlabels = new ArrayList<String>();
    final List<String> spinnerJenisKenderaanvalues = new ArrayList<String>();
    final List<String> spinnerJenisModellabels = new ArrayList<String>();
    /**
     * Holds the same descriptions as spinnerJenisModellabels, except that the placeholder row
     * holds "" here. The stored model text is taken from this list, not from the shown labels.
     */
    final List<String> spinnerJenisModellabels2 = new ArrayList<String>();

    final List<String> spinnerJenisModelvalues = new ArrayList<String>();
    final List<String> spinnerWarnalabels = new ArrayList<String>();
    final List<String> spinnerWarnavalues = new ArrayList<String>();


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_kenderaan, container, false);

        // The intent must carry a "kompaun_id" extra, since equals is called on the returned
        // value.
        kompaun_id = getActivity().getIntent().getStringExtra("kompaun_id");
        if (kompaun_id.equals("NEW")) {
            isBaru = true;
        } else {
            isBaru = false;
        }

        editNoKenderaan = (EditText) rootView.findViewById(R.id.editNoKenderaan);
        editNoCukaiJalan = (EditText) rootView.findViewById(R.id.editNoCukaiJalan);
        editNoChasis = (EditText) rootView.findViewById(R.id.editNoChasis);

        editJenisKenderaan = (EditText) rootView.findViewById(R.id.editJenisKenderaan);
        editJenisModel = (EditText) rootView.findViewById(R.id.editJenisModel);
        editWarna = (EditText) rootView.findViewById(R.id.editWarna);

        // Only the label keys are read back into the fields; the matching "...ID" keys written by
        // the pickers are not read here.
        editNoKenderaan.setText(((AppMain) getActivity().getApplication()).getMyVar("kenderaanNoKenderaan"));
        editNoCukaiJalan.setText(((AppMain) getActivity().getApplication()).getMyVar("kenderaanNoCukaiJalan"));
        editNoChasis.setText(((AppMain) getActivity().getApplication()).getMyVar("kenderaanNoChasis"));

        editJenisKenderaan.setText(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisKenderaan"));
        editJenisModel.setText(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisModel"));
        editWarna.setText(((AppMain) getActivity().getApplication()).getMyVar("kenderaanJenisWarna"));

        SQLiteDatabase sampleDB;
        // One connection serves the vehicle-type and colour queries and is closed only after both
        // lists are filled. The model query runs later, on a click, and opens its own connection.
        sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

        // POPULATE Jenis Kenderaan popup
        Log.w("SQL", "MULA-spinnerJenisKenderaan");
        // Sorting by ordinal makes row n of the popup match the nth ordinal. For example, position
        // 0 maps to the smallest ordinal in group 1.
        String theSql = "select groupid, ordinal, integer, description from gc_paramtable where groupid = 1 order by ordinal asc";
        Cursor theCursor = sampleDB.rawQuery(theSql, null);
        int rc = theCursor.getCount();
        String theStr = String.valueOf(rc);
        // The lists belong to the fragment, which outlives its view, so a rebuilt view refills
        // them from empty.
        spinnerJenisKenderaanvalues.clear();
        spinnerJenisKenderaanlabels.clear();
        // Move to first row
        if (theCursor != null && theCursor.moveToFirst()) {
            do {
                // The ordinal is kept as text because it is later passed as a query selection
                // argument and stored through setMyVar.
                spinnerJenisKenderaanvalues.add(theCursor.getString(theCursor.getColumnIndex("ordinal")));
                spinnerJenisKenderaanlabels.add(theCursor.getString(theCursor.getColumnIndex("description")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        Log.w("SQL", "END-spinnerJenisKenderaan----" + theStr);

        JenisKenderaanPopupWindow = new ListPopupWindow(getActivity());
        // The adapter wraps the list object itself, so it shows whatever the list holds when the
        // popup opens.
        JenisKenderaanPopupWindow.setAdapter(new ArrayAdapter(getActivity(), R.layout.list_item,
                spinnerJenisKenderaanlabels));
        // The popup drops below the field and is only as wide as its longest item. Being modal, it
        // takes all touch and key input while shown.
        JenisKenderaanPopupWindow.setAnchorView(editJenisKenderaan);
        JenisKenderaanPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        JenisKenderaanPopupWindow.setModal(true);

        JenisKenderaanPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The field shows the description, while the ordinal is stored as the ID.
                editJenisKenderaan.setText(spinnerJenisKenderaanlabels.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("kenderaanJenisKenderaanID", spinnerJenisKenderaanvalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("kenderaanJenisKenderaan", spinnerJenisKenderaanlabels.get(position));
                Log.w("myVar", "kenderaanJenisKenderaanID:" + spinnerJenisKenderaanvalues.get(position) + " kenderaanJenisKenderaan:" + spinnerJenisKenderaanlabels.get(position));
                // This ordinal filters the models. For example, a type with ordinal "3" selects
                // group 2 rows whose integer column equals 3.
                String JenisKenderaanId = spinnerJenisKenderaanvalues.get(position);
                //Jenis Model
                SQLiteDatabase sampleDB;
                sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

                // Clearing all three lists removes the placeholder and any models from an earlier
                // type. If the query returns no rows, the model popup is left empty.
                spinnerJenisModellabels.clear();
                spinnerJenisModellabels2.clear();
                spinnerJenisModelvalues.clear();

                Log.w("SQL", "MULA-spinnerJalan");
                // The ? is bound to JenisKenderaanId through the selection-argument array, not
                // joined into the SQL text.
                String theSql = "select groupid, ordinal, integer, description from gc_paramtable   where groupid = 2 and integer = ? order by ordinal asc";
                Cursor theCursor = sampleDB.rawQuery(theSql, new String[]{JenisKenderaanId});
                int rc = theCursor.getCount();
                String theStr = String.valueOf(rc);
                // Move to first row
                if (theCursor != null && theCursor.moveToFirst()) {
                    do {
                        spinnerJenisModelvalues.add(theCursor.getString(theCursor.getColumnIndex("ordinal")));
                        spinnerJenisModellabels.add(theCursor.getString(theCursor.getColumnIndex("description")));
                        spinnerJenisModellabels2.add(theCursor.getString(theCursor.getColumnIndex("description")));
                    } while (theCursor.moveToNext());
                }
                theCursor.close();
                // Closes only the connection opened inside this handler; the one from onCreateView
                // is already closed by the time any click happens.
                sampleDB.close();
                Log.w("SQL", "END-spinnerJalan----" + theStr);
                // A fresh adapter is set so the model popup shows the list as refilled for this
                // type.
                JenisModelPopupWindow.setAdapter(new ArrayAdapter(getActivity(), R.layout.list_item,
                        spinnerJenisModellabels));

                // The popup is closed by hand once the pick has been handled.
                JenisKenderaanPopupWindow.dismiss();
            }

        });

        // Placeholder shown until a vehicle type is picked, in place of any models an earlier view
        // listed. Its stored label and ID are empty, so tapping it leaves no model chosen; the
        // click handler matches it by its shown label text.
        spinnerJenisModellabels.clear();
        spinnerJenisModellabels2.clear();
        spinnerJenisModelvalues.clear();
        spinnerJenisModellabels.add("Pilih Jenis Kenderaan Dahulu");
        spinnerJenisModellabels2.add("");
        spinnerJenisModelvalues.add("");

        // Built before any click can happen, so the vehicle-type handler can safely replace this
        // popup's adapter.
        JenisModelPopupWindow = new ListPopupWindow(getActivity());
        JenisModelPopupWindow.setAdapter(new ArrayAdapter(getActivity(), R.layout.list_item,
                spinnerJenisModellabels));
        JenisModelPopupWindow.setAnchorView(editJenisModel);
        JenisModelPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        JenisModelPopupWindow.setModal(true);

        JenisModelPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Picking the placeholder clears the field on screen and its stored model.
                if (spinnerJenisModellabels.get(position).equals("Pilih Jenis Kenderaan Dahulu"))
                    editJenisModel.setText("");
                else
                    editJenisModel.setText(spinnerJenisModellabels2.get(position));

                ((AppMain) getActivity().getApplication()).setMyVar("kenderaanJenisModelID", spinnerJenisModelvalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("kenderaanJenisModel", spinnerJenisModellabels2.get(position));
                Log.w("myVar", "kenderaanJenisModelID:" + spinnerJenisModelvalues.get(position) + " kenderaanJenisModel:" + spinnerJenisModellabels2.get(position));

                JenisModelPopupWindow.dismiss();
            }

        });




        //WARNA popup
        Log.w("SQL", "MULA-spinnerWarna");
        // Colours are sorted alphabetically by description rather than by ordinal. Each label
        // still keeps its own ordinal as its value.
        String theSql1 = "select groupid, ordinal, integer, description from gc_paramtable where groupid = 3 order by description asc";
        Cursor theCursor1 = sampleDB.rawQuery(theSql1, null);
        int rc1 = theCursor1.getCount();
        String theStr1 = String.valueOf(rc1);
        spinnerWarnavalues.clear();
        spinnerWarnalabels.clear();
        // Move to first row
        if (theCursor1 != null && theCursor1.moveToFirst()) {
            do {
                spinnerWarnavalues.add(theCursor1.getString(theCursor1.getColumnIndex("ordinal")));
                spinnerWarnalabels.add(theCursor1.getString(theCursor1.getColumnIndex("description")));
            } while (theCursor1.moveToNext());
        }
        theCursor1.close();
        Log.w("SQL", "END-spinnerWarna----" + theStr1);

        WarnaPopupWindow = new ListPopupWindow(getActivity());
        WarnaPopupWindow.setAdapter(new ArrayAdapter(getActivity(), R.layout.list_item,
                spinnerWarnalabels));
        WarnaPopupWindow.setAnchorView(editWarna);
        WarnaPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        WarnaPopupWindow.setModal(true);

        WarnaPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Same pattern as the vehicle-type pick: the description goes to the field, and
                // both the ordinal and the description are stored.
                editWarna.setText(spinnerWarnalabels.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("kenderaanJenisWarnaID", spinnerWarnavalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("kenderaanJenisWarna", spinnerWarnalabels.get(position));
                Log.w("myVar", "kenderaanJenisWarnaID:" + spinnerWarnavalues.get(position) + " kenderaanJenisWarna:" + spinnerWarnalabels.get(position));

                WarnaPopupWindow.dismiss();
            }

        });


        // After this point every popup works only from the in-memory lists. Only a vehicle-type
        // click opens the database again.
        sampleDB.close();

        // Each image button beside a picker field calls the matching public click method, which
        // opens that field's popup.
        ImageButton ibJenisKenderaan = (ImageButton) rootView.findViewById(R.id.ibJenisKenderaan);
        ibJenisKenderaan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.w("PITEST", "ibJenisKenderaan INVOKED");
                clickJenisKenderaan(v);
            }
        });

        ImageButton ibJenisModel = (ImageButton) rootView.findViewById(R.id.ibJenisModel);
        ibJenisModel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.w("PITEST", "ibJenisModel INVOKED");
                clickJenisModel(v);
            }
        });

        ImageButton ibWarna = (ImageButton) rootView.findViewById(R.id.ibWarna);
        ibWarna.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.w("PITEST", "ibWarna INVOKED");
                clickWarna(v);
            }
        });


        return rootView;
    }  // end onCreateView


    /**
     * Shows the vehicle-type list built in onCreateView, anchored under editJenisKenderaan.
     */
    public void clickJenisKenderaan(View aView) {
        Log.w("PITEST", "clickJenisKenderaan MASUK");
        JenisKenderaanPopupWindow.show();

    }

    /**
     * Until a vehicle type is picked in this view, this shows only the placeholder row.
     */
    public void clickJenisModel(View aView) {
        Log.w("PITEST", "clickJenisModel MASUK");
        JenisModelPopupWindow.show();

    }

    /**
     * Shows the colour list, anchored under editWarna.
     */
    public void clickWarna(View aView) {
        Log.w("PITEST", "clickWarna MASUK");
        WarnaPopupWindow.show();

    }


}
