/*
 * Shows the terms and conditions layout, with a back button that closes the screen and a call
 * button that opens the dialler.
 */
package com.fennevex.controllers.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

public class TermsConditionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);

        // finish returns to whichever screen started this one.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.cl_call).setOnClickListener(v -> {
            UtilityMethods.openDialler();
        });
    }
}
