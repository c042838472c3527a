/*
 * Keeps process-wide statics: the application context, a foreground flag that ActivityMain flips
 * in onResume and onPause, and a lazily built Retrofit client for the catalogue. ActiveAndroid is
 * initialised at start so the database models can be used.
 */
package com.lordatra.quechichaquieres;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.lordatra.quechichaquieres.extras.Config;
import com.lordatra.quechichaquieres.rest.API;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainApplication extends Application {

    /**
     * Points the catalogue client at another server; unset, it is Config.BASE_URL.
     */
    public static final String BASE_URL_PROPERTY = "quechichaquieres.base_url";

    /**
     * Set in onCreate; it is null before the Application is created.
     */
    private static Context context;
    private static boolean activityVisible;
    private static API api;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActiveAndroid.initialize(this);
    }

    public static Context getAppContext() {
        return context;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * The one catalogue client of the app; its callbacks run on the main thread.
     */
    public static API getAPI() {
        // The client is built on first use and then cached, so the base URL property is read once.
        // It must be set before the first call, because later changes have no effect.
        if (api == null) {
            // Posting callbacks to the main looper lets enqueue callbacks update views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, Config.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(API.class);
        }
        return api;
    }
}
