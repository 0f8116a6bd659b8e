/*
 * Displays the eye chart screen, paired with the blood chart screen. The eye-to-blood link starts
 * BloodChartActivity, while the back arrow and both package links only finish, returning to the
 * screen beneath this one.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

public class EyeChartActivity extends AppCompatActivity {

    public static String TAG = "EyeChartActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_chart);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        ButterKnife.bind(this);
        findViewById(R.id.tv_eyetoblood).setOnClickListener(view -> {
            startActivity(new Intent(this, BloodChartActivity.class));
        });

        findViewById(R.id.cl_call).setOnClickListener(v -> UtilityMethods.openDialler());

        // Both package links finish rather than start a screen, so they lead to whichever activity
        // launched this one.
        findViewById(R.id.tv_eyetopackage1).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.tv_eyetopackage2).setOnClickListener(view -> {
            finish();
        });

    }
}
