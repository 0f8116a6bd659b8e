/*
 * Shows the activity_pro_package layout and adds no behaviour of its own.
 */
package com.fennevex.controllers.activities.packs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.R;

public class ProPackage extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_package);
    }
}
