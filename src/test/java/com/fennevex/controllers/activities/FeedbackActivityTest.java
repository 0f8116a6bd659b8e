/*
 * Drives the feedback screen as a user would, against a local backend started before each test and
 * stopped after it. The screen is reached by tapping the feedback entry on the support screen and
 * building it from the intent that tap starts, so both tests begin from the same navigation. One
 * test fills the form, grants storage access, passes through the permission helper's screen and
 * the gallery chooser, and checks what the server records. The other checks the order of
 * validation messages and that nothing reaches the server.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.controllers.fragments.SupportUsActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private BackendServer server;
    private FeedbackActivity feedback;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the screen is built, and tearDown stops it, so each test
        // gets a fresh one.
        server = TestSupport.startServer();
        SupportUsActivity support = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        support.findViewById(R.id.tv_feedback).performClick();
        Intent open = shadowOf(support).getNextStartedActivity();
        // Fails early if the support screen's tap stops leading to the feedback screen, rather
        // than building the screen from an unrelated intent.
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((TextView) feedback.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast after the tap, which is how the screen reports each validation
     * outcome; the first test ignores this value and reads the toast only after the screen
     * finishes.
     */
    private String submit() {
        feedback.findViewById(R.id.btn_feedback).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheRatingTextEmailAndAnUploadedScreenshot() throws Exception {
        feedback.findViewById(R.id.tv_good).performClick();
        type(R.id.tv_feedback_text, "The report list took long to load");
        type(R.id.edt_email, "gus@example.com");

        // The permissions are granted on the application before the tap, so they already hold when
        // the tap opens the permission helper's screen.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        feedback.findViewById(R.id.img_feedback_ss).performClick();
        // The permission helper asks from its own screen, as on a device.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(feedback).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The gallery hands back a content Uri of the picked image.
        Uri shot = Uri.parse("content://com.android.gallery.files/picked/7");
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_rating_good_selected.png"));
        // The content resolver serves the bytes of a PNG from the app's drawables for the picked
        // Uri; the relative path means the tests must run from the module directory.
        shadowOf(feedback.getContentResolver()).registerInputStreamSupplier(shot, () -> new ByteArrayInputStream(png));
        feedback.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(shot));
        // The shown screenshot name ends with .jpg although a PNG was picked.
        assertTrue(((TextView) feedback.findViewById(R.id.tv_feedback_ssName)).getText().toString().endsWith(".jpg"));

        submit();
        TestSupport.waitFor(() -> feedback.isFinishing());
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        // Exactly one upload is expected, and the image field sent with the feedback must contain
        // that upload's entry, which ties the two records together.
        assertEquals(1, server.uploads().size());
        Map<String, String> sent = server.feedback().get(0);
        assertEquals("Good", sent.get("feedback_type"));
        assertEquals("The report list took long to load", sent.get("feedback_text"));
        assertEquals("gus@example.com", sent.get("email"));
        assertEquals("true", sent.get("image_upload"));
        assertTrue(sent.get("image").contains(server.uploads().get(0)));
    }

    @Test
    public void checksTheFormBeforeSendingAnything() {
        assertEquals("Select Rating", submit());
        feedback.findViewById(R.id.tv_bad).performClick();
        type(R.id.tv_feedback_text, "  slow  ");
        // Text padded with spaces around a short word is still refused as issue details.
        assertEquals("Enter Issue Details", submit());
        type(R.id.tv_feedback_text, "Too slow");
        assertEquals("Enter Email", submit());
        type(R.id.edt_email, "hal@example");
        // A domain with no dot, as here, is refused.
        assertEquals("Enter Valid Email", submit());
        // Together with the empty request log, this shows that each failed validation stops before
        // any request is made.
        assertTrue(server.feedback().isEmpty());
        assertTrue(server.requestLog().isEmpty());
    }
}
