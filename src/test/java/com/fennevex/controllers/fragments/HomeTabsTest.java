/*
 * Checks the home screen's bottom tabs and the packages screen against a local backend, both with
 * and without home data cached in the user session. cacheHomeData fills the session, tab builds
 * HomeActivity and returns the selected tab fragment's view, and row lays out a RecyclerView and
 * returns the item at a position. next, borrowed from InfoPagesTest, pops the intent each tap
 * started. A server is started before each test and stopped after it.
 */
package com.fennevex.controllers.fragments;

import static com.fennevex.controllers.fragments.InfoPagesTest.next;
import static com.fennevex.controllers.fragments.InfoPagesTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.TestSupport;
import com.fennevex.app.MyApplication;
import com.fennevex.controllers.activities.HomeActivity;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.dto.FormDTO;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * The failure test reassigns this field to a new server, so tearDown stops whichever server is
     * current.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the splash does: fetch the home data from the server and keep it in the session. */
    static void cacheHomeData() throws Exception {
        // Both parameters are empty, so the request carries no user id and no device type.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", "");
        map.put("device_type", "");
        // fetchHomeData returns before its callback runs. The callback stores the value in the
        // session, and waitFor blocks until it is there.
        new LoginRegisterInterfaceImpl().fetchHomeData(handler -> MyApplication.getMyApplicationInstance()
                .getUserSession().setHomeData((HomeDataModel) handler.getValue()), map);
        TestSupport.waitFor(() -> MyApplication.getMyApplicationInstance().getUserSession().getHomeData() != null);
    }

    /** Opens the home screen as the splash does and switches to the tab. */
    static View tab(int action) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(action);
        // Selecting a tab only schedules the fragment swap, so pending transactions are run first.
        // Otherwise findFragmentById could return the previous tab or null, and requireView would
        // throw.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // The 8000-pixel height lets rows up to position 9 of the eleven-item price grid be laid
        // out. findViewHolderForAdapterPosition returns null for rows that are not laid out, and
        // itemView would then throw.
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The extra key depends on the destination: tests read "forms" for booking and home paternity
     * and "form" for the photo step.
     */
    static FormDTO form(Intent intent, String key) {
        return (FormDTO) intent.getSerializableExtra(key);
    }

    @Test
    public void homeTilesOpenBookingOrHomePaternityWithTheForm() throws Exception {
        cacheHomeData();
        RecyclerView tiles = tab(R.id.action_home).findViewById(R.id.fragment_home_icons_rv);
        assertEquals(4, tiles.getAdapter().getItemCount());

        row(tiles, 3).performClick();
        // Tile 3 carries an offer, so its form arrives with discount id "116".
        assertEquals("116", form(next(), "forms").getDiscountID());
        row(tiles, 1).performClick();   // no offer: its own price and no discount id
        Intent intent = next();
        assertEquals("com.fennevex.controllers.activities.HomePaternityTestActivity", intent.getComponent().getClassName());
        // Tile 1 opens the home paternity flow with form id 14 and its own price "129".
        assertEquals(14, form(intent, "forms").getForm_id());
        assertEquals("129", form(intent, "forms").getPayableAmount());
        assertEquals("", form(intent, "forms").getDiscountID());

        row(tiles, 0).performClick();
        intent = next();
        assertEquals("com.fennevex.controllers.activities.BookAppointmentActivity", intent.getComponent().getClassName());
        assertEquals("Legal Paternity Test", form(intent, "forms").getPackageName());
    }

    @Test
    public void ourPricesShowsTheCachedFormsAndIconsAndOpensTheirFlows() throws Exception {
        cacheHomeData();
        RecyclerView grid = tab(R.id.action_price).findViewById(R.id.rv_prices);
        // The cached forms and icons give eleven items, while the next test shows that the
        // server's forms alone give seven.
        assertEquals(11, grid.getAdapter().getItemCount());
        View pro = row(grid, 1);
        assertEquals("Pro Package", ((TextView) pro.findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals("$199.00", ((TextView) pro.findViewById(R.id.tv_package_price)).getText().toString());

        pro.performClick();
        Intent intent = next();
        assertEquals("com.fennevex.controllers.activities.FirstPhotoActivity", intent.getComponent().getClassName());
        // The grid shows $199.00, but the form it sends carries the discounted "179.00" together
        // with discount id "102".
        assertEquals("179.00", form(intent, "form").getPayableAmount());
        assertEquals("102", form(intent, "form").getDiscountID());

        row(grid, 9).performClick();
        assertEquals("Non-Legal Paternity Test", form(next(), "forms").getPackageName());
    }

    @Test
    public void ourPricesWithoutCachedDataAsksTheServerForTheForms() throws Exception {
        // With no cached home data the tab asks the server itself; waitFor covers the delay, and
        // the progress bar is hidden once the adapter is set.
        View view = tab(R.id.action_price);
        RecyclerView grid = view.findViewById(R.id.rv_prices);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void getFormsFailingKeepsTheSpinnerAndShowsThePackagesErrorUntilARetryLoadsThem() throws Exception {
        // The server is stopped before either screen asks for forms, so both requests fail. The
        // price tab keeps its spinner with no adapter, and the packages screen shows its error
        // panel instead of its scroll view.
        server.stop();
        View view = tab(R.id.action_price);
        PackageActivity packages = Robolectric.buildActivity(PackageActivity.class).setup().get();
        TestSupport.waitFor(() -> "Connection Error, Restart App".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) view.findViewById(R.id.rv_prices)).getAdapter());
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, packages.findViewById(R.id.frag_pack_ll_error).getVisibility());
        assertEquals(View.GONE, packages.findViewById(R.id.frag_pack_scroll).getVisibility());

        // A new server is started before the retry tap, so the packages screen reloads, hides the
        // error panel and shows the list again.
        server = TestSupport.startServer();
        packages.findViewById(R.id.frag_pack_btn_retry).performClick();
        TestSupport.waitFor(() -> ((RecyclerView) packages.findViewById(R.id.rv_package)).getAdapter() != null);
        assertEquals(View.GONE, packages.findViewById(R.id.frag_pack_ll_error).getVisibility());
        assertEquals(View.VISIBLE, packages.findViewById(R.id.frag_pack_scroll).getVisibility());
    }

    @Test
    public void profileLinksOpenTheirPages() {
        View view = tab(R.id.action_profile);
        // Each link id is paired by index with the page it must open, so both arrays must keep the
        // same length and order.
        int[] ids = {R.id.tv_test_service, R.id.tv_relationship, R.id.tv_faq, R.id.tv_privacy, R.id.tv_terms,
                R.id.tv_contact, R.id.tv_about, R.id.tv_support, R.id.tv_setting, R.id.tv_book_appointment};
        String[] pages = {"fragments.TestingServiceActivity", "fragments.DnaTestActivity", "fragments.FaqActivity",
                "fragments.PolicyActivity", "fragments.TermsConditionActivity", "fragments.ContactUsActivity",
                "fragments.AboutUsActivity", "fragments.SupportUsActivity", "activities.LoginSetting",
                "activities.BookAppointmentActivity"};
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).performClick();
            assertEquals("com.fennevex.controllers." + pages[i], next().getComponent().getClassName());
        }
        // The call link starts a dial intent whose data is the tel: URI of the shown number.
        view.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:555-010-0199", next().getDataString());
    }

    @Test
    public void packagesListTheFormsAndATapOpensThePhotoStep() throws Exception {
        // Home data is cached first, so the packages screen fills its list of seven forms from the
        // session.
        cacheHomeData();
        PackageActivity page = Robolectric.buildActivity(PackageActivity.class).setup().get();
        assertTrue(web(page, R.id.frag_package_webVideoPlayer).getLastLoadData().data
                .contains("https://www.youtube.com/embed/"));
        RecyclerView list = page.findViewById(R.id.rv_package);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("$199.00", ((TextView) row(list, 1).findViewById(R.id.package_single_price)).getText().toString());

        row(list, 1).performClick();
        Intent intent = next();
        FormDTO form = form(intent, "form");
        assertEquals("com.fennevex.controllers.activities.FirstPhotoActivity", intent.getComponent().getClassName());
        assertEquals("pro package", form.getPackageName());
        assertEquals("179.00", form.getPayableAmount());
        // A tap also stores the package's description in the static MyApplication.packageName.
        assertEquals("detailed face dna comparison with father and child information", MyApplication.packageName);

        row(list, 0).performClick();   // no offer: its own price and no discount id
        form = form(next(), "form");
        assertEquals("99.00", form.getPayableAmount());
        assertEquals("", form.getDiscountID());
    }
}
