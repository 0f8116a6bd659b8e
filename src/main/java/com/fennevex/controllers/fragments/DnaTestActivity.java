/*
 * Shows the DNA test information screen. Its only actions are the back arrow, which finishes the
 * activity, and the call row, which opens the dialler through the shared helper.
 */
package com.fennevex.controllers.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

public class DnaTestActivity extends AppCompatActivity {

    public static String TAG = "DnaTestActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dna_test);
        ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        findViewById(R.id.cl_call).setOnClickListener(v -> UtilityMethods.openDialler());

    }
}
