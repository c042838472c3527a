/*
 * Holds fixed strings and numbers the app shares, such as broadcast actions, API paths, cache keys
 * and ad intervals, along with mutable static state for the playback queue. getPreference lazily
 * builds one TinyDB from the application context and keeps it in a static field. getCurrentData
 * and getCurrentPosition fall back to values stored under PLAYER_CURRENT_DATA and
 * PLAYER_CURRENT_POSITION when the in-memory values are empty or unset. getCurrentPosition calls
 * getCurrentData, so the list is restored before the position is checked against its size.
 */
package com.lordatra.quechichaquieres.extras;

import android.content.Context;
import android.content.Intent;

import com.lordatra.quechichaquieres.MainApplication;
import com.lordatra.quechichaquieres.Pojo.Artist;
import com.lordatra.quechichaquieres.Pojo.Song;

import java.util.ArrayList;

public class Config {



    public static final String BASENAME = "quechichaquieres";
    public static final String SERVER = "musicapp.example";
    /**
     * Ends with a dot so suffixes can be appended directly; both prefixes currently hold the same
     * value.
     */
    public static final String BASE_PACKAGE_NAME ="com.lordatra."+BASENAME+".";
    public static final String PLAYER_BASE_SERVICE = "com.lordatra."+BASENAME+".";

    /**
     * Broadcast actions are the package prefix plus a suffix, for example
     * "com.lordatra.quechichaquieres.UPDATE_PLAYER"; sender and receiver must build the same
     * string.
     */
    public static final String PLAYER_SERVICE_UPDATE = PLAYER_BASE_SERVICE+"UPDATE_PLAYER";
    public static final String PLAYER_SERVICE_FINISH = PLAYER_BASE_SERVICE+"END_PLAYER";

    public static Intent serviceIntent;

    public static int imageToLoad = 2;

    public static final String ARTIST = "ARTIST";
    public static final String ALBUM = "ALBUM";
    public static final String GENRE= "GENRE";

    public static final String HOME = "HOME";
    public static final String GENRE_LIST = "GENRE_LIST";
    public static final String ARTIST_SONG_LIST = "ARTIST_SONG_LIST";
    public static final String ARTIST_ALBUMS_LIST= "ARTIST_ALBUMS_LIST";
    public static final String LIST_OTHERS_1 = "LIST_OTHERS_1";
    public static final String MORE_APP_LIST = "MORE_APP_LIST";
    public static final String TOP_SONG_LIST = "TOP_SONG_LIST";
    public static final String PLAYER_LIST = "player_list";


    /**
     * These actions are written out in full rather than built from BASENAME, so changing BASENAME
     * leaves them unchanged.
     */
    public static final String PLAYER_SERVICE_REFRESH_REPRO = "com.lordatra.quechichaquieres.action.UPDATE_REPRO";
    public static final String PLAYER_SERVICE_REFRESH_PLAY_PAUSE ="com.lordatra.quechichaquieres.action.UPDATE_PLAY_PAUSE";

    public static final String NOTIFICATION_PLAY = "com.lordatra.quechichaquieres.notification.PLAY";
    public static final String NOTIFICATION_PAUSE = "com.lordatra.quechichaquieres.notification.PAUSE";
    public static final String NOTIFICATION_PREVIOUS = "com.lordatra.quechichaquieres.notification.PREVIOUS";
    public static final String NOTIFICATION_NEXT = "com.lordatra.quechichaquieres.notification.NEXT";
    public static final String NOTIFICATION_CLOSE = "com.lordatra.quechichaquieres.notification.CLOSE";
    public static final String DOMAIN = "http://www.musicapp.example";
    public static final String BASE_URL = "http://api.musicapp.example/";
    public static final int MinWidthDevice = 480;

    /**
     * Cache key names are built from BASENAME; CacheName, for example, is
     * "quechichaquieres.com_CacheMN".
     */
    public static final String CacheName = BASENAME+".com_CacheMN";
    public static final String CacheExpireInterstitial = BASENAME+".com_CacheExpire";
    public static final String CacheExpireList = BASENAME+".com_CacheExpire_List";
    public static final String CDN_DOMAIN = "http://cdn.musicapp.example/artists/";

    /**
     * Relative endpoint paths, each beginning with "/".
     */
    public static final String TOP_SONGS_URL = "/top.json";
    public static final String TOP_ARTISTS_URL = "/artists.json";
    public static final String TOP_ARTISTS = "/artists-top.json";
    public static final String TOP_GENRES_URL = "/genres.json";
    public static final String TOP_PLAYLISTS_URL = "/playlist.json";

    public static final String ARTIST_URL = "/artist.json";
    public static final String SONG_DETAIL_URL = "/song-detail.json";
    public static final String ALBUMS_URL = "/albums.json";
    public static final String ALBUMS_DETAIL_URL = "/album-songs.json";
    public static final String ARTISTS_DETAIL_URL = "/artist-songs.json";
    public static final String GENRE_ARTISTS_SONGS_URL = "/genre-artists-songs.json";
    public static final String PLAYLIST_DETAIL_URL = "/playlist-songs.json";
    /**
     * The only full URL among these paths: BASE_URL followed by "vcache.admin".
     */
    public static final String CACHE_VERSION = BASE_URL+"vcache.admin";

