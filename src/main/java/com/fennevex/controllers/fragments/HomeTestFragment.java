/*
 * Inflates fragment_home_test as this fragment's view; newInstance builds the fragment and
 * attaches the caller's Bundle, which may be null, as its arguments.
 */
package com.fennevex.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fennevex.R;

/**
 * The home DNA test page of the testing tab.
 */
public class HomeTestFragment extends Fragment {
    public static String TAG = "HomeTestFragment";

    public static HomeTestFragment newInstance(Bundle args) {
        HomeTestFragment fragment = new HomeTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_home_test, container, false);
    }
}
