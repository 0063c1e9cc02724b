/*
 * Takes an account or compound number, typed in or scanned with the ZXing intent scanner, and
 * opens either a payment screen or a lookup screen for it. onCreate reads the launching intent
 * once to set the bayaran flag and the screen texts. The search button and every scan result route
 * on that flag, while the premise-name search always goes to the lookup screen. The EditText field
 * is shared, and each search method looks up the view it needs again before reading it.
 */
package com.example.kompaunmpsj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

public class ScanActivity extends Activity {
	public EditText thisEditText;
	public TextView thisTextView;
	public TextView thisTextView4;
	/**
	 * Set only in onCreate: true when callFromMenu is "NO" (payment mode), false for any other
	 * value (lookup mode).
	 */
	public Boolean bayaran;
	public String callFromMenu;
	public Integer runID;
	public Integer nextid;
	public String pda_id;
	public String device_id;
	public String pda_kompaunPrefix;
	public String kompaunPre;
	public String pda_year;
	public String kompaunRunningNumber;
	public String usr_id;
	
	private Camera mCamera;
    private CameraPreview mPreview;
    
    /**
     * These two lists start empty and are not filled anywhere in this class.
     */
    final List<String> mPairedDeviceAdressArray = new ArrayList<String>();
	final List<String> mPairedDeviceNameArray = new ArrayList<String>();
	
