package com.fennevex.controllers.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

/**
 * Support page of the profile tab: the back arrow closes it and the call row opens the dialler.
 */
public class SupportUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        findViewById(R.id.cl_call).setOnClickListener(v -> UtilityMethods.openDialler());
    }
}
