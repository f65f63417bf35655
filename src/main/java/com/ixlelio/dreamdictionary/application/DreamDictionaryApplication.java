/*
 * Holds app-wide state for the dream dictionary. It reads the have_music setting, derives a
 * language key and a column suffix from the device locale, owns the page-turn and background music
 * players, and installs the bundled dictionary database. onCreate does this setup once, in a fixed
 * order, before any screen opens, and then starts the screen-state service. The music flag is
 * cached in haveMusic, but getPageTurnMedia and checkSoundON re-read it from the system_settings
 * preferences, and saveMusicSettings writes it back. Network checks combine the Wi-Fi state with
 * the active connection state.
 */
package com.ixlelio.dreamdictionary.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixlelio.dreamdictionary.R;
import com.ixlelio.dreamdictionary.service.ListenScreenStateChangeService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

public class DreamDictionaryApplication extends Application{
	
	private boolean isMdpiTablet ;
	private String language;
	private String columnName;
	private MediaPlayer pageTurnMedia ;
	private MediaPlayer backgroundMedia;
	private int currentPositionOfBGMedia;
	private SharedPreferences sp;
	private AudioManager audioManager = null;
	private int musicVolume = 0;
	private boolean haveMusic = false;
	/**
	 * Next background image index handed out by getCurrentWordDetailBgImageIndex; it cycles
	 * through 0 to 4.
	 */
	private int CurrentWordDetailBgImageIndex= 0;
	
	public static int currentFirstVisiblePosition = 0;
	
	
	private Tracker mTracker;
	
	public String getLanguage() {
		return language;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public boolean isMdpiTablet() {
		return isMdpiTablet;
	}

	public void setMdpiTablet(boolean isMdpiTablet) {
		this.isMdpiTablet = isMdpiTablet;
	}
	
	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		// The tracker is created on the first call and then reused; the synchronized method keeps
		// two threads from each building their own tracker.
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}
	
	/**
	 * Re-reads have_music on every call, so a changed setting takes effect at once. Returns null
	 * when music is off, so callers must check for null. The player is created on first use and
	 * then reused.
	 */
	public MediaPlayer getPageTurnMedia() {
		MediaPlayer player = null;
		if(sp == null){
			sp = getSharedPreferences("system_settings", Context.MODE_PRIVATE);
		}
		if(sp != null){
			haveMusic = sp.getBoolean("have_music", false);
			if(haveMusic){
				if(pageTurnMedia == null){
					pageTurnMedia = MediaPlayer.create(this, R.raw.turn_to_page);
				}
				player =  pageTurnMedia;
			}
		}
		return player;
	}

	public void setPageTurnMedia(MediaPlayer pageTurnMedia) {
		this.pageTurnMedia = pageTurnMedia;
	}

	public int getCurrentWordDetailBgImageIndex() {
		// Returns the counter and then advances it, wrapping after 4: calls yield 0, 1, 2, 3, 4,
		// then the stored 5 resets to 0 and the sequence repeats.
		if(CurrentWordDetailBgImageIndex > 4){
			CurrentWordDetailBgImageIndex = 0;
		}
		int temp = CurrentWordDetailBgImageIndex;
		CurrentWordDetailBgImageIndex ++;
		return temp;
	}

	public boolean isHaveMusic() {
		return haveMusic;
	}

	public void setHaveMusic(boolean haveMusic) {
		this.haveMusic = haveMusic;
	}

