package com.fennevex;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the device's last known location once, when constructed; GPS is preferred over the
 * network provider. No fix reads as (0, 0).
 */
public class GPSTracker {
    private boolean isGPSTrackingEnabled;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            isGPSTrackingEnabled = true;
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            } catch (SecurityException e) {
                // The location permission has not been granted.
                Log.e("GPSTracker", "getLastKnownLocation", e);
            }
        }
    }

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
