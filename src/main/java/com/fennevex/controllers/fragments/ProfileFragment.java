/*
 * Profile screen that works only as a menu. Each tapped row opens an information, settings or
 * booking activity, and the call row opens the dialler. All lookups go through the view passed to
 * onViewCreated, so click wiring happens only after the layout is inflated and bound.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.BookAppointmentActivity;
import com.fennevex.controllers.activities.LoginSetting;

public class ProfileFragment extends Fragment {

    public static String TAG = "ProfileFragment";

    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wiring waits until the inflated view exists. Every lookup in handleClicks uses this
        // view, so an id missing from fragment_profile gives a null view and a
        // NullPointerException on setOnClickListener.
        handleClicks(view);

    }

    /**
     * Each listener starts its activity with no extras, so the target screens receive no data from
     * this fragment.
     */
    public void handleClicks(View view) {

        view.findViewById(R.id.tv_test_service).setOnClickListener(v-> {

            startActivity(new Intent(requireContext(), TestingServiceActivity.class));

        });

        view.findViewById(R.id.tv_relationship).setOnClickListener(v-> {

            startActivity(new Intent(requireContext(), DnaTestActivity.class));

        });

        view.findViewById(R.id.tv_faq).setOnClickListener(v-> {

            startActivity(new Intent(requireContext(), FaqActivity.class));

        });

        view.findViewById(R.id.tv_privacy).setOnClickListener(v-> {

            startActivity(new Intent(requireContext(), PolicyActivity.class));

        });

        view.findViewById(R.id.tv_terms).setOnClickListener(v-> {

            startActivity(new Intent(requireContext(), TermsConditionActivity.class));

        });

        view.findViewById(R.id.tv_contact).setOnClickListener(v-> {

            startActivity(new Intent(requireContext(), ContactUsActivity.class));

        });

        view.findViewById(R.id.tv_about).setOnClickListener(v-> {
            startActivity(new Intent(requireContext(), AboutUsActivity.class));
        });

        view.findViewById(R.id.tv_support).setOnClickListener(v-> {
            startActivity(new Intent(requireContext(), SupportUsActivity.class));
        });

        view.findViewById(R.id.tv_setting).setOnClickListener(v-> {

            moveToSetting();

        });

        view.findViewById(R.id.tv_call).setOnClickListener(v-> {
            UtilityMethods.openDialler();
        });

        view.findViewById(R.id.tv_book_appointment).setOnClickListener(v-> {

            // Opens booking without the FormDTO that OurPricesFragment passes under "forms".
            startActivity(new Intent(requireContext(), BookAppointmentActivity.class));

        });

    }

    /**
     * Uses getActivity() where the other rows use requireContext(); both give the hosting activity
     * while the fragment is attached.
     */
    private void moveToSetting() {

        startActivity(new Intent(getActivity(), LoginSetting.class));

    }

    /**
     * Stores the bundle as the fragment's arguments so the framework keeps it across re-creation.
     */
    public static ProfileFragment newInstance(Bundle bundle) {

        ProfileFragment fragment = new ProfileFragment();

        fragment.setArguments(bundle);

        return fragment;

    }

}
