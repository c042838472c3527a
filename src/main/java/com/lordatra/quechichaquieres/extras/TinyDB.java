/*
 * Every put opens its own editor and applies it. apply updates the in-memory preferences at once
 * and writes to disk in the background, so a get right after a put sees the new value. Lists go
 * through a single Gson instance, and the element type is rebuilt at runtime from the Class token
 * passed in.
 */
package com.lordatra.quechichaquieres.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Small typed store over the app's default SharedPreferences; lists are kept as JSON.
 */
public class TinyDB {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply does not block the caller or report a failed disk write, unlike commit.
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * An absent key gives an empty list.
     */
    public <T> ArrayList<T> getListObject(String key, Class<T> mClass) {
        // The type is built as ArrayList of mClass, so elements come back as that class rather
        // than as Gson's generic maps. For example, passing Song.class turns the stored JSON array
        // back into Song objects.
        return gson.fromJson(preferences.getString(key, "[]"),
                TypeToken.getParameterized(ArrayList.class, mClass).getType());
    }

    public void putListObject(String key, ArrayList<?> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }
}
