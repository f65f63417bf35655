/*
 * Base screen that fetches the application object, sends an analytics event and works out a web
 * view zoom percentage from the display width. Volume key presses make the application re-save
 * music volume, and the key is then passed on. readHtmlFormAssets loads a formatted URL into a
 * WebView at that zoom. getActionBarInstance and onClick are empty hooks for subclasses.
 */
package com.ixlelio.dreamdictionary.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlelio.dreamdictionary.R;
import com.ixlelio.dreamdictionary.application.DreamDictionaryApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseActivity extends Activity implements View.OnClickListener {
	
	public DreamDictionaryApplication ddApplication;

	private Tracker mTracker;
	
	private int webviewScale=100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ddApplication = (DreamDictionaryApplication) getApplication();
		
		mTracker = ddApplication.getDefaultTracker();
		
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("check")
				.build());
		
		Display display = getWindowManager().getDefaultDisplay();
		// Displays 800 px or narrower scale down in proportion. For example, width 480 gives
		// (int)(480/800.0*100) = 60; anything wider stays at 100.
		if(display.getWidth()>800){
			webviewScale = 100;
		}else{
			webviewScale = (int) (display.getWidth()/800.0f*100);
		}
	}

	public void getActionBarInstance() {}

	public void onClick(View v) {}

	private void clearAllActionButtonBg() {}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			
			ddApplication.reSaveMusicVolume();			
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			ddApplication.reSaveMusicVolume();			
			break;
		}
		// Passing the event to super keeps the normal volume change.
		return super.onKeyDown(keyCode, event);  
	}
	
	protected void readHtmlFormAssets(WebView wv, String fileUrl) {
		// A resource value of "2" for isTablet makes web text one step smaller.
		if("2".equals(getString(R.string.isTablet))){
			wv.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
		}

		wv.setInitialScale(webviewScale);

		// A transparent page lets the layout background show behind it.
		wv.setBackgroundColor(Color.TRANSPARENT);
		// fileUrl is a String.format pattern filled with the application's column name;
		// String.format ignores the argument if the pattern has no placeholder.
		wv.loadUrl(String.format(fileUrl, ddApplication
				.getColumnName()));		
	}
}
