/*
 * Tests the testing-kit order screen, reached from the home screen's DNA tests list, using the
 * fixture's signed-up user and stored home data. openKit goes from the home tab to the kit list,
 * opens the chosen kit's order screen from the intent the list started, and waits for the screen's
 * coupon request to reach the server. One test fills the shipping form and checks the payment
 * intent and its form. The other taps pay with each field missing in turn and checks each toast.
 */
package com.fennevex.controllers.activities;

import static com.fennevex.controllers.activities.OrderFixture.assertToast;
import static com.fennevex.controllers.activities.OrderFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.controllers.fragments.TestdnaFragment;
import com.fennevex.model.dto.FormDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OrderTestingKitTest {

    /**
     * Set by openKit, which each test must call first.
     */
    private OrderTestingKit kit;

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    /** Home tab, the DNA tests tile, the kit in that row of the list: the order screen it opens. */
    private void openKit(int row) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tv_test);
        // The tab switch puts the tests fragment into the container after the click, so the wait
        // ends once it is there.
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TestdnaFragment);
        RecyclerView kits = home.findViewById(R.id.rv_package);
        // Laying the list out by hand creates its rows for getChildAt; the list must hold four
        // kits.
        kits.measure(0, 0);
        kits.layout(0, 0, 480, 4000);
        assertEquals(4, kits.getAdapter().getItemCount());
        kits.getChildAt(row).performClick();
        kit = Robolectric.buildActivity(OrderTestingKit.class, OrderFixture.next(home)).setup().get();
        // The order screen asks the server for coupons when it opens; the request log showing that
        // call marks the screen as ready.
        TestSupport.waitFor(() -> OrderFixture.server.requestLog().stream().anyMatch(r -> r.contains("/api/getCoupons")));
    }

    private void type(int id, String text) {
        ((TextView) kit.findViewById(id)).setText(text);
    }

    /**
     * click idles the main looper, so the toast from the pay tap is already the latest one.
     */
    private void expect(String message) {
        click(kit, R.id.btn_order_makepayment);
        assertToast(message);
    }

    @Test
    public void theKitChosenFromTheListIsShippedToTheAddressThenPaid() {
        openKit(1);
        // Row 1 is a kit priced 129, shown on the pay button with a dollar sign, and the zip code
        // field starts empty.
        assertEquals("Pay $129", ((TextView) kit.findViewById(R.id.btn_order_makepayment)).getText().toString());
        assertEquals("", ((TextView) kit.findViewById(R.id.et_order_person_zipcode)).getText().toString());
        type(R.id.et_order_person_name, "Dana Reyes");
        type(R.id.et_order_person_phone, "5550100123");
        type(R.id.et_order_person_email, "dana@mail.test");
        type(R.id.et_order_person_street, "12 Oak Street");
        type(R.id.et_order_person_city, "Austin");
        click(kit, R.id.et_order_person_state);
        // Row 3 of the state list is chosen, and its name is kept to find it in the entry detail.
        String state = OrderFixture.pickState(3);
        type(R.id.et_order_person_zipcode, "73301");
        click(kit, R.id.btn_order_makepayment);

        Intent payment = OrderFixture.next(kit);
        assertEquals(PaymentProceedingActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("legalform", payment.getSerializableExtra("type"));
        FormDTO form = (FormDTO) payment.getSerializableExtra("legalform");
        assertEquals(14, form.getForm_id());
        assertEquals("Home Paternity Test", form.getPackageName());
        assertEquals("129", form.getTotalAmount());
        // The entry detail is JSON text holding the typed zip code, the chosen state and the
        // session user's e-mail; the whole detail is the failure message.
        assertTrue(form.getEntryDetail(), form.getEntryDetail().contains("\"zipcode\":\"73301\"")
                && form.getEntryDetail().contains(state) && form.getEntryDetail().contains(OrderFixture.user.getEmail()));
    }

    @Test
    public void showsEachValidationMessageInTurn() {
        openKit(0);
        // Messages come in field order: name, phone presence, phone length, e-mail, address, city,
        // state, zip code; each tap stops at the first failing field.
        expect("Invalid Name");
        type(R.id.et_order_person_name, "Dana Reyes");
        expect("Enter Phone Number");
        type(R.id.et_order_person_phone, "555");
        expect("Enter Valid Phone Number");
        type(R.id.et_order_person_phone, "5550100123");
        expect("Invalid Email");
        type(R.id.et_order_person_email, "dana@mail.test");
        expect("Enter Address Detail");
        type(R.id.et_order_person_street, "12 Oak Street");
        expect("Invalid City");
        type(R.id.et_order_person_city, "Austin");
        expect("Select State");
        click(kit, R.id.et_order_person_state);
        OrderFixture.pickState(0);
        expect("Invalid Zipcode");
        // No intent is started while any field fails.
        assertEquals(null, OrderFixture.next(kit));
    }
}
