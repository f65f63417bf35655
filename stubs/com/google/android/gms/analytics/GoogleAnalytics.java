// Stand-in for the analytics library, which no registry here serves: it hands out trackers that
// only log their hits. Only the members the app calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** The configuration resource is not read: the stand-in tracker sends nowhere. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
