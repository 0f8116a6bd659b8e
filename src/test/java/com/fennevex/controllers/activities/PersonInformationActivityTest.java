/*
 * Tests the person-information step of an order, built from the fixture's basic package form with
 * two uploaded pictures attached. setUp waits until the screen's latest dialog is no longer
 * showing before any test acts. Tests cover typed and listed coupons, the order of validation
 * messages, the payment intent and its entry detail, a logged-out visitor, coupon row recycling,
 * and one rounding case of SystemMath.
 */
package com.fennevex.controllers.activities;

import static com.fennevex.controllers.activities.OrderFixture.assertToast;
import static com.fennevex.controllers.activities.OrderFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.SystemMath;
import com.fennevex.controllers.adapters.CouponAdapter;
import com.fennevex.model.CouponModel;
import com.fennevex.model.dto.FormDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonInformationActivityTest {

    /**
     * Built in setUp; the logged-out test replaces it with a new activity.
     */
    private PersonInformationActivity activity;

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInformationActivity.class);
        intent.putExtra("form", OrderFixture.withPhotos(OrderFixture.form("basic package")));
        activity = Robolectric.buildActivity(PersonInformationActivity.class, intent).setup().get();
        // Tests tap nothing until the latest dialog has closed.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void expect(String message) {
        click(activity, R.id.btn_next);
        assertToast(message);
    }

    @Test
    public void yourDetailsWithACheckedPromoCodeOpenThePaymentScreen() {
        // A code typed by hand that the screen does not accept is refused with a toast pointing to
        // the coupon list.
        type(R.id.et_promo_code, "SAVE5");
        click(activity, R.id.tv_perinfo_apply_coupon);
        assertToast("SAVE5 Not Valid. Click on Check Available Coupons");
        click(activity, R.id.tv_perinfo_check_coupon);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView coupons = list.findViewById(R.id.rvCoupon);
        coupons.measure(0, 0);
        // Laying the list out by hand creates its rows for getChildAt.
        coupons.layout(0, 0, 480, 2000);
        assertEquals(2, coupons.getAdapter().getItemCount());
        assertEquals("BASIC15", ((TextView) coupons.getChildAt(1).findViewById(R.id.txtCouponCode)).getText().toString());
        // The basic package lists two coupons; applying the second from its row fills the promo
        // field and relabels the apply button.
        coupons.getChildAt(1).findViewById(R.id.txtCouponApplyButton).performClick();
        assertEquals("BASIC15", text(R.id.et_promo_code));
        assertEquals("Coupon Applied!", text(R.id.tv_perinfo_apply_coupon));

        type(R.id.et_person_name, "Dana Reyes");
        type(R.id.et_person_relation, "Mother");
        type(R.id.et_person_phone, "5550100123");
        // The confirm field copies whatever the e-mail field holds, which is the session user's
        // e-mail.
        type(R.id.edt_confirm_email, text(R.id.et_person_email));
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        ((CheckBox) activity.findViewById(R.id.chk_terms_agree)).setChecked(true);
        // Spinner item 1 and the checked terms box satisfy the last two checks, so Next starts
        // payment.
        click(activity, R.id.btn_next);

        Intent payment = OrderFixture.next(activity);
        assertEquals(PaymentProceedingActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("form", payment.getSerializableExtra("type"));
        assertEquals("Dana Reyes", payment.getStringExtra("customer_name"));
        FormDTO form = (FormDTO) payment.getSerializableExtra("form");
        // The form sent to payment has status 0, and its entry detail holds the promo code pair,
        // the user's e-mail and the second picture.
        assertEquals(0, form.getStatus());
        String detail = form.getEntryDetail();
        assertTrue(detail, detail.contains("\"label\":\"Promocode\",\"value\":\"BASIC15\"")
                && detail.contains(OrderFixture.user.getEmail()) && detail.contains("upload-2.png"));

        // After a second Next the promo code must appear only once (indexOf equals lastIndexOf),
        // and the pictures must still be in the detail.
        click(activity, R.id.btn_next);   // back from the payment screen, Next again
        detail = ((FormDTO) OrderFixture.next(activity).getSerializableExtra("form")).getEntryDetail();
        assertTrue(detail, detail.contains("upload-2.png"));
        assertEquals(detail.indexOf("Promocode"), detail.lastIndexOf("Promocode"));
    }

    @Test
    public void opensForAVisitorWhoIsNotLoggedIn() {
        // After logout the screen still opens, with an empty e-mail field.
        MyApplication.getMyApplicationInstance().getUserSession().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInformationActivity.class)
                .putExtra("form", OrderFixture.withPhotos(OrderFixture.form("basic package")));
        activity = Robolectric.buildActivity(PersonInformationActivity.class, intent).setup().get();
        assertEquals("", text(R.id.et_person_email));
    }

    @Test
    public void aRecycledCouponRowOfAnAvailableCouponCanBeApplied() {
        // Binding the same holder to a used coupon and then to an available one must enable the
        // apply button again and clear the used note.
        CouponModel used = new CouponModel();
        used.setAvailableExpire("Already in use");
        used.setCouponNote("Already used on an earlier order");
        CouponModel open = new CouponModel();
        open.setAvailableExpire("Expires 2099-12-31");
        CouponAdapter adapter = new CouponAdapter(activity, new ArrayList<>(List.of(used, open)));
        CouponAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertTrue(row.itemView.findViewById(R.id.txtCouponApplyButton).isEnabled());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.txtCouponUsedNote)).getText().toString());
    }

    @Test
    public void showsEachValidationMessageInTurn() {
        // Each tap stops at the first failing check: name, relation, e-mail format, phone presence
        // and length, confirm e-mail presence and match, service, privacy.
        expect(activity.getString(R.string.error_enter_name));
        type(R.id.et_person_name, "Dana Reyes");
        expect(activity.getString(R.string.error_enter_relation));
        type(R.id.et_person_relation, "Mother");
        type(R.id.et_person_email, "dana@");
        expect(activity.getString(R.string.error_invalid_email));
        type(R.id.et_person_email, "dana@mail.test");
        type(R.id.et_person_phone, "");
        expect("Enter Phone Number");
        type(R.id.et_person_phone, "555");
        expect("Enter Valid Phone Number");
        type(R.id.et_person_phone, "5550100123");
        expect("Please Enter Confirm Email");
        type(R.id.edt_confirm_email, "ana@mail.test");
        expect("Confirm Email doesn't match");
        type(R.id.edt_confirm_email, "dana@mail.test");
        expect(activity.getString(R.string.error_received_service));
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Spinner item 2 passes the service check, but the privacy box is still unchecked.
        expect(activity.getString(R.string.error_select_privacy));
        // No intent is started while any check fails.
        assertEquals(null, OrderFixture.next(activity));
    }

    @Test
    public void aPercentDiscountKeepsItsLastCent() {
        // 10.0 * 199 / 100 is 19.9, and RoundValue must render it as "19.9" without losing the
        // last cent.
        assertEquals("19.9", SystemMath.RoundValue(10.0 * 199 / 100));
    }
}
