/*
 * Tests the home screen once the session holds home data fetched from the backend the way the
 * splash fetches it. fetchHomeData starts a server, asks for the data, stores the returned model
 * in the user session and waits until the session holds it. It then stops the server, so the data
 * must already sit in the session when the home screen is built. The test then checks the tile
 * count, tab switching through the bottom navigation, that back returns to the home tab and that a
 * second back shows a dialog.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.controllers.fragments.HomeFragment;
import com.fennevex.controllers.fragments.ProfileFragment;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.HomeDataModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Fetches the home data from the server into the session, as the splash does. */
    public static void fetchHomeData() throws Exception {
        BackendServer server = TestSupport.startServer();
        Map<String, String> params = new HashMap<>();
        params.put("userid", "");
        params.put("device_type", "");
        // The callback's value is cast to HomeDataModel and stored in the session, which is where
        // the home screen built later finds it.
        new LoginRegisterInterfaceImpl().fetchHomeData(handler -> MyApplication.getMyApplicationInstance()
                .getUserSession().setHomeData((HomeDataModel) handler.getValue()), params);
        // The fetch answers asynchronously, so this waits on the session rather than returning
        // straight after the call.
        TestSupport.waitFor(() -> MyApplication.getMyApplicationInstance().getUserSession().getHomeData() != null);
        server.stop();
    }

    @Test
    public void showsATilePerIconSwitchesTabsAndAsksBeforeLeaving() throws Exception {
        fetchHomeData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("pendingIntent", "HomeFragment");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof HomeFragment);
        RecyclerView tiles = shown.getView().findViewById(R.id.fragment_home_icons_rv);
        // Four tiles are expected from the data the test server returns.
        assertEquals(4, tiles.getAdapter().getItemCount());
        // the in-app update request fails without Play: nothing opens
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(home).getNextStartedActivity());

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_profile);
        // Runs the fragment swap queued by the navigation selection now, so the container holds
        // the profile fragment when checked.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);

        // The first back from the profile tab goes to the home tab instead of leaving.
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        home.onBackPressed();
        // From the home tab, back shows a dialog rather than closing the screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
