/*
 * Shows the host's weather page in a JavaScript-enabled WebView and reloads it with a type
 * parameter when one of two buttons is pressed. onCreate loads the page without a type. One shared
 * ButtonOnClickListener dispatches on view id: weather_bt1 loads type=0, weather_bt2 loads type=1
 * and ttbt2 finishes the screen. The options menu either finishes the activity or defers to
 * HomeActivity.ifExit.
 */
package com.welmebex.hbhighway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Shows the site's weather pages in a WebView; two buttons switch between them.
 */
public class WeatherActivity extends Activity {
	private WebView wvMain;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String hostname = getString(R.string.hostname).toString();
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(-1);
		setContentView(R.layout.activity_weather);
		this.setTitleColor(Color.parseColor("#FFCC00"));
		Button bt1 = (Button) findViewById(R.id.weather_bt1);
		Button bt2 = (Button) findViewById(R.id.weather_bt2);
		ImageButton ttbt2 = (ImageButton) findViewById(R.id.ttbt2);

		// The listener reads wvMain only when a click arrives, after onCreate has returned. That
		// makes it harmless to build the listener before wvMain is assigned a few lines below.
		ButtonOnClickListener btOnClickListener = new ButtonOnClickListener();
		bt1.setOnClickListener(btOnClickListener);
		bt2.setOnClickListener(btOnClickListener);
		ttbt2.setOnClickListener(btOnClickListener);
		this.wvMain = (WebView) findViewById(R.id.wvMain);
		this.wvMain.getSettings().setJavaScriptEnabled(true);
		this.wvMain.getSettings().setUserAgentString("location");
		this.wvMain.loadUrl(hostname+"/index.php?r=mobile/weatherindex");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored and true is returned for every item, including ids not
		// handled here.
		super.onOptionsItemSelected(item);
		switch(item.getItemId()) {
		case R.id.action_back:
			this.finish();
			break;
		case R.id.action_exit:
			HomeActivity.ifExit(this);
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * 自定义button的OnClick
	 */
	class ButtonOnClickListener implements View.OnClickListener {
		/**
		 * This is resolved once, when the listener is built inside onCreate, after super.onCreate,
		 * so resources are available. Every button press then reuses the same prefix.
		 */
		String hostname = getString(R.string.hostname).toString();
		@Override
		public void onClick(View v) {
			// Both weather buttons load the same route and differ only in type, 0 or 1. Any id not
			// listed is ignored.
			switch (v.getId()) {
			case R.id.weather_bt1:
				wvMain.loadUrl(hostname+"/index.php?r=mobile/weatherindex&type=0");
				break;
			case R.id.weather_bt2:
				wvMain.loadUrl(hostname+"/index.php?r=mobile/weatherindex&type=1");
				break;
			case R.id.ttbt2:
				finish();
				break;
			}
		}
	}
}
