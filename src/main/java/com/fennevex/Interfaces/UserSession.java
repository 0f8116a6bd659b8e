/*
 * Holds session state: login with a User, logout and a login check, a user type, cached home data,
 * the push device token and a flag for a finished password change.
 */
package com.fennevex.Interfaces;

import com.fennevex.model.HomeDataModel;
import com.fennevex.model.User;

public interface UserSession {
    void login(User user);
    void logout();
    void loginNew();
    boolean isLogin();
    void clearPreferences();
    User getLoggedUserData();
    void setUserType(String userType);
    String getUserType();
    void setHomeData(HomeDataModel homeData);
    HomeDataModel getHomeData();
    String getDeviceToken();
    void setDeviceToken(String deviceToken);
    void setChangePasswordDone(boolean isDone);
    boolean isChangePasswordDone();
}
