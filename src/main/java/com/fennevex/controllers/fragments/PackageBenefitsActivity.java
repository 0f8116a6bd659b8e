/*
 * Shows the package benefits image with back and call shortcuts. Tapping the image opens
 * FullScreenImageActivity, passing a fixed image address as a Serializable String under key
 * "fullscreen".
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.FullScreenImageActivity;

public class PackageBenefitsActivity extends AppCompatActivity {

    public static String TAG = "PackageBenefitsActivity";

    ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_package_benefits);

        ButterKnife.bind(this);

        imageView = findViewById(R.id.img_pack_benefits);

        findViewById(R.id.iv_back).setOnClickListener(v-> finish());

        imageView.setOnClickListener(v->{

            Bundle bundle = new Bundle();

            // The full-screen address is hard-coded here, separately from whatever
            // img_pack_benefits displays in the layout, so changing one does not change the other.
            bundle.putSerializable("fullscreen", "https://app.genelab.example/appimages/diff_pack.png");

            Intent intent = new Intent(this, FullScreenImageActivity.class);

            intent.putExtras(bundle);

            startActivity(intent);

        });

        findViewById(R.id.cl_call).setOnClickListener(v-> UtilityMethods.openDialler());

    }


}
