/*
 * Taps each link on the office hub and checks the activity it starts. Both search views open the
 * office search, both booking links open the appointment screen, and the call view starts a dial
 * intent.
 */
package com.fennevex.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennevex.R;
import com.fennevex.controllers.activities.BookAppointmentActivity;
import com.fennevex.controllers.activities.SearchOfficeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearestOfficeActivityTest {

    @Test
    public void theHubOpensTheSearchBookingAndTheDialler() {
        NearestOfficeActivity hub = Robolectric.buildActivity(NearestOfficeActivity.class).setup().get();
        hub.findViewById(R.id.edt_searchbar).performClick();
        assertEquals(SearchOfficeActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.customsearchbar).performClick();
        assertEquals(SearchOfficeActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.tv_officetoAppointment).performClick();
        assertEquals(BookAppointmentActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.tv_officetoAppointment1).performClick();
        assertEquals(BookAppointmentActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.cl_call).performClick();
        // The dial intent is read from the application's record of started activities, while the
        // other taps are read from the hub activity's.
        Intent dial = shadowOf(hub.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    private static Intent next(NearestOfficeActivity hub) {
        // Pops the next activity started from this hub, or returns null when there is none.
        return shadowOf(hub).getNextStartedActivity();
    }
}
