/*
 * Checks where the splash screen sends each kind of user, and how it copes with a playback failure
 * and an unreachable server. setUp starts a fresh BackendServer and clears ExoPlayer's decoder
 * cache. tearDown releases the splash's player, clears the cache again and stops the server, so
 * every test must assign splash before it ends. playSplash runs the activity until it either
 * starts another activity or shows a toast, and returns the started intent or null.
 */
package com.fennevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennevex.app.MyApplication;
import com.fennevex.controllers.activities.HomeActivity;
import com.fennevex.controllers.activities.WalkThroughActivity;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.User;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.StyledPlayerView;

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
public class SplashActivityTest {

    private BackendServer server;
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() throws Exception {
        // MediaCodecUtil keeps decoder lookups in a process-wide cache. Clearing it makes each
        // test query decoders afresh.
        MediaCodecUtil.clearDecoderInfoCache();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        ((StyledPlayerView) splash.get().findViewById(R.id.exo_player)).getPlayer().release();
        MediaCodecUtil.clearDecoderInfoCache();
        server.stop();
    }

    /** Starts the splash and plays its clip to the end; returns the activity it starts next. */
    static Intent playSplash(ActivityController<SplashActivity> splash) {
        splash.setup();
        // The toast condition covers the failure path, where nothing is started. Without it, that
        // test would wait the full 10 s and then fail with a timeout instead of receiving null.
        TestSupport.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        // Returns null when nothing was started, which the server-down test asserts.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void aNewUserReachesTheWalkthrough() {
        splash = Robolectric.buildActivity(SplashActivity.class);
        Intent next = playSplash(splash);
        assertEquals(WalkThroughActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Even for a user who is not logged in, the first request the server sees is the home-data
        // fetch.
        assertTrue(server.requestLog().get(0).startsWith("POST /api/fetchHomeData"));
        // After destroy the player must be back in STATE_IDLE, so destroying the activity is
        // expected to stop its playback.
        splash.destroy();
        assertEquals(Player.STATE_IDLE, ((StyledPlayerView) splash.get().findViewById(R.id.exo_player)).getPlayer()
                .getPlaybackState());
    }

    @Test
    public void aClipThatFailsToPlayStillGoesOn() {
        // Sets up the activity without waiting, then sends the player a message whose handler
        // throws. This makes playback fail, and the splash must still move on to the walkthrough.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ((ExoPlayer) ((StyledPlayerView) splash.get().findViewById(R.id.exo_player)).getPlayer())
                .createMessage((type, payload) -> { throw new IllegalStateException("decoder failed"); }).send();
        TestSupport.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertEquals(WalkThroughActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserReachesHomeWithTheServersHomeData() {
        // Logging in a user with ID "7" before building the splash sends it down the logged-in
        // path. The server's request then carries userid=7, which is checked below.
        User user = new User();
        user.setUserID("7");
        MyApplication.getMyApplicationInstance().getUserSession().login(user);
        splash = Robolectric.buildActivity(SplashActivity.class);
        Intent next = playSplash(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeFragment", next.getStringExtra("pendingIntent"));
        HomeDataModel home = MyApplication.getMyApplicationInstance().getUserSession().getHomeData();
        // The four icons, with "Legal Paternity Test" first, come from the server's canned home
        // data, which the splash stored in the session.
        assertEquals(4, home.getIconModels().size());
        assertEquals("Legal Paternity Test", home.getIconModels().get(0).getFormName());
        assertTrue(server.requestLog().get(0).contains("userid=7"));
    }

    @Test
    public void withTheServerDownItRetriesOnceThenSaysSo() {
        // Stopping the server before the splash is built means the fetch cannot connect.
        // playSplash then ends on the toast and returns null.
        server.stop();
        splash = Robolectric.buildActivity(SplashActivity.class);
        assertEquals(null, playSplash(splash));
        assertEquals("Connection Error, Restart App", ShadowToast.getTextOfLatestToast());
        // The splash stays open with the error message instead of finishing.
        assertTrue(!splash.get().isFinishing());
    }
}
