package com.fennevex.controllers.activities;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Gives the screens' own Geocoder instances the answers a device's geocoder gives for a few zip codes: a zip name
 * gives its centre, a position gives the nearest of these addresses, or null (no match) when none is within a degree.
 * (Robolectric's ShadowGeocoder answers only through the instance a test holds, and these Geocoders are made inside
 * the screens.)
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /** The thread of the last name lookup: a device's geocoder blocks, so it must not be the main thread. */
    static volatile Thread nameLookupThread;

    private static final Object[][] PLACES = {
            {"35203", 33.5186, -86.8104, "Birmingham", "1900 5th Avenue North"},
            {"30303", 33.7526, -84.3930, "Atlanta", "100 Peachtree Street NW"},
            {"59001", 45.5200, -109.4400, "Absarokee", "12 Woodard Avenue"},
    };

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        nameLookupThread = Thread.currentThread();
        List<Address> out = new ArrayList<>();
        for (Object[] p : PLACES) {
            if (p[0].equals(name.trim())) {
                out.add(address(p));
            }
        }
        return out;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        Object[] best = PLACES[0];
        for (Object[] p : PLACES) {
            if (distance(p, lat, lng) < distance(best, lat, lng)) {
                best = p;
            }
        }
        if (distance(best, lat, lng) > 1) {
            return null;
        }
        List<Address> out = new ArrayList<>();
        out.add(address(best));
        return out;
    }

    private static double distance(Object[] p, double lat, double lng) {
        return Math.hypot((double) p[1] - lat, (double) p[2] - lng);
    }

    private static Address address(Object[] p) {
        Address a = new Address(Locale.US);
        a.setPostalCode((String) p[0]);
        a.setLatitude((double) p[1]);
        a.setLongitude((double) p[2]);
        a.setLocality((String) p[3]);
        a.setFeatureName(((String) p[4]).split(" ")[0]);
        a.setAddressLine(0, p[4] + ", " + p[3] + " " + p[0]);
        return a;
    }
}
