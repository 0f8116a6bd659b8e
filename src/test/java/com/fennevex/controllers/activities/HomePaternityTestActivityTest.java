/*
 * Tests the home paternity order form. Choosing a test kit and express delivery sets the pay
 * amount, and the filled form opens the payment screen with a serialised FormDTO. Each missing or
 * invalid field stops the pay button with its own toast. The shared order fixture starts the
 * backend, builds the form extra passed under the key "forms" and picks a state from the state
 * list; tearDown stops the server.
 */
package com.fennevex.controllers.activities;

import static com.fennevex.controllers.activities.OrderFixture.assertToast;
import static com.fennevex.controllers.activities.OrderFixture.click;
import static com.fennevex.controllers.activities.OrderFixture.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fennevex.R;
import com.fennevex.model.dto.FormDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HomePaternityTestActivityTest {

    private HomePaternityTestActivity activity;

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePaternityTestActivity.class);
        intent.putExtra("forms", OrderFixture.form("Home Paternity Test"));
        activity = Robolectric.buildActivity(HomePaternityTestActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void ordersASiblingKitWithExpressDeliveryThenOpensThePaymentScreen() {
        press(activity.findViewById(R.id.cb_sibling));
        // The sibling kit sets the pay button to 250.0.
        assertEquals("Pay $250.0", ((TextView) activity.findViewById(R.id.btn_pay)).getText().toString());
        press(activity.findViewById(R.id.cb_delivery));
        // Express delivery adds 30, so 250.0 + 30 gives 280.0; the same 30 appears below as the
        // form's extra amount.
        assertEquals("Pay $280.0", ((TextView) activity.findViewById(R.id.btn_pay)).getText().toString());
        type(R.id.edt_name, "Dana Reyes");
        type(R.id.edt_phone, "5550100123");
        type(R.id.edt_email, "dana@mail.test");
        type(R.id.edt_confirm_email, "dana@mail.test");
        type(R.id.edt_street_address, "12 Oak Street"); // comes from the map picker
        type(R.id.edt_building, "Apt 4");
        type(R.id.edt_city, "Austin");
        click(activity, R.id.cl_state_new);
        // The picked state's name is kept, so the entry detail can be checked for it below.
        String state = OrderFixture.pickState(2);
        type(R.id.tv_zipcode, "73301");

        click(activity, R.id.btn_pay);

        Intent payment = OrderFixture.next(activity);
        assertEquals(PaymentProceedingActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("legalform", payment.getSerializableExtra("type"));
        assertEquals("Dana Reyes", payment.getStringExtra("customer_name"));
        FormDTO form = (FormDTO) payment.getSerializableExtra("legalform");
        assertEquals("280.0", form.getTotalAmount());
        assertEquals("30", form.getExtraAmount());
        assertTrue(form.isExpressDelivery());
        assertEquals(14, form.getForm_id());
        // The phone is stored with a +1- prefix, so 5550100123 becomes +1-5550100123; the entry
        // detail doubles as the failure message.
        assertTrue(form.getEntryDetail(), form.getEntryDetail().contains("+1-5550100123"));
        assertTrue(form.getEntryDetail().contains("12 Oak Street") && form.getEntryDetail().contains(state));

        // The form is still usable after payment starts, so turning delivery off and paying again
        // checks that the extra is removed, not merely never added.
        press(activity.findViewById(R.id.cb_delivery));   // back on the form, express delivery off
        click(activity, R.id.btn_pay);
        form = (FormDTO) OrderFixture.next(activity).getSerializableExtra("legalform");
        assertEquals("250.0", form.getTotalAmount());
        // With express off the extra amount is null rather than 0, and the total goes back to
        // 250.0.
        assertEquals(null, form.getExtraAmount());
        assertFalse(form.isExpressDelivery());
    }

    private void expect(String message) {
        click(activity, R.id.btn_pay);
        assertToast(message);
    }

    @Test
    public void showsEachValidationMessageInTurn() {
        // Each message appears only once every earlier field passes, so the fields are fixed one
        // per tap in this order.
        expect("Please Enter Name");
        type(R.id.edt_name, "Dana 2");
        // A digit in the name is refused.
        expect("Please Enter Valid Name");
        type(R.id.edt_name, "Dana Reyes");
        expect("Enter Phone Number");
        type(R.id.edt_phone, "55");
        // A two-digit number is refused.
        expect("Enter Valid Phone Number");
        type(R.id.edt_phone, "5550100123");
        // The kit check comes after the phone and before the email.
        expect("Select Test");
        press(activity.findViewById(R.id.cb_father_child));
        expect("Please Enter Email");
        type(R.id.edt_email, "dana");
        expect("Please Enter Valid Email");
        type(R.id.edt_email, "dana@mail.test");
        expect("Please Enter Confirm Email");
        type(R.id.edt_confirm_email, "ana@mail.test");
        // The confirm email must equal the email exactly; one missing letter is enough to fail.
        expect("Confirm Email doesn't match");
        type(R.id.edt_confirm_email, "dana@mail.test");
        expect("Enter Address Detail");
        type(R.id.edt_street_address, "12 Oak Street");
        // The building field is left empty, yet the next message concerns the city, so the
        // building is not required here.
        expect("Invalid City");
        type(R.id.edt_city, "Austin");
        expect("Select State");
        click(activity, R.id.cl_state_new);
        OrderFixture.pickState(0);
        // No zip code was typed, so even with a state chosen the zip check fails.
        expect("Invalid Zipcode");
        // None of the failed taps started another screen.
        assertEquals(null, OrderFixture.next(activity));
    }
}