	public int getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(int musicVolume) {
		this.musicVolume = musicVolume;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//initialize the data in app
		sp = getSharedPreferences("system_settings", Context.MODE_PRIVATE);
		// Must be read before prepareMusic, which creates players only when this flag is true.
		haveMusic = sp.getBoolean("have_music", false);
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);  
        // Sets the music stream to its own current level; flag 0 changes nothing on screen.
        addJustMusicVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		getCurrentLanguage();
		prepareMusic();
		// Runs before any screen can build a DictionaryOperator. Otherwise its helper would open
		// an empty Dictionary.db that has no tables.
		copyDBFileToDatabaseDir();
		startService(new Intent(this, ListenScreenStateChangeService.class));
	}

	/**
	 * Only zh with country cn or tw gets a special key, e.g. zh_CN gives "zh-rcn". Other locales,
	 * including plain "zh", keep the bare language code. onCreate runs it before any screen opens.
	 */
	public void getCurrentLanguage(){
		Locale l = Locale.getDefault();  
        language  = l.getLanguage();
        String country = l.getCountry().toLowerCase();
        if("zh".equals(language)){
        	if("cn".equals(country)){
        		language = "zh-rcn";
        	}else if("tw".equals(country)){
        		language = "zh-rtw";
        	}
        }
        getColumnNameByLanguage();	
	}

	/**
	 * Maps the language key to a column-name suffix, e.g. zh-rtw gives _zh_rtw; any other key
	 * leaves the suffix empty.
	 */
	private void getColumnNameByLanguage(){
	    columnName = "";
	    switch (language) {
	        case "zh-rcn":
	            columnName = "_zh_rcn";
	            break;
	        case "zh-rtw":
	            columnName = "_zh_rtw";
	            break;
	        default:
	            break;
	    }
	}

	public  void copyDBFileToDatabaseDir(){
		File dbFile = getDatabasePath("Dictionary.db");
		System.out.println("DDP:  dbFile = "+dbFile.getAbsolutePath());
		//create the db file if the db is not exist
		String path = dbFile.getAbsolutePath();
		// The databases directory may not exist yet on a fresh install, so the parent directory is
		// created first; without it createNewFile below would throw.
		int lastIndex = path.lastIndexOf("/");
		File dirFile = new File(path.substring(0, lastIndex));
		dirFile.mkdirs();
		
		if(dbFile.exists() && dbFile.isFile()){
			System.out.println("^^^^^^^^ db file already exist in app file dir !");
			// Opening the existing copy reads its stored version number; any value below 1, such
			// as 0, causes the file to be overwritten from the asset.
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("Dictionary.db"), null);
			int oldVersion = database.getVersion();
			if(1 > oldVersion){//you can update the version of database manually
				//need to update the dictionary so override the db file
				System.out.println("DDF: you have update the version of database manually");
				overRideDBfile(dbFile);
			}
			database.close();
		}else{
			//create db file
			try {
				 // createNewFile returns false when something already occupies the path, and then
				 // nothing is copied; an IOException is only printed.
				 if (dbFile.createNewFile()) {
		            	overRideDBfile(dbFile);
			        }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites the target with the asset in 8 KB chunks. On IOException the partly written file
	 * is deleted, so the next start copies it again.
	 */
	private void overRideDBfile(File dbFile){
		try (InputStream is =getAssets().open("db/DreamDictionary_paid.db");
				FileOutputStream fos = new FileOutputStream(dbFile)) {
			byte[] buffer = new byte[8192];
			int count =0;
			// read returns -1 at the end of the stream, which ends the loop; each pass writes only
			// the bytes actually read.
			while((count = is.read(buffer))>0){
				fos.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			dbFile.delete();
		}
	}

	/**
	 * Called only from onCreate; with music off, neither player is created here.
	 */
	private void prepareMusic(){
		if(haveMusic){
			pageTurnMedia = MediaPlayer.create(this, R.raw.turn_to_page);
			startBgMusic();
		}
	}
	
	public void setRandomBgMusic(){
		Random rand = new Random();
		// nextInt(5) gives 0 to 4, so id runs from 1 to 5 with equal chance; e.g. a draw of 1
		// gives id 2, which selects music_2.
		int id = 1+rand.nextInt(5); 
		switch (id) {
			case 1:
				backgroundMedia = MediaPlayer.create(this, R.raw.music_1);
				break;
			case 2:
				backgroundMedia = MediaPlayer.create(this, R.raw.music_2);
				break;
			case 3:
				backgroundMedia = MediaPlayer.create(this, R.raw.music_3);
				break;
			case 4:
				backgroundMedia = MediaPlayer.create(this, R.raw.music_4);
				break;
			case 5:
				backgroundMedia = MediaPlayer.create(this, R.raw.music_5);
				break;
			default:
				backgroundMedia = MediaPlayer.create(this, R.raw.music_3);
				break;
		}
		// When a track ends, the player is released and dropped so the next startBgMusic picks a
		// new random track.
		backgroundMedia.setOnCompletionListener(completionListener);
	}
	
	/**
	 * Refreshes haveMusic from preferences, replacing any value set through setHaveMusic that was
	 * never saved.
	 */
	public boolean checkSoundON(){
		sp = getSharedPreferences("system_settings", Context.MODE_PRIVATE);
		haveMusic = sp.getBoolean("have_music", false);
		return haveMusic;
	}
	public void pauseOrStopBGMusic(){
		if(backgroundMedia != null){
			// The player is paused rather than released, so startBgMusic later resumes the same
			// track from this point.
			currentPositionOfBGMedia = backgroundMedia.getCurrentPosition();
			backgroundMedia.pause();

		}
	}

	public void startBgMusic(){
		if(backgroundMedia != null){
			// An existing player is started only if it is idle. A null player, either never
			// created or released at the end of a track, gets a fresh random track.
			if(!backgroundMedia.isPlaying()){
				backgroundMedia.start();
			}
		}else{
			System.out.println("DDP: bg music You re set the bg music");
			setRandomBgMusic();
			backgroundMedia.start();
		}
	}

	private  MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			System.out.println("DDP: bg music complete ,set backgroundMedia == null");
			mp.release();
			backgroundMedia = null;
		}
	};
	
	public MediaPlayer getBackgroundMedia() {
		return backgroundMedia;
	}

	public void setBackgroundMedia(MediaPlayer backgroundMedia) {
		this.backgroundMedia = backgroundMedia;
	}

	public void addJustMusicVolume(int volume){
		// Flag 0 changes the volume without showing the system volume panel or playing a sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,0);
	}
	
	public void saveMusicSettings(boolean haveMusic){
		this.haveMusic = haveMusic;
		// commit writes synchronously; this relies on sp having been set in onCreate.
		sp.edit().putBoolean("have_music", haveMusic).commit();
	}
	public void reSaveMusicVolume(){
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		System.out.println("DD: currentVolume = "+currentVolume);
		// The value is kept in memory only; nothing is written to preferences.
		musicVolume = currentVolume;
	}
	
	//检测网络状态是否可用
	public boolean haveAvaliableNetWork() {
		// Wi-Fi is checked first; either check alone is enough.
		return isWiFiActive() || isNetworkAvailable();
	}

	//检测WIFI是否可用
	public boolean isWiFiActive() {
		WifiManager mWifiManager= (WifiManager) getSystemService(WIFI_SERVICE); 
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo(); 
		// Missing connection info counts as address 0, which means no IP address has been
		// assigned.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		// Wi-Fi counts as active only when the radio is on and an address is held.
		if(mWifiManager.isWifiEnabled() && ipAddress != 0) {
			return true;
		} else {
			return false;
		}
	}

	//检测NETWORK是否可用
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// getActiveNetworkInfo returns null when there is no default network.
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable())
				return true;
		}
		return false;
	}
}
