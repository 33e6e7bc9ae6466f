/*
 * Shows the site's traffic pages in a full-screen WebView, with three tab buttons that switch
 * between road-condition, road and service pages. Unlike the other WebView screens it shows no
 * loading dialog. Its WebViewClient only decides where links open: same-origin links load in place
 * and others go to an external app. Pages can call the injected "android" object to return to
 * HomeActivity, and that call is posted to the UI thread through mHandler. Back walks the WebView
 * history before leaving, and the menu closes the screen or opens the shared exit dialog.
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

public class KlActivity extends Activity {
    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private Button pressed = null;
	private WebView wvMain;
    /**
     * Created on the main thread with the activity, so its posted runnables can touch the UI.
     */
    private Handler mHandler = new Handler();    
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	String hostname = getString(R.string.hostname).toString();
        super.onCreate(savedInstanceState);
	    // Window features are requested before setContentView, the only point at which they can
	    // still be applied.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    requestWindowFeature(Window.FEATURE_PROGRESS); 
	    requestWindowFeature(-1); 
        setContentView(R.layout.activity_kl);
        this.setTitleColor(Color.parseColor("#FFCC00")); 
          // init button        
        Button bt1 = (Button) findViewById(R.id.kl_bt1);
        Button bt2 = (Button) findViewById(R.id.kl_bt2);
        Button bt3 = (Button) findViewById(R.id.kl_bt3);
        ImageButton ttbt2 = (ImageButton) findViewById(R.id.ttbt2);

        ButtonOnClickListener btOnClickListener = new ButtonOnClickListener();  

        // 添加点击事件  
        bt1.setOnClickListener(btOnClickListener);
        bt2.setOnClickListener(btOnClickListener);
        bt3.setOnClickListener(btOnClickListener);
        ttbt2.setOnClickListener(btOnClickListener);
        //初始化WebView
        this.wvMain = (WebView) findViewById(R.id.wvMain);
        this.wvMain.getSettings().setJavaScriptEnabled(true);
        // The whole user-agent header becomes this fixed string, which is what the server sees
        // from this view.
        this.wvMain.getSettings().setUserAgentString("location");
        this.wvMain.setWebViewClient(new WebViewClient()
        {
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) 
           {
	          // Always returns true, so the WebView never navigates by itself: app URLs are
	          // reloaded here explicitly, external ones go to ACTION_VIEW, and they are dropped
	          // when no app can open them.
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
        });
        this.wvMain.loadUrl(hostname+"/index.php?r=mobile/waylkjt");
        this.wvMain.addJavascriptInterface(new Object()
        { 
           @JavascriptInterface
           public void homeActivity()  
           { 
              // JavaScript calls into this object come on a WebView thread; posting moves the
              // activity switch onto the UI thread.
              mHandler.post(new Runnable() {
              @Override    
                 public void run()  
                 {    
                    Intent intent = new Intent();
                    intent.setClass(KlActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // Finishing drops this screen from the stack, so HomeActivity does not lead
                    // back here on Back.
                    finish();  
                 }    
                 });
           }
        },"android");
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
        // Every menu item is reported handled, even ids no case matches.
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
		// While the WebView has history, Back goes to the previous page; after that, the default
		// handling finishes the activity.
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
        @Override  
        public void onClick(View v) {
            // Read again on every click, unlike the other screens, which read it once per
            // listener.
            String hostname = getString(R.string.hostname).toString();
            switch (v.getId()) {
            case R.id.kl_bt1:
                // Loads the same page as onCreate, so this tab brings the view back to where it
                // started.
                wvMain.loadUrl(hostname+"/index.php?r=mobile/waylkjt");
                break;
            case R.id.kl_bt2: 
                wvMain.loadUrl(hostname+"/index.php?r=mobile/wayindex");
				break;
            case R.id.kl_bt3: 
                wvMain.loadUrl(hostname+"/index.php?r=mobile/serviceindex");
				break;
            case R.id.ttbt2:
	    		finish();
            	break;
            } 
        }  
    }  
}
