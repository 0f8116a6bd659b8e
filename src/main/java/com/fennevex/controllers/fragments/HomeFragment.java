/*
 * The home screen reads cached home data from the application's user session and lists its form
 * icons. A swab item opens appointment booking directly. Any other item fills a FormDTO with its
 * code, name and prices and passes it, as the "forms" extra, to the home paternity screen or to
 * appointment booking. onCreateView wires the fixed buttons and normalises the arguments bundle,
 * and onViewCreated loads the data. onFragment swaps in the coupon or DNA test fragment with that
 * bundle. The host activity must implement OnFragmentInteraction or attaching fails.
 */
package com.fennevex.controllers.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennevex.Interfaces.OnFragmentInteraction;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.BookAppointmentActivity;
import com.fennevex.controllers.activities.HomePaternityTestActivity;
import com.fennevex.controllers.adapters.IconAdapter;
import com.fennevex.model.HomeDataModel;
import com.fennevex.model.dto.FormDTO;

public class HomeFragment extends Fragment {
    /**
     * Set in onAttach to the host activity and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    OnFragmentInteraction mOnFragmentInteraction;

    /**
     * Non-null once onCreateView has run: it holds the fragment arguments or a fresh empty Bundle,
     * and is handed to whichever child fragment onFragment creates.
     */
    Bundle bundle;
    TestdnaFragment mTestdnaFragment;
    CouponFragment mCouponFragment;

    IconAdapter iconAdapter;
    UserSession userSession;
    HomeDataModel homedata;

    public static String TAG = "HomeFragment";

    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * Stays null until the first tap on a non-swab icon.
     */
    FormDTO formDTO;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Session data is read here rather than in onCreateView so that recyclerView, assigned
        // there, is already set when initRV runs.
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        // Both a null result and any exception from the session lead to moveToErrorPage, so initRV
        // only runs with non-null home data.
        try {
            homedata = userSession.getHomeData();
            if (homedata == null) {
                moveToErrorPage();
            } else {
                initRV();

            }
        } catch (Exception e) {
            moveToErrorPage();
        }
    }

    void initRV() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        iconAdapter = new IconAdapter(getContext(), homedata.getIconModels());
        recyclerView.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener((v, model, pos) -> {
            // The match is a case-insensitive substring: a form named "Cheek Swab Kit" lowercases
            // to contain "swab" and skips the DTO entirely. A null form name throws
            // NullPointerException here.
            if (model.getFormName().toLowerCase().contains("swab")) {
                moveToSwabAppointment();
            } else {

                // formDTO is reused across clicks; a non-offer item clears the discount ID.
                if (formDTO == null)
                    formDTO = new FormDTO();

                formDTO.setForm_id(model.getFormCode());
                formDTO.setPackageName(model.getFormName());
                // The name is also kept in a static field on MyApplication, so it outlives this
                // fragment until another tap overwrites it.
                MyApplication.packageName = model.getFormName();
                formDTO.setTotalAmount(model.getFormPrice());
                // Example: a form priced 100 with an offer price of 80 is sent with total 100 and
                // payable 80; without an offer both are 100.
                if (model.isOfferAvailable()) {
                    formDTO.setPayableAmount(model.getDiscountPrice());
                    formDTO.setDiscountID(model.getDiscountId());
                } else {
                    formDTO.setPayableAmount(model.getFormPrice());
                    formDTO.setDiscountID("");
                }
                moveToNextSceen();
            }
        });
    }

    private void moveToSwabAppointment() {
        Intent intent = new Intent(getContext(), BookAppointmentActivity.class);
        startActivity(intent);
    }

    private void moveToNextSceen() {


        // The package name is compared to a fixed string ignoring case; any other name, including
        // one with extra spaces, goes to BookAppointmentActivity. Both branches send the same DTO
        // under the key "forms".
        if (formDTO.getPackageName().equalsIgnoreCase("Home Paternity Test")) {
            Bundle extras = new Bundle();
            extras.putSerializable("forms", formDTO);
            Intent intent = new Intent(getContext(), HomePaternityTestActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable("forms", formDTO);
            Intent intent = new Intent(getContext(), BookAppointmentActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    private void moveToErrorPage() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 234 with RESULT_OK is handled, and it opens the DNA test fragment;
        // other codes and results are ignored.
        switch (requestCode) {
            case 234:
                if (resultCode == Activity.RESULT_OK) {
                    onFragment(TestdnaFragment.TAG);
                }
                break;
        }
    }

    /**
     * Uses the fragment manager this fragment belongs to, so R.id.container must exist in the
     * host's view hierarchy. The transaction is added to the back stack, letting Back restore the
     * previous fragment.
     */
    public void changeFragment(Fragment targetFragment, String tag) {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, targetFragment, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Tag matching ignores case and unknown names do nothing. Both branches pass the shared
     * bundle, so the child sees this fragment's arguments or an empty Bundle.
     */
    public void onFragment(String fragmentName) {
        if (fragmentName.equalsIgnoreCase(CouponFragment.TAG)) {
            mCouponFragment = CouponFragment.newInstance(bundle);
            changeFragment(mCouponFragment, fragmentName);
        } else if (fragmentName.equalsIgnoreCase(TestdnaFragment.TAG)) {
            mTestdnaFragment = TestdnaFragment.newInstance(bundle);
            changeFragment(mTestdnaFragment, fragmentName);
        }
    }


    /**
     * Arguments go through setArguments so they survive the framework recreating the fragment.
     */
    public static HomeFragment newInstance(Bundle args) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, v);
        recyclerView = v.findViewById(R.id.fragment_home_icons_rv);

        handleClicks(v);
        try {
            // Arguments are checked for a serializable "form" entry. If that fails in any way,
            // including a missing entry making the log call throw NullPointerException, the bundle
            // is replaced with an empty one and any other arguments are dropped.
            bundle = getArguments();
            if (bundle != null) {

                try {
                    FormDTO mFormDTO = (FormDTO) bundle.getSerializable("form");
                    Log.i("TestLinkForm", mFormDTO.getIdentifier());
                    Log.i("TestLinkForm", "" + mFormDTO.getForm_id());
                } catch (Exception ex) {
                    bundle = new Bundle();
                    Log.i("TestLinkForm", "catch");
                }


            } else {
                Log.i("TestLinkForm", "else");
                bundle = new Bundle();
            }
        } catch (Exception e) {
            bundle = new Bundle();
            Log.i("TestLinkForm", "outer catch");
        }


        return v;
    }

    // ----------------------------------------- Clicks Handling -------------------------------------------

    private void handleClicks(View v) {


        v.findViewById(R.id.fragment_home_img_face).setOnClickListener(v1 -> startActivity(new Intent(requireContext(), PackageActivity.class)));

        v.findViewById(R.id.fragment_home_img_office).setOnClickListener(v1 ->
                        startActivity(new Intent(requireContext(), NearestOfficeActivity.class))
        );
        // The test link swaps fragments inside the host, whereas the face and office images start
        // separate activities.
        v.findViewById(R.id.tv_test).setOnClickListener(v1 -> onFragment(TestdnaFragment.TAG));
        v.findViewById(R.id.cl_call).setOnClickListener(view -> {
            UtilityMethods.openDialler();
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // Throws a RuntimeException when the host lacks the interface, so every activity hosting
        // this fragment must implement OnFragmentInteraction.
        if (context instanceof OnFragmentInteraction) {
            mOnFragmentInteraction = (OnFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentInteraction = null;
    }


}
