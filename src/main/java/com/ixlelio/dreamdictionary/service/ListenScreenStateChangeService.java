package com.ixlelio.dreamdictionary.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.ixlelio.dreamdictionary.util.SceenStateChangeListener;

/**
 * This is a service to listen to screen on/off changes of the mobile phone.
 */
public class ListenScreenStateChangeService extends Service {
	/**
	 * Registers a screen on/off receiver once, in onCreate, and unregisters it in onDestroy. Screen
	 * on/off broadcasts can only be received by a receiver registered at runtime.
	 */
	public static final String TAG = "ListenScreenStateChangeService";
	private SceenStateChangeListener sceenStateChangeListener;

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; returning null refuses binding.
		return null;
	}

	/**
	 * To register broadcast listener
	 */
	private void registerIntentReceivers() {
		Log.d(TAG, "***registerIntentReceivers");
		// One filter covers both SCREEN_OFF and SCREEN_ON.
		IntentFilter screenOffStateIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenOffStateIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		sceenStateChangeListener = new SceenStateChangeListener(this);
		registerReceiver(sceenStateChangeListener,screenOffStateIntentFilter);
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "***onCreate()");
		registerIntentReceivers();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "***onDestroy()");
		unregisterReceiver(sceenStateChangeListener);
		super.onDestroy();
	}
}
