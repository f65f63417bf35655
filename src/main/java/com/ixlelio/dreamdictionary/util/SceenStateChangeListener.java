package com.ixlelio.dreamdictionary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlelio.dreamdictionary.application.DreamDictionaryApplication;

/**
 * Pauses the background music when the screen goes off, and starts it again when the screen comes
 * on while music is on.
 */
public class SceenStateChangeListener extends BroadcastReceiver {

	private DreamDictionaryApplication ddApplication;

	public SceenStateChangeListener(Context context) {
		ddApplication = (DreamDictionaryApplication) context.getApplicationContext();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			ddApplication.pauseOrStopBGMusic();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
				&& ddApplication.checkSoundON()) {
			ddApplication.startBgMusic();
		}
	}
}
