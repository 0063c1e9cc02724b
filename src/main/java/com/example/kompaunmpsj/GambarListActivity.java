package com.example.kompaunmpsj;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the photos of one compound (Pictures/kompaun/<runNo>_<time>.jpg), shows the one tapped and
 * deletes it on request. LokasiFragment recounts the photos when this screen returns.
 */
public class GambarListActivity extends Activity {

	private static final String IMAGE_DIRECTORY_NAME = "kompaun";
	private final List<File> gambar = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		senaraiGambar();
	}

	private void senaraiGambar() {
		setContentView(R.layout.gambar_list_view);
		final String kompaunRunningNumber = getIntent().getStringExtra("kompaunRunningNumber");
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
		File[] gambar_file = mediaStorageDir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith(kompaunRunningNumber + "_");
			}
		});
		gambar.clear();
		List<String> names = new ArrayList<String>();
		if (gambar_file != null) {
			Arrays.sort(gambar_file);
			for (File f : gambar_file) {
				gambar.add(f);
				names.add(f.getName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.listGambar);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lihatGambar(gambar.get(position));
			}
		});
	}

	private void lihatGambar(final File file) {
		setContentView(R.layout.activity_viewgambar);
		((ImageView) findViewById(R.id.imageGambar)).setImageURI(Uri.fromFile(file));
		findViewById(R.id.buttonPadam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w("GambarListActivity", "padam " + file.getName() + " " + file.delete());
				senaraiGambar();
			}
		});
	}
}
