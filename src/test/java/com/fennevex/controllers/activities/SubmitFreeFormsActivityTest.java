/*
 * Robolectric tests of the free-form submit screen, which sends the form on opening. Before each
 * test OrderFixture starts the server, and after each test the server is stopped. submit() opens
 * the screen with a form carrying photos and an identifier. It then waits until the outcome dialog
 * is shown. Tests read the server's stored entries for OrderFixture.user and act on the latest
 * dialog.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SubmitFreeFormsActivityTest {

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    /**
     * Waits for more than one shown dialog, so the latest one is the outcome dialog the tests
     * inspect.
     */
    private SubmitFreeFormsActivity submit() {
        FormDTO form = OrderFixture.withPhotos(OrderFixture.form("basic package"));
        form.setIdentifier("FREE-1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitFreeFormsActivity.class);
        intent.putExtra("type", "form");
        intent.putExtra("form", form);
        SubmitFreeFormsActivity activity = Robolectric.buildActivity(SubmitFreeFormsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() > 1);
        return activity;
    }

    @Test
    public void submitsTheFreeFormThenThanksAndOpensHome() {
        SubmitFreeFormsActivity activity = submit();

        Map<String, String> entry = OrderFixture.server.entries(OrderFixture.user.getUserID()).get(0);
        // The server entry records status 6, nothing payable, a 99.00 total and the form
        // identifier as nonce.
        assertEquals("6", entry.get("status"));
        assertEquals("0", entry.get("payable_amount"));
        assertEquals("99.00", entry.get("total_amount"));
        assertEquals("FREE-1001", entry.get("nonce"));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.thakyou_package_title1),
                ((TextView) thanks.findViewById(R.id.tv_thnkyou_title1)).getText().toString());
        thanks.findViewById(R.id.btn_thnkyou).performClick();
        assertEquals(HomeActivity.class.getName(), OrderFixture.next(activity).getComponent().getClassName());
    }

    @Test
    public void aRefusedSubmitShowsTheErrorDialogAndRetries() {
        // Logs in again under user id 999, which the test expects the server to refuse.
        OrderFixture.user.setUserID("999");
        MyApplication.getMyApplicationInstance().getUserSession().login(OrderFixture.user);
        submit();

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.findViewById(R.id.btn_try_again).isShown());
        error.findViewById(R.id.btn_try_again).performClick();
        // Two submitForm requests mean the first attempt plus the one retried from the dialog.
        TestSupport.waitFor(() -> OrderFixture.server.requestLog().stream().filter(r -> r.contains("/api/submitForm")).count() == 2);
        assertTrue(OrderFixture.server.entries("999").isEmpty());
    }
}