    public static final String UPGRADE_URL = "/upgrade.admin";
    public static final String FULL_SEARCH = "/full-search.json";
    /**
     * The value ends with a space, which is part of the key, so lookups must use this constant
     * rather than retyping the text.
     */
    public static final String INDEX_ADS_LIST = "INDEX_ADS_LIST ";
    public static final String INTERVAL_ADS_OWN = "ITV_ADS_OWN";
    public static final String INTERVAL_ADS_OWN_WHEN_EXIT = "ITV_ADS_OWN_EXIT";
    // storage key; its value must stay unchanged
    public static final String ADVERTISING_LIST_OWN = "quechichaquieres.com.ADVERTISING_LIST_OWN."+"http://api.quechichaquieres.com/vcache.admin";

    public static final String SEARCH = "SEARCH";
    public static final String PLAYLIST = "PLAYLIST";
    public static final String RECOMMENDED = "RECOMMENDED";
    public static final String ARTIST_FAVORITE = "ARTIST_FAVORITE";
    public static final String OTHER = "OTHER";
    
    public static final String MYPLAYLIST = "MY_PLAYLIST";
    public static final String MYPLAYLIST_SONG = "MY_PLAYLIST_SONG";


    /**
     * Unlike timeToLoadInterstitial, which is in milliseconds, the ad and list intervals below are
     * in minutes; 240 minutes is four hours and 360 is six.
     */
    public static final int timeToLoadInterstitial = 2000; // milisegundos antes de mostrar la propaganda
    public static final int cacheDurationInterstitial = 13;
    public static final int intervalAdOwnMin = 240;// minutos en que cada propaganda propia volvera a salir
    public static final int intervalAdOwnMinWhenExit = 240;// minutos en que cada propaganda propia volvera a salir
    public static final int cacheMinDurationList = 360;//minutos tras los que se vuelve a consultar las listas al servidor
    
    public static int deviceWidth;
    public static int deviceHeight;
    public static int deviceDensityDpi;//ldpi mdpi hdpi
    
    
    
    /**
     * The queue starts out empty, and -1 marks the position as not yet loaded. The getters below
     * treat these as signals to read the stored values instead.
     */
    public static ArrayList<Song> mCurrentData = new ArrayList<Song>();
    public static int mCurrentPosition = -1;
    public static String mCurrentId = "";
    //para determinar si debe mostrarse el interstitial o no
    public static boolean ShowInterstitial = false;
    public static boolean GetExpireList = false;
    public static Artist CURRENT_ARTIST = null;
    public static String CURRENT_FRAGMENT;
        
    
    public static String SHOWBIGPLAYER = "showbigplayer";
    

    /**
     * Created on first use by getPreference and shared afterward; other code should call
     * getPreference rather than read this field directly.
     */
    private static TinyDB Preference;

    public static boolean playerServiceStarted = false;
    public static boolean playerShufleActive = false;

    public static final String PLAYER_CURRENT_DATA = "player_current_data";
    public static final String PLAYER_CURRENT_POSITION = "player_current_position";
    public static final String PLAYER_CURRENT_MILLISECONDS = "player_current_time";
    public static final String PLAYER_CURRENT_INDEX = "player_current_index";
    public static final String PLAYER_START_AT_SECONDS = "player_start_at_seconds";
    public static String CURRENT_DURATION = "currentDuration";
    public static String CURRENT_BUFFERING = "currentBuffering";
    public static String CURRENT_TOTAL_DURATION = "currentTotalDuration";

    public static boolean availableOwnAds = true;
    
 
    /**
     * Builds the TinyDB only once, on the first call, using MainApplication.getAppContext(), and
     * returns that same instance on every later call.
     */
    public static TinyDB getPreference(){
    	if(Preference==null){
    		Context context = MainApplication.getAppContext();
    		Preference = new TinyDB(context);
    	}
    	return Preference;
    }
    /**
     * Reloads from preferences whenever the list is null or empty, so an empty queue is read from
     * storage again on each call.
     */
    public static ArrayList<Song> getCurrentData(){
        if(mCurrentData==null || mCurrentData.size()<=0){
            mCurrentData = getPreference().getListObject(PLAYER_CURRENT_DATA, Song.class);
        }
        return mCurrentData;
    }
    /**
     * A negative position is replaced by the stored one, defaulting to 0. If it falls outside the
     * restored list, it resets to 0. For example, a stored 5 with 3 songs gives 0, and a stored 2
     * gives 2. With an empty list, every position is at least the size 0, so the result is 0 even
     * when there are no songs.
     */
    public static int getCurrentPosition(){
    	if (mCurrentPosition<0){ 
    		mCurrentPosition = getPreference().getInt(PLAYER_CURRENT_POSITION,0);
    	}
    	if (mCurrentPosition>=getCurrentData().size()){
    		mCurrentPosition = 0;
    	}
    	return mCurrentPosition;
    }
    
}
