/*
 * Opens the coupon tab of the home screen against a server from TestSupport, waits for the coupon
 * list, then checks the rows and the copy action. The server is started inside the test and
 * stopped in finally, so a failed assertion does not leave it running.
 */
package com.fennevex.controllers.fragments;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.controllers.activities.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponFragmentTest {

    @Test
    public void showsTheActiveCouponsAndCopiesACode() throws Exception {
        BackendServer server = TestSupport.startServer();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_coupon);
            // The coupons load asynchronously, so this polls until the list exists and is visible;
            // asserting earlier would still see the progress state.
            TestSupport.waitFor(() -> home.findViewById(R.id.frag_coup_rvCoupon) != null
                    && home.findViewById(R.id.frag_coup_rvCoupon).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, home.findViewById(R.id.frag_coup_progress).getVisibility());
            RecyclerView list = home.findViewById(R.id.frag_coup_rvCoupon);
            // A fixed 480x4000 measure and layout makes the RecyclerView create its rows; without
            // it getChildAt returns null.
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            // coupons.json holds five coupons; SUMMER20 has expired.
            assertEquals(4, list.getAdapter().getItemCount());
            View percent = list.getChildAt(0);
            // Rows follow the server's order with the expired coupon left out. A percentage coupon
            // reads "10% OFF" and an amount coupon reads "$25 OFF".
            assertEquals("10% OFF", ((TextView) percent.findViewById(R.id.tv_discount)).getText().toString());
            assertEquals("WELCOME10", ((TextView) percent.findViewById(R.id.tv_coupon_code)).getText().toString());
            View amount = list.getChildAt(1);
            assertEquals("$25 OFF", ((TextView) amount.findViewById(R.id.tv_discount)).getText().toString());
            assertEquals("$25 off the pro package",
                    ((TextView) amount.findViewById(R.id.tv_coupon_desc)).getText().toString());

            // The copy icon puts this row's code on the system clipboard and shows a toast, and
            // both are checked.
            amount.findViewById(R.id.iv_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("PRO25", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Coupon code copied", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
