/*
 * Loads coupons from the backend and lists them in a vertical RecyclerView, with a progress bar
 * shown while the request runs. onCreateView inflates the layout, caches the list and progress
 * views and wires the clicks. onViewCreated then starts the fetch. On success the fetch replaces
 * the model list and builds the adapter through initRV. The book appointment, coupon and phone
 * links start their own activities or the dialler.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.BookAppointmentActivity;
import com.fennevex.controllers.adapters.CouponsAdapter;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.CouponModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponFragment extends Fragment {

    public static String TAG = "CouponFragment";
    CouponsAdapter adapter;
    Bundle bundle;
    /**
     * Starts empty so the field is not null before the first fetch; getCoupons replaces it with
     * the response list instead of filling it.
     */
    ArrayList<CouponModel> models = new ArrayList<>();

    RecyclerView rvCoupon;
    ProgressBar progressBar;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon, container, false);
        unbinder = ButterKnife.bind(this, v);
        rvCoupon = v.findViewById(R.id.frag_coup_rvCoupon);
        progressBar = v.findViewById(R.id.frag_coup_progress);
        handleClicks(v);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        getCoupons();


    }


    /**
     * Runs only after a successful fetch, so a new layout manager and adapter are built from
     * models each time; the progress bar is hidden and the list shown last.
     */
    void initRV() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        rvCoupon.setLayoutManager(linearLayoutManager);
        rvCoupon.setItemAnimator(new DefaultItemAnimator());
        rvCoupon.setNestedScrollingEnabled(false);

        adapter = new CouponsAdapter(getContext(), models);
        rvCoupon.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        rvCoupon.setVisibility(View.VISIBLE);
    }


    private void getCoupons() {


        // The list stays hidden and the progress bar visible until the callback arrives; the
        // failure branch only shows a toast and leaves these visibilities as set here.
        rvCoupon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        HashMap param = new HashMap<>();
        param.put("device_type", "");

        new LoginRegisterInterfaceImpl().getAllCoupons(responseHandler -> {
            if (responseHandler.isExecuted()) {
                // A value that is not an ArrayList throws ClassCastException here; wrong element
                // types surface only when items are read.
                models = (ArrayList<CouponModel>) responseHandler.getValue();
                initRV();
            } else {
                Toast.makeText(getContext(), "connection error", Toast.LENGTH_SHORT).show();
            }
        }, param);
    }


    // --------------------------------------------------- Click Listeners Handling --------------------------------------

    private void handleClicks(View v) {
        v.findViewById(R.id.tv_book_appointment).setOnClickListener(v1 -> bookAppointment());
        v.findViewById(R.id.tv_coupon2).setOnClickListener(v1 -> {
            bundle = new Bundle();
            onFragment(bundle, PackageActivity.TAG);
        });
        v.findViewById(R.id.tv_phone).setOnClickListener(v1 -> {
            UtilityMethods.openDialler();
        });

    }

    private void bookAppointment() {
        startActivity(new Intent(getActivity(), BookAppointmentActivity.class));
    }






    /**
     * Routes by tag, ignoring case. Only PackageActivity's tag is handled and any other name does
     * nothing; data is cast to Bundle, so callers must pass a Bundle or null.
     */
    public void onFragment(Object data, String fragmentName) {

        if (fragmentName.equalsIgnoreCase(PackageActivity.TAG)) {
            Bundle bundle = (Bundle) data;
            startActivity(new Intent(requireContext(), PackageActivity.class));
        }
    }


    /**
     * Arguments go through setArguments so the framework can restore them when it recreates the
     * fragment.
     */
    public static CouponFragment newInstance(Bundle args) {
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this no-argument constructor to reinstantiate the fragment; newInstance
     * is the way to pass arguments.
     */
    public CouponFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
