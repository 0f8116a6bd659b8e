/*
 * Drives a first launch under Robolectric against a local BackendServer, following splash, then
 * walkthrough, then home, and saves a PNG of each screen. Each step builds whatever class the
 * previous activity's started intent names, so the test follows the app's own navigation. Native
 * graphics mode and a fixed 360×640 dp mdpi screen give images of a stable size. The server's
 * request log is printed at the end.
 */
package com.fennevex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start: runs the server and the app from the manifest's launcher as a new user would, and writes a
 * picture of each screen it reaches to target/screens. Run with: mvn -B test -Dtest=AppStartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartRun {

    private final File screens = new File("target/screens");

    @Test
    public void startAsANewUser() throws Exception {
        BackendServer server = TestSupport.startServer();
        // startServer pauses the choreographer. Unpausing it here lets frames draw, so the
        // pictures show rendered content.
        ShadowChoreographer.setPaused(false);
        // The first activity is taken from the manifest's launcher entry rather than named in
        // code.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        picture(splash, "1-splash");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ((StyledPlayerView) splash.findViewById(R.id.exo_player)).getPlayer().release();

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity walkthrough = start(next);
        ViewPager pager = walkthrough.findViewById(R.id.view_pager);
        // Takes one picture per adapter page, named 2-walkthrough-1, 2-walkthrough-2 and so on.
        // Passing false to setCurrentItem jumps to the page without a scroll animation.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            TestSupport.waitFor(() -> true);
            picture(walkthrough, "2-walkthrough-" + (page + 1));
        }
        walkthrough.findViewById(R.id.btn_skip).performClick();
        Activity home = start(shadowOf(walkthrough).getNextStartedActivity());
        TestSupport.waitFor(() -> true);
        picture(home, "3-home");
        for (String line : server.requestLog()) {
            System.out.println("server: " + line);
        }
        server.stop();
    }

    private Activity start(Intent intent) throws Exception {
        // Fails with a clear assertion if the previous screen started nothing, instead of throwing
        // a NullPointerException on getComponent.
        assertNotNull(intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private void picture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Waits for the decor view to be laid out, because createBitmap needs a width and height
        // above zero.
        TestSupport.waitFor(() -> decor.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(screens, name + ".png").getAbsolutePath());
    }
}
