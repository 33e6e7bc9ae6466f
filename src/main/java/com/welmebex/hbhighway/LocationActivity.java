/*
 * Shows location-based site pages in a WebView, fed with the device position from the Baidu
 * location client. onCreate initialises the SDK, configures the client in initMyLocation and
 * builds the view in viewproc. Only then does it start the client, so every fix arrives after
 * wvMain exists. Each fix reaches updateView through MyLocationListener. updateView reloads the
 * location page with lat and lng query parameters and keeps the coordinates in fields that the
 * three buttons reuse for their own pages. onDestroy stops the client.
 */
package com.welmebex.hbhighway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;

public class LocationActivity extends Activity {
	private WebView wvMain;
	private LocationManager lm;
	private Button bt1,bt2,bt3;
	private	Button pressed = null;
	/**
	 * Boxed so that null means no successful fix yet; the buttons test for this. A later failed
	 * fix never clears them, so the last good position stays in use.
	 */
	private Double lat = null,lng = null;

	/*--百度定位服务begin--*/
    private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    
    /**
     * Latest successful fix including its accuracy radius, written only by the listener.
     */
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;
    
    private String hostname;
	
    private TextView testText;
    /*--百度定位服务end--*/
        
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        // 注意该方法要再setContentView方法之前实现 
        SDKInitializer.initialize(getApplicationContext());

        /*--百度定位服务--*/
        initMyLocation();

        viewproc();

        bizproc();
        
