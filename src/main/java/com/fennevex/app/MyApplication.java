/*
 * Builds the app-wide services in onCreate and hands them out through a static instance: one Gson,
 * a PreferencesUtil over a private SharedPreferences file, a UserSession built on both, and the
 * shared image loader. The Retrofit client is built lazily by getRetrofitClient and cached until
 * the base-URL property changes. getMyApplicationInstance returns null until onCreate has run, so
 * static callers depend on the application having started.
 */
package com.fennevex.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennevex.Interfaces.UserSession;
import com.fennevex.app.utilities.PreferencesUtil;
import com.fennevex.interfaceImplementations.UserSessionImpl;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application singleton: Gson, the Retrofit client, the session, preferences and the image loader.
 */
public class MyApplication extends Application {

    /**
     * The server's base URL. The setting "fennevex.api" (a system property) points it at another machine or port;
     * without it the app talks to the server on this machine.
     */
    public static final String BASE_URL_SETTING = "fennevex.api";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    private static final String PREFERENCES_NAME = "fennevex_preferences";

    /**
     * Written once in onCreate; the platform creates one Application object per process.
     */
    private static MyApplication myApplicationInstance;
    public static String packageName;

    private Gson gson;
    private Retrofit retrofit;
    private PreferencesUtil preferencesUtil;
    private UserSession userSession;

    public static MyApplication getMyApplicationInstance() {
        return myApplicationInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplicationInstance = this;
        gson = new Gson();
        preferencesUtil = new PreferencesUtil(getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE));
        // Built after preferencesUtil and gson because it takes both.
        userSession = new UserSessionImpl(preferencesUtil, gson);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public Gson getGson() {
        return gson;
    }

    public Retrofit getRetrofitClient(Gson gson) {
        String baseUrl = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        // The property is read on each call, so changing it makes the next call build a new
        // client; otherwise the cached client is returned and the gson argument is not used.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Callbacks are posted to the main looper, so RestParser's callbacks run on the UI
            // thread and may touch views.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public PreferencesUtil getPreferencesUtil() {
        return preferencesUtil;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
