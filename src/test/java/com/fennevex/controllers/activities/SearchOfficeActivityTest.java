/*
 * Robolectric tests of the office search screen against a server started by OrderFixture, with
 * DeviceGeocoder installed as a shadow. search() sets the text, sleeps real time and advances the
 * main looper so the delayed search fires. The tests then wait for a row count or a banner text.
 * Rows are read through the RecyclerView helpers of BookAppointmentActivityTest. The last two
 * tests follow an office into its detail screen and on to the booking screen.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;

import backend.BackendServer;

/**
 * The shadow list swaps DeviceGeocoder in for geocoding; its static nameLookupThread records which
 * thread did the name lookup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class SearchOfficeActivityTest {

    private BackendServer server;
    private SearchOfficeActivity screen;

    @Before
    public void open() throws Exception {
        // Kept so the request log and stop() can be reached from the tests and from stop.
        server = OrderFixture.start();   // a new user, for the booking at the end of the search
        // A new screen per test; the search helpers all act on this field.
        screen = Robolectric.buildActivity(SearchOfficeActivity.class).setup().get();
        TestSupport.waitFor(() -> rows() == 5);   // it opens on Alabama's offices
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void findsTheOfficesOfAStateChosenByNameOrSaysItHasNone() {
        assertEquals("2100 First Avenue North | Birmingham, Alabama, 35203", row(0));
        search("Georgia");
        TestSupport.waitFor(() -> rows() == 2);
        assertEquals("55 Peachtree Center Avenue | Atlanta, Georgia, 30303", row(0));
        search("Montana");
        TestSupport.waitFor(() -> banner().equals("No Office Found In This State"));
        assertEquals(0, rows());
    }

    @Test
    public void aStateNameNotInTheListIsRefused() {
        search("Georgie");
        assertEquals("No State Found, Select State From The Given List", banner());
        assertEquals(5, rows());
    }

    @Test
    public void findsTheOfficesNearAZipWithinTheChosenRadius() {
        search("35203");
        // A zip search starts with no radius chosen.
        TestSupport.waitFor(() -> rows() == 10);   // no radius chosen: the ten nearest
        // Proves the geocoder name lookup ran off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), DeviceGeocoder.nameLookupThread);
        assertEquals("2100 First Avenue North | Birmingham, Alabama, 35203", row(0));
        pickMiles(1);                              // within 5 miles
        TestSupport.waitFor(() -> rows() == 1);
        assertEquals("2100 First Avenue North | Birmingham, Alabama, 35203", row(0));
    }

    @Test
    public void emptyInputAndAZipWithNoOfficeEndTheSearch() {
        pickMiles(3);                              // within 25 miles, nothing typed yet
        assertEquals("Please Enter State Or Zipcode", banner());
        search("59001");                           // Absarokee, Montana: no office within 25 miles
        TestSupport.waitFor(() -> banner().equals("Data not found, Try Another Zipcode"));
        assertEquals(0, rows());
        // Records the request count, then advances five seconds of main-looper time; an equal
        // count afterwards shows no retry or repeat search was scheduled.
        int requests = server.requestLog().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(requests, server.requestLog().size());   // it does not ask again
    }

    @Test
    public void aZipSearchOpensTheOfficeDetailThenBookingThere() {
        search("35203");
        TestSupport.waitFor(() -> rows() == 10);
        item(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The "flag" extra marks that the detail was opened from a zip search.
        assertEquals("zipcode", detail.getStringExtra("flag"));
        OfficeDetailActivity office = Robolectric.buildActivity(OfficeDetailActivity.class, detail).setup().get();
        assertEquals("Birmingham DNA Testing", text(office, R.id.tv_officedetail_head));
        assertEquals("Alabama", text(office, R.id.tv_officedetail_state));
        assertEquals("USA", text(office, R.id.tv_officedetail_country));

        office.findViewById(R.id.tv_officetoAppointment).performClick();
        Intent booking = shadowOf(office).getNextStartedActivity();
        assertEquals(BookAppointmentActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("35203", booking.getStringExtra("zip_code"));
        assertEquals("AL", booking.getStringExtra("state"));
        // Coordinates travel as strings in the extras.
        assertEquals("33.5207", booking.getStringExtra("lat"));
        assertEquals("-86.8025", booking.getStringExtra("lng"));
        assertTrue(booking.getBooleanExtra("sef_default", false));

        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class, booking).setup().get();
        // Waits until the lab list has loaded before reading which lab is preselected.
        TestSupport.waitFor(() -> BookAppointmentActivityTest.rows(book, R.id.rv_lab) > 0);
        assertEquals("Alabama", text(book, R.id.edt_state));
        android.widget.RadioButton lab = BookAppointmentActivityTest.item(book, R.id.rv_lab, 0).findViewById(R.id.rb_lab);
        assertTrue(lab.isChecked());
        assertEquals("2100 First Avenue North, Birmingham, AL, 35203", lab.getText().toString());
    }

    @Test
    public void anOfficeDetailWithoutAnOfficeOpensABareBooking() {
        // Built with no extras, so the detail screen has no office to pass on.
        OfficeDetailActivity office = Robolectric.buildActivity(OfficeDetailActivity.class).setup().get();
        office.findViewById(R.id.tv_officetoAppointment).performClick();
        Intent booking = shadowOf(office).getNextStartedActivity();
        assertEquals(BookAppointmentActivity.class.getName(), booking.getComponent().getClassName());
        assertNull(booking.getStringExtra("zip_code"));
    }

    private void search(String text) {
        ((TextView) screen.findViewById(R.id.et_searchState)).setText(text);
        try {
            // The sleep covers the wall-time part of the delay and the looper idle covers the
            // rest; an interrupt becomes an AssertionError so the test fails rather than running
            // on.
            Thread.sleep(1100);   // the screen searches once typing has stopped for 1.5 s (and 1 s of wall time)
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Opens the radius popup and clicks the entry at the given position in the newest
     * ListPopupWindow.
     */
    private void pickMiles(int position) {
        screen.findViewById(R.id.tv_miles).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    /**
     * Returns "" while the error layout is hidden, so waitFor conditions that compare banner text
     * stay false until the banner shows.
     */
    private String banner() {
        boolean shown = screen.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE;
        return shown ? text(screen, R.id.errorText) : "";
    }

    private int rows() {
        return BookAppointmentActivityTest.rows(screen, R.id.rv_office);
    }

    private View item(int position) {
        return BookAppointmentActivityTest.item(screen, R.id.rv_office, position);
    }

    /**
     * Joins the address and detail texts with " | " to match the expected strings.
     */
    private String row(int position) {
        return text(item(position), R.id.office_address) + " | " + text(item(position), R.id.office_detail);
    }

    /**
     * Takes either a View or an Activity; any other object fails the cast.
     */
    private static String text(Object parent, int id) {
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
