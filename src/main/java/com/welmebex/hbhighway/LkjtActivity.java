/*
 * Hosts a full-screen WebView that opens on one page of the configured site; three buttons switch
 * between site pages and an image button closes the activity. Links the page follows stay in the
 * WebView only when isSiteUrl matches them to the site's host, port and web scheme, and go to an
 * external viewer otherwise. The page can call homeActivity on the bridge object named android to
 * return to HomeActivity. Back steps through the WebView history before leaving.
 */
package com.welmebex.hbhighway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

public class LkjtActivity extends Activity {

	private WebView wvMain;
	private Button bt1,bt2,bt3,bt4;
	private	Button pressed = null;
	/**
	 * Built with the activity on the main thread, so runnables posted to it from the JavaScript
	 * bridge run on the UI thread.
	 */
	private Handler mHandler = new Handler();	
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		final String hostname = getString(R.string.hostname).toString();
		
        super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; requesting them afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(-1);
        setContentView(R.layout.activity_lkjt);
        setTitleColor(Color.parseColor("#FFCC00"));

        /** 添加监听器*/
        
        Button bt1 = (Button)findViewById(R.id.kl_bt1); 
        Button bt2 = (Button)findViewById(R.id.kl_bt2); 
        Button bt3 = (Button)findViewById(R.id.kl_bt3); 
        ImageButton ttbt2 =   (ImageButton) findViewById(R.id.ttbt2);
    	
        ButtonOnClickListener btOnClickListener = new ButtonOnClickListener();
        
        bt1.setOnClickListener(btOnClickListener);
        bt2.setOnClickListener(btOnClickListener);
        bt3.setOnClickListener(btOnClickListener);
        ttbt2.setOnClickListener(btOnClickListener);
		
		wvMain = (WebView)findViewById(R.id.wvMain);
		wvMain.getSettings().setJavaScriptEnabled(true);
		wvMain.getSettings().setBuiltInZoomControls(true);
		wvMain.getSettings().setSupportZoom(true);
		wvMain.getSettings().setUserAgentString("location");
		
		wvMain.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isSiteUrl(url, hostname)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}
		});
		wvMain.loadUrl(hostname + "/index.php?r=mobile/waylkjt");
		wvMain.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void homeActivity() {
				// Bridge methods are called off the UI thread, so the switch to HomeActivity is
				// posted; finish then drops this activity.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent();   
						intent.setClass(LkjtActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
		}, "android"); // 供网页调用
	}

	/**
	 * Uri reports -1 for an absent port, so if the hostname names no port, a link to the same host
	 * on port 8080 compares 8080 with -1 and opens externally. A hostname without a scheme parses
	 * to no host, which sends every link outside.
	 */
	private static boolean isSiteUrl(String url, String hostname) {
		Uri site = Uri.parse(hostname);
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		return site.getHost() != null
				&& site.getHost().equalsIgnoreCase(target.getHost())
				&& site.getPort() == target.getPort()
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	/** 为ActionBar扩展菜单项 */      
	@Override      
	public boolean onCreateOptionsMenu(Menu menu) {      
		// Inflate the menu; this adds items to the action bar if it is present.     
		getMenuInflater().inflate(R.menu.main, menu);      
		return true;      
	} 

	@Override     
	public boolean onOptionsItemSelected(MenuItem item) { 
		super.onOptionsItemSelected(item);                               
		System.out.println("item:" + item.getItemId());

		// Every item returns true, so the event counts as handled even for ids not listed.
		switch (item.getItemId()) {
		case R.id.action_exit:
			HomeActivity.ifExit(this);
			break;
		case R.id.action_back:
	    	finish();
			break;
		}

		return true;
	}
	
	class ButtonOnClickListener implements View.OnClickListener{   
		String hostname = getString(R.string.hostname).toString();
		
	    @SuppressLint("SetJavaScriptEnabled") @Override  
	    public void onClick(View v) {  
	        int buttonId = v.getId();
	             
	        switch(buttonId) {    	  
	        // Only the first page allows zooming; the other two turn it off.
	        case R.id.kl_bt1:
            	wvMain.loadUrl(hostname + "/index.php?r=mobile/waylkjt");
				wvMain.getSettings().setSupportZoom(true);
	        	break;
	        case R.id.kl_bt2:
	        	wvMain.loadUrl(hostname + "/index.php?r=mobile/wayindex");
	        	wvMain.getSettings().setSupportZoom(false);
	        	break;
	        case R.id.kl_bt3:
	        	wvMain.loadUrl(hostname + "/index.php?r=mobile/eventindex");
				wvMain.getSettings().setSupportZoom(false);
	        	break;  
	        case R.id.ttbt2://退出  
				finish();
	        	break;
	        }
	    }
	}  

	/**
	 * 监听keyDown事件，按Back键时若网页可后退则后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDownIsCalled = false;
		// Back is consumed only while the WebView has history; otherwise the Activity default
		// runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMain.canGoBack()) {
			wvMain.goBack();
			onKeyDownIsCalled = true;
		}
		else
			onKeyDownIsCalled = super.onKeyDown(keyCode, event);
		return onKeyDownIsCalled;
	}

}
