package com.fennevex.app.utilities;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.fennevex.R;
import com.fennevex.app.MyApplication;

/**
 * Day/night mode kept in the app's preferences: 0 = system default, AppCompatDelegate.MODE_NIGHT_NO
 * (1) = day, AppCompatDelegate.MODE_NIGHT_YES (2) = night.
 */
public class AppTheme {
    private static final String PREF_APP_MODE = "pref_app_mode";

    /**
     * Re-applies the saved mode.
     */
    public static void SetAppMode() {
        applyMode(APPLICATION_MODE());
    }

    public static void SetAppMode(int mode) {
        MyApplication.getMyApplicationInstance().getPreferencesUtil().savePreferencesInt(PREF_APP_MODE, mode);
        applyMode(mode);
    }

    /**
     * An unsaved mode reads as 0, the system default.
     */
    public static int APPLICATION_MODE() {
        return MyApplication.getMyApplicationInstance().getPreferencesUtil().getPreferencesInt(PREF_APP_MODE);
    }

    public static String APPLICATION_MODE_NAME() {
        Context context = MyApplication.getMyApplicationInstance().getContext();
        switch (APPLICATION_MODE()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                return "Day Mode";
            case AppCompatDelegate.MODE_NIGHT_YES:
                return context.getString(R.string.night_mode);
            default:
                return context.getString(R.string.system_default);
        }
    }

    /**
     * In the system default mode this follows the device's night setting.
     */
    public static boolean IS_APP_DARK_MODE_ON() {
        int mode = APPLICATION_MODE();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            return true;
        }
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            return false;
        }
        int uiMode = MyApplication.getMyApplicationInstance().getContext().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // 0 is the app's "default"; for AppCompatDelegate 0 is the deprecated auto-time mode, so it maps
    // to following the system.
    private static void applyMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES
                ? mode : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
