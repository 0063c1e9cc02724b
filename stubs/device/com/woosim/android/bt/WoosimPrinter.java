/*
 * Stand-in for the Woosim Bluetooth receipt printer SDK (com.woosim.android.bt), a device that can't be
 * had here. It keeps only what the app calls: commands and text are spooled in order, and printSpool
 * sends the spool to the connected Bluetooth socket (under Robolectric, the shadow socket's output
 * stream), so a run can read what was printed.
 */
package com.woosim.android.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WoosimPrinter {
	/** The serial port profile a receipt printer offers. */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final ByteArrayOutputStream spool = new ByteArrayOutputStream();
	private BluetoothSocket socket;
	private OutputStream out;

	public WoosimPrinter() {
	}

	/** Opens the printer's serial port; true when connected. */
	public boolean connect(BluetoothDevice device) {
		close();
		try {
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			out = socket.getOutputStream();
			return true;
		} catch (IOException e) {
			close();
			return false;
		}
	}

	public boolean isConnected() {
		return out != null;
	}

	public void close() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			// already closed
		}
		socket = null;
		out = null;
	}

	public void controlCommand(byte[] cmd, int length) {
		spool.write(cmd, 0, length);
	}

	/** Spools text; size picks the character size (GS !), bold emphasises it (ESC E). */
	public void saveSpool(String text, int size, boolean bold) {
		if (size != 0 || bold) {
			spool.write(new byte[] {0x1d, 0x21, (byte) (size * 0x11), 0x1b, 0x45, (byte) (bold ? 1 : 0)}, 0, 6);
		}
		byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
		spool.write(b, 0, b.length);
		if (size != 0 || bold) {
			spool.write(new byte[] {0x1d, 0x21, 0, 0x1b, 0x45, 0}, 0, 6);
		}
	}

	/** Spools a bitmap file as a raster image (GS v 0), dark pixels printed. */
	public void printBitmap(String path) throws IOException {
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) throw new IOException("Cannot read bitmap " + path);
		int w = bmp.getWidth(), h = bmp.getHeight(), row = (w + 7) / 8;
		spool.write(new byte[] {0x1d, 0x76, 0x30, 0, (byte) row, (byte) (row >> 8), (byte) h, (byte) (h >> 8)}, 0, 8);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < row * 8; x += 8) {
				int b = 0;
				for (int i = 0; i < 8; i++) {
					int p = x + i < w ? bmp.getPixel(x + i, y) : -1;
					int lum = ((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff);
					if (lum < 384 && (p >>> 24) > 127) b |= 0x80 >> i;
				}
				spool.write(b);
			}
		}
	}

	/** Sends the spool to the printer; -1 when no printer is connected. */
	public int printSpool(boolean clear) {
		int n = spool.size();
		try {
			if (out == null) return -1;
			spool.writeTo(out);
			out.flush();
			return n;
		} catch (IOException e) {
			return -1;
		} finally {
			if (clear) spool.reset();
		}
	}
}
