package com.example.kompaunmpsj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("SetJavaScriptEnabled")
public class ViewHtmlStatistikActivity extends Activity 
{

	public static final String EXTRA_MESSAGE = "com.example.kompaunmpsj.MESSAGE";
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	public EditText thisEditText;
	public TextView thisTextView;
	
	public String NoAkaun;
	public String tkhDB;
	public String usr_id;
	public String pda_id;
	public String iskb;
	public String callcountstr;
	public String prefixKompaun;
	public String prefixCukai;
	public String no_kompaun;
	/**
	 * Reloaded from AppMain's "callcount" on every viewkompaun link, so the count continues across
	 * instances of this activity.
	 */
	public Integer callcount = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewhtmlstatistik);
		// Show the Up button in the action bar.
		setupActionBar();

		pda_id = getIntent().getStringExtra("pda_id");
		usr_id = getIntent().getStringExtra("usr_id");
		tkhDB = getIntent().getStringExtra("tkhDB");
		iskb = getIntent().getStringExtra("iskb");
		
		WebView myWebView = (WebView) this.findViewById(R.id.webview);
		myWebView.getSettings().setJavaScriptEnabled(true); // Enable Javascript
		
		// Returning true at the end means the WebView never loads any link itself under this
		// client; only the two custom schemes lead anywhere.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{	
				Log.w("shouldOverrideUrlLoa", "XXX-" + url);

				if(url.startsWith("viewkompaun://")) 
				{	
					no_kompaun = Uri.parse(url).getQueryParameter("no_kompaun");
					
					callcountstr = ((AppMain) getApplication()).getMyVar("callcount");
					// An empty stored value is treated as "0" before parsing, so the first link
					// makes the count 1.
					if (callcountstr.equals(""))
						callcountstr = "0";
						
					callcount = Integer.valueOf(callcountstr);
					callcount = callcount + 1;
					((AppMain) getApplication()).setMyVar("callcount", String.valueOf(callcount));
					
					Log.w("myApp", "MULA-BUKABORANG_DARI SENARAI WEB KOM----------------------------------" + callcount);
					//Show Android Intent Message (Open New Activity Class)
					final Intent intent = new Intent(getApplicationContext(), com.example.kompaunmpsj.KompaunActivityTab.class); 
					intent.putExtra(EXTRA_MESSAGE, "xxx");
					intent.putExtra("kompaun_id", no_kompaun);
					intent.putExtra("loadFromWeb", "YES1");
					// The first character decides the flag: "N123" sends isNotisBangunan "YES",
					// and "K45" sends "NO".
					if (no_kompaun.substring(0, 1).equals("N"))
						intent.putExtra("isNotisBangunan", "YES");
					else
						intent.putExtra("isNotisBangunan", "NO");

					startActivity(intent);  
					
					Log.w("myApp", "END-BUKABORANG_DARI SENARAI WEB KOM----------------------------------");
			    } 
				else if(url.startsWith("notiskompaun://")) 
				{	
					no_kompaun = Uri.parse(url).getQueryParameter("no_kompaun");					
					
					Log.w("myApp", "MULA-BUKA KOMPAUN_NOTIS DARI SENARAI WEB KOM----------------------------------");
					//Show Android Intent Message (Open New Activity Class)
					final Intent intent = new Intent(getApplicationContext(), com.example.kompaunmpsj.AktaListActivity.class); 

					// This EXTRA_MESSAGE is overwritten further down by usr_id, because putExtra
					// with the same key replaces the earlier value.
					intent.putExtra(EXTRA_MESSAGE, "xxx");
					intent.putExtra("kompaun_id", "NEW");
					intent.putExtra("notis_id", no_kompaun);
					// The notice number is also stored in the AppMain variables "notis_id" and
					// "loadFromWeb", so later screens can read it without this intent.
					intent.putExtra("loadFromWeb", "YES1");
					((AppMain) getApplication()).setMyVar("notis_id", no_kompaun);
					((AppMain) getApplication()).setMyVar("loadFromWeb", "YES1");
					intent.putExtra("isNotisBangunan", "NO");
					
					String message;
					message = usr_id;
					intent.putExtra(EXTRA_MESSAGE, message);
					intent.putExtra("usr_id", usr_id);
					intent.putExtra("jenis_kmp", "3");
					intent.putExtra("butiran_kmp", "By Law Offender");

					startActivity(intent);
					
					Log.w("myApp", "END-BUKA KOMPAUN_NOTIS DARI SENARAI WEB KOM----------------------------------");
			    } 
				
			    return true;
			}
		});				
		
		if (iskb.equals("1"))
		{
			getActionBar().setTitle("Notis Tunda");
			WebView webView = (WebView) findViewById(R.id.webview);
			// This replaces the intercepting client set above, so in this mode custom-scheme links
			// are not handled and every URL loads in the WebView.
			webView.setWebViewClient(new MyWebViewClient());
			webView.setWebChromeClient(new MyWebChromeClient());
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// Lets page script open new windows without a user gesture.
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.loadUrl(AppMain.url("https://enquiry.council.example/v2/wsc/sntkbAll/1/2/"));
		}
		else
		{
			// The three values are appended as path segments, in the order pda_id, usr_id, tkhDB,
			// with no encoding.
			myWebView.loadUrl(AppMain.url("https://enquiry.council.example/v2/wsc/skAll/") + pda_id + "/" + usr_id + "/" + tkhDB);
		}
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater();
	    return super.onCreateOptionsMenu(menu);	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        // The four menu actions only show a Toast naming the item; only home closes the
	        // screen.
	        case R.id.action_dicetak:
	            Toast.makeText(ViewHtmlStatistikActivity.this, "Dicetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_simpanan:
	        	Toast.makeText(ViewHtmlStatistikActivity.this, "Simpanan clicked", Toast.LENGTH_SHORT).show();
	        	return true;
	        case R.id.action_scan:
	            Toast.makeText(ViewHtmlStatistikActivity.this, "Scan clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.action_pencetak:
	            Toast.makeText(ViewHtmlStatistikActivity.this, "Pencetak clicked", Toast.LENGTH_SHORT).show();
	            return true;
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
		
	private class MyWebViewClient extends WebViewClient 
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// Loading the URL into the same view and returning true keeps all navigation inside
			// this WebView.
			view.loadUrl(url);
			return true;
		}
	}
	
	/**
	 * Request code for the file picker started below; mUploadMessage holds the WebView's callback
	 * until a result is delivered.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	private ValueCallback<Uri[]> mUploadMessage;
	
	private class MyWebChromeClient extends WebChromeClient 
	{
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) 
		{
			// Release a previously pending file request
			if (mUploadMessage != null) 
			{
				// Answering the earlier callback with null cancels that pending request, so a new
				// chooser replaces it rather than leaving the WebView waiting.
				mUploadMessage.onReceiveValue(null);
			}
			
			mUploadMessage = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// Any MIME type is offered, and CATEGORY_OPENABLE limits the choice to items that can
			// be opened as streams.
			i.setType("*/*");  
			ViewHtmlStatistikActivity.this.startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE ); 
			
			// Returning true tells the WebView this app will answer the callback.
			return true;
		}
	}
	
	// Hands the chosen file (none when the chooser was cancelled) to the page's file field.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) 
		{
			mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[] { data.getData() } : null);
			mUploadMessage = null;
		}
	}
	
	// Keeps links to www.example.com in the WebView and opens all other links in an external app.
	private class WebBrowser extends WebViewClient 
	{
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) 
	    {
	    	Log.w("shouldOverrideUrlLoa", "XXX-" + url);
	    	
	    		// Only an exact match of the host string stays in the WebView; any other host,
	    		// subdomains included, goes to an external handler.
	    		if(Uri.parse(url).getHost().equals("www.example.com")) 
	    		{
	    	        // Let the WebView load the page
	    	        return false;
	    	    } 
	    		else 
	    	    {
	    	        // Otherwise launch another Activity that handles URLs
	    	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));    
	    	        startActivity(intent);
	    	        // Returning true stops the WebView from also loading the URL that was handed
	    	        // to the other app.
	    	        return true;
	    	    }
	    }

	}
}
