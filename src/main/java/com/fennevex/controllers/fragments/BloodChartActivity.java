/*
 * Displays the blood chart screen with navigation links. The eye chart link starts
 * EyeChartActivity on top of this screen, while the back arrow and both package links simply
 * finish, returning to whatever screen lies beneath.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

public class BloodChartActivity extends AppCompatActivity {

    public static String TAG = "BloodChartActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_chart);
        ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // Listeners are attached only after setContentView, because findViewById returns null
        // before the layout is inflated.
        handleClicks();
    }


    void handleClicks() {
        findViewById(R.id.tv_bloodtoeye).setOnClickListener(view -> {
            startActivity(new Intent(this, EyeChartActivity.class));
        });

        // Finishing returns to the activity below this one in the back stack instead of starting a
        // new package screen.
        findViewById(R.id.tv_bloodtopackage1).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.tv_bloodtopackage2).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.cl_call).setOnClickListener(v -> UtilityMethods.openDialler());

    }

}
