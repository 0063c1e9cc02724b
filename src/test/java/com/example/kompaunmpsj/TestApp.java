package com.example.kompaunmpsj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import kompaun.stub.KompaunServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * What the tests share: the permissions an install grants, the web service stand-in, a look into
 * SKM.sqlite, typing and reading a screen's fields, and waiting for the app's worker threads.
 */
public final class TestApp {
	private TestApp() {
	}

	/** Grants every permission the manifest asks for, as an install would. */
	public static void grantPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		Shadows.shadowOf(app).grantPermissions(asked);
	}

	/** Starts the web service stand-in on a free port and points the app at it (kompaun.server). */
	public static KompaunServer startServer() throws IOException {
		KompaunServer server = KompaunServer.start(0);
		System.setProperty("kompaun.server", server.url());
		return server;
	}

	public static void stopServer(KompaunServer server) {
		System.clearProperty("kompaun.server");
		server.stop();
	}

	/** The first column of each row a query over SKM.sqlite gives, joined by '|'. */
	public static String query(String sql, String... args) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("SKM.sqlite", 0, null);
		Cursor c = db.rawQuery(sql, args);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(sb.length() > 0 ? "|" : "").append(c.getString(0));
		}
		c.close();
		db.close();
		return sb.toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Idles the main looper until ok holds, for at most the given seconds; fails with what otherwise. */
	public static void until(String what, int seconds, BooleanSupplier ok) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(what, ok.getAsBoolean());
	}
}
