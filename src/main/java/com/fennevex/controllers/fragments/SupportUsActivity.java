package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.FeedbackActivity;

/**
 * Support page of the profile tab: the back arrow closes it, the feedback row opens the feedback form and the
 * call row opens the dialler.
 */
public class SupportUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_feedback).setOnClickListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));
        findViewById(R.id.cl_call).setOnClickListener(v -> UtilityMethods.openDialler());
    }
}
