package com.fennevex.controllers.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.R;

/**
 * The payment screen.
 */
public class PaymentProceedingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_proceeding);
    }
}
