package com.example.kompaunmpsj;

import android.bluetooth.BluetoothDevice;

import com.woosim.android.bt.WoosimPrinter;

/** The printer test of the sign-in screen: connects as PrinterActivity does, then prints a test slip. */
public class WoosimPrinterActivity extends PrinterActivity {

	@Override
	protected boolean sambung(BluetoothDevice device) {
		if (!super.sambung(device)) {
			return false;
		}
		WoosimPrinter woosim = ((AppMain) getApplication()).woosim;
		byte[] esc_init = {0x1b, 0x40};
		woosim.controlCommand(esc_init, esc_init.length);
		woosim.saveSpool("UJIAN PENCETAK\r\n", 0, true);
		woosim.saveSpool("Pengguna : " + getIntent().getStringExtra("usr_id") + "\r\n\r\n\r\n", 0, false);
		woosim.printSpool(true);
		showStatus("Ujian dicetak: " + device.getName());
		return true;
	}
}
