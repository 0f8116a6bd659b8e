/*
 * Shows one image full screen in a zoomable view, chosen by the "fullscreen" extra. The value
 * "pack-diff" selects a bundled raw image; any other value is loaded as a link through the shared
 * ImageLoader.
 */
package com.fennevex.controllers.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.ZoomableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FullScreenImageActivity extends AppCompatActivity {

    /**
     * Taken from the application singleton when the activity object is constructed, before
     * onCreate runs.
     */
    ImageLoader imageLoader = MyApplication.getMyApplicationInstance().getImageLoader();
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);

        ButterKnife.bind(this);

        this.bundle = getIntent().getExtras();

        if(this.bundle!=null) {
            ZoomableImageView imageView = findViewById(R.id.ZoomableImage);
            String imagelink = (String) bundle.getSerializable("fullscreen");
            if(imagelink.equals("pack-diff")){
                // The bundled picture is decoded straight from resources, bypassing the loader.
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.raw.diff_pack));
            }else {
                imageLoader.displayImage(imagelink, imageView);
            }
        }


    }


}
