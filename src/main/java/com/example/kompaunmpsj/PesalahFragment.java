/*
 * Builds a form with two parallel blocks of fields, unsuffixed and P-suffixed, fills both negeri
 * spinners from the ge_kod_negeri table in SKM.sqlite, and restores every field from string values
 * held on the AppMain application object. Spinner selections and the radio buttons write back to
 * AppMain through setMyVar, while the text fields are only read from it here. Leaving a poskod
 * field looks the code up in ge_kod_poskod, fills the third address line and moves the matching
 * spinner. The Sama button copies the first block into the second. onCreateView must run before
 * clickSama or any listener, since they use the views it finds.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class PesalahFragment extends Fragment {

    /**
     * Drives the unsuffixed block; spinner2 drives the P-suffixed block.
     */
    Spinner spinner;
    Spinner spinner2;
    /**
     * Shared by both spinners, so they show the same list and a position means the same entry in
     * either.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Found with the same view IDs as editNama and editNamaP, so each pair refers to one EditText.
     */
    EditText mNama;
    EditText editNama;
    EditText editNamaP;
    EditText editNoKp;
    EditText editNoKpP;
    EditText editAlamat1;
    EditText editAlamat1P;
    EditText editAlamat2;
    EditText editAlamat2P;
    EditText editAlamat3;
    EditText editAlamat3P;

    EditText editNegeri;
    EditText editNegeriP;
    EditText editPoskod;
    EditText editPoskodP;
    /**
     * Holds the negeri code that matches the label in editNegeri; the spinner listeners keep both
     * in step.
     */
    EditText editNegeriID;
    EditText editNegeriPID;

    EditText mNamaP;
    EditText editNoDaftar;
    EditText editNoLesen;
    RadioButton radioIndividu;
    RadioButton radioSyarikat;
    Button samaButton;

    /**
     * Parallel lists: index i of the labels matches index i of the values, and index 0 is the
     * placeholder with value "0".
     */
    final List<String> spinnerNegerilables = new ArrayList<String>();
    final List<String> spinnerNegerivalues = new ArrayList<String>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PesalahFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_pesalah, container, false);

        String theSql = "";
        String theStr = "";

        // The database is opened for this one query and closed right after the cursor is read;
        // each poskod listener opens it again.
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);
        // ---------------------------------------------------------------
        Log.w("SQL", "MULA-spinnerNegeri");

        // The cast sorts codes by number, so "10" comes after "9" rather than after "1".
        theSql = "select kod_negeri, negeri from ge_kod_negeri order by cast(kod_negeri as int) asc";
        Cursor theCursor = sampleDB.rawQuery(theSql,null);
        // The count is used only in the log line below.
        int rc = theCursor.getCount();
        theStr = String.valueOf(rc);

        //spinner dropdown elements; a rebuilt view of this fragment refills them from empty
        spinnerNegerilables.clear();
        spinnerNegerivalues.clear();
        spinnerNegerilables.add("Pilih Negeri");
        spinnerNegerivalues.add("0");
        // An empty table leaves only the placeholder in both lists.
        if(theCursor!=null && theCursor.moveToFirst()){
            do{
                spinnerNegerilables.add(theCursor.getString(theCursor.getColumnIndex("negeri")));
                spinnerNegerivalues.add(theCursor.getString(theCursor.getColumnIndex("kod_negeri")));
            } while (theCursor.moveToNext());
        }
        theCursor.close();
        sampleDB.close();

        Log.w("SQL", "END-spinnerNegeri----" + theStr);
        // ---------------------------------------------------------------

        spinner = (Spinner) rootView.findViewById(R.id.spinnerNegeri);

        // The adapter shows the labels list; the listeners read the value at the same position
        // from the values list.
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerNegerilables);
        // ??? leh buang ???
        ArrayAdapter.createFromResource(this.getActivity(), R.array.negeri_array ,
                android.R.layout.simple_spinner_item).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Sets the dropdown layout on the adapter the spinners actually use.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // The saved value is a label, so it is matched against spinnerNegerilables.
        String negeriPesalah = ((AppMain) this.getActivity().getApplication()).getMyVar("negeriPesalah");
        // getPosition returns -1 when the saved name is not a label; the selection set further down
        // replaces this one anyway.
        spinner.setSelection(dataAdapter.getPosition(negeriPesalah));

        // Spinner fires this for programmatic setSelection too, after layout, so restoring a
        // selection also rewrites the edit fields and the AppMain values from that position.
        // Selecting position 0 stores "Pilih Negeri" and "0".
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // editNegeri is assigned further down; the callback runs only after layout, by
                // which time it is set.
                editNegeri.setText(spinnerNegerilables.get(position));
                editNegeriID.setText(spinnerNegerivalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPesalahID", spinnerNegerivalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPesalah", spinnerNegerilables.get(position));
                Log.w("myVar", "negeriPesalahID:" + spinnerNegerivalues.get(position) + " " + "negeriPesalah:" + spinnerNegerilables.get(position));
            }

            // Clears both the visible fields and the AppMain values to empty strings.
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                editNegeri.setText("");
                editNegeriID.setText("");
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPesalah", "");
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPesalahID", "");
            }

        });

        // Uses the same adapter and lists as the first spinner, so the options and positions are
        // identical.
        spinner2 = (Spinner) rootView.findViewById(R.id.spinnerNegeriP);
        ArrayAdapter.createFromResource(this.getActivity(), R.array.negeri_array ,
                android.R.layout.simple_spinner_item).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);

        // As for the first spinner, a saved label that is not in the list gives position -1, and
        // the selection below replaces this one.
        String negeriPenerima = ((AppMain) this.getActivity().getApplication()).getMyVar("negeriPenerima");
        spinner2.setSelection(dataAdapter.getPosition(negeriPenerima));

        // Mirrors the first spinner's listener using the Penerima keys and the P-suffixed fields.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                editNegeriP.setText(spinnerNegerilables.get(position));
                editNegeriPID.setText(spinnerNegerivalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPenerimaID", spinnerNegerivalues.get(position));
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPenerima", spinnerNegerilables.get(position));
                Log.w("myVar", "negeriPenerimaID:" + spinnerNegerivalues.get(position) + " " + "negeriPenerima:" + spinnerNegerilables.get(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                editNegeriP.setText("");
                editNegeriPID.setText("");
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPenerima", "");
                ((AppMain) getActivity().getApplication()).setMyVar("negeriPenerimaID", "");
            }

        });

        Log.w("PITEST","fragment_pesalah INVOKED");

        // clickSama reads and writes the name through these two references.
        mNama  = (EditText) rootView.findViewById(R.id.editNama);
        mNamaP = (EditText) rootView.findViewById(R.id.editNamaP);

        editNama = (EditText) rootView.findViewById(R.id.editNama);
        editNamaP = (EditText) rootView.findViewById(R.id.editNamaP);
        editNoKp = (EditText) rootView.findViewById(R.id.editNoKp);
        editNoKpP = (EditText) rootView.findViewById(R.id.editNoKpP);
        editAlamat1 = (EditText) rootView.findViewById(R.id.editAlamat1);
        editAlamat1P = (EditText) rootView.findViewById(R.id.editAlamat1P);
        editAlamat2 = (EditText) rootView.findViewById(R.id.editAlamat2);
        editAlamat2P = (EditText) rootView.findViewById(R.id.editAlamat2P);
        editAlamat3 = (EditText) rootView.findViewById(R.id.editAlamat3);
        editAlamat3P = (EditText) rootView.findViewById(R.id.editAlamat3P);
        editPoskod = (EditText) rootView.findViewById(R.id.editPoskod);
        editPoskodP = (EditText) rootView.findViewById(R.id.editPoskodP);

        editNegeri = (EditText) rootView.findViewById(R.id.editNegeri);
        editNegeriP = (EditText) rootView.findViewById(R.id.editNegeriP);
        editNegeriID = (EditText) rootView.findViewById(R.id.editNegeriID);
        editNegeriPID = (EditText) rootView.findViewById(R.id.editNegeriPID);

        editNoDaftar = (EditText) rootView.findViewById(R.id.editNoDaftar);
        editNoLesen = (EditText) rootView.findViewById(R.id.editNoLesen);

        // Read now and tested after the radio listeners are set up.
        String jp = ((AppMain) this.getActivity().getApplication()).getMyVar("pilihanIndividuAtauSyarikat");

        // Each field is restored from its own AppMain key; the listeners here never write these
        // keys back when the text changes.
        editNoDaftar.setText((( AppMain) getActivity().getApplication()).getMyVar("noDaftarSyarikat"));
        editNoLesen.setText((( AppMain) getActivity().getApplication()).getMyVar("lokasiLesenPerniagaan"));

        editNama.setText((( AppMain) getActivity().getApplication()).getMyVar("namaPesalah"));
        editNamaP.setText((( AppMain) getActivity().getApplication()).getMyVar("namaPenerima"));
        editNoKp.setText((( AppMain) getActivity().getApplication()).getMyVar("noKadPengenalanPesalah"));
        editNoKpP.setText((( AppMain) getActivity().getApplication()).getMyVar("noKadPengenalanPenerima"));

        editAlamat1.setText((( AppMain) getActivity().getApplication()).getMyVar("alamat1Pesalah"));
        editAlamat1P.setText((( AppMain) getActivity().getApplication()).getMyVar("alamat1Penerima"));
        editAlamat2.setText((( AppMain) getActivity().getApplication()).getMyVar("alamat2Pesalah"));
        editAlamat2P.setText((( AppMain) getActivity().getApplication()).getMyVar("alamat2Penerima"));
        editAlamat3.setText((( AppMain) getActivity().getApplication()).getMyVar("alamat3Pesalah"));
        editAlamat3P.setText((( AppMain) getActivity().getApplication()).getMyVar("alamat3Penerima"));
        editPoskod.setText((( AppMain) getActivity().getApplication()).getMyVar("poskodPesalah"));
        editPoskodP.setText((( AppMain) getActivity().getApplication()).getMyVar("poskodPenerima"));
        editNegeri.setText((( AppMain) getActivity().getApplication()).getMyVar("negeriPesalah"));
        editNegeriP.setText((( AppMain) getActivity().getApplication()).getMyVar("negeriPenerima"));

        editNegeriID.setText((( AppMain) getActivity().getApplication()).getMyVar("negeriPesalahID"));
        editNegeriPID.setText((( AppMain) getActivity().getApplication()).getMyVar("negeriPenerimaID"));

        // Starts at 0 so a value that fails to parse selects the placeholder. The parse round trip
        // drops leading zeros: "05" becomes "5", which matches only if the code is stored as "5",
        // and an empty ID throws and keeps 0; a code not in the list gives -1.
        int negint = 0;
        try {
            negint = spinnerNegerivalues.indexOf(String.valueOf(Integer.parseInt(((AppMain) getActivity().getApplication()).getMyVar("negeriPesalahID"))));
        } catch (NumberFormatException nfe)
        {
            // Only prints the error; negint keeps its starting value of 0.
            System.out.println("Could not parse " + nfe);
        }
        // The saved ID is looked up among the state codes, so the row with that code is selected
        // whatever its position. For example, an ID of "5" selects the row whose code is "5".
        spinner.setSelection(negint);

        // The catch resets negint explicitly because it still holds the first spinner's index from
        // the lookup above.
        try {
            negint = spinnerNegerivalues.indexOf(String.valueOf(Integer.parseInt(((AppMain) getActivity().getApplication()).getMyVar("negeriPenerimaID"))));
        } catch (NumberFormatException nfe) { negint = 0; }
        spinner2.setSelection(negint);

        // The button only forwards to clickSama.
        samaButton = (Button) rootView.findViewById(R.id.buttonSamaP);

        samaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST","clickSama INVOKED");
                clickSama(v);
            }
        });

        // Each radio click writes its choice to AppMain at once; nothing else on the form changes.
        radioIndividu = (RadioButton) rootView.findViewById(R.id.radioButton1);

        radioIndividu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST","radioIndividu INVOKED");
                ((AppMain) getActivity().getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");
            }
        });

        radioSyarikat = (RadioButton) rootView.findViewById(R.id.radioButton2);
        radioSyarikat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("PITEST","radioSyarikat INVOKED");
                ((AppMain) getActivity().getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "SYARIKAT");
            }
        });

        // Only the exact string SYARIKAT selects the company button; any other string, including
        // empty, falls to INDIVIDU. The value is written back because setChecked does not fire the
        // click listeners, so AppMain then always holds one of the two values.
        if (jp.equals("SYARIKAT")) {
            ((AppMain) getActivity().getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "SYARIKAT");
            radioSyarikat.setChecked(true);
            radioIndividu.setChecked(false);
        } else {
            ((AppMain) getActivity().getApplication()).setMyVar("pilihanIndividuAtauSyarikat", "INDIVIDU");
            radioSyarikat.setChecked(false);
            radioIndividu.setChecked(true);
        }

        // The lookup runs only when the field loses focus, not on each keystroke.
        editPoskod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // got focus
                    Log.w("POSKODPESALAH", "GET FOCUS");
                } else {
                    // lost focus
                    String Bandar = "";
                    String Negeri = "";
                    Log.w("POSKODPESALAH", "LOST FOCUS");

                    SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

                    // Passed as a bound argument to the query rather than joined into the SQL
                    // text.
                    String thePoskod = editPoskod.getText().toString();

                    // The LEFT JOIN keeps a poskod row even when its code has no negeri row;
                    // negeri is then null.
                    String theSql = " SELECT P.bandar, N.negeri  FROM ge_kod_poskod P LEFT JOIN ge_kod_negeri N ON (N.kod_negeri = P.kod_negeri)  WHERE P.poskod = ? ";

                    Cursor theCursor = sampleDB.rawQuery(theSql, new String[] { thePoskod });
                    // When several rows match, the loop keeps the last one; when none match, no
                    // field or spinner changes.
                    if(theCursor!=null && theCursor.moveToFirst()){
                        do{
                            Bandar = theCursor.getString(theCursor.getColumnIndex("bandar"));
                            Negeri = theCursor.getString(theCursor.getColumnIndex("negeri"));
                        } while (theCursor.moveToNext());

                        // Overwrites whatever the user typed in the third address line.
                        editAlamat3.setText(Bandar);

                        // Matches by label, so it gives -1 when the looked-up name is null or not
                        // among the spinner labels.
                        int negint = spinnerNegerilables.indexOf(Negeri);

                        Log.w("POSKOD1", "---" + Bandar + "---" + Negeri + "---" + Integer.toString(negint));
                        // Moving the spinner makes its listener rewrite editNegeri, editNegeriID
                        // and the AppMain values.
                        spinner.setSelection(negint);
                    }
                    // Closed on every path, whether or not a row was found.
                    theCursor.close();
                    sampleDB.close();
                }
            }
        });

        // Same lookup as above for the P-suffixed poskod, filling editAlamat3P and moving
        // spinner2.
        editPoskodP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // got focus
                    Log.w("POSKODPENERIMA", "GET FOCUS");
                } else {
                    // lost focus
                    String Bandar = "";
                    String Negeri = "";
                    Log.w("POSKODPENERIMA", "LOST FOCUS");

                    SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", Context.MODE_PRIVATE, null);

                    String thePoskod = editPoskodP.getText().toString();

                    String theSql = " SELECT P.bandar, N.negeri  FROM ge_kod_poskod P LEFT JOIN ge_kod_negeri N ON (N.kod_negeri = P.kod_negeri)  WHERE P.poskod = ? ";

                    Cursor theCursor = sampleDB.rawQuery(theSql, new String[] { thePoskod });
                    if(theCursor!=null && theCursor.moveToFirst()){
                        do{
                            Bandar = theCursor.getString(theCursor.getColumnIndex("bandar"));
                            Negeri = theCursor.getString(theCursor.getColumnIndex("negeri"));
                        } while (theCursor.moveToNext());

                        // Overwrites the third address line of the P-suffixed block.
                        editAlamat3P.setText(Bandar);

                        // indexOf gives -1 when the state name is not a label, as for the offender.
                        int negint = spinnerNegerilables.indexOf(Negeri);

                        Log.w("POSKODP", "---" + Bandar + "---" + Negeri + "---" + Integer.toString(negint));
                        spinner2.setSelection(negint);
                    }
                    theCursor.close();
                    sampleDB.close();
                }
            }
        });

        // Stops the soft keyboard from opening on its own when the window shows this form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return rootView;
    }

    /**
     * Copies name, ID number, address lines, poskod and the negeri label and code from the first
     * block to the second; noDaftar and noLesen are not touched.
     */
    public void clickSama(View view){
        // mNamaP and mNama are the same views as editNamaP and editNama.
        mNamaP.setText(mNama.getText().toString());
        editNoKpP.setText(editNoKp.getText().toString());
        editAlamat1P.setText(editAlamat1.getText().toString());
        editAlamat2P.setText(editAlamat2.getText().toString());
        editAlamat3P.setText(editAlamat3.getText().toString());
        editPoskodP.setText(editPoskod.getText().toString());
        // Copying the text alone does not move spinner2; the selection below does.
        editNegeriP.setText(editNegeri.getText().toString());
        editNegeriPID.setText(editNegeriID.getText().toString());

        String neg = editNegeri.getText().toString();
        // Finds spinner2's position by label; -1 when the first block's text is not a label. Once
        // spinner2 moves, its listener writes the label and code at that position into
        // editNegeriP, editNegeriPID and AppMain.
        int negint = spinnerNegerilables.indexOf(neg);
        Log.w("PITEST" , "---" + neg + "---" + Integer.toString(negint));
        spinner2.setSelection(negint);
    }

}
