/*
 * Loads the host's feedback page into a JavaScript-enabled WebView and lets the user leave it.
 * onCreate builds the URL from the hostname string resource and loads it once. The title-bar image
 * button and the menu's back item both finish the activity, while the menu's exit item hands off
 * to HomeActivity.ifExit.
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
import android.widget.ImageButton;

/**
 * Shows the site's feedback page (意见反馈) in a WebView.
 */
public class YjfkActivity extends Activity {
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
		setContentView(R.layout.activity_yjfk);
		this.setTitleColor(Color.parseColor("#FFCC00"));
		ImageButton ttbt2 = (ImageButton) findViewById(R.id.ttbt2);

		ButtonOnClickListener btOnClickListener = new ButtonOnClickListener();
		ttbt2.setOnClickListener(btOnClickListener);
		this.wvMain = (WebView) findViewById(R.id.wvMain);
		this.wvMain.getSettings().setJavaScriptEnabled(true);
		this.wvMain.getSettings().setUserAgentString("location");
		this.wvMain.loadUrl(hostname+"/index.php?r=mobile/yjfk");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored and true is returned for every item, including ids not
		// handled here, so the menu treats each selection as consumed.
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
		 * Only the ttbt2 id acts; a click from any other view given this listener does nothing.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ttbt2:
				finish();
				break;
			}
		}
	}
}
