package com.example.kompaunmpsj;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import kompaun.stub.KompaunServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the tests share: the permissions an install grants, the web service stand-in, a look into SKM.sqlite. */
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
}
