/*
 * Tests the two-page appointment booking flow against a BackendServer prepared by OrderFixture,
 * with a signed-up user and cached home data. Geocoding is answered by the DeviceGeocoder shadow.
 * Before each test the device clock is moved to 1 pm today, so slot 0 (10:30 am) is always in the
 * past and slot 11 (04:00 pm) in the future. Page one takes a time, a product and a lab. Page two
 * takes contact details, a state and a payment mode. The tests check the validation messages, the
 * entry the server records for pay later, and the form handed to the payment screen for pay now.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.model.dto.FormDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class BookAppointmentActivityTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = OrderFixture.start();   // a new user, signed up and with the home data cached
        // The device's clock: today, 1 pm.
        long onePm = LocalDate.now().atTime(13, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Moves the clock forward by the gap between now and 1 pm. If it reads 09:00, it advances
        // 4 hours.
        ShadowSystemClock.advanceBy(Duration.ofMillis(onePm - android.icu.util.Calendar.getInstance().getTimeInMillis()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pageOneTakesTheLabsNearTheDeviceAndRefusesAPastSlot() {
        String user = OrderFixture.user.getUserID();
        // Places the device at fine-location coordinates that the geocoder shadow resolves to zip
        // 35203. The activity then loads ten labs for that zip.
        GoogleMapActivityTest.placeDevice(Manifest.permission.ACCESS_FINE_LOCATION, 33.5190, -86.8100);
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class).setup().get();
        // The lab list fills in only after the server replies, so the test polls its row count.
        TestSupport.waitFor(() -> rows(book, R.id.rv_lab) == 10);
        assertEquals("35203", text(book, R.id.edt_zipcode));

        item(book, R.id.rvSlot, 0).performClick();              // 10:30 am, already past
        assertEquals("Can't Select previous time.", ShadowToast.getTextOfLatestToast());
        fillPageOne(book);
        assertEquals(View.VISIBLE, book.findViewById(R.id.second_scroll_view).getVisibility());
        // Searches only inside the second page, because the slot rows reuse tv_time and an
        // activity-wide lookup could return a slot's view.
        TextView time = book.findViewById(R.id.second_scroll_view).findViewById(R.id.tv_time);   // the slots use this id too
        assertEquals("04:00 pm", time.getText().toString());
        assertEquals("2100 First Avenue North, Birmingham, AL, 35203", text(book, R.id.tv_location));
        assertEquals("$350-Legal Paternity Test", text(book, R.id.tv_amount));
        // Finishing page one alone records nothing on the server.
        assertTrue(server.entries(user).isEmpty());
    }

    @Test
    public void aPositionWithNoAddressLeavesTheZipEmpty() {
        // Runs each AsyncTask inline on the calling thread and records any RuntimeException, so
        // the test can assert that the lookup threw nothing instead of losing the error.
        List<Throwable> failures = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                failures.add(e);
            }
        });
        // The geocoder shadow finds no address for these coordinates.
        GoogleMapActivityTest.placeDevice(Manifest.permission.ACCESS_FINE_LOCATION, 10.0, 10.0);   // no address here
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class).setup().get();
        // With no address, the zip field is left empty rather than filled with anything else.
        assertEquals("", text(book, R.id.edt_zipcode));
        assertEquals(List.of(), failures);
    }

    @Test
    public void payLaterBooksTheAppointmentForTheUser() {
        String user = OrderFixture.user.getUserID();
        // pageTwo passes the zip as an intent extra, so the labs load without a location lookup.
        BookAppointmentActivity book = pageTwo();
        fillPageTwo(book);
        book.findViewById(R.id.rb_pay_later).performClick();
        book.findViewById(R.id.btn_book_appointment).performClick();
        // Pay later books through the server before moving on, so the test waits for the next
        // activity to start.
        TestSupport.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        assertEquals(BookingConfirmedActivity.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        List<Map<String, String>> entries = server.entries(user);
        assertEquals(1, entries.size());
        Map<String, String> entry = entries.get(0);
        // Form 13 is the Legal Paternity Test at 350. Pay later records "Non-Payment" as the nonce
        // and status 0. entry_detail holds the chosen time and the phone with a "+1-" prefix
        // added.
        assertEquals("13", entry.get("form_id"));
        assertEquals("350.0", entry.get("payable_amount"));
        assertEquals("Non-Payment", entry.get("nonce"));
        assertEquals("0", entry.get("status"));
        assertEquals("2100 First Avenue North, Birmingham, AL, 35203", entry.get("lab_address"));
        assertTrue(entry.get("entry_detail").contains("\"appoint_time\":\"04:00 pm\""));
        assertTrue(entry.get("entry_detail").contains("\"phone\":\"+1-2055550100\""));

        // The confirmation screen is built on its own, since only its button behaviour is checked
        // here.
        BookingConfirmedActivity done = Robolectric.buildActivity(BookingConfirmedActivity.class).setup().get();
        LottieAnimationView animation = done.findViewById(R.id.iv_booking);
        // Waits for the Lottie composition to load before pressing the button.
        TestSupport.waitFor(() -> animation.getComposition() != null);
        done.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK, so going home replaces the whole back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(done.isFinishing());
    }

    @Test
    public void payNowHandsTheFormToThePaymentScreen() {
        String user = OrderFixture.user.getUserID();
        BookAppointmentActivity book = pageTwo();
        fillPageTwo(book);
        book.findViewById(R.id.rb_pay_now).performClick();
        book.findViewById(R.id.btn_book_appointment).performClick();
        // Pay now starts the payment screen straight away, with no server call, so no wait is
        // needed and no entry is recorded.
        Intent pay = shadowOf(book).getNextStartedActivity();
        assertEquals(PaymentProceedingActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Ann Lee", pay.getStringExtra("customer_name"));
        assertEquals("legalform", pay.getStringExtra("type"));
        // The form travels as a Serializable extra under the key that the "type" extra names.
        FormDTO form = (FormDTO) pay.getSerializableExtra("legalform");
        assertEquals(13, form.getForm_id());
        assertEquals("350.0", form.getTotalAmount());
        assertTrue(server.entries(user).isEmpty());
    }

    @Test
    public void bookingValidationMessages() {
        Intent atZip = new Intent(RuntimeEnvironment.getApplication(), BookAppointmentActivity.class)
                .putExtra("zip_code", "35203");
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class, atZip).setup().get();
        TestSupport.waitFor(() -> rows(book, R.id.rv_lab) > 0);
        // Page one checks time, then product, then lab, and each press fixes one more of them.
        expect(book, R.id.btn_fill_detail, "Please Select Time");
        item(book, R.id.rvSlot, 11).performClick();
        expect(book, R.id.btn_fill_detail, "Please Select Product");
        OrderFixture.press(item(book, R.id.rv_product, 0).findViewById(R.id.rb_product));
        expect(book, R.id.btn_fill_detail, "Please Select Lab");
        OrderFixture.press(item(book, R.id.rv_lab, 0).findViewById(R.id.rb_lab));
        book.findViewById(R.id.btn_fill_detail).performClick();

        // Each row holds name, phone, email, confirm email, city and the expected toast. Every row
        // fixes the previous row's error, so the next check is reached. "Ann 2", "205", "ann@mail"
        // and "B'ham" each fail their own check.
        String[][] steps = {
                {"", "", "", "", "", "Please Enter Name"},
                {"Ann 2", "", "", "", "", "Please Enter Valid Name"},
                {"Ann Lee", "", "", "", "", "Enter Phone Number"},
                {"Ann Lee", "205", "", "", "", "Enter Valid Phone Number"},
                {"Ann Lee", "2055550100", "", "", "", "Please Enter Email"},
                {"Ann Lee", "2055550100", "ann@mail", "", "", "Please Enter Valid Email"},
                {"Ann Lee", "2055550100", "ann@mail.com", "", "", "Please Enter Confirm Address"},
                {"Ann Lee", "2055550100", "ann@mail.com", "anne@mail.com", "", "Confirm Email doesn't match"},
                {"Ann Lee", "2055550100", "ann@mail.com", "ann@mail.com", "B'ham", "Please Enter Valid City"},
                {"Ann Lee", "2055550100", "ann@mail.com", "ann@mail.com", "Birmingham", "Please Select State"},
        };
        for (String[] s : steps) {
            fill(book, s[0], s[1], s[2], s[3], s[4]);
            expect(book, R.id.btn_book_appointment, s[5]);
        }
        // With the state picked, the payment mode is the only thing left missing.
        pickState(book);
        expect(book, R.id.btn_book_appointment, "Select Payment Mode.");
    }

    private static BookAppointmentActivity pageTwo() {
        Intent atZip = new Intent(RuntimeEnvironment.getApplication(), BookAppointmentActivity.class)
                .putExtra("zip_code", "35203");
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class, atZip).setup().get();
        TestSupport.waitFor(() -> rows(book, R.id.rv_lab) > 0);
        fillPageOne(book);
        return book;
    }

    private static void fillPageOne(BookAppointmentActivity book) {
        item(book, R.id.rvSlot, 11).performClick();                                   // 04:00 pm
        OrderFixture.press(item(book, R.id.rv_product, 0).findViewById(R.id.rb_product));           // Legal Paternity Test
        OrderFixture.press(item(book, R.id.rv_lab, 0).findViewById(R.id.rb_lab));
        book.findViewById(R.id.btn_fill_detail).performClick();
    }

    private static void fillPageTwo(BookAppointmentActivity book) {
        fill(book, "Ann Lee", "2055550100", "ann@mail.com", "ann@mail.com", "Birmingham");
        pickState(book);
    }

    private static void fill(Activity a, String name, String phone, String email, String confirm, String city) {
        int[] ids = {R.id.edt_name, R.id.edt_phone, R.id.edt_email, R.id.edt_confirm_email, R.id.edt_city};
        String[] values = {name, phone, email, confirm, city};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void pickState(BookAppointmentActivity book) {
        book.findViewById(R.id.edt_state).performClick();
        // Index 0 in the state picker is Alabama.
        assertEquals("Alabama", OrderFixture.pickState(0));
    }

    private static void expect(Activity a, int button, String message) {
        a.findViewById(button).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns 0 while no adapter is set, so waitFor can poll before the list has loaded.
     */
    static int rows(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static View item(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Until it is measured and laid out, the RecyclerView has no child views for
        // findViewByPosition to return. A 1080 px width with unspecified height lets it lay out
        // rows beyond a single screen, such as slot 11.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Returns null if that position was not laid out.
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
