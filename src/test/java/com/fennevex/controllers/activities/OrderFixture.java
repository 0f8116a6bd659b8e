/*
 * Shared setup and helpers for the order-flow tests. start() brings up a backend server, signs up
 * a fresh account and fetches home data through the app's API class, then stores both in the app's
 * user session. The other helpers read that stored home data to build order forms, attach uploaded
 * pictures, and drive clicks, dialogs and toasts under Robolectric. The server and user fields are
 * static and are reassigned by each start(), so tests must call start() first and stop the server
 * in their own teardown.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.FormModel;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.model.dto.SignUpDto;
import com.fennevex.testpackage.LabelValue;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The order tests' start: the server, a user who signed up and is logged in, the home data the splash stores. */
public final class OrderFixture {

    /**
     * Set by start(); tests read request logs and stored entries from it and stop it themselves.
     */
    public static BackendServer server;
    public static User user;

    private OrderFixture() {
    }

    public static BackendServer start() throws IOException {
        server = TestSupport.startServer();
        LoginRegisterInterfaceImpl api = new LoginRegisterInterfaceImpl();
        SignUpDto signUp = new SignUpDto();
        signUp.setUsername("Dana Reyes");
        // System.nanoTime() makes the e-mail unique on each call, so repeated sign-ups never reuse
        // an address.
        signUp.setEmail("dana" + System.nanoTime() + "@mail.test");
        signUp.setPassword("secret12");
        Map<String, String> params = new HashMap<>();
        params.put("userid", "");
        params.put("device_type", "");
        // The two callbacks fill slots 0 and 1; the wait below ends only once both the sign-up
        // reply and the home data have arrived, in either order.
        Object[] got = new Object[2];
        api.SigninApi(handler -> got[0] = handler.getValue(), signUp);
        api.fetchHomeData(handler -> got[1] = handler.getValue(), params);
        TestSupport.waitFor(() -> got[0] != null && got[1] != null);
        SignUpDto account = (SignUpDto) got[0];
        // Only the id, name and e-mail from the sign-up reply are copied into the session user.
        user = new User();
        user.setUserID(account.getUserID());
        user.setUsername(account.getUsername());
        user.setEmail(account.getEmail());
        MyApplication.getMyApplicationInstance().getUserSession().login(user);
        MyApplication.getMyApplicationInstance().getUserSession().setHomeData((HomeDataModel) got[1]);
        return server;
    }

    /** The FormDTO a tap on this home-data form builds (as PackageActivity and the home tiles do). */
    public static FormDTO form(String name) {
        // Forms are searched before icons and names match without case, so the first match in that
        // order wins.
        HomeDataModel home = MyApplication.getMyApplicationInstance().getUserSession().getHomeData();
        List<FormModel> all = new ArrayList<>(home.getFormModels());
        all.addAll(home.getIconModels());
        for (FormModel f : all) {
            if (f.getFormName().equalsIgnoreCase(name)) {
                FormDTO dto = new FormDTO();
                dto.setForm_id(f.getFormCode());
                dto.setPackageName(f.getFormName());
                dto.setTotalAmount(f.getFormPrice());
                // With an offer, the payable amount is the discount price and the discount id is
                // set; without one, the payable amount equals the listed price and no discount id
                // is set.
                dto.setPayableAmount(f.isOfferAvailable() ? f.getDiscountPrice() : f.getFormPrice());
                if (f.isOfferAvailable()) {
                    dto.setDiscountID(f.getDiscountId());
                }
                return dto;
            }
        }
        // A missing name fails the test instead of returning null.
        throw new AssertionError("no form " + name);
    }

    /** The form as FirstPhotoActivity hands it to the relatives' steps: with the two uploaded pictures. */
    public static FormDTO withPhotos(FormDTO form) {
        EntryDetailModel entry = new EntryDetailModel();
        // Both picture URLs are built from the running server's base URL, so start() must have run
        // first.
        entry.getAddPhoto().add(new LabelValue("photo 1", server.baseUrl() + "/files/upload-1.png"));
        entry.getAddPhoto().add(new LabelValue("photo 2", server.baseUrl() + "/files/upload-2.png"));
        form.setEntryDetail(entry);
        return form;
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so toasts and dialogs are in
        // place when the caller checks them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A user's tap on a compound button (the screens count only pressed changes). */
    public static void press(View view) {
        // The pressed flag is cleared after the click, so the view is left unpressed for later
        // taps.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Opens the screen's state picker (already tapped), checks the state in that row and confirms. */
    public static String pickState(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView states = dialog.findViewById(R.id.rv_states);
        // Measuring and laying out the list by hand over a 480 by 4000 area creates its rows as
        // children; without it getChildAt has nothing to return.
        states.measure(0, 0);
        states.layout(0, 0, 480, 4000);
        states.getChildAt(row).performClick();
        dialog.findViewById(R.id.btn_Statedialog_ok).performClick();
        // The name is read from the confirmed row so callers can look for it in the order's stored
        // details.
        return ((TextView) states.getChildAt(row).findViewById(R.id.row_state_statename)).getText().toString();
    }

    public static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call consumes the intent it returns; null means nothing more was started.
     */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
