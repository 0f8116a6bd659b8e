/*
 * Presents contact options. The call row and the number row both open the dialler through the
 * shared helper. The email row builds a send intent addressed to the email text shown on screen
 * and offers it through a chooser.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

public class ContactUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        managePhoneCall();
        manageEmail();
    }

    private void managePhoneCall() {
        ConstraintLayout call = findViewById(R.id.cl_call);
        // The view is assigned to a ConstraintLayout, so the layout element with this id must be
        // that type or the assignment throws ClassCastException.
        ConstraintLayout number = findViewById(R.id.tv_call_number);
        number.setOnClickListener(v -> UtilityMethods.openDialler());
        call.setOnClickListener(v -> UtilityMethods.openDialler());
    }

    private void manageEmail() {
        ConstraintLayout email = findViewById(R.id.cl_email);
        AppCompatTextView tvEmail = findViewById(R.id.tv_email);
        email.setOnClickListener(v -> {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            // The recipient is read when the row is tapped, not when the listener is set, so the
            // address used is whatever the text view shows at that moment.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{tvEmail.getText().toString()});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "mail body");

            startActivity(Intent.createChooser(emailIntent, ""));
        });
    }
}
