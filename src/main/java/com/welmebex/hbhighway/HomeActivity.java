/*
 * Start screen: a grid of buttons and a feedback link that share one click listener, which picks
 * another activity or an external browser by view id. A transparent WebView shows the site's
 * marquee page, and touching it opens EventActivity. A TextToSpeech engine is created in onCreate,
 * speaks a greeting once it is ready, and is shut down in onDestroy. Back never closes this screen
 * directly. It shows the exit dialog from ifExit, which the other activities' menus also use.
 */
package com.welmebex.hbhighway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class HomeActivity extends Activity {
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private TextView yjfk;
    private WebView wvMain;
    private TextToSpeech tts;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	String hostname = getString(R.string.hostname).toString();
        super.onCreate(savedInstanceState);
   	 	// Must come before setContentView, or the window feature cannot be applied.
   	 	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home1);

        this.button1 = (Button) findViewById(R.id.home_button1);
        this.button3 = (Button) findViewById(R.id.home_button3);
        this.button4 = (Button) findViewById(R.id.home_button4);
        this.button7 = (Button) findViewById(R.id.home_button7);
        this.button8 = (Button) findViewById(R.id.home_button8);
        this.button9 = (Button) findViewById(R.id.home_button9);

        // One listener serves all seven views and tells them apart by id, so a new button needs
        // both a setOnClickListener call here and a case in onClick.
        ButtonOnClickListener buttonOnClickListener = new ButtonOnClickListener();

        // 添加点击事件  
        button1.setOnClickListener(buttonOnClickListener);
        button3.setOnClickListener(buttonOnClickListener);
        button4.setOnClickListener(buttonOnClickListener);
        button7.setOnClickListener(buttonOnClickListener);
        button8.setOnClickListener(buttonOnClickListener);
        button9.setOnClickListener(buttonOnClickListener);
        //意见反馈
        yjfk = (TextView) findViewById(R.id.yjfk);
        yjfk.setOnClickListener(buttonOnClickListener);

		this.wvMain = (WebView) findViewById(R.id.wvMain);
		// A touch on the marquee opens EventActivity once, when the finger lifts. Returning false
		// lets the WebView handle the event as well.
		this.wvMain.setOnTouchListener(new ButtonOnTouchListener());
		this.wvMain.getSettings().setJavaScriptEnabled(true);
		// Transparent, so the layout background shows behind the marquee.
		this.wvMain.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        this.wvMain.getSettings().setDefaultTextEncodingName("utf-8");//设置字符编码
		this.wvMain.loadUrl(hostname+"/index.php?r=mobile/marquee");
        
        // onInit runs later, once the engine is ready. The greeting is spoken only when
        // initialisation reports SUCCESS, and QUEUE_ADD appends it behind any speech already
        // queued.
        tts = new TextToSpeech(HomeActivity.this,new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int arg0) {
                if (arg0 == TextToSpeech.SUCCESS)
                    tts.speak("hello world. ", TextToSpeech.QUEUE_ADD, null);
            }
        });
        
}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
    	boolean r = true;
    	// Only the first event of a press opens the dialog, so holding Back does not stack several
    	// dialogs. The method returns true for every key, so no key reaches the default handling
    	// and Back never finishes this activity on its own.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    	{
    		ifExit(this);
    	} 
        return r;  
    } 
    
    /*
     * 提示是否退出
     */ 
    public static void ifExit(Activity a) {
        AlertDialog.Builder alertbBuilder=new AlertDialog.Builder(a);
        alertbBuilder.setTitle("退出？").setMessage("确定要退出吗？")
        .setPositiveButton("确定",new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog,int which)
          {
            int nPid = android.os.Process.myPid();
            android.os.Process.killProcess(nPid);
          }
        })
        .setNegativeButton("取消",new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog,int which)
          {
            dialog.cancel();
          }
        }).create();
        // show() builds a dialog from the builder's settings and displays it.
        alertbBuilder.show();
      }

    @Override
    protected void onResume() {
    	super.onResume();
        // Runs each time this screen comes back to the foreground, so the marquee page is
        // refreshed whenever the user returns from another screen.
        wvMain.reload();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine created in onCreate, before the activity is torn down.
        tts.shutdown();
        super.onDestroy();
    }
    /* 
     * 自定义button的OnClick
     */
	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();  
			switch (v.getId()) {
			case R.id.home_button1: 
				intent.setClass(HomeActivity.this, KlActivity.class);
				startActivity(intent);
				break;
			case R.id.home_button3: 
				intent.setClass(HomeActivity.this, LocationActivity.class);
				startActivity(intent);
				break;
			case R.id.home_button4: 
				intent.setClass(HomeActivity.this, EventActivity.class);
				startActivity(intent);
				break;
			case R.id.home_button7: 
				// The toll-standard page opens outside the app, in whatever handles ACTION_VIEW
				// for http links.
				intent.setAction(Intent.ACTION_VIEW);
			    Uri content_url = Uri.parse("http://highway-info.example/cxch/cxcx/TollStandard_redirect.do");  
			    intent.setData(content_url);  
			    startActivity(intent);
				break;
			case R.id.home_button8: 
				intent.setClass(HomeActivity.this, ShareActivity.class);
				startActivity(intent);
				break;
			case R.id.home_button9: 
				intent.setClass(HomeActivity.this, WeatherActivity.class);
				startActivity(intent);
				break;
			case R.id.yjfk: 
				intent.setClass(HomeActivity.this, YjfkActivity.class);
				startActivity(intent);
				break;
			}
		}
    }

	class ButtonOnTouchListener implements WebView.OnTouchListener {
		@Override
        public boolean onTouch(View v, MotionEvent event) {
			Intent intent = new Intent();  
            intent.setClass(HomeActivity.this, EventActivity.class);
			if (event.getAction() == MotionEvent.ACTION_UP)
				startActivity(intent);
			return false;
        }
	}

}
