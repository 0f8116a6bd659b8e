package com.fennevex.controllers.activities;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;

import org.robolectric.Robolectric;

/**
 * Steps the account tests share: typing into a screen, and signing a new user up through LogSignActivity.
 */
final class Accounts {

    private Accounts() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs up through the sign-up panel and waits until the screen closes; the user is then logged in. */
    static void signUp(String name, String email, String password) {
        LogSignActivity activity = Robolectric.buildActivity(LogSignActivity.class).setup().get();
        activity.findViewById(R.id.btn_ll_signin).performClick();
        type(activity, R.id.logsign_sign_username, name);
        type(activity, R.id.logsign_sign_email, email);
        type(activity, R.id.logsign_sign_password, password);
        type(activity, R.id.logsign_sign_conf_password, password);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.txtbtn_logsign_sign).performClick();
        TestSupport.waitFor(activity::isFinishing);
    }

    static boolean loggedIn() {
        return MyApplication.getMyApplicationInstance().getUserSession().isLogin();
    }
}
