/*
 * An activity whose only work is to set activity_thankyou as its content when created.
 */
package com.fennevex.app.utilities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.R;

public class ThankyouActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
    }

}
