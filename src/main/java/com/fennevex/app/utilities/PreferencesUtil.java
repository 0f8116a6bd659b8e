/*
 * Wraps a SharedPreferences passed in by the caller. Typed setters and getters take any key, and
 * two fixed keys hold a user type and a fragment tag. Each save opens its own editor, writes one
 * value and calls apply() then commit(). The value is in memory at once, and commit also writes it
 * to disk on the calling thread.
 */
package com.fennevex.app.utilities;

import android.content.SharedPreferences;

public class PreferencesUtil {
    private static final String PREF_USER_TYPE = "pref_user_type";

    private static final String PREF_OPEN_FRAGMENT_TAG = "pref_open_fragment_tag";
    private static final String PREF_STRIPE_TOKEN = "pref_stripe_token";

    private SharedPreferences mSharedPreferences;

    /**
     * Default for missing int and long values; getPreferencesLong widens it to 0L.
     */
    private int DEFAULT_INT = 0;

    public PreferencesUtil(SharedPreferences preferences) {
        mSharedPreferences = preferences;
    }

    public void savePreferences(String pref_key, String pref_string_value) {

        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(pref_key, pref_string_value);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * Removes only the given key; other entries stay.
     */
    public void clearPreferences(String pref_key) {

        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.remove(pref_key);

        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void savePreferencesBoolean(String pref_key, boolean pref_boolean_value) {

        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean(pref_key, pref_boolean_value);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void savePreferencesLong(String pref_key, long pref_long_value) {

        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putLong(pref_key, pref_long_value);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void savePreferencesInt(String pref_key, int pref_int_value) {

        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putInt(pref_key, pref_int_value);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void savePrefUserType(String user_type) {

        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(PREF_USER_TYPE, user_type);
        prefsEditor.apply();
        prefsEditor.commit();
    }


    public String getPrefUserType() {

        mSharedPreferences.edit();

        return mSharedPreferences.getString(PREF_USER_TYPE, "");
    }


    public String getPreferences(String pref_key) {
        // Gives null when the key is absent, unlike getPrefUserType and getOpenFragmentTag, which
        // give "".
        return mSharedPreferences.getString(pref_key, null);
    }

    public boolean getPreferencesBoolean(String pref_key) {

        return mSharedPreferences.getBoolean(pref_key, false);
    }

    public long getPreferencesLong(String pref_key) {

        return mSharedPreferences.getLong(pref_key, DEFAULT_INT);
    }

    /**
     * A stored 0 and a missing key both return 0; isContain tells them apart. A key saved as
     * another type makes getInt throw ClassCastException.
     */
    public int getPreferencesInt(String pref_key) {

        return mSharedPreferences.getInt(pref_key, DEFAULT_INT);
    }

    public boolean isContain(String key) {
        return mSharedPreferences.contains(key);
    }

    /**
     * Writes the same key that getOpenFragmentTag reads, which returns "" until something is
     * saved.
     */
    public void saveOpenFragmentTag(String fragmentTag) {
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(PREF_OPEN_FRAGMENT_TAG, fragmentTag);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public String getOpenFragmentTag() {
        return mSharedPreferences.getString(PREF_OPEN_FRAGMENT_TAG, "");
    }

}
