/*
 * Feeds a page pattern to readHtmlFormAssets on a WebView whose setInitialScale only records the
 * percent it gets. The tests check four things: the URL chosen for the locale, the scale on a
 * 480dp medium-density screen, the transparent background, and the text size, which is SMALLER on
 * large screens.
 */
package com.ixlelio.dreamdictionary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private int scale;

	private WebView load() {
		DreamJournalActivity activity = Robolectric.buildActivity(DreamJournalActivity.class).setup().get();
		// The override keeps the scale in a field so the test can read the value the activity
		// asked for.
		WebView wv = new WebView(activity) {
			@Override
			public void setInitialScale(int scaleInPercent) {
				scale = scaleInPercent;
			}
		};
		activity.readHtmlFormAssets(wv, "file:///android_asset/html/word%s.html");
		return wv;
	}

	@Test
	@Config(qualifiers = "zh-rCN-w480dp-mdpi")
	public void loadsThePageForTheLanguageScaledAndTransparent() {
		WebView wv = load();
		// For zh-rCN the %s in the pattern is filled with _zh_rcn.
		assertEquals("file:///android_asset/html/word_zh_rcn.html", shadowOf(wv).getLastLoadedUrl());
		assertEquals(60, scale);
		assertEquals(0, shadowOf(wv).getBackgroundColor());
		assertEquals(WebSettings.TextSize.NORMAL, wv.getSettings().getTextSize());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensGetSmallerText() {
		assertEquals(WebSettings.TextSize.SMALLER, load().getSettings().getTextSize());
	}
}
