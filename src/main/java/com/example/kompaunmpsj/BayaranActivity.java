package com.example.kompaunmpsj;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.ThirdPartyIntegration;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationRequestVO;

/**
 * The payment screen of ScanActivity's payment mode: shows the account number it is given and
 * sends the amount keyed in as a payment request through the SDK; the answer is shown.
 */
public class BayaranActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bayaran);
		final String NoAkaun = getIntent().getStringExtra("NoAkaun");
		((TextView) findViewById(R.id.tvNoAkaun)).setText(NoAkaun);
		findViewById(R.id.buttonBayar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bayar(NoAkaun);
			}
		});
	}

	/**
	 * An empty amount is refused with a toast; otherwise the account number is the request's
	 * reference.
	 */
	public void bayar(String NoAkaun) {
		String amaun = ((EditText) findViewById(R.id.etAmaunBayar)).getText().toString();
		if (amaun.equals("")) {
			Toast.makeText(getApplicationContext(), "Sila masukkan amaun bayaran", Toast.LENGTH_SHORT).show();
			return;
		}
		ThirdPartyIntegrationRequestVO permintaan = new ThirdPartyIntegrationRequestVO();
		permintaan.setActionType(ThirdPartyIntegrationRequestVO.ActionType.ActionTypePayment);
		permintaan.setAmount(amaun);
		permintaan.setReferenceNo(NoAkaun);
		boolean dibayar = ThirdPartyIntegration.getInstance().thirdPartyIntegrationRequest(permintaan);
		Log.w("BAYARAN", NoAkaun + " RM" + amaun + " dibayar " + dibayar);
		((TextView) findViewById(R.id.tvStatusBayaran)).setText(dibayar ? "Bayaran berjaya" : "Bayaran tidak berjaya");
	}
}
