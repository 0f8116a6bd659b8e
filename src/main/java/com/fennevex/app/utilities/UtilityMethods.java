package com.fennevex.app.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fennevex.app.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class UtilityMethods {
    /**
     * The support number dialled by the call rows; the same number TestingServiceActivity links.
     */
    private static final String SUPPORT_NUMBER = "555-010-0199";

    public static void openDialler() {
        openDialler(SUPPORT_NUMBER);
    }

    /**
     * Opens the dialler with the number filled in; nothing is called until the user confirms.
     */
    public static void openDialler(String number) {
        Context context = MyApplication.getMyApplicationInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Started from the application context, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application available to make calls", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The phone's local time, e.g. "2024-05-31 14:05:09".
     */
    public static String getPhoneCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The first non-loopback IPv4 address of the device in dotted form, or "0.0.0.0" when there is
     * none.
     */
    public static String getFormattedLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UtilityMethods", "getFormattedLocalIpAddress", e);
        }
        return "0.0.0.0";
    }
}
