/*
 * Sets up a testing-service screen. The office row opens NearestOfficeActivity, and part of one
 * text view becomes a link that opens the dialler with a fixed number. The back icon finishes the
 * activity, and the call row calls UtilityMethods.openDialler with no argument.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

public class TestingServiceActivity extends AppCompatActivity {
    public static String TAG = "TestingServiceActivity";
    RelativeLayout servicetoofc;
    TextView callNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_service);
        ButterKnife.bind(this);
        servicetoofc = findViewById(R.id.rl_servicetooffice);
        callNumber = findViewById(R.id.frag_services_number);
        servicetoofc.setOnClickListener(v -> {
            startActivity(new Intent(TestingServiceActivity.this, NearestOfficeActivity.class));
        });
        String text = callNumber.getText().toString().trim();

        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UtilityMethods.openDialler("555-010-0199");
            }
        };
        // The span covers characters 44 to 55 of the trimmed layout text, with the end exclusive.
        // That text must be at least 56 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(clickableSpan, 44, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callNumber.setText(ss);
        // Without LinkMovementMethod, taps do not reach the ClickableSpan.
        callNumber.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        findViewById(R.id.cl_call).setOnClickListener(v -> {
            UtilityMethods.openDialler();

        });
    }
}
