/*
 * Keeps session state in PreferencesUtil as key-value entries, one key per setting. User and
 * HomeDataModel objects are stored as JSON strings made with the injected Gson and parsed back on
 * read, and any parse error yields null. The login flag and the stored user are separate entries,
 * so isLogin can be true while no user is stored, as after loginNew.
 */
package com.fennevex.interfaceImplementations;

import com.fennevex.Interfaces.UserSession;
import com.fennevex.app.utilities.PreferencesUtil;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.User;
import com.google.gson.Gson;

public class UserSessionImpl implements UserSession {

    private static final String TAG = UserSessionImpl.class.getCanonicalName();
    private static final String IS_CHANGE_PASSWORD_DONE = "isChangePasswordDone";
    private static final String FCM_DEVICE_TOKEN = "fcm_device_token";
    /**
     * These key strings locate values already saved on the device; changing one makes earlier
     * saved values unreachable under the new key.
     */
    private String IS_LOGIN = "isLoginFaceDna";
    private String USER_DATA = "userDataFaceDna";
    private String USER_PREFERENCE = "user_preference";
    private String HOME_DATA = "homeData";
    private String USER_TYPE = "userType";
    private PreferencesUtil mPreferencesUtil;
    private Gson mGson;

    public UserSessionImpl(PreferencesUtil preferencesUtil, Gson gson) {
        this.mPreferencesUtil = preferencesUtil;
        this.mGson = gson;
    }

    @Override
    public void login(User user) {
        mPreferencesUtil.savePreferencesBoolean(IS_LOGIN, true);
        mPreferencesUtil.savePreferences(USER_DATA, mGson.toJson(user));
    }

    @Override
    public void loginNew() {
        mPreferencesUtil.savePreferencesBoolean(IS_LOGIN, true);
    }

    /**
     * A missing entry gives Gson a null string, which it turns into null. Malformed JSON throws
     * and is swallowed, so callers get null in both cases.
     */
    @Override
    public User getLoggedUserData() {
        User user = null;
        try {
            user = mGson.fromJson(mPreferencesUtil.getPreferences(USER_DATA),
                    User.class);
        } catch (Exception ex) {

        }
        return user;
    }

    /**
     * Clears only the login flag and the user JSON; user type, device token, home data and the
     * change-password flag stay stored. clearPreferences below performs the same two writes.
     */
    @Override
    public void logout() {
        mPreferencesUtil.savePreferencesBoolean(IS_LOGIN, false);
        mPreferencesUtil.savePreferences(USER_DATA, null);
    }

    @Override
    public void clearPreferences() {
        mPreferencesUtil.savePreferencesBoolean(IS_LOGIN, false);
        mPreferencesUtil.savePreferences(USER_DATA, null);
    }

    @Override
    public boolean isLogin() {
        return mPreferencesUtil.getPreferencesBoolean(IS_LOGIN);
    }

    @Override
    public String getUserType() {
        return mPreferencesUtil.getPreferences(USER_TYPE);
    }

    @Override
    public void setUserType(String userType) {
        mPreferencesUtil.savePreferences(USER_TYPE, userType);
    }

    @Override
    public void setChangePasswordDone(boolean isDone) {
        mPreferencesUtil.savePreferencesBoolean(IS_CHANGE_PASSWORD_DONE, isDone);
    }

    @Override
    public boolean isChangePasswordDone() {
        return mPreferencesUtil.getPreferencesBoolean(IS_CHANGE_PASSWORD_DONE);
    }

    @Override
    public void setDeviceToken(String token) {
        mPreferencesUtil.savePreferences(FCM_DEVICE_TOKEN, token);
    }

    @Override
    public String getDeviceToken() {
        return mPreferencesUtil.getPreferences(FCM_DEVICE_TOKEN);
    }

    @Override
    public void setHomeData(HomeDataModel homeData) {
        mPreferencesUtil.savePreferences(HOME_DATA, mGson.toJson(homeData));
    }

    @Override
    public HomeDataModel getHomeData() {
        HomeDataModel homeDataModel = null;
        try {
            homeDataModel = mGson.fromJson(mPreferencesUtil.getPreferences(HOME_DATA),
                    HomeDataModel.class);
        } catch (Exception ex) {

        }
        return homeDataModel;
    }
}
