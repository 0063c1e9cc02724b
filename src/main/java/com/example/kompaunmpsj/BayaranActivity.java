package com.example.kompaunmpsj;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The payment screen of ScanActivity's payment mode: shows the account number it is given. */
public class BayaranActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bayaran);
		((TextView) findViewById(R.id.tvNoAkaun)).setText(getIntent().getStringExtra("NoAkaun"));
	}
}
