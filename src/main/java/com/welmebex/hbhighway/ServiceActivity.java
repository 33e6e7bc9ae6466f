/*
 * Hosts a WebView on the site's service listing. Two buttons reload it with type 0 or type 1, an
 * image button closes the activity, and a progress dialog covers each page load. The dialog is
 * created and shown while the WebViewClient is constructed, shown again in onPageStarted and
 * cancelled in onPageFinished. onDestroy dismisses it. Link routing through isSiteUrl, the android
 * bridge back to HomeActivity, the menu and the Back handling work as in LkjtActivity.
 */
package com.welmebex.hbhighway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class ServiceActivity extends Activity {
	private WebView wvMain;
	private Dialog progressDialog;
	private Button bt1,bt2;
	private	Button pressed = null;
	private Handler mHandler = new Handler();	
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		final String hostname = getString(R.string.hostname).toString();
		
        super.onCreate(savedInstanceState);

		// These requests must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(-1);     
        setContentView(R.layout.activity_service);
        setTitleColor(Color.parseColor("#FFCC00"));

        /** 添加监听器*/
        
        Button bt1 = (Button)findViewById(R.id.kl_bt1); 
        Button bt2 = (Button)findViewById(R.id.kl_bt2); 
        ImageButton ttbt2 =   (ImageButton) findViewById(R.id.ttbt2);
    	
        ButtonOnClickListener btOnClickListener = new ButtonOnClickListener();
        
        bt1.setOnClickListener(btOnClickListener);
        bt2.setOnClickListener(btOnClickListener);
        ttbt2.setOnClickListener(btOnClickListener);
		
		wvMain = (WebView)findViewById(R.id.wvMain);
		wvMain.getSettings().setJavaScriptEnabled(true);
		wvMain.getSettings().setUserAgentString("location");
		
		wvMain.setWebViewClient(new WebViewClient(){	                
			{ progressDialog = ProgressDialog.show(ServiceActivity.this, null,
					ServiceActivity.this.getString(R.string.loading)); }	

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {      
				// Returning true means the WebView never navigates on its own. A foreign link with
				// no app to handle it is silently ignored.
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
			// 显示加载进度
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {         
				super.onPageStarted(view, url, favicon);  
				// Each navigation, including redirects loaded by shouldOverrideUrlLoading, brings
				// the same dialog back rather than creating a new one.
				progressDialog.show();             	 
			}                
			// 加载完成关闭进度条
			@Override
			public void onPageFinished(WebView view, String url) {         
				super.onPageFinished(view, url);         
				// cancel also dismisses the dialog, which stays available for the next
				// onPageStarted.
				progressDialog.cancel();     
			}        
		});
        wvMain.loadUrl(hostname + "/index.php?r=mobile/serviceindex");
		wvMain.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void homeActivity() {
				// Bridge calls arrive off the UI thread, so the activity switch is posted to the
				// main-thread handler.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent();   
						intent.setClass(ServiceActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
		}, "android"); // 供网页调用
	}

	/**
	 * This is the test LkjtActivity uses: hosts equal ignoring case, equal ports (-1 when absent
	 * on both) and an http or https link.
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

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window.
		progressDialog.dismiss();
		super.onDestroy();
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
	        case R.id.kl_bt1:
	        	// The two pages differ only in the type query value, 0 or 1.
	        	wvMain.loadUrl(hostname + "/index.php?r=mobile/serviceindex&type=0");
	        	break;
	        case R.id.kl_bt2:
	        	wvMain.loadUrl(hostname + "/index.php?r=mobile/serviceindex&type=1");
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
		// Back moves through the page history while any exists; only then does it reach the
		// Activity default.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMain.canGoBack()) {
			wvMain.goBack();
			onKeyDownIsCalled = true;
		}
		else
			onKeyDownIsCalled = super.onKeyDown(keyCode, event);
		return onKeyDownIsCalled;
	}
}
