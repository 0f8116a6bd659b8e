/*
 * Tests the map picker screen and the way its result fills an order address, with DeviceGeocoder
 * answering for every Geocoder the screens create. placeDevice grants a location permission,
 * enables GPS and sets its last fix, so the screens see a device position without a real location
 * source. One test checks that continuing with no chosen point shows a toast and keeps the map
 * open. The other hands a chosen latitude and longitude back to the order form and checks the
 * address fields filled from the geocoder's answer.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.fennevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow replaces Geocoder for all code run in this class, including instances the screens
 * create themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class GoogleMapActivityTest {

    /** The device's position, as a device with location on gives it. */
    static void placeDevice(String permission, double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permission);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void continueWithoutAChosenPointAsksForOne() {
        // These coordinates match the first place DeviceGeocoder knows, so a reverse lookup of the
        // device position lands on it.
        placeDevice(Manifest.permission.ACCESS_COARSE_LOCATION, 33.5186, -86.8104);
        GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        // Under Robolectric the map never becomes ready (no Play services), so no point is chosen yet.
        map.findViewById(R.id.btn_continue).performClick();
        assertEquals("Select Correct Address", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }

    @Test
    public void theHandedBackPointFillsTheOrderAddress() throws Exception {
        OrderFixture.start();
        Intent form = new Intent(RuntimeEnvironment.getApplication(), HomePaternityTestActivity.class)
                .putExtra("forms", OrderFixture.form("Home Paternity Test"));
        HomePaternityTestActivity order = Robolectric.buildActivity(HomePaternityTestActivity.class, form).setup().get();
        order.findViewById(R.id.edt_street_address).performClick();
        ShadowActivity.IntentForResult map = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(GoogleMapActivity.class.getName(), map.intent.getComponent().getClassName());

        // 33.5186, -86.8104 is exactly DeviceGeocoder's first place, so its distance is 0, well
        // under the one-degree limit, and that address comes back.
        Intent chosen = new Intent().putExtra("selected_lat", 33.5186).putExtra("selected_lng", -86.8104);
        shadowOf(order).receiveResult(map.intent, Activity.RESULT_OK, chosen);
        // The street field shows the geocoder's whole address line, built from street, town and
        // zip.
        assertEquals("1900 5th Avenue North, Birmingham 35203", text(order, R.id.edt_street_address));
        assertEquals("Birmingham", text(order, R.id.edt_city));
        assertEquals("35203", text(order, R.id.tv_zipcode));
        // The building field gets 1900, the first word of "1900 5th Avenue North", which
        // DeviceGeocoder sets as the feature name.
        assertEquals("1900", text(order, R.id.edt_building));
        // This class has no After method, so the one test that starts the order server stops it
        // itself.
        OrderFixture.server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
