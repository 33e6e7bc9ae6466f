/*
 * Shows the site's event pages in a full-screen WebView inside the app. onCreate loads the event
 * index from the hostname resource, and a WebViewClient keeps same-origin links in the view, hands
 * other links to an external app, and shows a loading dialog around each page load. Pages can call
 * the injected "android" object to return to HomeActivity; that call is posted to the UI thread
 * through mHandler. Two tab buttons switch the page, the image button and the menu close or exit,
 * and Back walks the WebView history before leaving the activity.
 */
package com.welmebex.hbhighway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

public class EventActivity extends Activity {
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button pressed = null;
	private WebView wvMain;
	private Dialog progressDialog;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler();    

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
    	String hostname = getString(R.string.hostname).toString();
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		requestWindowFeature(Window.FEATURE_PROGRESS); 
		requestWindowFeature(-1); 
		setContentView(R.layout.activity_event);
		this.setTitleColor(Color.parseColor("#FFCC00")); 
		// init button        
		Button bt1 = (Button) findViewById(R.id.kl_bt1);
		Button bt2 = (Button) findViewById(R.id.kl_bt2);
		ImageButton ttbt2 = (ImageButton) findViewById(R.id.ttbt2);

		ButtonOnClickListener btOnClickListener = new ButtonOnClickListener();

		// 添加点击事件  
		bt1.setOnClickListener(btOnClickListener);
		bt2.setOnClickListener(btOnClickListener);
		ttbt2.setOnClickListener(btOnClickListener);
		this.wvMain = (WebView) findViewById(R.id.wvMain);
		// Replaces the whole user-agent header with this fixed string, so the server sees it
		// instead of the WebView default.
		this.wvMain.getSettings().setUserAgentString("location");
		this.wvMain.getSettings().setJavaScriptEnabled(true);
		this.wvMain.setWebViewClient(new WebViewClient() {
			{ progressDialog = ProgressDialog.show(EventActivity.this, null, getString(R.string.loading)); }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the app decides every navigation: same-origin URLs load
				// here, others go to an external viewer, and if no app can open them the click
				// does nothing.
				if (isAppUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();
			}
			@Override    
			public void onPageFinished(WebView view, String url) {    
				super.onPageFinished(view, url);
				progressDialog.cancel();
			}    
		});
		this.wvMain.loadUrl(hostname+"/index.php?r=mobile/eventindex");
		this.wvMain.addJavascriptInterface(new Object()
		{ 
			@JavascriptInterface
			public void homeActivity()  
			{ 
				// JavaScript-interface calls arrive on a WebView background thread, so the
				// activity switch is posted to the UI thread.
				mHandler.post(new Runnable() {
					@Override    
					public void run()  
					{    
						Intent intent = new Intent();
						intent.setClass(EventActivity.this, HomeActivity.class);
						startActivity(intent);
						// Finishing removes this screen from the back stack, so Back from the new
						// HomeActivity does not return here.
						finish();  
					}    
				});
			} 
		},"android");
	}

	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);  

		System.out.println("item:"+item.getItemId());
		switch(item.getItemId()) {  

		case R.id.action_back:  
			this.finish();
			break;
		case R.id.action_exit:  
			HomeActivity.ifExit(this);
			break;
		};
		// Returns true for every item, so the menu event counts as handled even when the id
		// matches no case.
		return true;  
	} 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private boolean isAppUrl(String url) {
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(getString(R.string.hostname));
		return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getPort() == target.getPort();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Back first steps through the WebView history; when there is nothing left, the default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.wvMain.canGoBack())
		{
			this.wvMain.goBack();
		}
		else{result = super.onKeyDown(keyCode, event);}
		return result;
	}

	/*  
	 * 自定义button的OnClick  
	 */
	class ButtonOnClickListener implements View.OnClickListener {
    	/**
    	 * Read once, when onCreate builds the listener, and reused for every click.
    	 */
    	String hostname = getString(R.string.hostname).toString();
		@Override  
		public void onClick(View v) {  
			switch (v.getId()) {
			case R.id.kl_bt1:
				wvMain.loadUrl(hostname+"/index.php?r=mobile/eventindex");
				break;
			case R.id.kl_bt2:
				wvMain.loadUrl(hostname+"/index.php?r=mobile/infoindex_lk");
				break;
			case R.id.ttbt2:
				finish();
				break;
			}
		}
	}
}