	public final static String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);	
		
		Log.w("SCAN" , "onCreate");
		thisEditText = (EditText) findViewById(R.id.editNoAkaun);
		thisTextView = (TextView) findViewById(R.id.textView1);
		thisTextView4 = (TextView) findViewById(R.id.textView4);
		
		Intent intent = getIntent();
		callFromMenu = intent.getStringExtra("callFromMenu");
		usr_id = intent.getStringExtra("usr_id");
		
		// The launching intent must carry a callFromMenu extra, because getStringExtra returns
		// null when it is absent and equals would then throw.
		if (callFromMenu.equals("NO")){
			bayaran = true;
			Log.w("SCAN" , "FROM BAYARAN");
			setTitle("Bayaran Kompaun");
			
			thisTextView.setText("Bayaran Kompaun");
			thisTextView4.setText("Scan QRCode/Barcode atau masukkan no kompaun");
		} else {
			bayaran = false;
			Log.w("SCAN" , "FROM MENU");
			setTitle("Carian Lesen/Cukai/Kompaun/Notis");
			 
			thisTextView.setText("Lesen/Cukai/Kompaun/Notis");
			thisTextView4.setText("Scan QRCode/Barcode atau masukkan no akaun");
		}		
	}
		
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.w("SCAN" , "onPause");
	}
	
	/**
	 * Setting the field to null after release means a second call skips release.
	 */
	private void releaseCamera(){
		 Log.w("SCAN" , "releaseCamera1");
	     if (mCamera != null){
	    	 	Log.w("SCAN" , "releaseCamera2");
	           mCamera.release();        // release the camera for other applications
	           mCamera = null;
	       }
	}
		
		/**
		* Set up the {@link android.app.ActionBar}.
		*/
		private void setupActionBar() {		
			// getActionBar exists only from Honeycomb (API 11) on, so older devices skip this
			// call.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Show the Up button in the action bar.
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// No menu is inflated for this screen.
			getMenuInflater();
			
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)  { 
			// Returning true after finish stops the default back-key handling from also running.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) 
			{
				finish();
				 return true; 
			} 
			return super.onKeyDown(keyCode, event); 
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection		    	
			
		    switch (item.getItemId()) {	
		    // The action bar's Up button just closes this screen, the same as the back key.
		    case android.R.id.home:
				finish();
				return true;
			// These items only show a toast, because this screen inflates no menu of its own.
			case R.id.action_dicetak:
		        Toast.makeText(this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
		        return true;
		    case R.id.action_pencetak:
		        Toast.makeText(this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
		        return true;
		    case R.id.action_scan:
		        Toast.makeText(this, "Scan clicked", Toast.LENGTH_SHORT).show();
		        return true;
		    case R.id.action_simpanan:
		        Toast.makeText(this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
		        return true;
		    default:
		        return super.onOptionsItemSelected(item);
		    }
		}	
		

	/**
	 * Click handler for the search button, which picks the path from the flag set in onCreate.
	 */
	public void cariAkaun(View view) {
        //test kalau dari bayaran atau dari menu.
		if (bayaran){
			cariAkaunBayaran();
		} else {
			cariAkaun2();
		}
    }
	
	public void cariSyarikat(View view) {
		cariSyarikat2();
		
	}
	
	/**
	 * The raw text goes under EXTRA_MESSAGE and an uppercased copy under NoAkaun, so "ab123" is
	 * sent as "ab123" and "AB123".
	 */
	public void cariAkaunBayaran() {
    	thisEditText = (EditText) findViewById(R.id.editNoAkaun);
        String NoAkaun = thisEditText.getText().toString();
        Intent intent = new Intent(getApplicationContext(), BayaranActivity.class);
        intent.putExtra(EXTRA_MESSAGE, NoAkaun);
        intent.putExtra("NoAkaun", NoAkaun.toUpperCase());
                
        Log.w("SCAN" , "cariAkaunBayaran");
        startActivity(intent);
	}
	
	/**
	 * The carisyarikat value "NO" marks the NoAkaun extra as an account number instead of a
	 * premise name.
	 */
	public void cariAkaun2() {
    	thisEditText = (EditText) findViewById(R.id.editNoAkaun);
        String NoAkaun = thisEditText.getText().toString();
        Intent intent = new Intent(getApplicationContext(), ViewHtmlActivity.class);
        intent.putExtra(EXTRA_MESSAGE, NoAkaun);
        intent.putExtra("NoAkaun", NoAkaun.toUpperCase());
        intent.putExtra("usr_id", usr_id);
        intent.putExtra("carisyarikat", "NO");
        
        Log.w("SCAN" , "cariAkaun");
        startActivity(intent);
	}
	
	/**
	 * This reads the premise-name field but sends it under the same NoAkaun key, with carisyarikat
	 * "YES". It also repoints thisEditText, which is why the other methods look up editNoAkaun
	 * again.
	 */
	public void cariSyarikat2() {
    	thisEditText = (EditText) findViewById(R.id.editNamaPremis);
        String NoAkaun = thisEditText.getText().toString();
        Intent intent = new Intent(getApplicationContext(), ViewHtmlActivity.class);
        intent.putExtra(EXTRA_MESSAGE, NoAkaun);
        intent.putExtra("NoAkaun", NoAkaun.toUpperCase());
        intent.putExtra("usr_id", usr_id);
        intent.putExtra("carisyarikat", "YES");
        
        Log.w("SCAN" , "carisyarikat");
        startActivity(intent);
	}
	
	/**
	 * The result does not come back here; it arrives later in onActivityResult.
	 */
	public void scanCode(View view) {
		//scan
				IntentIntegrator scanIntegrator = new IntentIntegrator(this);
				scanIntegrator.initiateScan();   
	}
		
		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent intent) {			
	         
	        // parseActivityResult returns null when the request code is not the scanner's, which
	        // the inner check handles.
	        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	        Log.w("requestCode",Integer.toString(requestCode));
	        Log.w("resultCode",Integer.toString(resultCode));
	        
	        // A cancelled scan only logs and leaves the account field unchanged.
	        if (resultCode != RESULT_CANCELED) {
	        	 if (scanningResult != null) {
	 	            //we have a result
	 	            String scanContent = scanningResult.getContents();
	 	            String scanFormat = scanningResult.getFormatName();   
	    		                        
	 		        String urlMk = AppMain.url("https://kompaun.example/v2/wsc/mk/");
	 	            
	 		        // A scanned receipt URL (the QR text KompaunActivityTab prints) is reduced to its last path segment
	 		        if (scanContent.toLowerCase().contains(urlMk.toLowerCase())){
	 		        	String[] separated = scanContent.split("/");
	 		        	scanContent = separated[separated.length-1];
	 		        } 		        
	 		    	
	 		        thisEditText = (EditText) findViewById(R.id.editNoAkaun);
			        thisEditText.setText(scanContent);
			        
			        // A scan goes where the search button goes: the payment screen when bayaran is true.
			        cariAkaun(null);
				    
	 	        }else{
	        		Log.w("SCANRESULT" , "NO scanningResult");
	 	        }
	        }else{
	        	Log.w("SCANRESULT" , "NO ResultCode");
	        }	        
	    }
		
		
		private boolean checkCameraHardware(Context context) {
		    // Only the system feature flag is checked, and no camera is opened.
		    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
		        // this device has a camera
		        return true;
		    } else {
		        // no camera on this device
		        return false;
		    }
		}	
			
		public static Camera getCameraInstance(){
		    Camera c = null;
		    try {
		        // Camera.open with no argument opens the first back-facing camera. Any exception
		        // is swallowed, so callers must test for null.
		        c = Camera.open(); // attempt to get a Camera instance
		    }
		    catch (Exception e){
		        // Camera is not available (in use or does not exist)
		    }
		    return c; // returns null if camera is unavailable
		}
}
