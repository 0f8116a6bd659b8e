/*
 * Tests the payment screen and the method picker it opens, against a fresh backend server per test
 * whose Billing gateway decides whether a charge is paid. openPayment builds the payment screen
 * from a form and an order type, checks the shown price, and waits for the screen's createCustomer
 * request. openMethods and addNewCard walk the picker and card-entry screens and pass their result
 * intents back with receiveResult. Tests then check toasts, dialogs, the server's charge list and
 * its stored entries.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.controllers.adapters.SavedCardAdapter;
import com.fennevex.model.CreditCards;
import com.fennevex.model.dto.FormDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Billing;

/** Pay for an order; choose a method or a saved card. */
@RunWith(RobolectricTestRunner.class)
public class PaymentProceedingActivityTest {

    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Billing.setGateway is static, so clearing it here keeps one test's approving gateway
        // from reaching the next test.
        Billing.setGateway(null);
        server.stop();
    }

    /** A "form" order pays its offer price (179); a "legalform" order its total (199). */
    private PaymentProceedingActivity openPayment(String type) {
        FormDTO form = new FormDTO();
        form.setForm_id(3);
        form.setPackageName("Home paternity test");
        form.setTotalAmount("199");
        form.setPayableAmount("179");
        Bundle bundle = new Bundle();
        // The type string is both an extra and the key the form is stored under, so the screen
        // finds the form by the type it reads.
        bundle.putSerializable("type", type);
        bundle.putSerializable(type, form);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentProceedingActivity.class);
        intent.putExtra("customer_name", "Ann Lee");
        intent.putExtras(bundle);
        PaymentProceedingActivity activity = Robolectric.buildActivity(PaymentProceedingActivity.class, intent)
                .setup().get();
        // A "form" order shows its payable 179; any other type shows the total 199.
        assertEquals(type.equals("form") ? "$179" : "$199",
                ((TextView) activity.findViewById(R.id.tv_total_price)).getText().toString());
        // The screen creates a customer on the server when it opens, and later steps wait for that
        // request.
        TestSupport.waitFor(() -> server.requestLog().stream().anyMatch(l -> l.contains("createCustomer")));
        return activity;
    }

    /** Opens the method screen from the payment screen and waits for its saved cards. */
    private SelectPaymentMethodActivity openMethods(Activity payment) {
        payment.findViewById(R.id.cl_payment_gateway).performClick();
        Intent started = shadowOf(payment).getNextStartedActivity();
        SelectPaymentMethodActivity select = Robolectric.buildActivity(SelectPaymentMethodActivity.class, started)
                .setup().get();
        // The saved-card list gets its adapter once the cards have loaded, so a non-null adapter
        // marks the load as done.
        TestSupport.waitFor(() -> ((RecyclerView) select.findViewById(R.id.rv_saved_cards)).getAdapter() != null);
        return select;
    }

    private void addNewCard(Activity payment) {
        SelectPaymentMethodActivity select = openMethods(payment);
        select.findViewById(R.id.cl_braintree).performClick();
        // The card screen is started for a result, and its intent is reused below as the request
        // when that result is delivered.
        Intent cardIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        AddCardActivity card = Robolectric.buildActivity(AddCardActivity.class, cardIntent).setup().get();
        ((EditText) card.findViewById(R.id.edt_card_holder_name)).setText("Ann Lee");
        ((EditText) card.findViewById(R.id.edt_card_number)).setText("4111 1111 1111 1111");
        ((EditText) card.findViewById(R.id.edt_card_validity)).setText("12/2099");
        ((EditText) card.findViewById(R.id.edt_cvv)).setText("123");
        card.findViewById(R.id.btn_proceed).performClick();
        // Robolectric does not pass results between activities, so the card's result is delivered
        // to the picker, which must then finish, and the picker's result is delivered to the
        // payment screen the same way.
        shadowOf(select).receiveResult(cardIntent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        assertTrue(select.isFinishing());
        shadowOf(payment).receiveResult(new Intent(payment, SelectPaymentMethodActivity.class),
                Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void aDeclinedCardChargeShowsTheFailureAndRecordsNothing() {
        PaymentProceedingActivity payment = openPayment("form");
        addNewCard(payment);
        // No gateway is set in this test, and the server records the charge as declined.
        payment.findViewById(R.id.btn_make_payment).performClick();
        TestSupport.waitFor(() -> "Payment Failed".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again) != null);
        List<Map<String, String>> charges = server.billing().charges();
        // The last charge is the one this payment made; its amount is the form order's payable
        // 179.
        assertEquals("declined", charges.get(charges.size() - 1).get("result"));
        assertEquals("179", charges.get(charges.size() - 1).get("amount"));
        // A declined charge stores no order entry.
        assertTrue(server.entries("0").isEmpty());
    }

    @Test
    public void anAddedCardIsListedAndCanBeChosen() {
        PaymentProceedingActivity payment = openPayment("legalform");
        addNewCard(payment);
        payment.findViewById(R.id.btn_make_payment).performClick();
        TestSupport.waitFor(() -> "Payment Failed".equals(ShadowToast.getTextOfLatestToast()));
        // The failure dialog is dismissed before reopening the picker, which now lists the card
        // added by the declined attempt.
        ShadowDialog.getLatestDialog().dismiss();

        SelectPaymentMethodActivity select = openMethods(payment);
        RecyclerView list = select.findViewById(R.id.rv_saved_cards);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // One saved card, recognised by its last four digits.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView number = list.getChildAt(0).findViewById(R.id.tv_card_number);
        assertTrue(number.getText().toString().endsWith("1111"));
        RadioButton savedCard = list.getChildAt(0).findViewById(R.id.rb_card);
        // The pressed flag makes the click count as a user's choice, so the picker sets its result
        // with the saved-card flag and the card type.
        savedCard.setPressed(true);
        savedCard.performClick();
        Intent result = shadowOf(select).getResultIntent();
        assertTrue(result.getBooleanExtra("from_saved_card", false));
        assertEquals("Visa", result.getStringExtra("card_type"));
    }

    @Test
    public void aRecycledSavedCardRowIsNotShownChosen() {
        // One holder is bound to row 0, checked without a press, then bound again to row 1 as
        // recycling does, and must then be unchecked.
        SavedCardAdapter adapter = new SavedCardAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(List.of(new CreditCards(), new CreditCards())), card -> { });
        SavedCardAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        RadioButton radio = row.itemView.findViewById(R.id.rb_card);
        radio.performClick();   // checked without a touch press, as a keyboard click does
        adapter.onBindViewHolder(row, 1);
        assertFalse(radio.isChecked());
    }

    @Test
    public void aPaidChargeSubmitsTheOrderShowsThanksAndOpensHome() {
        // This gateway approves every charge in this test.
        Billing.setGateway(charge -> true);
        PaymentProceedingActivity payment = openPayment("legalform");
        SelectPaymentMethodActivity select = openMethods(payment);
        // PayPal is picked with a pressed click, and the picker's result is then delivered to the
        // payment screen.
        RadioButton paypal = select.findViewById(R.id.rb_paypal);
        paypal.setPressed(true);
        paypal.performClick();
        shadowOf(payment).receiveResult(new Intent(payment, SelectPaymentMethodActivity.class),
                Activity.RESULT_OK, shadowOf(select).getResultIntent());
        payment.findViewById(R.id.btn_make_payment).performClick();
        // The thank-you dialog appears only after the charge is paid and the order submitted, so
        // its button marks that point.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_thnkyou) != null);

        Dialog thanks = ShadowDialog.getLatestDialog();
        List<Map<String, String>> entries = server.entries("0");
        // One entry is stored, with status "1", alongside a single charge recorded as paid.
        assertEquals(1, entries.size());
        assertEquals("1", entries.get(0).get("status"));
        assertEquals(1, server.billing().charges().size());
        assertEquals("paid", server.billing().charges().get(0).get("result"));
        // The thanks button opens the home screen.
        thanks.findViewById(R.id.btn_thnkyou).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }
}
