/*
 * Builds and prints a list of seized items for a compound record. onCreateView first clears the
 * item list held in AppMain and reads the record's extras from the intent. It builds a type picker
 * from a fixed query, wires the buttons and list gestures, and for a saved record reloads the
 * items from the SITA_ITEM table unless loadFromWeb is "YES1". Each item lives in two places:
 * AppMain's ItemSitaanArray, which printing reads, and listPair, which the screen shows. Every
 * add, edit and remove changes the same index in both. komPrintSita then writes the header, the
 * record details from AppMain variables and a padded item table to the application's Woosim
 * printer.
 */
package com.example.kompaunmpsj;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.woosim.android.bt.WoosimPrinter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The form fields, the list and the printer all share one item list in AppMain, so building this
 * view resets any items left over from an earlier screen.
 */
public class SitaanFragment extends Fragment {

    /**
     * Subdirectory of the public Pictures directory where komPrintSita looks for printheader.bmp;
     * the same text serves as the log tag there.
     */
    private static final String IMAGE_DIRECTORY_NAME = "kompaun";
    public ListPopupWindow JenisItemPopupWindow;
    /**
     * Parallel lists filled in one loop in onCreateView, so popup position i picks label i and
     * ordinal value i together.
     */
    final List<String> spinnerJenisItemlabels = new ArrayList<String>();
    final List<String> spinnerJenisItemvalues = new ArrayList<String>();
    public EditText editJenisItem;
    public EditText editItemQty;
    public EditText editItemDesc;
    public ImageButton ibJenisItem;
    public Button buttonAddItem;
    public Button buttonCetakItem;
    /**
     * Only the value "YES1" changes behaviour: it skips reloading items from SITA_ITEM for a saved
     * record.
     */
    public String loadFromWeb = "";
    /**
     * "NEW" marks a record not yet saved; any other value is used as the kompaunRunningNumber key
     * when items are reloaded.
     */
    public String kompaun_id;
    public String notis_id;
    public String isNotisBangunan;
    public Boolean isBaru;

    ListView listView;
    ArrayAdapter<String> adapter;

    ArrayList<String> listItems = new ArrayList<String>();
    /**
     * Display rows: the name is the item type and the value is "description | Kuantiti: qty". They
     * are kept in the same order as ItemSitaanArray, so a row position indexes both.
     */
    List<BasicNameValuePair> listPair = new ArrayList<BasicNameValuePair>();
    /**
     * Number of items in the list, written to the AppMain variable "bilanganItemSitaan" with a
     * leading space, so 3 items are stored as " 3".
     */
    int clickCounter = 0;
    /**
     * 0 means the add button appends a new item, 1 means it overwrites the item at editpos; a tap
     * on a row sets 1, and finishing or removing that item sets it back to 0.
     */
    int addoredit = 0;
    int editpos = 0;

    public SitaanFragment() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The shared item list is cleared straight after inflating, so the list, the counter and
        // listPair all start out empty.
        View rootView = inflater.inflate(R.layout.fragment_sitaan, container, false);
        ((AppMain) getActivity().getApplication()).clearItemSitaan();

        kompaun_id = getActivity().getIntent().getStringExtra("kompaun_id");
        // A new record sets isBaru true; later, the same "NEW" test decides whether items are
        // reloaded from the database.
        if (kompaun_id.equals("NEW")) {
            isBaru = true;
        }
        else {
            isBaru = false;
        }
        isNotisBangunan = getActivity().getIntent().getStringExtra("isNotisBangunan");

        loadFromWeb = "NO";
        loadFromWeb= getActivity().getIntent().getStringExtra("loadFromWeb");

        notis_id = getActivity().getIntent().getStringExtra("notis_id");

