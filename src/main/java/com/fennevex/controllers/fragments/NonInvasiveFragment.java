/*
 * Inflates fragment_non_invasive as the fragment's content; newInstance is the factory that stores
 * the caller's Bundle as arguments, which the framework keeps when it recreates the fragment.
 */
package com.fennevex.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fennevex.R;

/**
 * The non-invasive prenatal test page of the testing tab.
 */
public class NonInvasiveFragment extends Fragment {
    public static String TAG = "NonInvasiveFragment";

    public static NonInvasiveFragment newInstance(Bundle args) {
        NonInvasiveFragment fragment = new NonInvasiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached (false) so the framework, not this method, places it in
        // container.
        return inflater.inflate(R.layout.fragment_non_invasive, container, false);
    }
}
