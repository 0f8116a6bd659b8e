/*
 * Lists the order packs from PACKS in a two-column grid and, when one is tapped, copies its code,
 * name, prices and discount id into a FormDTO and starts OrderTestingKit with it. The FormDTO
 * comes from the "form" argument read in onCreateView, or is a new one when that is missing or
 * unreadable, so onCreateView must run before any tap. onFragment swaps a HomeTestFragment or
 * NonInvasiveFragment into R.id.container on the back stack. The host activity must implement
 * OnFragmentInteraction, or attaching fails.
 */
package com.fennevex.controllers.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennevex.Interfaces.OnFragmentInteraction;
import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.controllers.activities.OrderTestingKit;
import com.fennevex.controllers.activities.packs.PACKS;
import com.fennevex.controllers.adapters.FormAdapter;
import com.fennevex.model.FormModel;
import com.fennevex.model.dto.FormDTO;

import java.util.ArrayList;

public class TestdnaFragment extends Fragment {
    public static String TAG = "TestdnaFragment";
    private OnFragmentInteractionListener mListener;


    RecyclerView rvPackage;
    RelativeLayout prenatal, hometest, alltesting;

    NonInvasiveFragment mNonInvasiveFragment;
    TestingServiceActivity mServicesFragment;
    HomeTestFragment mHomeTestFragment;

    OnFragmentInteraction mOnFragmentInteraction;
    Unbinder unbinder;

    public TestdnaFragment() {
    }
  ArrayList<FormModel> formlist=new ArrayList<>() ;
    FormAdapter formAdapter;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariables();

    }

    private void initVariables() {
        // The list is filled before initRV passes it to the adapter, so the grid starts out
        // showing the packs.
        setFormList();
        initRV();
    }

    void initRV() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvPackage.setLayoutManager(gridLayoutManager);
        rvPackage.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid does not dispatch its scrolls to a nested-scrolling
        // parent.
        rvPackage.setNestedScrollingEnabled(false);
        formAdapter = new FormAdapter(getContext(), formlist);
        rvPackage.setAdapter(formAdapter);
        formAdapter.setOnItemClickListener(new OnItemClickListener<FormModel>() {
            @Override
            public void onItemClick(View view, FormModel item, int position) {
                // The same formDTO is reused for every tap, so each field is overwritten here. For
                // example, a pack priced 500 with an offer at 400 gives total 500 and payable 400,
                // and without an offer both are 500.
                formDTO.setForm_id(item.getFormCode());
                formDTO.setPackageName(item.getFormName());
                formDTO.setTotalAmount(item.getFormPrice());

                // The payable amount is the discount price when an offer exists and the full price
                // otherwise.
                if (item.isOfferAvailable()) {
                    formDTO.setPayableAmount(item.getDiscountPrice());
                    formDTO.setDiscountID(item.getDiscountId());
                } else {
                    formDTO.setPayableAmount(item.getFormPrice());
                    // Clearing the id stops a discount from a pack tapped earlier from staying on
                    // the reused DTO.
                    formDTO.setDiscountID("");
                }
                moveToNextScreen();
            }
        });
    }

    /**
     * The DTO is stored under "forms", while the argument key this fragment reads is "form".
     */
    private void moveToNextScreen() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("forms", formDTO);
        Intent formIntent = new Intent(getContext(), OrderTestingKit.class);
        formIntent.putExtras(bundle);
        startActivity(formIntent);
    }
    private void setFormList() {
        // Clearing first keeps the list from gaining duplicates each time the view is recreated.
        formlist.clear();
        formlist.addAll(PACKS.getForms(PACKS.TYPE.ORDER));
    }
    FormDTO formDTO;
    /**
     * Tags match case-insensitively, and any other tag does nothing. data must be a Bundle, or the
     * cast throws ClassCastException.
     */
    public void onFragment(Object data, String fragmentTag) {
        if (fragmentTag.equalsIgnoreCase(HomeTestFragment.TAG)) {
            mHomeTestFragment = HomeTestFragment.newInstance((Bundle) data);
            changeFragment(mHomeTestFragment, fragmentTag);
        }else if (fragmentTag.equalsIgnoreCase(NonInvasiveFragment.TAG)) {
            mNonInvasiveFragment = NonInvasiveFragment.newInstance((Bundle) data);
            changeFragment(mNonInvasiveFragment, fragmentTag);
        }
    }

    public void changeFragment(Fragment fragment, String tag) {
        // Adding to the back stack lets Back restore the replaced fragment. R.id.container must
        // exist in the layout of the activity that hosts this fragment manager.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment,  tag).addToBackStack(null).commit();

    }

    public static TestdnaFragment newInstance(Bundle data) {
        TestdnaFragment fragment = new TestdnaFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    Bundle bundle;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_testdna, container, false);
        // rvPackage is looked up directly and must be found here, because initRV uses it in
        // onViewCreated.
        unbinder = ButterKnife.bind(this, view);
        rvPackage = view.findViewById(R.id.rv_package);

        try {
            bundle = getArguments();
            if (bundle != null) {

                try {
                    // A missing "form" entry gives null, so getIdentifier throws
                    // NullPointerException. That, or a value of the wrong type, falls into the
                    // catch, which replaces the DTO with an empty one.
                    formDTO = (FormDTO) bundle.getSerializable("form");
                    Log.i("TestLink" + "Form", formDTO.getIdentifier());
                    Log.i("TestLink" + "Form", "" + formDTO.getForm_id());
                }catch (Exception e){
                    formDTO = new FormDTO();
                    Log.i("TestLink" + "Form", "catch");
                }


            } else {
                formDTO = new FormDTO();
                Log.i("TestLink" + "Form", "else");
            }
        } catch (Exception e) {
            formDTO = new FormDTO();
            Log.i("TestLink" + "Form", "outer catch");
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with RuntimeException before the cast when the host does not implement
        // OnFragmentInteraction.
        if (!(context instanceof OnFragmentInteraction)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mOnFragmentInteraction = (OnFragmentInteraction) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentInteraction = null;
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
