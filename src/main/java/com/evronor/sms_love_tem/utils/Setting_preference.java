/*
 * Reads and writes three user settings in one private SharedPreferences file: the last category
 * (default 0), sound (default true) and large text (default false).
 */
package com.evronor.sms_love_tem.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting_preference {

    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "almadrassa_almaagaz";

    private static final String LAST_CATEGORY = "last_category";
    private static final String SOUND = "sound";
    private static final String LARGE_TEXT = "large_text";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public Setting_preference(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor serves the object's whole life; each update puts a single key and commits at
        // once, so no change waits between calls.
        editor = pref.edit();
    }

    public void updateLastCategory(int category) {
        editor.putInt(LAST_CATEGORY, category);
        // commit writes synchronously, so a following getLastCategory sees the new value.
        editor.commit();
    }

    public int getLastCategory() {
        return pref.getInt(LAST_CATEGORY, 0);
    }
    public void updatesound(boolean sound) {
        editor.putBoolean(SOUND, sound);
        editor.commit();
    }

    public boolean getsound() {
        return pref.getBoolean(SOUND, true);
    }

    public void updateLargeText(boolean largeText) {
        editor.putBoolean(LARGE_TEXT, largeText);
        editor.commit();
    }

    public boolean isLargeText() {
        return pref.getBoolean(LARGE_TEXT, false);
    }
}
