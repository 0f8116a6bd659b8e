/*
 * Checks the information screens: sample results, explainer and chart pages, static pages, testing
 * services and contact. Started activities are recorded on the application, next pops them one at
 * a time, and clickOpens turns a tap into the name of the page it opened. HomeTabsTest also uses
 * next and web.
 */
package com.fennevex.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.controllers.activities.FullScreenImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    static <T extends Activity> T open(Class<T> page) {
        return Robolectric.buildActivity(page).setup().get();
    }

    static Intent next() {
        // This returns null when nothing was started, and each call consumes one intent, so it is
        // called right after the tap it checks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static ShadowWebView web(Activity page, int id) {
        return shadowOf((WebView) page.findViewById(id));
    }

    static String clickOpens(Activity page, int id) {
        page.findViewById(id).performClick();
        Intent intent = next();
        // Returns the started activity's short class name, which is relative to the package, for
        // example ".controllers.fragments.EyeChartActivity". Returns "finish" when nothing started
        // and the page is finishing, and null otherwise.
        return intent == null ? (page.isFinishing() ? "finish" : null) : intent.getComponent().getShortClassName();
    }

    @Test
    public void sampleResultsShowTheServersImagesAndVideos() throws Exception {
        BackendServer server = TestSupport.startServer();
        ReadResultActivity page = open(ReadResultActivity.class);
        // Both video URLs come from the server, so this waits until the second WebView has loaded
        // before stopping it. baseUrl is still read after the stop to build the expected
        // addresses.
        TestSupport.waitFor(() -> web(page, R.id.frag_readres_webview_sample2).getLastLoadedUrl() != null);
        server.stop();
        String files = server.baseUrl() + "/files/";
        assertEquals(files + "sample-video-1.mp4", web(page, R.id.frag_readres_webview_sample1).getLastLoadedUrl());
        assertEquals(files + "sample-video-2.mp4", web(page, R.id.frag_readres_webview_sample2).getLastLoadedUrl());

        page.findViewById(R.id.frag_readres_imageview_sample2).performClick();
        Intent intent = next();
        assertEquals(files + "sample-result-2.png", intent.getStringExtra("fullscreen"));
        // The image tap passes the full-size URL in "fullscreen", and the full-screen activity can
        // be built from that intent.
        assertNotNull(Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get());
    }

    @Test
    public void sampleVideosKeepTheirOwnPagesAfterRecreation() throws Exception {
        BackendServer server = TestSupport.startServer();
        // The controller is kept so the test can drive the lifecycle and save state later.
        ActivityController<ReadResultActivity> page = Robolectric.buildActivity(ReadResultActivity.class).setup();
        TestSupport.waitFor(() -> web(page.get(), R.id.frag_readres_webview_sample2).getLastLoadedUrl() != null);
        for (int id : new int[]{R.id.frag_readres_webview_sample1, R.id.frag_readres_webview_sample2}) {
            web(page.get(), id).pushEntryToHistory(web(page.get(), id).getLastLoadedUrl());   // as a device's WebView
        }
        Bundle state = new Bundle();
        // Pausing, stopping, saving and destroying, then calling setup(state) on a new activity,
        // recreates the screen from the saved Bundle.
        page.pause().stop().saveInstanceState(state).destroy();
        ReadResultActivity again = Robolectric.buildActivity(ReadResultActivity.class).setup(state).get();
        WebView first = again.findViewById(R.id.frag_readres_webview_sample1);
        TestSupport.waitFor(() -> first.getUrl() != null);
        server.stop();
        // The first WebView must come back with the first video rather than the second, so each
        // view restores its own page.
        assertEquals(server.baseUrl() + "/files/sample-video-1.mp4", first.getUrl());
    }

    @Test
    public void explainerAndChartPagesLinkToEachOther() {
        HowWorkActivity how = open(HowWorkActivity.class);
        assertTrue(web(how, R.id.webVideoPlayerBottom).getLastLoadData().data.contains("youtube.com/embed/"));
        assertEquals(".controllers.fragments.EyeChartActivity", clickOpens(how, R.id.tv_worktoeye));
        assertEquals(".controllers.fragments.BloodChartActivity", clickOpens(how, R.id.tv_worktoblood));
        assertEquals(".controllers.fragments.PackageBenefitsActivity", clickOpens(how, R.id.tv_worktobenefits));
        assertEquals(".controllers.fragments.PackageActivity", clickOpens(how, R.id.tv_bloodtopackage2));
        assertEquals(".controllers.fragments.EyeChartActivity", clickOpens(open(BloodChartActivity.class), R.id.tv_bloodtoeye));
        // The chart pages' package link finishes the page instead of starting one, so clickOpens
        // reports "finish".
        assertEquals("finish", clickOpens(open(BloodChartActivity.class), R.id.tv_bloodtopackage2));
        assertEquals(".controllers.fragments.BloodChartActivity", clickOpens(open(EyeChartActivity.class), R.id.tv_eyetoblood));
        assertEquals("finish", clickOpens(open(EyeChartActivity.class), R.id.tv_eyetopackage2));

        open(PackageBenefitsActivity.class).findViewById(R.id.img_pack_benefits).performClick();
        assertEquals("https://app.genelab.example/appimages/diff_pack.png", next().getStringExtra("fullscreen"));
        // Here the extra is a plain key rather than a URL, and the screen still shows a bitmap 160
        // pixels wide.
        Intent packDiff = new Intent().putExtra("fullscreen", "pack-diff");
        ImageView image = Robolectric.buildActivity(FullScreenImageActivity.class, packDiff).setup().get()
                .findViewById(R.id.ZoomableImage);
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void staticPagesCloseAndTestingServiceLinksOfficesAndNumber() {
        // Each of these pages closes itself from its back button.
        for (Class<? extends Activity> page : new Class[]{AboutUsActivity.class, DnaTestActivity.class,
                TermsConditionActivity.class, SupportUsActivity.class}) {
            assertEquals("finish", clickOpens(open(page), R.id.iv_back));
        }
        TestingServiceActivity services = open(TestingServiceActivity.class);
        assertEquals(".controllers.fragments.NearestOfficeActivity", clickOpens(services, R.id.rl_servicetooffice));
        Spannable text = (Spannable) ((TextView) services.findViewById(R.id.frag_services_number)).getText();
        // The number is a ClickableSpan inside the text, and its bounds must cover exactly the
        // number. onClick is called directly because a tap on the TextView would not reach the
        // span.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("555-010-0199", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(services.findViewById(R.id.frag_services_number));
        assertEquals("tel:555-010-0199", next().getDataString());
    }

    @Test
    public void contactUsDialsTheShownNumberAndMailsTheShownAddress() {
        ContactUsActivity page = open(ContactUsActivity.class);
        page.findViewById(R.id.tv_call_number).performClick();
        assertEquals("tel:" + page.getString(R.string.phone_number), next().getDataString());
        page.findViewById(R.id.cl_call).performClick();
        assertEquals("tel:" + page.getString(R.string.phone_number), next().getDataString());

        page.findViewById(R.id.cl_email).performClick();
        // The email tap starts an intent that wraps the ACTION_SEND intent in EXTRA_INTENT, as a
        // chooser does, so the send intent is unwrapped before it is checked.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(((TextView) page.findViewById(R.id.tv_email)).getText().toString(),
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
