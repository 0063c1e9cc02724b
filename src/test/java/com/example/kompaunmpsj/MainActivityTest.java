/*
 * Checks MainActivity's start-up under Robolectric. A first start creates the tables of
 * SKM.sqlite, seeds delivery codes, writes three bitmaps to the public Pictures/kompaun directory
 * and, with no device stored, asks for registration. A later start keeps rows already in the
 * database and shows the stored device. A further test checks that the thread behind the progress
 * bar ends and closes its dialog.
 */
package com.example.kompaunmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestApp.grantPermissions();
	}

	@Test
	public void startPreparesDatabaseAndBitmapsAndAsksNewDeviceToRegister() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Uppercased so the check does not depend on the letter case of the label.
		assertEquals("SILA DAFTAR DEVICE DAHULU", ((TextView) activity.findViewById(R.id.tvDeviceId)).getText().toString().toUpperCase());
		assertEquals("Daftar", ((Button) activity.findViewById(R.id.buttonCubaCetak)).getText().toString());
		for (String table : new String[] {"KOMPAUNTABLE", "KOMNUMBER", "SITA_ITEM", "PB_DEVICE", "JABATAN",
				"gc_kod_hantar", "ge_kod_negeri", "ge_kod_poskod", "gc_penguatkuasa", "gc_kod_akta", "gc_kod_seksyen",
				"gc_kawasan", "gc_lokasi", "gc_paramtable"}) {
			// The query returns the table's name only when sqlite_master lists it.
			assertEquals(table, TestApp.query("select name from sqlite_master where name=?", table));
		}
		assertEquals("SERAH DI KAUNTER", TestApp.query("select butiran from gc_kod_hantar where kod_hantar='11'"));
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kompaun");
		for (String bmp : new String[] {"printheader.bmp", "table3.bmp", "tableTKB.bmp"}) {
			// Each bitmap must exist with content, since a missing file has length 0.
			assertTrue(bmp, new File(dir, bmp).length() > 0);
		}
	}

	@Test
	public void theProgressBarsThreadEndsAtItsMaximum() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Live threads are noted first, so the thread updatePenguatkuasaPROGRESSBAR starts is the
		// one new in the set afterwards; findFirst().get() fails the test if none started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		activity.updatePenguatkuasaPROGRESSBAR(null);
		// Lowering the maximum to 2 lets the thread reach it quickly.
		activity.barProgressDialog.setMax(2);
		Thread worker = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)).findFirst().get();
		TestApp.until("the progress thread ends", 6, () -> !worker.isAlive());
		assertFalse(activity.barProgressDialog.isShowing());
	}

	@Test
	public void anExistingDatabaseIsKept() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SKM.sqlite", 0, null);
		// Stores device 501 after the first start has created the tables.
		db.execSQL("insert into PB_DEVICE (device_id, pda_id) values ('xxxxx', '501')");
		db.close();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second start shows 501, so it read the existing database instead of recreating it.
		assertEquals("501", ((TextView) again.findViewById(R.id.tvDeviceId)).getText().toString());
	}
}
