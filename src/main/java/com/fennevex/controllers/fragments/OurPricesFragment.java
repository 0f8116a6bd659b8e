/*
 * Shows priced test packages in a two-column grid and sends a tap into one of two booking flows.
 * Photo-form packages come from the session's cached home data, or from a forms request when that
 * cache is empty, and each is tagged type 1. initRV then appends the cached icon entries, tagged
 * type 2, before it builds the adapter. A type 1 tap opens the photo flow with a FormDTO under key
 * "form", and a type 2 tap opens the home paternity or appointment screen under key "forms". Both
 * paths also write the static MyApplication.packageName.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.BookAppointmentActivity;
import com.fennevex.controllers.activities.FirstPhotoActivity;
import com.fennevex.controllers.activities.HomePaternityTestActivity;
import com.fennevex.controllers.adapters.OurPricesAdapter;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.FormModel;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.dto.FormDTO;

import java.util.ArrayList;
import java.util.HashMap;

public class OurPricesFragment extends Fragment {

    public static String TAG = "OurPricesFragment";

    UserSession userSession;

    Unbinder unbinder;

    RecyclerView rvPrices;

    ProgressBar progressBar;

    /**
     * Backing list for the adapter. fetchPackages or setUpForms replaces it whole, and getData
     * then extends it in place.
     */
    private ArrayList<FormModel> models = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_our_price, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        rvPrices = rootView.findViewById(R.id.rv_prices);

        progressBar = rootView.findViewById(R.id.progress_bar);

        rootView.findViewById(R.id.tv_phone).setOnClickListener(v-> {
            UtilityMethods.openDialler();
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MyApplication myApplication = MyApplication.getMyApplicationInstance();

        this.userSession = myApplication.getUserSession();

        fetchPackages();

    }

    /**
     * On the cached path, any exception here only prints a line, including one thrown from initRV.
     * The progress bar then stays visible and the grid stays empty.
     */
    private void fetchPackages() {

        try {

            HomeDataModel homeDataModel = this.userSession.getHomeData();

            if (homeDataModel == null) {

                setUpForms();

            } else {

                models = homeDataModel.getFormModels();

                // Tags every cached form as type 1 so the adapter click handler routes it to
                // checkPackage.
                for (int i = 0; i < models.size(); i++) {

                    models.get(i).setPackageType(1);

                }

                initRV();

            }

        } catch (Exception e) {

            System.out.println("OurPricesFragment.fetchPackages");

        }
    }

    private void setUpForms() {

        HashMap<String, String> requestMap = new HashMap<>();

        // A guest sends an empty user id; only a logged-in session supplies getUserID.
        requestMap.put("userid", this.userSession.isLogin() ? this.userSession.getLoggedUserData().getUserID() : "");

        requestMap.put("device_type", "");

        new LoginRegisterInterfaceImpl().getForms(responseHandler -> {

            // When the request is not executed nothing else happens, so the spinner keeps showing
            // and no retry is offered.
            if (responseHandler.isExecuted()) {

                // This unchecked cast assumes getForms delivers an ArrayList of FormModel; any
                // other value type throws ClassCastException inside the callback.
                models = (ArrayList<FormModel>) responseHandler.getValue();

                for (int i = 0; i < models.size(); i++) {

                    models.get(i).setPackageType(1);

                }

                initRV();

            }

        }, requestMap);

    }

    /**
     * Must run after models holds the forms, because getData appends to that same list before the
     * adapter is created. The grid therefore shows forms first and icon entries after them.
     */
    void initRV() {

        getData();

        progressBar.setVisibility(View.GONE);

        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);

        // package type 1 opens the photo form flow, type 2 the home visit booking
        OurPricesAdapter adapter = new OurPricesAdapter(requireContext(), models, model-> {

            // Entries with any package type other than 1 or 2 do nothing on tap.
            if (model.getPackageType() == 1) {

                checkPackage(model);

            } else if (model.getPackageType() == 2) {

                checkHomePackage(model);

            }

        });

        rvPrices.setLayoutManager(layoutManager);

        rvPrices.setAdapter(adapter);

    }

    /**
     * Adds the cached icon models to models as type 2 entries. With no cached home data it adds
     * nothing.
     */
    private void getData() {

        HomeDataModel homeDataModel = userSession.getHomeData();

        if (homeDataModel == null) {

            return;

        }

        ArrayList<FormModel> formModels = homeDataModel.getIconModels();

        for (int i = 0; i < formModels.size(); i++) {

            formModels.get(i).setPackageType(2);

            // Case-insensitive match against the non_legal_visit string resource. A match forces
            // that entry's price to "250" whatever the cached value was.
            if (formModels.get(i).getFormName().equalsIgnoreCase(getString(R.string.non_legal_visit))) {

                formModels.get(i).setFormPrice("250");

            }

            models.add(formModels.get(i));
        }

    }

    /**
     * Builds the photo-flow request. Payable amount and discount id are set only for offers and
     * otherwise keep the FormDTO's initial values, unlike checkHomePackage, which copies the full
     * price into the payable amount.
     */
    private void checkPackage(FormModel formModel) {

        FormDTO request = new FormDTO();

        request.setForm_id(formModel.getFormCode());

        request.setPackageName(formModel.getFormName());

        // Stores the form's detail text in the shared static field; checkHomePackage stores the
        // form name there instead.
        MyApplication.packageName = formModel.getFormDetail();

        request.setTotalAmount(formModel.getFormPrice());

        if (formModel.isOfferAvailable()) {

            request.setPayableAmount(formModel.getDiscountPrice());

            request.setDiscountID(formModel.getDiscountId());

        }

        Bundle bundle = new Bundle();

        bundle.putSerializable("form", request);

        Intent intent = new Intent(requireContext(),
                FirstPhotoActivity.class);

        intent.putExtras(bundle);

        startActivity(intent);

    }

    /**
     * Builds the home-visit request. The payable amount is the discount price when an offer exists
     * and the form price otherwise; for example, price "250" with no offer gives payable "250".
     */
    private void checkHomePackage(FormModel formModel) {

        FormDTO request = new FormDTO();

        request.setForm_id(formModel.getFormCode());

        request.setPackageName(formModel.getFormName());

        MyApplication.packageName = formModel.getFormName();

        request.setTotalAmount(formModel.getFormPrice());

        if (formModel.isOfferAvailable()) {

            request.setPayableAmount(formModel.getDiscountPrice());

            request.setDiscountID(formModel.getDiscountId());

        } else {

            request.setPayableAmount(formModel.getFormPrice());

        }

        // Only the package name "Home Paternity Test", in any letter case, goes to
        // HomePaternityTestActivity; every other type 2 entry goes to appointment booking. Both
        // use the extras key "forms", not the "form" used by checkPackage.
        if (request.getPackageName().equalsIgnoreCase("Home Paternity Test")) {

            Bundle bundle = new Bundle();

            bundle.putSerializable("forms", request);

            Intent intent = new Intent(getContext(),
                    HomePaternityTestActivity.class);

            intent.putExtras(bundle);

            startActivity(intent);

        } else {

            Bundle bundle = new Bundle();

            bundle.putSerializable("forms", request);

            Intent intent = new Intent(getContext(),
                    BookAppointmentActivity.class);

            intent.putExtras(bundle);

            startActivity(intent);

        }

    }


    /**
     * Opens PackageActivity when fragmentTag matches its TAG. data is cast to Bundle, so any other
     * type throws ClassCastException.
     */
    public void onFragment(Object data, String fragmentTag) {

        if (fragmentTag.equalsIgnoreCase(PackageActivity.TAG)) {

            Bundle bundle = (Bundle) data;

            startActivity(new Intent(requireContext(), PackageActivity.class));

        }

    }

    /**
     * Stores the bundle as fragment arguments, which the framework keeps across re-creation.
     */
    public static OurPricesFragment newInstance(Bundle bundle) {

        OurPricesFragment fragment = new OurPricesFragment();

        fragment.setArguments(bundle);

        return fragment;

    }


}
