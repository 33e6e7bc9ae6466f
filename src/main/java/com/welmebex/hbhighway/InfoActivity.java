/*
 * Shows the site's information pages in a full-screen WebView, with four tab buttons that each
 * load a different info page into the same view. onCreate loads the info index from the hostname
 * resource. A WebViewClient keeps same-origin links in the view, sends others to an external app,
 * and shows a shared loading dialog between page start and finish. Pages can call the injected
 * "android" object to go back to HomeActivity; the switch is posted to the UI thread through
 * mHandler. Back steps through the WebView history first, and the menu offers close and the shared
 * exit dialog.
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

public class InfoActivity extends Activity {
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button pressed = null;
	private WebView wvMain;
	private Dialog progressDialog;

    /**
     * Bound to the main thread when the activity is constructed, so work posted here runs where UI
     * calls are allowed.
     */
    private Handler mHandler = new Handler();    

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
    	String hostname = getString(R.string.hostname).toString();
		super.onCreate(savedInstanceState);
		// These requests have to come before setContentView; requesting a feature after the
		// content is set is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		requestWindowFeature(Window.FEATURE_PROGRESS); 
		requestWindowFeature(-1); 
		setContentView(R.layout.activity_info);
		this.setTitleColor(Color.parseColor("#FFCC00")); 
		// init button        
		Button bt1 = (Button) findViewById(R.id.kl_bt1);
		Button bt2 = (Button) findViewById(R.id.kl_bt2);
		Button bt3 = (Button) findViewById(R.id.kl_bt3);
		Button bt4 = (Button) findViewById(R.id.kl_bt4);
		ImageButton ttbt2 = (ImageButton) findViewById(R.id.ttbt2);

		ButtonOnClickListener btOnClickListener = new ButtonOnClickListener();

		// 添加点击事件  
		bt1.setOnClickListener(btOnClickListener);
		bt2.setOnClickListener(btOnClickListener);
		bt3.setOnClickListener(btOnClickListener);
		bt4.setOnClickListener(btOnClickListener);
		ttbt2.setOnClickListener(btOnClickListener);
		this.wvMain = (WebView) findViewById(R.id.wvMain);
		this.wvMain.getSettings().setJavaScriptEnabled(true);
		// The server receives this literal string as the full user agent instead of the WebView
		// default.
		this.wvMain.getSettings().setUserAgentString("location");
		this.wvMain.setWebViewClient(new WebViewClient() {
			{ progressDialog = ProgressDialog.show(InfoActivity.this, null, getString(R.string.loading)); }

			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Every navigation is claimed by returning true: same-origin links load in this
                // view, other links open externally, and a link no installed app can handle is
                // dropped.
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
				// Runs for every page, including those loaded by the tab buttons, so each tab
				// switch shows the dialog again until onPageFinished cancels it.
				progressDialog.show();
			}
			@Override    
			public void onPageFinished(WebView view, String url) {    
				super.onPageFinished(view, url);
				progressDialog.cancel();
			}    
		});
				this.wvMain.loadUrl(hostname+"/index.php?r=mobile/infoindex");
				this.wvMain.addJavascriptInterface(new Object()
				{ 
					@JavascriptInterface
					public void homeActivity()  
					{ 
						// Methods exposed to JavaScript run on a WebView thread, not the UI
						// thread, so starting the activity is posted to mHandler.
						mHandler.post(new Runnable() {
							@Override    
							public void run()  
							{    
								Intent intent = new Intent();
								intent.setClass(InfoActivity.this, HomeActivity.class);
								startActivity(intent);
								finish();  
							}    
						});
					} 
				},"android");
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog window does not stay attached after the activity is gone.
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
		// Returns true for all items, including ids no case handles.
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
		// Back goes to the previous page in the WebView while one exists; otherwise the default
		// key handling closes the activity.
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
		 * Initialised when onCreate creates the listener, so every tab URL uses the same base.
		 */
		String hostname = getString(R.string.hostname).toString();
		@Override  
		public void onClick(View v) {  
			switch (v.getId()) {
			case R.id.kl_bt1:
				wvMain.loadUrl(hostname+"/index.php?r=mobile/infoindex_cx");
				break;
			case R.id.kl_bt2:
				wvMain.loadUrl(hostname+"/index.php?r=mobile/infoindex_zc");
				break;
			case R.id.kl_bt3: 
				wvMain.loadUrl(hostname+"/index.php?r=mobile/infoindex_sf");
				break;
			case R.id.kl_bt4:
				wvMain.loadUrl(hostname+"/index.php?r=mobile/infoindex_lk");
				break;
			case R.id.ttbt2:
				finish();
				break;
			}
		}
	}
}