        editItemDesc = (EditText) rootView.findViewById(R.id.editItemDesc);
        editItemQty = (EditText) rootView.findViewById(R.id.editItemQty);
        editJenisItem = (EditText) rootView.findViewById(R.id.editJenisItem);
        SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);

        Log.w("SQL", "MULA-spinnerJenisItem");
        // Reads no table: the UNION of two literal SELECTs yields the two fixed types, ordinal 1
        // "TAHAN LAMA" and ordinal 2 "TIDAK TAHAN LAMA".
        String theSql = "select 1 as groupid, 1 as ordinal, 1 as integer, 'TAHAN LAMA' as description  UNION " +
                " select 1 as groupid, 2 as ordinal, 2 as integer, 'TIDAK TAHAN LAMA' as description ";

        Cursor theCursor = sampleDB.rawQuery(theSql, null);

        // The row count is taken only for the log line after the loop.
        int rc = theCursor.getCount();
        String theStr = String.valueOf(rc);

        // Each row adds its ordinal to the value list and its description to the label list in one
        // pass, which keeps the two lists aligned.
        if (theCursor != null && theCursor.moveToFirst()) {
            do {
                spinnerJenisItemvalues.add(theCursor.getString(theCursor.getColumnIndex("ordinal")));
                spinnerJenisItemlabels.add(theCursor.getString(theCursor.getColumnIndex("description")));

            } while (theCursor.moveToNext());
        }
        theCursor.close();
        Log.w("SQL", "END-spinnerJenisItem----" + theStr);

        // The popup opens under editJenisItem. Picking an entry writes its label into that field
        // and closes the popup; the ordinal value is only logged.
        JenisItemPopupWindow = new ListPopupWindow(getActivity());
        JenisItemPopupWindow.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item, spinnerJenisItemlabels));
        JenisItemPopupWindow.setAnchorView(editJenisItem);
        JenisItemPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        JenisItemPopupWindow.setModal(true);
        JenisItemPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                editJenisItem.setText(spinnerJenisItemlabels.get(position));
                Log.w("myVar", "kenderaanJenisKenderaanID:" + spinnerJenisItemvalues.get(position) + " kenderaanJenisKenderaan:" + spinnerJenisItemlabels.get(position));
                JenisItemPopupWindow.dismiss();
            }
        });
        // The database can close here because the popup's adapter holds the label list, not the
        // cursor.
        sampleDB.close();

        // Opens the type popup through clickJenisItem.
        ImageButton ibJenisItem = (ImageButton) rootView.findViewById(R.id.ibJenisItem);
        ibJenisItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.w("PITEST", "ibJenisItem INVOKED");
                clickJenisItem(v);
            }
        });

        // A single button serves both modes and is final so the list listeners can relabel it.
        // After an update it returns to add mode, with editpos 0 and the label "Tambah Barang".
        final Button bAddItem = (Button) rootView.findViewById(R.id.buttonAddItem);
        bAddItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.w("PITEST", "bAddItem INVOKED");
                if (addoredit == 0)
                    addItems(v);
                else {
                    updateItems(v);
                    addoredit = 0;
                    editpos = 0;
                    bAddItem.setText("Tambah Barang");
                }
            }
        });

        // Prints the seizure notice through komPrintSita.
        Button bCetakItem = (Button) rootView.findViewById(R.id.buttonCetakItem);
        bCetakItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.w("PITEST", "bCetakItem INVOKED");
                komPrintSita();
            }
        });

        // getView is overridden because the plain ArrayAdapter would put only the pair's text into
        // text1. Here the type goes in text1 and the description with quantity in text2.
        adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_2,
                android.R.id.text1, listPair) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // super.getView reuses convertView; the lines below overwrite both texts and the
                // colour on every call, so a reused view never keeps a stale row.
                View view = super.getView(position, convertView, parent);
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                TextView text2 = (TextView) view.findViewById(android.R.id.text2);
                BasicNameValuePair data = listPair.get(position);
                text1.setText(data.getName());
                text2.setText(data.getValue());
                // The type decides the colour: "TAHAN LAMA" is drawn green (#2e8b57), and any
                // other type is drawn orange (#FF6600).
                if (data.getName().equals("TAHAN LAMA")) {
                    text1.setTextColor(Color.parseColor("#2e8b57"));
                } else {
                    text1.setTextColor(Color.parseColor("#FF6600"));
                }
                text1.setTextSize(15);
                return (view);
            }
        };
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setAdapter(adapter);

        // A tap enters edit mode. It copies the description, quantity and type of the item at the
        // tapped position from ItemSitaanArray into the fields, which is correct only while the
        // row positions match that array.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Log.w("myApp", "START-KLIK ON ITEM");

                // The next press of the add button goes to updateItems for this position instead
                // of appending.
                addoredit = 1;
                editpos = position;
                bAddItem.setText("Kemaskini Barang");
                Log.w("PITTTT", "Index=" + editpos + " Description=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iDesc);
                Log.w("PITTTT", "Index=" + editpos + " Kuasntiti=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iQty);
                Log.w("PITTTT", "Index=" + editpos + " Jenis=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iType);

                editItemDesc.setText(((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iDesc);
                editItemQty.setText(((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iQty);
                editJenisItem.setText(((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iType);

                Log.w("myApp", "END-KLIK ON ITEM");
            }

        });

        // A long press removes the item at that position from both lists, adjusts any edit in
        // progress and lowers the counter.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View v, int index, long arg3) {
                final int itemPosition = index;

                TextView text1 = (TextView) v.findViewById(android.R.id.text1);

                SQLiteDatabase sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);
                // This SQL text is built but never run; the database opened just above is closed
                // again at once.
                String SQL = "UPDATE XXXXXX" +
                        " set xxxx = 'Y' " +
                        " and  itemPosition = " + itemPosition + " ";
                sampleDB.close();

                text1.setTextColor(Color.parseColor("#FF6600"));

                // listPair and the AppMain list drop the same index, so every later row keeps
                // matching its item. For example, removing row 1 while row 3 is being edited
                // leaves editpos at 2.
                listPair.remove(itemPosition);
                adapter.notifyDataSetChanged();
                ((AppMain) getActivity().getApplication()).removeItemSitaan(itemPosition);
                ((AppMain) getActivity().getApplication()).dumpItemSitaan();
                // An edit in progress stays on its own item: rows below the removed one move up,
                // and removing the edited row itself ends the edit.
                if (itemPosition < editpos)
                    editpos--;
                else if (itemPosition == editpos) {
                    addoredit = 0;
                    bAddItem.setText("Tambah Barang");
                }

                // clickCounter counts the items loaded from the database and those added here.
                clickCounter--;
                Log.w("PITEST", "Removed Item LONG CLICKED");
                // The stored count is rewritten from the lowered counter, for example " 2" after
                // removing one of three items.
                String bilanganItemSitaanB = ((AppMain) getActivity().getApplication()).getMyVar("bilanganItemSitaan");
                Log.w("PITEST", "Bilangan Sebelum " + bilanganItemSitaanB);
                ((AppMain) getActivity().getApplication()).setMyVar("bilanganItemSitaan", " " + clickCounter);

                String bilanganItemSitaanA = ((AppMain) getActivity().getApplication()).getMyVar("bilanganItemSitaan");
                Log.w("PITEST", "Bilangan Selepas " + bilanganItemSitaanA);

                Toast.makeText(getActivity().getApplicationContext(), "Position :" + itemPosition + " - barang dibuang", Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so the ordinary tap listener does not
                // also fire and start an edit.
                return true;
            }
        });

        // These lookups use the same ids as at the top of the method, so the fields keep the same
        // view objects; they also fill the button fields.
        editItemDesc = (EditText) rootView.findViewById(R.id.editItemDesc);
        editItemQty = (EditText) rootView.findViewById(R.id.editItemQty);
        editJenisItem = (EditText) rootView.findViewById(R.id.editJenisItem);
        buttonAddItem = (Button) rootView.findViewById(R.id.buttonAddItem);
        buttonCetakItem = (Button) rootView.findViewById(R.id.buttonCetakItem);

        // The print button is hidden for both new and saved records, so komPrintSita is reached
        // only if something else makes the button visible.
        if (kompaun_id.equals("NEW")) {
            buttonCetakItem.setVisibility(View.GONE);
        }
        else {
            buttonCetakItem.setVisibility(View.GONE);
            // For a saved record, unless loadFromWeb is "YES1", the item list is cleared again and
            // refilled from SITA_ITEM rows for this running number, in thesort order.
            if (!loadFromWeb.equals("YES1")) {
                ((AppMain) getActivity().getApplication()).clearItemSitaan();
                sampleDB = getActivity().openOrCreateDatabase("SKM.sqlite", SQLiteDatabase.OPEN_READWRITE, null);

                Log.w("PITEST", "LOAD ITEM INVENTORY DARI LOCAL SQLITE");
                // The running number is bound as a parameter instead of being joined into the SQL
                // text.
                theSql = "select * from SITA_ITEM " +
                        " where kompaunRunningNumber = ? " +
                        " order by thesort  ";

                Log.w("PITEST", theSql);
                theCursor = sampleDB.rawQuery(theSql, new String[]{kompaun_id});

                if (theCursor != null && theCursor.moveToFirst()) {
                    do {
                        String thisItemDesc = theCursor.getString(theCursor.getColumnIndex("description"));
                        String thisItemQty = theCursor.getString(theCursor.getColumnIndex("quantity"));
                        String thisJenisItem = theCursor.getString(theCursor.getColumnIndex("itemtype"));

                        if (thisItemDesc.equals(""))
                            thisItemDesc = "";
                        // Stored blanks get the same defaults as typed input: quantity "1" and
                        // type "TAHAN LAMA".
                        if (thisItemQty.equals("")) {
                            thisItemQty = "1";
                        }
                        if (thisJenisItem.equals("")) {
                            thisJenisItem = "TAHAN LAMA";
                        }
                        thisItemDesc = thisItemDesc.trim();
                        // A row whose description is blank after trimming is skipped, so the
                        // counter, the shared list and listPair count only the kept rows.
                        if (!thisItemDesc.equals("")) {

                            (((AppMain) getActivity().getApplication())).addItemSitaan(thisItemDesc, thisItemQty, thisJenisItem);
                            clickCounter++;
                            String row1 = thisJenisItem;
                            String row2 = thisItemDesc + " | Kuantiti: " + thisItemQty;
                            listPair.add(new BasicNameValuePair(row1, row2));
                        }
                    } while (theCursor.moveToNext());
                    // The adapter is notified once after the loop rather than once for each row.
                    adapter.notifyDataSetChanged();
                }
                theCursor.close();
                sampleDB.close();
            }
        }
        return rootView;
    }

    /**
     * Overwrites the item at editpos in place and replaces its row in listPair, using the same
     * defaults and blank test as addItems. If the trimmed description is blank, nothing changes,
     * yet the caller still leaves edit mode. The counter is not touched, since the number of items
     * stays the same.
     */
    public void updateItems (View view){
            Log.w("PITEST", "addItems CLICKED");

            String thisItemDesc = editItemDesc.getText().toString();
            String thisItemQty = editItemQty.getText().toString();
            String thisJenisItem = editJenisItem.getText().toString();

            if (thisItemDesc.equals(""))
                thisItemDesc = "";
            if (thisItemQty.equals("")) {
                thisItemQty = "1";
                // A default is also written back to its field, so the form shows the value that
                // was saved.
                editItemQty.setText("1");
            }
            if (thisJenisItem.equals("")) {
                thisJenisItem = "TAHAN LAMA";
                editJenisItem.setText("TAHAN LAMA");
            }

            thisItemDesc = thisItemDesc.trim();
            if (!thisItemDesc.equals("")) {
                ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iDesc = thisItemDesc;
                ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iQty = thisItemQty;
                ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(editpos).iType = thisJenisItem;

                String row1 = thisJenisItem;
                String row2 = thisItemDesc + " | Kuantiti: " + thisItemQty;
                listPair.set(editpos, new BasicNameValuePair(row1, row2));
                adapter.notifyDataSetChanged();
                // Only the description is cleared; quantity and type stay in place for the next
                // entry.
                editItemDesc.setText("");
            }
    }

    /**
     * The counter and the stored count go up only when an item is added, so pressing add with an
     * empty description leaves them as they are.
     */
    public void addItems (View view){
        // The counter uses the same trimmed-description test as the add step below, so it goes up
        // exactly when an item is appended.
        Log.w("PITEST", "addItems CLICKED");
        if (!editItemDesc.getText().toString().trim().equals(""))
            clickCounter++;

        // The stored count is written on every press, even when it has not changed.
        String bilanganItemSitaanB = ((AppMain) getActivity().getApplication()).getMyVar("bilanganItemSitaan");
        Log.w("PITEST", "Bilangan Sebelum " + bilanganItemSitaanB);
        ((AppMain) getActivity().getApplication()).setMyVar("bilanganItemSitaan", " " + clickCounter);

        String bilanganItemSitaanA = ((AppMain) getActivity().getApplication()).getMyVar("bilanganItemSitaan");
        Log.w("PITEST", "Bilangan Selepas " + bilanganItemSitaanA);

        String thisItemDesc = editItemDesc.getText().toString();
        String thisItemQty = editItemQty.getText().toString();
        String thisJenisItem = editJenisItem.getText().toString();

        if (thisItemDesc.equals(""))
            thisItemDesc = "";
        if (thisItemQty.equals("")) {
            thisItemQty = "1";
            editItemQty.setText("1");
        }
        if (thisJenisItem.equals("")) {
            thisJenisItem = "TAHAN LAMA";
            editJenisItem.setText("TAHAN LAMA");
        }

        thisItemDesc = thisItemDesc.trim();
        // The new item goes to the end of both the AppMain list and listPair, so its index is the
        // same in both.
        if (!thisItemDesc.equals("")) {
            (((AppMain) getActivity().getApplication())).addItemSitaan(thisItemDesc, thisItemQty, thisJenisItem);
            ((AppMain) getActivity().getApplication()).dumpItemSitaan();

            for (int i = 0; i < ((AppMain) getActivity().getApplication()).ItemSitaanArray.size(); i++) {
                Log.w("PITTTT", "Index=" + i + " Description=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iDesc);
                Log.w("PITTTT", "Index=" + i + " Kuasntiti=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iQty);
                Log.w("PITTTT", "Index=" + i + " Jenis=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iType);
            }

            String row1 = thisJenisItem;
            String row2 = thisItemDesc + " | Kuantiti: " + thisItemQty;
            listPair.add(new BasicNameValuePair(row1, row2));
            adapter.notifyDataSetChanged();
            editItemDesc.setText("");
        }
    }

    /**
     * Shows the popup built in onCreateView, so it needs that view to have been created first.
     */
    public void clickJenisItem(View view) {
        Log.w("PITEST", "clickJenisKenderaan MASUK");
        JenisItemPopupWindow.show();
    }

    /**
     * Writes the notice in a fixed order: a reset, the logo, the title, two barcodes, the record
     * details taken from AppMain variables, the item table, the declaration and the notes. Text is
     * queued with saveSpool and printed at the printSpool calls, while the byte sequences go to
     * controlCommand.
     */
    public void komPrintSita() {
        WoosimPrinter woosim = ((AppMain) getActivity().getApplication()).woosim;
        //Reset Printer
        byte[] cmd = new byte[2];
        cmd[0] = 0x1b;
        cmd[1] = 0x40;
        woosim.controlCommand(cmd, cmd.length);

        ////Setlah logo
        //[WOOSIM CMD PRINT LOGO]
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // A directory that cannot be created is only logged. The logo print is still tried, and
        // its IOException is caught and printed, so the notice goes on without a logo.
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.w(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }else{
                Log.w(IMAGE_DIRECTORY_NAME, "OK create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }else{
            Log.w(IMAGE_DIRECTORY_NAME, "OK exist " + IMAGE_DIRECTORY_NAME + " directory");
        }
        String theLogo = mediaStorageDir.getPath() + File.separator + "printheader.bmp";

        try {
            woosim.printBitmap(theLogo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The first printSpool call follows the logo, before any header text has been queued.
        woosim.printSpool (true);

        woosim.saveSpool("\r\n", 0, false);

        woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0, false);
        woosim.saveSpool("                          SENARAI BARANG-BARANG YANG DISITA \r\n", 0, false);
        woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0, false);
        woosim.saveSpool("KOD HASIL                           NO KOMPAUN \r\n", 0, false);

        byte [] LF = new byte [1];  LF[0] = (byte)0x0A;
        byte [] FF = new byte [1];  FF[0] = (byte)0x0C;
        byte [] HT = new byte [1];  HT[0] = (byte)0x09;
        byte[] HTset = {0x1b, 0x44, 48, 00};  //Horizontal Tab Position
        byte[] GS_H = {0x1d, 0x48,0x01}; //Barcode print character position

        //print kod hasil barcode
        String kodhasil = ((AppMain) getActivity().getApplication()).getMyVar("kodHasil");
        byte[] khByteArray = kodhasil.getBytes();
        // A barcode command is a four-byte prefix whose last byte is the data length, followed by
        // the data bytes. For kodHasil "ABC123" the prefix ends in 6, and the combined array is 10
        // bytes long.
        byte[] GS_k45_pre = {0x1d, 0x6b, 0x45, (byte) khByteArray.length};
        byte[] GS_k45 = new byte[GS_k45_pre.length + khByteArray.length];
        System.arraycopy(GS_k45_pre, 0, GS_k45, 0, GS_k45_pre.length);
        System.arraycopy(khByteArray, 0, GS_k45, GS_k45_pre.length, khByteArray.length);
        woosim.controlCommand(GS_k45, GS_k45.length);
        woosim.controlCommand(GS_H, GS_H.length);
        // Spaces are queued between the two barcodes.
        woosim.saveSpool("              ", 0, false);
        // The second barcode is built the same way from the running number.
        String noKom = ((AppMain) getActivity().getApplication()).getMyVar("kompaunRunningNumber");
        byte[] kmByteArray = noKom.getBytes();
        byte[] kmCode_pre = {0x1d, 0x6b, 0x45, (byte) kmByteArray.length};
        byte[] kmCode = new byte[kmCode_pre.length + kmByteArray.length];
        System.arraycopy(kmCode_pre, 0, kmCode, 0, kmCode_pre.length);
        System.arraycopy(kmByteArray, 0, kmCode, kmCode_pre.length, kmByteArray.length);

        woosim.controlCommand(kmCode, kmCode.length);
        woosim.controlCommand(GS_H, GS_H.length);

        woosim.controlCommand(FF, FF.length);

        // A tab position is set and a tab is sent between the date and the time, so the time
        // starts at that position.
        woosim.saveSpool("TARIKH           :  " + ((AppMain) getActivity().getApplication()).getMyVar("kompaunTarikh"), 0, false);
        woosim.controlCommand(HTset, HTset.length);
        woosim.controlCommand(HT, HT.length);
        woosim.saveSpool("MASA            :  " + ((AppMain) getActivity().getApplication()).getMyVar("kompaunMasa"), 0, false);

        woosim.saveSpool("\r\n\r\n", 0, false);
        // Every detail line prints the AppMain variable exactly as getMyVar returns it, joined
        // with fixed labels and separators.
        woosim.saveSpool("KOD AKTA              : " + ((AppMain) getActivity().getApplication()).getMyVar("akta") +" - "+ ((AppMain) getActivity().getApplication()).getMyVar("butirAkta"), 0, false);
        woosim.saveSpool("\r\n", 0, false);
        woosim.saveSpool("KOD SEKSYEN           : " + ((AppMain) getActivity().getApplication()).getMyVar("kesalahan"), 0, false);
        woosim.saveSpool("\r\n", 0, false);
        woosim.saveSpool("BUTIR-BUTIR KESALAHAN : " + ((AppMain) getActivity().getApplication()).getMyVar("kompaunButiranKesalahan"), 0, false);
        woosim.saveSpool("\r\n", 0, false);
        woosim.saveSpool("TEMPAT KEJADIAN       : ", 0, false);
        woosim.saveSpool(((AppMain) getActivity().getApplication()).getMyVar("lokasiTempatKejadian"), 0, false);
        woosim.saveSpool(", "+ ((AppMain) getActivity().getApplication()).getMyVar("lokasiKawasan"), 0, false);
        woosim.saveSpool(", "+ ((AppMain) getActivity().getApplication()).getMyVar("lokasiJalan") , 0, false);

        woosim.saveSpool("\r\n\r\n", 0, false);
        woosim.saveSpool("NAMA PESALAH                 :  " + ((AppMain) getActivity().getApplication()).getMyVar("namaPesalah"), 0, false);
        woosim.saveSpool("\r\n\r\n", 0, false);
        woosim.saveSpool("NO KAD PENGENALAN                 :  " + ((AppMain) getActivity().getApplication()).getMyVar("noKadPengenalanPesalah"), 0, false);
        woosim.saveSpool("\r\n\r\n", 0, false);
        woosim.saveSpool("ALAMAT TETAP SURAT MENYURAT       :  \r\n", 0, false);
        woosim.saveSpool(((AppMain) getActivity().getApplication()).getMyVar("alamat1Pesalah"), 0, false);
        woosim.saveSpool(", "+ ((AppMain) getActivity().getApplication()).getMyVar("alamat2Pesalah"), 0, false);
        woosim.saveSpool(", "+ ((AppMain) getActivity().getApplication()).getMyVar("poskodPesalah") +" "+ ((AppMain) getActivity().getApplication()).getMyVar("alamat3Pesalah"), 0, false);
        woosim.saveSpool(", "+ ((AppMain) getActivity().getApplication()).getMyVar("negeriPesalah"), 0, false);
        woosim.saveSpool("\r\n\r\n", 0, false);

        String NoLesen =  ((AppMain) getActivity().getApplication()).getMyVar("lokasiLesenPerniagaan");
        if (NoLesen != null && !NoLesen.isEmpty() ) {
            String result = NoLesen.substring(0, 1);
            if (result.equals("N")){
            }
        }


        woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0, false);
        woosim.saveSpool("                                      BARANG-BARANG\r\n", 0, false);
        woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0, false);

        // Each cell is padded while its length is at most the width, so it ends one character
        // wider than the width. "BIL" becomes 4 characters and "QTY" becomes 6, and a full header
        // row is 4+51+6+26 = 87 characters. Longer text is not cut, so it pushes the later columns
        // to the right.
        int col1w = 3;
        int col2w = 50;
        int col3w = 5;
        int col4w = 25;

        String col1 = "BIL";
        int itter;
        for (itter = col1.length();itter <= col1w;itter++){col1 = col1 +" ";}
        String col2 = "KETERANGAN BARANG SITAAN";
        for (itter = col2.length();itter <= col2w;itter++){col2 = col2 +" ";}
        String col3 = "QTY";
        for (itter = col3.length();itter <= col3w;itter++){col3 = col3 +" ";}
        String col4 = "JENIS BARANG";
        for (itter = col4.length();itter <= col4w;itter++){col4 = col4 +" ";}
        woosim.saveSpool("" + col1, 0, false);
        woosim.saveSpool("" + col2, 0, false);
        woosim.saveSpool("" + col3, 0, false);
        woosim.saveSpool("" + col4, 0, false);
        woosim.saveSpool("\r\n-------------------------------------------------------------------------------------------- \r\n", 0, false);

        // One row is printed for each item in the shared list, numbered from 1 (bil = i + 1), and
        // padded with the header widths so the columns line up.
        for (int i = 0; i < ((AppMain) getActivity().getApplication()).ItemSitaanArray.size(); i++) {
            int bil = i + 1;

            String col11 = bil+"";
            for (itter = col11.length();itter <= col1w;itter++){col11 = col11 +" ";}
            String col21 = ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iDesc;
            for (itter = col21.length();itter <= col2w;itter++){col21 = col21 +" ";}
            String col31 = ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iQty;
            for (itter = col31.length();itter <= col3w;itter++){col31 = col31 +" ";}
            String col41 = ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iType;
            for (itter = col41.length();itter <= col4w;itter++){col41 = col41 +" ";}

            woosim.saveSpool("" + col11, 0, false);
            woosim.saveSpool("" + col21, 0, false);
            woosim.saveSpool("" + col31, 0, false);
            woosim.saveSpool("" + col41, 0, false);
            woosim.saveSpool("\r\n", 0, false);

            Log.w("PITTTT", "Index=" + i + " Description=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iDesc);
            Log.w("PITTTT", "Index=" + i + " Kuasntiti=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iQty);
            Log.w("PITTTT", "Index=" + i + " Jenis=" + ((AppMain) getActivity().getApplication()).ItemSitaanArray.get(i).iType);
        }

        woosim.saveSpool("\r\n", 0, false);
        woosim.saveSpool("-------------------------------------------------------------------------------------------- ", 0, false);
        // The declaration fills in the recipient's name and identity number from AppMain
        // variables.
        woosim.saveSpool("Saya " + ((AppMain) getActivity().getApplication()).getMyVar("namaPenerima") + "", 0, false);
        woosim.saveSpool(" No.KP " + ((AppMain) getActivity().getApplication()).getMyVar("noKadPengenalanPenerima") + "", 0, false);
        woosim.saveSpool(". Sebagai * pemilik / pekerja, dengan ini mengaku telah membaca dan memahami segala keterangan di atas dan", 0, false);
        woosim.saveSpool(" di bawah seterusnya dengan rela hati tanpa apa-apa paksaan bahawa ianya benar dan betul.\r\n", 0, false);
        woosim.saveSpool("(* sila potong yang tidak berkenaan)\r\n", 0, false);
        woosim.saveSpool("-------------------------------------------------------------------------------------------- \r\n", 0, false);

        woosim.saveSpool("\r\n\r\n", 0, false);
        woosim.saveSpool("TANDATANGAN PENERIMA             :  _________________________________________\r\n", 0, false);
        woosim.saveSpool("\r\n\r\n", 0, false);
        woosim.saveSpool( "PERHATIAN :\r\n", 0, false);
        woosim.saveSpool( "1. MAJLIS TIDAK AKAN BERTANGGUNGJAWAB SEKIRANYA BARANG-BARANG YANG DISITA TIDAK TAHAN LAMA SELAMA 24 JAM (CEPAT LUPUS / BUSUK).\r\n", 0, false);
        woosim.saveSpool( "2. BARANG - BARANG YANG DISITA HANYA BOLEH DIPULANGKAN KEPADA PEMUNYA SETELAH SEMUA DENDA DAN CAJ - CAJ YANG BERKAITAN DISELESAIKAN.\r\n", 0, false);
        woosim.saveSpool("3. BARANG - BARANG YANG DISITA YANG TIDAK DITUNTUT DALAM TEMPOH 30 (TIGA PULUH) HARI AKAN DILUPUSKAN.\r\n", 0, false);
        woosim.saveSpool( "4. BARANG - BARANG YANG DISITA HANYA AKAN DIPULANGKAN JIKA TUNTUTAN DIBUAT SENDIRI OLEH PEMUNYA.\r\n", 0, false);
        woosim.saveSpool("5. SEKIRANYA PEMILIK ATAU PEKERJA TIADA DILOKASI KESALAHAN, NOTIS INI HENDAKLAH DAN BOLEH DITAMPAL DI MANA - MANA TEMPAT YANG MUDAH DILIHAT.\r\n", 0, false);

        woosim.saveSpool("\r\n", 0, false);

        // This prints the notes section. The two blank-line pairs that follow go out with the
        // final printSpool call, so blank lines follow the notes.
        woosim.printSpool(true);

        woosim.saveSpool("\r\n\r\n", 0, false);


        woosim.saveSpool("\r\n\r\n", 0, false);
        woosim.printSpool (true);
    }
}
