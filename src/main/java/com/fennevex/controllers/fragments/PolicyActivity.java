package com.fennevex.controllers.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.R;

/**
 * Static privacy policy page. Its only action is back, which finishes.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
