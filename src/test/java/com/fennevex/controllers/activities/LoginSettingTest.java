/*
 * Tests the account settings screen under Robolectric, against a backend server that is started
 * fresh for each test and holds one signed-up account. Each test builds the settings activity and
 * taps its views. It then builds the next screen (profile edit, password change or account
 * deletion) from the intent the settings screen started. Outcomes are awaited with
 * TestSupport.waitFor on a condition, then checked on screen and in the server's stored user
 * record. The app's user session and the default night mode outlive a single activity, so tests
 * that change them clear or reset them.
 */
package com.fennevex.controllers.activities;

import static com.fennevex.controllers.activities.Accounts.loggedIn;
import static com.fennevex.controllers.activities.Accounts.signUp;
import static com.fennevex.controllers.activities.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.AppTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSettingTest {

    /**
     * Assigned in startServer and stopped in stopServer, so each test gets its own server; tests
     * read stored users from it by e-mail.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so no activity is built before the server is up.
        server = TestSupport.startServer();
        // The tests expect this to leave the session logged in as the new account, as the
        // loggedIn() checks in the delete test show.
        signUp("hal", "hal@example.com", "hal-pass1");
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, so no server outlives its test.
        server.stop();
    }

    @Test
    public void showsTheStoredAccountOrTheLoginButton() {
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the assertions read them.
        LoginSetting activity = Robolectric.buildActivity(LoginSetting.class).setup().get();
        assertEquals("hal", text(activity, R.id.tv_login_username));
        assertEquals("hal@example.com", text(activity, R.id.tv_login_email));
        assertEquals("hal-pass1", text(activity, R.id.tv_login_password));
        // The account was signed up without a phone number, which the screen shows as a dash.
        assertEquals("-", text(activity, R.id.tv_login_mobile));
        // The app-settings row starts the system app-details screen, with a package: URI that
        // names the app's own package.
        activity.findViewById(R.id.ll_login_appsetting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.fennevex", settings.getDataString());

        // Clearing the session's stored preferences is what makes the second activity come up in
        // its logged-out layout.
        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();
        LoginSetting loggedOut = Robolectric.buildActivity(LoginSetting.class).setup().get();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.ll_logoff).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.cl_loggedin).getVisibility());
        // The login button starts an activity for a result; only its request code is checked.
        loggedOut.findViewById(R.id.tv_login_btn).performClick();
        assertEquals(224, shadowOf(loggedOut).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void colourModeIsSavedAndApplied() {
        LoginSetting activity = Robolectric.buildActivity(LoginSetting.class).setup().get();
        // openSheet taps the colour-mode row for any tag other than "Logout".
        View sheet = openSheet(activity, "Color Mode");
        ((RadioGroup) sheet.findViewById(R.id.rg_color)).clearCheck();
        // With the check cleared no mode is chosen, so confirming must be refused with a toast.
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertEquals("Select One Mode First.", ShadowToast.getTextOfLatestToast());

        // Confirming night mode must both store it in AppTheme and apply it through
        // AppCompatDelegate, and the settings label must then show the stored mode's name.
        sheet.findViewById(R.id.rb_night).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppTheme.APPLICATION_MODE());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppTheme.APPLICATION_MODE_NAME(), text(activity, R.id.tv_login_colormode));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED); // a static the next tests share
    }

    @Test
    public void editProfileSavesOnTheServerAndInTheSession() {
        LoginSetting settings = Robolectric.buildActivity(LoginSetting.class).setup().get();
        // The detail card starts the profile editor for a result; the captured intent builds that
        // editor, so it gets the same extras.
        settings.findViewById(R.id.cl_detail).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        type(edit, R.id.edt_name, "Hal Moss");
        type(edit, R.id.edt_mobile, "5550100");
        edit.findViewById(R.id.btn_update).performClick();
        // The editor finishing marks the save as done; only after that can the toast, the server
        // record and the session copy all be expected to hold the new values.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("Changes Has Been Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("5550100", server.user("hal@example.com").get("phone"));
        assertEquals("Hal Moss", server.user("hal@example.com").get("username"));
        assertEquals("5550100", MyApplication.getMyApplicationInstance().getUserSession().getLoggedUserData().getPhone());
    }

    @Test
    public void changePasswordChecksTheOldOneAndSettingsShowsTheNewOne() {
        LoginSetting settings = Robolectric.buildActivity(LoginSetting.class).setup().get();
        settings.findViewById(R.id.tv_change_password).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
        // The new password differs from the old one only in letter case and is still refused, so
        // the comparison ignores case.
        changePassword(activity, "hal-pass1", "HAL-PASS1");
        assertEquals("New password cannot be old password", ShadowToast.getTextOfLatestToast());

        // A wrong old password is refused only after the server replies, and the stored password
        // must stay unchanged.
        changePassword(activity, "wrongold", "hal-pass2");
        TestSupport.waitFor(() -> "Old Password did not match".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("hal-pass1", server.user("hal@example.com").get("password"));

        changePassword(activity, "hal-pass1", "hal-pass2");
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("hal-pass2", server.user("hal@example.com").get("password"));
        // The settings screen refreshes its account view on this result even though the result is
        // a cancel, so the password field shows the new value.
        shadowOf(settings).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("hal-pass2", text(settings, R.id.tv_login_password));
    }

    @Test
    public void deleteAccountNeedsThePasswordThenRemovesTheUser() {
        LoginSetting settings = Robolectric.buildActivity(LoginSetting.class).setup().get();
        // The delete row uses a plain startActivity, not a start for a result.
        settings.findViewById(R.id.rl_login_delete).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        DeleteConfirmationActivity activity = Robolectric.buildActivity(DeleteConfirmationActivity.class, intent)
                .setup().get();
        // With both password fields empty, the first tap fails on the screen with an error text
        // and no server call.
        activity.findViewById(R.id.cv_acc_delete).performClick();
        assertEquals("Enter Password", text(activity, R.id.tv_acc_error));

        // Matching but wrong passwords are refused by the server, and the user stays logged in.
        type(activity, R.id.et_acc_password, "nothal12");
        type(activity, R.id.et_acc_cpassword, "nothal12");
        activity.findViewById(R.id.cv_acc_delete).performClick();
        TestSupport.waitFor(() -> "Password didn't match".equals(text(activity, R.id.tv_acc_error)));
        assertTrue(loggedIn());

        type(activity, R.id.et_acc_password, "hal-pass1");
        type(activity, R.id.et_acc_cpassword, "hal-pass1");
        activity.findViewById(R.id.cv_acc_delete).performClick();
        // A correct password deletes the account on the server, logs out, finishes the screen and
        // opens the walkthrough.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(WalkThroughActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.user("hal@example.com"));
        assertFalse(loggedIn());
    }

    @Test
    public void logoutClearsTheSessionAndOpensHome() {
        LoginSetting activity = Robolectric.buildActivity(LoginSetting.class).setup().get();
        // Confirming in the logout sheet must clear the session, open the home screen and finish
        // the settings screen.
        View sheet = openSheet(activity, "Logout");
        sheet.findViewById(R.id.btn_yes).performClick();
        assertFalse(loggedIn());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLogoutSheetRecreatedWithoutItsListenerCloses() {
        // The sheet's fragment state is saved with the activity and restored into a new activity
        // built from the same Bundle.
        ActivityController<LoginSetting> screen = Robolectric.buildActivity(LoginSetting.class).setup();
        openSheet(screen.get(), "Logout");
        Bundle state = new Bundle();
        // The controller must be paused and stopped before saveInstanceState, following the
        // activity lifecycle order.
        screen.pause().stop().saveInstanceState(state).destroy();
        LoginSetting again = Robolectric.buildActivity(LoginSetting.class).setup(state).get();
        // Idling the main looper runs the restored sheet's pending work; having no listener, it
        // dismisses itself, so no fragment with the tag remains.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Logout"));
    }

    /**
     * Taps the row for the tag, waits until the fragment manager holds a fragment with that tag,
     * and returns the dialog fragment's view.
     */
    private static View openSheet(LoginSetting activity, String tag) {
        activity.findViewById(tag.equals("Logout") ? R.id.ll_login_logout : R.id.ll_login_colormode).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /**
     * The confirm field always gets the new password, so only the old-versus-new and server checks
     * are exercised; callers check the outcome.
     */
    private static void changePassword(UpdatePasswordActivity activity, String oldPassword, String newPassword) {
        type(activity, R.id.update_et_oldpass, oldPassword);
        type(activity, R.id.update_et_pass, newPassword);
        type(activity, R.id.update_et_confpass, newPassword);
        activity.findViewById(R.id.update_tv_update).performClick();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
