/*
 * Robolectric tests that drive the password-reset flow against a local backend server. Before each
 * test a user is signed up and the saved session is cleared. Each test types an email and taps
 * send, waits for the code panel, then types the code the server holds for that email. The tests
 * follow the started intent into the new-password screen and feed its result back. They check
 * toasts, the started intents and the password the server keeps.
 */
package com.fennevex.controllers.activities;

import static com.fennevex.controllers.activities.Accounts.signUp;
import static com.fennevex.controllers.activities.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.otpview.OTPView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /**
     * Started fresh in startServer and stopped in stopServer; otp() and user() read the code and
     * account it stores for an email.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
        signUp("gus", "gus@example.com", "oldpass1");
        // Clears the preferences the sign-up may have left, so the reset screens start without a
        // saved session.
        MyApplication.getMyApplicationInstance().getUserSession().clearPreferences();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCodeSentToTheEmailOpensTheNewPasswordScreen() {
        ResetPasswordActivity activity = requestCode("gus@example.com");
        // The code panel must be visible before the server's code is read or digits are typed into
        // the OTP view.
        TestSupport.waitFor(() -> activity.findViewById(R.id.trouble_ll_otp).getVisibility() == View.VISIBLE);
        assertEquals("gus@example.com", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());

        // server.otp gives the code issued for this email, so the digits typed are the right ones.
        enterCode(activity, server.otp("gus@example.com"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gus@example.com", next.getStringExtra("email"));
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() {
        ResetPasswordActivity reset = requestCode("gus@example.com");
        TestSupport.waitFor(() -> reset.findViewById(R.id.trouble_ll_otp).getVisibility() == View.VISIBLE);
        enterCode(reset, server.otp("gus@example.com"));
        // The for-result variant keeps the request intent, which is needed later to hand the
        // new-password screen's result back through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(reset).getNextStartedActivityForResult();

        SetPasswordActivity set = setNewPassword(request.intent, "newpass1");
        assertEquals("Password reset successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.user("gus@example.com").get("password"));

        // Replays SetPasswordActivity's result code into the reset screen, which is expected to
        // finish in response.
        shadowOf(reset).receiveResult(request.intent, shadowOf(set).getResultCode(), null);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void anUnknownEmailGetsNoCode() {
        ResetPasswordActivity activity = requestCode("nobody@example.com");
        TestSupport.waitFor(() -> "Email id not registered".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown email the field is emptied and the code panel stays GONE.
        assertEquals("", ((EditText) activity.findViewById(R.id.trouble_et_email)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.trouble_ll_otp).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        ResetPasswordActivity reset = requestCode("gus@example.com");
        TestSupport.waitFor(() -> reset.findViewById(R.id.trouble_ll_otp).getVisibility() == View.VISIBLE);
        String code = server.otp("gus@example.com");
        // Picks a code that cannot match: a real code of "0000" gets "1111", any other code gets
        // "0000".
        enterCode(reset, code.equals("0000") ? "1111" : "0000");
        ShadowActivity.IntentForResult request = shadowOf(reset).getNextStartedActivityForResult();

        // The new-password screen still opens with the wrong code; the refusal comes from the
        // server, so the stored password stays "oldpass1".
        SetPasswordActivity set = setNewPassword(request.intent, "newpass1");
        assertEquals("Try Again, Password not changed.", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass1", server.user("gus@example.com").get("password"));
    }

    @Test
    public void anEmptyCodeIsRefused() {
        ResetPasswordActivity activity = requestCode("gus@example.com");
        TestSupport.waitFor(() -> activity.findViewById(R.id.trouble_ll_otp).getVisibility() == View.VISIBLE);
        // Taps the check button with no digits typed.
        activity.findViewById(R.id.trouble_tv_otp).performClick();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A null next intent means no screen was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a fresh reset screen, types the email and taps send without waiting; each caller
     * waits for the outcome it expects.
     */
    private static ResetPasswordActivity requestCode(String email) {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(activity, R.id.trouble_et_email, email);
        activity.findViewById(R.id.trouble_tv_email).performClick();
        return activity;
    }

    /** Opens the new-password screen the code screen started, types the password twice and sends it. */
    private static SetPasswordActivity setNewPassword(Intent started, String password) {
        // Building from the intent the reset screen started keeps its "email" extra.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, started).setup().get();
        type(set, R.id.set_et_pass, password);
        type(set, R.id.set_et_confpass, password);
        set.findViewById(R.id.set_tv_update).performClick();
        // Waiting for finish lets the server reply arrive, so the toast and stored password read
        // afterwards reflect it.
        TestSupport.waitFor(set::isFinishing);
        return set;
    }

    /** Types one digit into each box of the OTP view, then taps the check button. */
    private static void enterCode(Activity activity, String code) {
        OTPView otp = activity.findViewById(R.id.otp_view);
        // Each character goes to the child with the same index, so "1234" fills children 0 to 3; a
        // code longer than the child count would overrun the view.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) otp.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        activity.findViewById(R.id.trouble_tv_otp).performClick();
    }
}
