/*
 * A single Robolectric test of the walkthrough. The pager has four pages, and the start button
 * shows on the last page. Start opens HomeActivity with a "pendingIntent" of "HomeFragment". On a
 * second instance, skip opens home and finishes the screen.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fennevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WalkThroughActivityTest {

    @Test
    public void thePagesLeadToHomeBySkipOrStart() {
        WalkThroughActivity walkthrough = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        ViewPager pager = walkthrough.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        // Runs the main-thread work queued by the page change, so the start button's visibility is
        // checked after it.
        ShadowLooper.idleMainLooper();
        View start = walkthrough.findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent home = shadowOf(walkthrough).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("HomeFragment", home.getStringExtra("pendingIntent"));

        // A fresh instance, because the first has already started home.
        WalkThroughActivity second = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        second.findViewById(R.id.btn_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, second.isFinishing());
    }
}
