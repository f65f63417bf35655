package com.ixlelio.dreamdictionary.util;

import android.content.Context;
import android.content.Intent;

/**
 * One shared helper that makes the Intent which starts an activity class.
 */
public class IntentHelperUtil {

	private static IntentHelperUtil instance;

	public static synchronized IntentHelperUtil getInstance() {
		if (instance == null) {
			instance = new IntentHelperUtil();
		}
		return instance;
	}

	public Intent getIntent(Context context, Class<?> activityClass) {
		return new Intent(context, activityClass);
	}
}
