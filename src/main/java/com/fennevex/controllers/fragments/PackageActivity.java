/*
 * Lists photo-form packages under an embedded video, with rows that open chart, result,
 * how-it-works and benefits screens, plus a call shortcut. Packages come from the session's cached
 * home data or, if that is empty, from a forms request. A failed request swaps the content for an
 * error panel whose retry button repeats the request. A tapped package is copied into the single
 * formDTO and sent to FirstPhotoActivity under key "form". onCreate must look up all views before
 * initVariables, because the cached path builds the list at once and the error path toggles views.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.FirstPhotoActivity;
import com.fennevex.controllers.adapters.PackageAdapter;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.FormModel;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.dto.FormDTO;

import java.util.ArrayList;
import java.util.HashMap;

public class PackageActivity extends AppCompatActivity {

    public static String TAG = "PackageActivity";

    UserSession userSession;

    Bundle bundle;

    RecyclerView rvPackage;

    LinearLayout error;

    ScrollView scrollView;

    WebView videoweb;

    /**
     * Replaced on each load, and initRV rebuilds the adapter from it.
     */
    ArrayList<FormModel> models = new ArrayList<>();

    /**
     * One request object reused for every tap, so each tap overwrites the previous package's
     * fields before the next screen starts.
     */
    FormDTO formDTO;

    PackageAdapter packageAdapter;

    /**
     * HTML snippet holding an embedded player frame, which setUpWebView loads into videoweb as
     * text/html.
     */
    String VideoURL = "<iframe width=\"100%\" width=\"100%\" src=\"https://www.youtube.com/embed/SB0yHvsBQNU\" frameborder\"0\" allowfullscreen></iframe> ";

    AppCompatImageView iv_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_package);

        ButterKnife.bind(this);

        rvPackage = findViewById(R.id.rv_package);

        error = findViewById(R.id.frag_pack_ll_error);

        scrollView = findViewById(R.id.frag_pack_scroll);

        videoweb = findViewById(R.id.frag_package_webVideoPlayer);

        iv_back = findViewById(R.id.iv_back);

        // initVariables may run initRV before setUpWebView assigns formDTO. That order works only
        // because formDTO is first read inside item click handlers, which fire after onCreate
        // returns.
        initVariables();

        setUpWebView();

        iv_back.setOnClickListener(v-> finish());

        handleClicks();

    }

    private void initVariables() {

        this.userSession = MyApplication.getMyApplicationInstance().getUserSession();

        try {

            // A null cache starts a network request, while any exception in this block, including
            // one from initRV, shows the error panel.
            HomeDataModel homeDataModel = userSession.getHomeData();

            if (homeDataModel == null) {

                setUpForms();

            } else {

                models = homeDataModel.getFormModels();

                initRV();

            }

        } catch (Exception e) {

            isError(true);

        }

    }

    /**
     * Each call creates a fresh adapter and click listener, so a retry replaces the list contents
     * rather than appending to them.
     */
    void initRV() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rvPackage.setLayoutManager(layoutManager);

        rvPackage.setItemAnimator(new DefaultItemAnimator());

        rvPackage.setNestedScrollingEnabled(false);

        packageAdapter = new PackageAdapter(this, models);

        rvPackage.setAdapter(packageAdapter);

        packageAdapter.setOnItemClickListener((view, model, position) -> {

            formDTO.setForm_id(model.getFormCode());

            formDTO.setPackageName(model.getFormName());

            // Same static field that OurPricesFragment.checkPackage sets, also filled with the
            // detail text.
            MyApplication.packageName = model.getFormDetail();

            formDTO.setTotalAmount(model.getFormPrice());

            // Without an offer the full price becomes payable and the discount id is reset to
            // empty. This keeps a discount from an earlier offer tap on the reused formDTO from
            // carrying over.
            if (model.isOfferAvailable()) {

                formDTO.setPayableAmount(model.getDiscountPrice());

                formDTO.setDiscountID(model.getDiscountId());

            } else {

                formDTO.setPayableAmount(model.getFormPrice());

                formDTO.setDiscountID("");

            }

            moveToNextSceen();

        });

    }

    private void moveToNextSceen() {

        Bundle bundle = new Bundle();

        bundle.putSerializable("form", formDTO);

        Intent intent = new Intent(this,
                FirstPhotoActivity.class);

        intent.putExtras(bundle);

        startActivity(intent);

    }

    public void handleClicks() {

        findViewById(R.id.rl_blood_chart).setOnClickListener(v-> {
            startActivity(new Intent(PackageActivity.this, BloodChartActivity.class));
        });

        findViewById(R.id.rl_eye_chart).setOnClickListener(v-> {
            startActivity(new Intent(PackageActivity.this, EyeChartActivity.class));
        });

        findViewById(R.id.rl_view_result).setOnClickListener(v-> {
            startActivity(new Intent(PackageActivity.this, ReadResultActivity.class));
        });

        findViewById(R.id.rl_how_it_works).setOnClickListener(v-> {
            startActivity(new Intent(PackageActivity.this, HowWorkActivity.class));
        });

        findViewById(R.id.rl_package_benefits).setOnClickListener(v-> {
            startActivity(new Intent(PackageActivity.this, PackageBenefitsActivity.class));
        });

        // Retry always goes to the network, even when cached home data exists.
        findViewById(R.id.frag_pack_btn_retry).setOnClickListener(v-> {

            setUpForms();

        });

        findViewById(R.id.cl_call).setOnClickListener(v-> {
            UtilityMethods.openDialler();
        });

    }

    /**
     * Shows exactly one of the scroll content and the error panel. The cached path never calls
     * this, so it relies on the layout's initial visibility.
     */
    private void isError(boolean isError) {

        if (isError) {

            scrollView.setVisibility(View.GONE);

            error.setVisibility(View.VISIBLE);

        } else {

            scrollView.setVisibility(View.VISIBLE);

            error.setVisibility(View.GONE);

        }

    }

    private void setUpForms() {

        HashMap<String, String> requestMap = new HashMap<>();

        requestMap.put("userid", this.userSession.isLogin() ? this.userSession.getLoggedUserData().getUserID() : "");

        requestMap.put("device_type", "");

        new LoginRegisterInterfaceImpl().getForms(responseHandler -> {

            // On success the list is rebuilt and the content shown; on failure the error panel
            // appears with a short toast.
            if (responseHandler.isExecuted()) {

                models = (ArrayList<FormModel>) responseHandler.getValue();

                initRV();

                isError(false);

            } else {

                isError(true);

                Toast.makeText(PackageActivity.this, "Connection Error, Restart App", Toast.LENGTH_SHORT).show();

            }

        }, requestMap);

    }

    public static PackageActivity newInstance(Bundle bundle) {

        return new PackageActivity();

    }

    private void setUpWebView(){

        // JavaScript is enabled so the embedded player in the loaded HTML can run.
        videoweb.getSettings().setJavaScriptEnabled(true);

        videoweb.setWebChromeClient(new WebChromeClient(){

        });

        videoweb.loadData(VideoURL,"text/html", "utf-8");

        videoweb.setBackgroundColor(Color.TRANSPARENT);

        // formDTO comes from the bundle's "form" entry when the bundle field is set. A null
        // bundle, or a lookup or cast that throws, gives a new empty FormDTO instead.
        try {

            if (bundle != null) {

                try {

                    formDTO = (FormDTO) bundle.getSerializable("form");

                } catch (Exception e) {

                    formDTO = new FormDTO();

                }

            } else {

                formDTO = new FormDTO();

            }

        } catch (Exception e) {

            formDTO = new FormDTO();

        }

    }

}
