/*
 * Wraps one private preferences file. readHour and readMin read the int keys hour and min, so the
 * notification time must be written with writeInt under exactly those keys.
 */
package com.norvitix.toplami.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and caches, in one preferences file.
 */
public class SharedPref {
    private SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences("toplami", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String read(String key) {
        return preferences.getString(key, null);
    }

    public void write(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after it sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void writeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The saved notification hour, 0 (midnight) when none is saved.
     */
    public int readHour() {
        return preferences.getInt("hour", 0);
    }

    public int readMin() {
        return preferences.getInt("min", 0);
    }
}
