/*
 * Drives BayaranActivity through its views under Robolectric: it types an amount, clicks pay, and
 * reads the status text. Before each test, a fresh PaymentApp is put into its static instance
 * field, so the requests recorded by one test are not seen by the next. The first test also swaps
 * in a PaymentApp whose answer is true, to check both status texts.
 */
package com.example.kompaunmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import mpos.PaymentApp;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationRequestVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BayaranActivityTest {

	private BayaranActivity activity;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(PaymentApp.class, "instance", new PaymentApp());
		// The onCreate shown reads only the NoAkaun extra, which it displays and later uses as the
		// reference number.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BayaranActivity.class)
				.putExtra(MainActivity.EXTRA_MESSAGE, "n123").putExtra("NoAkaun", "N123");
		activity = Robolectric.buildActivity(BayaranActivity.class, intent).setup().get();
	}

	/**
	 * Returns the status text after the click. When bayar returns early, the text stays as laid
	 * out.
	 */
	private String bayar(String amaun) {
		((EditText) activity.findViewById(R.id.etAmaunBayar)).setText(amaun);
		activity.findViewById(R.id.buttonBayar).performClick();
		return ((TextView) activity.findViewById(R.id.tvStatusBayaran)).getText().toString();
	}

	@Test
	public void paymentRequestGoesToThePaymentAppAndItsAnswerIsShown() {
		assertEquals("N123", ((TextView) activity.findViewById(R.id.tvNoAkaun)).getText().toString());

		// The default PaymentApp answers not paid, so the failure text shows while the request is
		// still recorded.
		assertEquals("Bayaran tidak berjaya", bayar("50.00"));
		ThirdPartyIntegrationRequestVO permintaan = PaymentApp.getInstance().getRequests().get(0);
		assertEquals(ThirdPartyIntegrationRequestVO.ActionType.ActionTypePayment, permintaan.getActionType());
		assertEquals("50.00", permintaan.getAmount());
		assertEquals("N123", permintaan.getReferenceNo());

		// This works mid-test because ThirdPartyIntegration asks PaymentApp.getInstance for the
		// app on every request.
		ReflectionHelpers.setStaticField(PaymentApp.class, "instance", new PaymentApp() {
			@Override
			protected boolean answer(ThirdPartyIntegrationRequestVO request) {
				return true;
			}
		});
		assertEquals("Bayaran berjaya", bayar("50.00"));
	}

	@Test
	public void anEmptyAmountIsRefused() {
		// bayar returns before setting the status, so the text stays empty and no request reaches
		// the payment app.
		assertEquals("", bayar(""));
		assertEquals("Sila masukkan amaun bayaran", ShadowToast.getTextOfLatestToast());
		assertTrue(PaymentApp.getInstance().getRequests().isEmpty());
	}
}
