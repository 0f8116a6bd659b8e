package com.fennevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennevex.app.MyApplication;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend replacement on a free port and points the app at it; waits for the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Also pauses the choreographer, so a progress dialog's endless animation does not keep the looper busy, and
     * has Play services read the manifest's version here: they read it once per process and keep it, and their
     * own background thread (started by a Google sign-in client) could read it while Robolectric resets between tests.
     */
    public static BackendServer startServer() throws IOException {
        ShadowChoreographer.setPaused(true);
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        BackendServer server = BackendServer.start(0);
        System.setProperty(MyApplication.BASE_URL_SETTING, server.baseUrl() + "/");
        return server;
    }

    /** Runs the main looper, moving the clock in small steps, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
