/*
 * Keeps one boolean in its own private preferences file, separate from MyApplication's; this class
 * only writes it.
 */
package com.fennevex.app.rest;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the walkthrough has been passed.
 */
public class IntroPrefManager {

    private static final String PREF_NAME = "intro_preferences";
    private static final String IS_FIRST_TIME_LAUNCH = "isFirstTimeLaunch";

    private final SharedPreferences preferences;

    public IntroPrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // apply updates memory at once and writes to disk in the background, so the call does not
        // block.
        preferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }
}
