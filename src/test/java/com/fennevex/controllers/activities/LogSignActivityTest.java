/*
 * Tests login, sign-up and Google sign-in against a local backend started before and stopped after
 * each test, checking both the server's stored users and the app's user session. Accounts supplies
 * signUp, loggedIn and a typing helper. Clearing the session preferences after a sign-up logs the
 * user out locally, so a later login starts from scratch. The login gate test follows a logged-out
 * order screen into the login screen for a result and back, and googleSignIn builds a
 * GoogleSignInAccount from a parcel to hand back as the sign-in result. The checks cover stored
 * passwords and user ids, refused credentials, empty fields, duplicate emails and a Google account
 * signing in twice.
 */
package com.fennevex.controllers.activities;

import static com.fennevex.controllers.activities.Accounts.loggedIn;
import static com.fennevex.controllers.activities.Accounts.signUp;
import static com.fennevex.controllers.activities.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.model.User;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LogSignActivityTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signUpStoresTheUserAndLogsIn() {
        signUp("ana", "ana@example.com", "secret1");

        // The server keeps the password exactly as typed, so the test compares it directly.
        assertEquals("secret1", server.user("ana@example.com").get("password"));
        User user = MyApplication.getMyApplicationInstance().getUserSession().getLoggedUserData();
        // The session's user id must be the one the server assigned, which shows the session was
        // filled from the server's answer.
        assertEquals(server.user("ana@example.com").get("userid"), user.getUserID());
        assertEquals("ana", user.getUsername());
    }

    @Test
    public void aNewUserLogsInWithThePasswordSignedUpWith() {
        signUp("ben", "ben@example.com", "secret2");
        // Logs out locally while the account stays on the server.
        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();

        // The email is accepted in the username field.
        LogSignActivity activity = logIn("ben@example.com", "secret2");
        TestSupport.waitFor(activity::isFinishing);
        assertTrue(loggedIn());
        assertEquals("ben@example.com",
                MyApplication.getMyApplicationInstance().getUserSession().getLoggedUserData().getEmail());
    }

    @Test
    public void theLoginGateOfAnotherScreenLeadsToLogInAndCloses() {
        signUp("ida", "ida@example.com", "secret6");
        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();

        // Built with no extras while logged out, the order screen shows a login gate dialog at
        // once.
        HomePaternityTestActivity host = Robolectric.buildActivity(HomePaternityTestActivity.class).setup().get();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.findViewById(R.id.tv_bottom_signup).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The gate starts login for a result, and the test pins the request code it uses.
        assertEquals(223, request.requestCode);

        LogSignActivity login = Robolectric.buildActivity(LogSignActivity.class, request.intent).setup().get();
        // Here the same account logs in by username rather than email.
        type(login, R.id.logsign_login_username, "ida");
        type(login, R.id.logsign_login_password, "secret6");
        login.findViewById(R.id.txtbtn_logsign_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        // Passes login's own result code back to the host, as the system would after login
        // finishes; no data intent is passed.
        shadowOf(host).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        // After a successful login the gate closes and the order screen stays open.
        assertFalse(gate.isShowing());
        assertFalse(host.isFinishing());

        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();
        HomePaternityTestActivity other = Robolectric.buildActivity(HomePaternityTestActivity.class).setup().get();
        // Declining the gate closes the order screen instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        signUp("cai", "cai@example.com", "secret3");
        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();

        // Logs in by username with a password that was never set for this account.
        LogSignActivity activity = logIn("cai", "wrong11");
        // Login answers asynchronously, so the test waits for a toast before reading it.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email and password didn't match", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refused login leaves the session empty.
        assertFalse(loggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        // Each tap reports only the first empty field, so the test fills one field at a time.
        LogSignActivity activity = logIn("", "");
        assertEquals("Username field is Empty", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.logsign_login_username, "dan");
        activity.findViewById(R.id.txtbtn_logsign_login).performClick();
        assertEquals("Password field is Empty", ShadowToast.getTextOfLatestToast());

        // Switches to the sign-up form, whose messages come for email and then password once a
        // username is given.
        activity.findViewById(R.id.btn_ll_signin).performClick();
        type(activity, R.id.logsign_sign_username, "dan");
        activity.findViewById(R.id.txtbtn_logsign_sign).performClick();
        assertEquals("Email field is Empty", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.logsign_sign_email, "dan@example.com");
        activity.findViewById(R.id.txtbtn_logsign_sign).performClick();
        assertEquals("Password field is Empty", ShadowToast.getTextOfLatestToast());
        // None of these refusals made a request.
        assertTrue(server.requestLog().isEmpty());
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() {
        signUp("eve", "eve@example.com", "secret4");
        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();

        LogSignActivity activity = Robolectric.buildActivity(LogSignActivity.class).setup().get();
        activity.findViewById(R.id.btn_ll_signin).performClick();
        type(activity, R.id.logsign_sign_username, "eve2");
        type(activity, R.id.logsign_sign_email, "eve@example.com");
        type(activity, R.id.logsign_sign_password, "secret5");
        type(activity, R.id.logsign_sign_conf_password, "secret5");
        // The form is filled completely, checkbox included, so the server's answer decides the
        // outcome.
        activity.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.txtbtn_logsign_sign).performClick();
        TestSupport.waitFor(() -> "Email already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loggedIn());
        // The existing record keeps its first username.
        assertEquals("eve", server.user("eve@example.com").get("username"));
    }

    @Test
    public void googleSignInRegistersTheAccountOnceAndLogsItInAgain() {
        googleSignIn("fay@example.com", "Fay Lee");
        // Kept to compare with the user id the second sign-in yields.
        String userId = server.user("fay@example.com").get("userid");
        assertEquals("Fay Lee", server.user("fay@example.com").get("username"));
        assertEquals("fay@example.com",
                MyApplication.getMyApplicationInstance().getUserSession().getLoggedUserData().getEmail());

        // Logs out, so the second Google sign-in for the same email must find the same account.
        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();
        googleSignIn("fay@example.com", "Fay Lee");
        assertEquals(userId, MyApplication.getMyApplicationInstance().getUserSession().getLoggedUserData().getUserID());
        // Across both sign-ins only one POST to /api/signin is logged; the trailing space in the
        // prefix stops longer paths with the same start from counting.
        assertEquals(1, server.requestLog().stream().filter(r -> r.startsWith("POST /api/signin ")).count());
    }

    private static LogSignActivity logIn(String name, String password) {
        LogSignActivity activity = Robolectric.buildActivity(LogSignActivity.class).setup().get();
        type(activity, R.id.logsign_login_username, name);
        type(activity, R.id.logsign_login_password, password);
        activity.findViewById(R.id.txtbtn_logsign_login).performClick();
        return activity;
    }

    /** Taps the Google button and hands back the account the way Play services returns a sign-in. */
    private static void googleSignIn(String email, String name) {
        LogSignActivity activity = Robolectric.buildActivity(LogSignActivity.class).setup().get();
        activity.findViewById(R.id.ll_login_google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The test pins the request code the Google button uses.
        assertEquals(1093, request.requestCode);

        // The account is written in SafeParcel form with the email and display name at the field
        // ids used here, then read back through the class's CREATOR.
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 4, email, false);
        SafeParcelWriter.writeString(parcel, 5, name, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Rewinds the parcel, so the CREATOR reads from the header just written.
        parcel.setDataPosition(0);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
        // The account already exists by now, so the parcel is no longer needed and goes back to
        // the pool.
        parcel.recycle();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        // Waits for the screen to finish before checking that the session holds a user.
        TestSupport.waitFor(activity::isFinishing);
        assertNotNull(MyApplication.getMyApplicationInstance().getUserSession().getLoggedUserData());
    }
}
