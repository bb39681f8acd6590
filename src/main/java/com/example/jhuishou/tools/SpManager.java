/*
 * Keeps one SharedPreferences file named "jhuishou" behind a lazy singleton and stores every value
 * as a string.
 */
package com.example.jhuishou.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (token, consent, ...) as strings in SharedPreferences.
 */
public class SpManager {
    private static SpManager sInstance;
    private SharedPreferences sp;

    public static SpManager getInstance() {
        if (sInstance == null) {
            sInstance = new SpManager();
        }
        return sInstance;
    }

    private SpManager() {
    }

    /**
     * Must run before get or save; until then sp is null and both calls fail.
     */
    public void init(Context context) {
        sp = context.getSharedPreferences("jhuishou", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        // Gives null for a key never saved.
        return sp.getString(key, null);
    }

    public void save(String key, String value) {
        // apply() writes to disk in the background, while a following get already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }
}
