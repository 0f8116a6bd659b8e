/*
 * Exercises the reports tab of HomeActivity against a local backend. Users are created and orders
 * submitted directly over HTTP through post, and logIn puts a user in the session as the login
 * screen does. The tab is then opened and its list checked for order, status, PDF opening,
 * deletion and the payment button. Users and orders must exist before openReportsTab, which sets
 * home, the activity that view, list and text read. Some tests replace the Billing gateway, and
 * tearDown resets it to null.
 */
package com.fennevex.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.controllers.activities.HomeActivity;
import com.fennevex.controllers.activities.LogSignActivity;
import com.fennevex.controllers.activities.PaymentProceedingActivity;
import com.fennevex.model.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import backend.Billing;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsFragmentTest {

    private BackendServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        Billing.setGateway(null);
        server.stop();
    }

    /** A user who signed up; logIn also keeps them in the app's session, as the login screen does. */
    private User signUp(String email) throws Exception {
        // Posts to "signin" with the email as both username and email and a fixed password, then
        // maps the JSON reply to a User.
        return new Gson().fromJson(post("signin", "{\"username\":\"" + email + "\",\"email\":\"" + email
                + "\",\"password\":\"secret1\"}"), User.class);
    }

    private User logIn(String email) throws Exception {
        User user = signUp(email);
        MyApplication.getMyApplicationInstance().getUserSession().login(user);
        return user;
    }

    /** An order as the booking and order screens submit it; returns its entry id. */
    private String submit(User user, String formId, String amount, String status, String nonce) throws Exception {
        // Returns the "response" field of the reply as the new entry id. Unpaid orders pass
        // "Non-Payment" as the nonce, and paid ones pass a nonce while the gateway approves.
        return post("submitForm", "{\"user_id\":\"" + user.getUserID() + "\",\"form_id\":\"" + formId
                + "\",\"payable_amount\":\"" + amount + "\",\"status\":\"" + status + "\",\"nonce\":\"" + nonce
                + "\"}").get("response").getAsString();
    }

    private JsonObject post(String method, String json) throws Exception {
        // setDoOutput makes this a POST with a UTF-8 JSON body. getInputStream throws on an error
        // status, so a failed request fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private void openReportsTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) view(R.id.navigation)).setSelectedItemId(R.id.action_reports);
        // The tab's fragment view appears after the switch, so this waits until the list view
        // exists.
        TestSupport.waitFor(() -> view(R.id.rv_reports_notify) != null);
    }

    private RecyclerView list() {
        RecyclerView list = (RecyclerView) view(R.id.rv_reports_notify);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private String text(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    private void waitForRows(int rows) {
        // Rows load asynchronously, so this waits until the list is visible and has exactly the
        // expected number of rows.
        TestSupport.waitFor(() -> view(R.id.rv_reports_notify).getVisibility() == View.VISIBLE
                && list().getAdapter().getItemCount() == rows);
    }

    @Test
    public void loggedOutShowsTheLoginPanelAndListsTheSubmissionsAfterLogin() throws Exception {
        openReportsTab();
        assertEquals(View.VISIBLE, view(R.id.frag_reports_ll_logoff_detail).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_reports_notify).getVisibility());

        view(R.id.frag_reports_tv_login_btn).performClick();
        // The login screen is started for a result with "login" as its selector, and the test
        // later answers that request itself.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LogSignActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getSerializableExtra("selector"));

        // The order is submitted before logging in, so the list shown after login has one row.
        submit(signUp("ana@example.com"), "2", "299", "0", "Non-Payment");
        LogSignActivity logSign = Robolectric.buildActivity(LogSignActivity.class, login).setup().get();
        ((TextView) logSign.findViewById(R.id.logsign_login_username)).setText("ana@example.com");
        ((TextView) logSign.findViewById(R.id.logsign_login_password)).setText("secret1");
        logSign.findViewById(R.id.txtbtn_logsign_login).performClick();
        TestSupport.waitFor(logSign::isFinishing);
        // The result is delivered as RESULT_CANCELED with no data, and the list still loads, so
        // the reload does not depend on RESULT_OK.
        shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
        waitForRows(1);
        assertEquals(View.GONE, view(R.id.frag_reports_ll_logoff_detail).getVisibility());
    }

    @Test
    public void listsTheUsersSubmissionsNewestFirstWithTheirStatus() throws Exception {
        User user = logIn("ben@example.com");
        String pending = submit(user, "1", "199", "0", "Non-Payment");
        String rejected = submit(user, "3", "249.5", "3", "Non-Payment");
        // The gateway approves every charge, so the paid order made with "nonce-1" is accepted.
        Billing.setGateway(charge -> true);
        String paid = submit(user, "2", "299", "1", "nonce-1");
        submit(logIn("other@example.com"), "1", "199", "0", "Non-Payment");
        // Logging in the other user moved the session to that user, so it is switched back before
        // opening the tab; that user's order must not be listed.
        MyApplication.getMyApplicationInstance().getUserSession().login(user);

        openReportsTab();
        waitForRows(3);
        // Rows run newest first: paid, rejected, pending. The paid row hides its delete icon, and
        // the pending row shows its icon with a Cancelled status.
        assertEquals("Submission Id = " + paid, text(0, R.id.frag_reports_tv_submissionid));
        assertEquals("Order : Pro Package", text(0, R.id.frag_reports_tv_order_name));
        assertEquals("Price : $299.00", text(0, R.id.frag_reports_tv_price));
        assertEquals("Payment Status : Done", text(0, R.id.frag_reports_tv_payment_status));
        assertEquals("Report : Processing", text(0, R.id.frag_reports_tv_report_status));
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.frag_reports_img_delete).getVisibility());
        assertEquals("Submission Id = " + rejected, text(1, R.id.frag_reports_tv_submissionid));
        assertEquals("Payment Status : Done", text(1, R.id.frag_reports_tv_payment_status));
        assertEquals("Submission Id = " + pending, text(2, R.id.frag_reports_tv_submissionid));
        assertEquals("Payment Status : Cancelled", text(2, R.id.frag_reports_tv_payment_status));
        assertEquals(View.VISIBLE, list().getChildAt(2).findViewById(R.id.frag_reports_img_delete).getVisibility());
    }

    @Test
    public void opensTheReportPdfTheServerWrote() throws Exception {
        User user = logIn("cal@example.com");
        Billing.setGateway(charge -> true);
        String entry = submit(user, "1", "199", "1", "nonce-2");
        String url = server.attachReport(entry);
        // The report URL is served over HTTPS on the loopback address, so the default socket
        // factory is swapped for the server's TLS context. The finally block restores it so later
        // tests keep the default trust.
        assertTrue(url.startsWith("https://127.0.0.1:"));
        SSLSocketFactory deviceTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
        try {
            openReportsTab();
            waitForRows(1);
            assertEquals("Report : Click to open", text(0, R.id.frag_reports_tv_report_status));
            list().getChildAt(0).findViewById(R.id.frag_reports_img_report_detail).performClick();
            Intent[] viewer = new Intent[1];
            // The lambda cannot assign a local variable, so a one-slot array carries out the
            // intent once it appears.
            TestSupport.waitFor(() -> (viewer[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
            assertEquals("application/pdf", viewer[0].getType());
            byte[] pdf;
            // The viewer receives a content URI, so the PDF is read back through the content
            // resolver and must contain this entry's id.
            try (InputStream in = home.getContentResolver().openInputStream(viewer[0].getData())) {
                pdf = in.readAllBytes();
            }
            assertTrue(new String(pdf, StandardCharsets.US_ASCII).startsWith("%PDF"));
            assertTrue(new String(pdf, StandardCharsets.US_ASCII).contains("(Submission: " + entry + ")"));

            // The stored PDF of view() goes out the same way, as a content URI the viewer may read.
            ((ReportsFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).view(null);
            Intent stored = shadowOf(home).getNextStartedActivity();
            assertEquals("content://com.fennevex.provider/testthreepdf/maven.pdf", stored.getDataString());
            // The stored PDF's intent must grant read permission on its URI so the viewer can open
            // the file.
            assertTrue((stored.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceTrust);
        }
    }

    private void deleteNewest() {
        list().getChildAt(0).findViewById(R.id.frag_reports_img_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The delete icon of row 0, the newest row, opens a confirmation dialog, and pressing its
        // positive button sends the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletesASubmissionAfterConfirmation() throws Exception {
        User user = logIn("dee@example.com");
        String kept = submit(user, "1", "199", "0", "Non-Payment");
        String deleted = submit(user, "2", "299", "0", "Non-Payment");
        openReportsTab();
        waitForRows(2);

        deleteNewest();
        waitForRows(1);
        assertEquals("Submission deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Submission Id = " + kept, text(0, R.id.frag_reports_tv_submissionid));
        // The server keeps only the older entry, so the delete reached the server and not just the
        // list.
        assertEquals(1, server.entries(user.getUserID()).size());
        assertEquals(kept, server.entries(user.getUserID()).get(0).get("entry_id"));
    }

    @Test
    public void theServerRefusesToDeleteAnotherUsersSubmission() throws Exception {
        User owner = logIn("eve@example.com");
        String entry = submit(owner, "1", "199", "0", "Non-Payment");
        openReportsTab();
        waitForRows(1);

        // Another account logs in on this device while the list still shows the first one's submission.
        logIn("fay@example.com");
        // The delete is requested under the second account's session. The server refuses it with a
        // toast, and the entry stays both on the server and in the list.
        deleteNewest();
        TestSupport.waitFor(() -> "This submission belongs to another account".equals(
                ShadowToast.getTextOfLatestToast()));
        assertEquals(entry, server.entries(owner.getUserID()).get(0).get("entry_id"));
        assertEquals("Submission Id = " + entry, text(0, R.id.frag_reports_tv_submissionid));
    }

    @Test
    public void testPayStartsThePaymentScreenWithTheAmount() {
        openReportsTab();
        // With the amount field empty, the tap only shows "Enter amount". With "12.50" entered,
        // the payment screen starts with the amount as a string under "testing" and the type
        // "testing".
        view(R.id.btn_testing_pay).performClick();
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.et_testing_pay)).setText("12.50");
        view(R.id.btn_testing_pay).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentProceedingActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("testing", pay.getSerializableExtra("type"));
        assertEquals("12.50", pay.getSerializableExtra("testing"));
    }
}