        /*启动百度定位*/
        if (!mLocationClient.isStarted())
            mLocationClient.start();
	}
	
	
	/*--百度定位服务begin--*/
	private void updateView(BDLocation location) {
		String hostname = getString(R.string.hostname).toString();
        // updateView also overwrites the lat and lng fields the buttons read. For example,
        // latitude 30.5 and longitude 114.3 load ...location&lat=30.5&lng=114.3. A null location
        // loads the page without coordinates and tells the user to check the GPS settings.
        if (location != null) {
        	lat = location.getLatitude();
        	lng = location.getLongitude();

            wvMain.loadUrl(hostname +"/index.php?r=mobile/location&lat=" + 
            		Double.toString(lat) +
            		"&lng=" + Double.toString(lng));
        } else {
        	wvMain.loadUrl(hostname +"/index.php?r=mobile/location");
            Toast.makeText(this, "暂时无法定位，等待定位刷新...\n请确认您已经开启了GPS以及 A-GPS相关设置...", Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * 初始化定位相关代码
	 */
	private void initMyLocation() {
        // 定位初始化  
        mLocationClient = new LocationClient(this);
        
        mMyLocationListener = new MyLocationListener();
        
        // The listener is registered before onCreate calls start, so the first fix already has a
        // receiver.
        mLocationClient.registerLocationListener(mMyLocationListener);
        
        LocationClientOption option = new LocationClientOption();
        
        /*调用类，设置定位参数*/               
        option.setOpenGps(true); // 打开gps
        
        // bd09ll requests latitude and longitude in Baidu's own coordinate system, so those are
        // the values sent to the site.
        option.setCoorType("bd09ll"); // 设置坐标类型
        
        // 15*20000 = 300000 ms, about one fix every five minutes, and each fix reloads the page.
        option.setScanSpan(15*20000); // 定位刷新间隔
        
        mLocationClient.setLocOption(option);
	}
	
	/**
	 * 使用百度地图提供的定位服务获取位置
	 */
	class MyLocationListener implements BDLocationListener {
		/**
		 * Each successful fix stores the position, reloads the location page and shows a toast, so
		 * the page refreshes once per scan interval. A failed attempt loads the page without
		 * coordinates and says so.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 位置为空时不处理
			if (location == null)
				return;
			// 定位失败时不保存坐标，按未定位处理
			if (location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation
					&& location.getLocType() != BDLocation.TypeOffLineLocation) {
				// Location types other than GPS, network and offline count as failures. The page
				// reloads without coordinates, while lat and lng keep any earlier values.
				updateView(null);
				return;
			}
			
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.longitude(location.getLongitude()).build();

			// These fields are set only for accepted fixes, after the type check above.
			mCurrentAccracy = location.getRadius();
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			
			updateView(location);
			Toast.makeText(LocationActivity.this, "定位成功刷新！", Toast.LENGTH_LONG).show();
		}
	}
	/*--百度定位服务end--*/
	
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
	
	@Override
	protected void onDestroy() {
		// Stopping the scan first means no further fix calls updateView on a WebView that is going
		// away.
		mLocationClient.stop();
		super.onDestroy();
	}
	
	private Criteria getCriteria() {
		// Asks for fine accuracy with altitude, bearing and speed, permits providers that may cost
		// money and prefers low power. getBestProvider weighs these demands.
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求海拔和方位
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		// 设置是否要求速度
		criteria.setSpeedRequired(true);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(true);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDownIsCalled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMain.canGoBack()) {
			wvMain.goBack();
			onKeyDownIsCalled = true;
		}
		else
			onKeyDownIsCalled = super.onKeyDown(keyCode, event);
		return onKeyDownIsCalled;
	}
		
	/**
	 * 界面展现部分
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void viewproc(){
		// Window features are requested before setContentView, as Android requires.
		hostname = getString(R.string.hostname).toString();
		/** 标题栏显示 **/
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    requestWindowFeature(Window.FEATURE_PROGRESS);
	    requestWindowFeature(-1);  
	    setTitleColor(Color.parseColor("#FFCC00"));  
		
		setContentView(R.layout.activity_location);
		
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
	    
	    wvMain = (WebView) findViewById(R.id.wvMain);
        
	    wvMain.getSettings().setUserAgentString("location");
        
	    wvMain.setHorizontalScrollBarEnabled(false);
	    wvMain.setVerticalScrollBarEnabled(false);
	    
	    /** 适应窗口大小 **/
	    WebSettings mWebSettings = wvMain.getSettings();
	    mWebSettings.setUseWideViewPort(true);
	    // LOAD_NO_CACHE sends every load to the network, so reloads with new coordinates are never
	    // answered from the cache.
	    mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    Toast.makeText(LocationActivity.this, Float.toString(wvMain.getScale()), Toast.LENGTH_LONG).show();

	    wvMain.getSettings().setJavaScriptEnabled(true);
	    wvMain.getSettings().setLoadsImagesAutomatically(true);
	    /** 链接在WebView内部打开 **/
	    wvMain.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Unlike the other activities, this one loads every link inside its own WebView,
				// whatever the host.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	/**
	 * 业务逻辑部分
	 */
	private void bizproc(){
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){
			// Picks the best enabled provider for getCriteria's demands. If that provider has no
			// last fix, it falls back to the network provider's.
			String provider = lm.getBestProvider(getCriteria(), true);
			Location location = lm.getLastKnownLocation(provider);
			
			if(location == null){
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
	}
	
	/**
	 * 按钮事件
	 */
	class ButtonOnClickListener implements View.OnClickListener { 
		String hostname = getString(R.string.hostname).toString();
		
		
		/**
		 * Without a fix this still loads the location page, just without coordinates. exButton2
		 * and exButton3 instead only show a toast and leave the current page.
		 */
		private void exButton1(View v){	        
			Double lat = LocationActivity.this.lat;
			Double lng = LocationActivity.this.lng;
			if(lat != null && lng != null)
				wvMain.loadUrl(hostname + "/index.php?r=mobile/location&lat=" + 
	    				Double.toString(lat) + 
	    				"&lng=" + Double.toString(lng));
			else {
				Toast.makeText(LocationActivity.this, "暂未获得你的位置，请等待定位刷新...", Toast.LENGTH_LONG).show();
				wvMain.loadUrl(hostname + "/index.php?r=mobile/location");
			}
		}

		private void exButton2(View v){
			Double lat = LocationActivity.this.lat;
			Double lng = LocationActivity.this.lng;
			if(lat != null && lng != null)
				wvMain.loadUrl(hostname + "/index.php?r=mobile/eventindex_l&lat=" + 
	    				Double.toString(lat) + 
	    				"&lng=" + Double.toString(lng));
			else
				Toast.makeText(LocationActivity.this, "暂未获得你的位置，请等待定位刷新...", Toast.LENGTH_LONG).show();
		}
			
		private void exButton3(View v){	        
			Double lat = LocationActivity.this.lat;
			Double lng = LocationActivity.this.lng;
			if(lat != null && lng != null)
				wvMain.loadUrl(hostname + "/index.php?r=mobile/serviceindex_l&lat=" + 
	    				Double.toString(lat) + 
	    				"&lng=" + Double.toString(lng));
			else
				Toast.makeText(LocationActivity.this, "暂未获得你的位置，请等待定位刷新...", Toast.LENGTH_LONG).show();
		}

		@SuppressLint("SetJavaScriptEnabled") @Override  
		public void onClick(View v) {  
			int buttonId = v.getId();
			
			// Ids not listed here are ignored.
			switch(buttonId) {    	  
			case R.id.kl_bt1:
			    exButton1(v); 
			    break;
			case R.id.kl_bt2:
			    exButton2(v); 
			    break;
			case R.id.kl_bt3:         	
			    exButton3(v);
			    break;
			case R.id.ttbt2://退出  
			    LocationActivity.this.finish();
			    break;
			}
		}
	}
}
