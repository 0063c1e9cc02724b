/*
 * Lists the paired Bluetooth devices and connects the shared printer to the one tapped, showing
 * the outcome in a status line. onCreate fills devices and the shown names side by side, so a
 * tapped row's position picks its device. sambung is the single step a tap triggers, and
 * subclasses extend it, as WoosimPrinterActivity does to print after a successful connect.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.woosim.android.bt.WoosimPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth printers and connects the shared AppMain.woosim to the one tapped; the
 * compound screens print through it.
 */
public class PrinterActivity extends Activity {

	/**
	 * Kept in the same order as the list's rows. It is protected, so subclasses can reach the
	 * devices as listed.
	 */
	protected final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_printerconnect);

		List<String> names = new ArrayList<String>();
		// getDefaultAdapter gives null on a device without Bluetooth, and the list is then empty.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.getBondedDevices() != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				devices.add(device);
				// Each row shows the name and, on a second line, the address.
				names.add(device.getName() + "\n" + device.getAddress());
			}
		}
		ListView listView = (ListView) findViewById(R.id.listPrinter);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sambung(devices.get(position));
			}
		});
		// The status at start comes from the app-wide printer, so a connection made earlier in the
		// app shows as connected.
		showStatus(((AppMain) getApplication()).woosim.isConnected() ? "Pencetak bersambung" : "Pencetak tidak bersambung");
	}

	/**
	 * Returns the connect result, so an override can stop when the connection fails.
	 */
	protected boolean sambung(BluetoothDevice device) {
		WoosimPrinter woosim = ((AppMain) getApplication()).woosim;
		boolean ok = woosim.connect(device);
		Log.w("PrinterActivity", "connect " + device.getAddress() + " " + ok);
		showStatus(ok ? "Bersambung: " + device.getName() : "Gagal sambung: " + device.getName());
		return ok;
	}

	protected void showStatus(String status) {
		((TextView) findViewById(R.id.tvStatusPrinter)).setText(status);
	}
}
