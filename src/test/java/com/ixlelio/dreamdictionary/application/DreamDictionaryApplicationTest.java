package com.ixlelio.dreamdictionary.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.analytics.Tracker;
import com.ixlelio.dreamdictionary.activity.AddDreamActivity;
import com.ixlelio.dreamdictionary.activity.DreamJournalActivity;
import com.ixlelio.dreamdictionary.service.ListenScreenStateChangeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class DreamDictionaryApplicationTest {

	private final DreamDictionaryApplication app =
			(DreamDictionaryApplication) RuntimeEnvironment.getApplication();

	@Before
	public void knowTheMedia() {
		// The host's part: Robolectric's MediaPlayer plays only media it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void startSetsLanguageCopiesDictionaryStartsServiceAndOpensJournal() {
		// With the default English locale the column suffix is empty. The Chinese test in
		// DictionaryOperatorTest gets _zh_rtw instead.
		assertEquals("en", app.getLanguage());
		assertEquals("", app.getColumnName());
		assertNull(app.getBackgroundMedia());
		// The file is opened directly to check the copy. A version-1 file is the one that
		// copyDBFileToDatabaseDir keeps, as DictionaryOperatorTest shows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Dictionary.db").getPath(), null, 0);
		assertEquals(1, db.getVersion());
		db.close();
		// This is the service start that the application asked for during onCreate.
		assertEquals(ListenScreenStateChangeService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(DreamJournalActivity.class).setup().get());
	}

	@Test
	public void musicSettingPlaysPausesResumesAndPicksANewTrackAfterOneEnds() {
		app.saveMusicSettings(true);
		assertTrue(app.checkSoundON());
		assertNotNull(app.getPageTurnMedia());
		app.startBgMusic();
		MediaPlayer track = app.getBackgroundMedia();
		assertTrue(track.isPlaying());
		app.pauseOrStopBGMusic();
		assertFalse(track.isPlaying());
		// Resuming after a pause must reuse the same player.
		app.startBgMusic();
		assertSame(track, app.getBackgroundMedia());
		assertTrue(track.isPlaying());

		// When a track ends, the player is released (state END) and dropped. The next start then
		// creates a new player.
		shadowOf(track).invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
		assertNull(app.getBackgroundMedia());
		app.startBgMusic();
		assertNotSame(track, app.getBackgroundMedia());

		app.saveMusicSettings(false);
		assertFalse(app.checkSoundON());
		// The page-turn player exists only while music is on.
		assertNull(app.getPageTurnMedia());
	}

	@Test
	public void nextStartWithMusicOnPlaysIt() {
		app.saveMusicSettings(true);
		// Running onCreate again stands for a new launch with the music setting already saved.
		app.onCreate();
		assertTrue(app.getBackgroundMedia().isPlaying());
	}

	@Test
	public void volumeKeyResavesTheMusicVolume() {
		DreamJournalActivity activity = Robolectric.buildActivity(DreamJournalActivity.class).setup().get();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// The key press must save the stream's current volume of 7 as the music volume.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(7, app.getMusicVolume());
	}

	private void screen(String action) {
		// Broadcast receivers run through the main looper, so idle delivers the screen event
		// before the asserts.
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOffPausesAndScreenOnResumesOnlyWithMusicOn() {
		// The service is created from the intent the application started, and the screen
		// broadcasts below rely on it.
		Robolectric.buildService(ListenScreenStateChangeService.class, shadowOf(app).getNextStartedService()).create();
		app.saveMusicSettings(true);
		app.startBgMusic();
		MediaPlayer track = app.getBackgroundMedia();
		screen(Intent.ACTION_SCREEN_OFF);
		assertFalse(track.isPlaying());
		screen(Intent.ACTION_SCREEN_ON);
		assertTrue(track.isPlaying());

		// With music off, screen-on no longer restarts the paused track.
		app.saveMusicSettings(false);
		screen(Intent.ACTION_SCREEN_OFF);
		screen(Intent.ACTION_SCREEN_ON);
		assertFalse(track.isPlaying());
	}

	@Test
	public void networkIsThereWithWifiAddressOrActiveNetworkOnly() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setConnectionInfo(info);
		wifi.setWifiEnabled(true);
		// Wi-Fi is on, but the connection has no address and there is no active network, so no
		// network is reported.
		assertFalse(app.haveAvaliableNetWork());

		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
		assertTrue(app.haveAvaliableNetWork());

		wifi.setWifiEnabled(false);
		// Turning Wi-Fi off makes the address irrelevant. After that, only a connected mobile
		// network makes the check true again.
		assertFalse(app.haveAvaliableNetWork());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(app.haveAvaliableNetWork());
	}

	@Test
	public void screensSendTheirEventsAndScreenViews() {
		Robolectric.buildActivity(AddDreamActivity.class).setup();
		String hits = ShadowLog.getLogsForTag(Tracker.TAG).toString();
		assertTrue(hits.contains("screen=AddDreamActivity hit={type=screenview}"));
		assertTrue(hits.contains("action=add"));
		assertTrue(hits.contains("action=check"));
	}
}
