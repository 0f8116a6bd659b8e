/*
 * Robolectric tests of MyMessagingService that feed it messages and tokens and check what it
 * posts, shows and sends. Incoming messages go through onMessageReceived, and the test reads back
 * the notification posted under id 999 from the shadow NotificationManager. New tokens go through
 * onNewToken, and the test checks both the user session and the BackendServer's token list and
 * request log. Each test starts its own server in setUp and stops it in tearDown.
 */
package com.fennevex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.controllers.activities.HomeActivity;
import com.fennevex.controllers.fragments.ReportsFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyMessagingServiceTest {

    private BackendServer server;
    private MyMessagingService service;

    @Before
    public void setUp() throws Exception {
        // A new server for each test starts with an empty token list and request log, which the
        // exact request count in the token test relies on.
        server = TestSupport.startServer();
        service = Robolectric.buildService(MyMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The "gcm.n." keys make the bundle a RemoteMessage with a notification payload holding this
     * title and body.
     */
    private Notification deliver(String title, String body) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The service must post under id 999. Any other id gives null here, and the asserts that
        // follow then fail.
        return shadowOf(manager).getNotification(999);
    }

    @Test
    public void aJsonMessageIsShownAndItsTapOpensTheReportsTab() {
        // The body is JSON, so the shown title and text must come from its "title" and "message"
        // fields rather than from the outer "Fennevex" title.
        Notification notification = deliver("Fennevex", "{\"title\":\"Report ready\",\"message\":\"Your result is in\"}");
        assertEquals("notifications", notification.getChannelId());
        assertEquals("Report ready", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your result is in", shadowOf(notification).getContentText().toString());
        // getSavedIntent exposes the Intent wrapped by the PendingIntent, so the tap target can be
        // checked without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ReportsFragment", tap.getStringExtra("pendingIntent"));
        // setup() takes the activity through create, start and resume, so by then the
        // "pendingIntent" extra must have placed ReportsFragment in the container.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReportsFragment);
    }

    @Test
    public void aPlainTextMessageKeepsItsOwnTitleAndBody() {
        Notification notification = deliver("Appointment", "See you tomorrow at 10");
        assertEquals("Appointment", shadowOf(notification).getContentTitle().toString());
        assertEquals("See you tomorrow at 10", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void aNewTokenIsKeptForRequestsAndSentToTheServerAgainWhileRefused() {
        service.onNewToken("token-j49");
        assertEquals("token-j49", MyApplication.getMyApplicationInstance().getUserSession().getDeviceToken());
        // The server is checked by waiting rather than right after the call, because the token is
        // not necessarily sent by the time onNewToken returns.
        TestSupport.waitFor(() -> server.tokens().contains("token-j49"));

        service.onNewToken("");   // the server refuses an empty token: three more tries, then the toast
        TestSupport.waitFor(() -> "failed to submit resgistration Token, try re-installing app"
                .equals(ShadowToast.getTextOfLatestToast()));
        // Five requests in total: one for "token-j49", then four for the empty token, which is the
        // first try plus three retries, and the server answers "failed" to each.
        assertEquals(5, server.requestLog().stream().filter(l -> l.contains("/api/insertToken")).count());
    }
}
