/*
 * Explains how the service works with two animated images, two embedded videos and links to the
 * chart, benefits and package screens. onCreate inflates the layout, looks up the image and web
 * views, and loads both images through Glide without disk caching. It then calls setUpWebView and
 * handleClicks, which rely on those fields already being assigned.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;

public class HowWorkActivity extends AppCompatActivity {

    AppCompatImageView fatherImage, childImage;

    Unbinder unbinder;

    public static String TAG = "HowWorkActivity";
    /**
     * Each string is an HTML fragment holding a single full-width iframe; loadData renders it as
     * the whole page of its WebView.
     */
    String VideoURLTOP="<iframe width=\"100%\" width=\"100%\" src=\"https://www.youtube.com/embed/SB0yHvsBQNU\" frameborder\"0\" allowfullscreen></iframe> ";
    String VideoURLBOTTOM="<iframe width=\"100%\" width=\"100%\" src=\"https://www.youtube.com/embed/K9pTFX3lRiU\" frameborder\"0\" allowfullscreen></iframe> ";
    WebView videowebTop, videowebBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_work);
        ButterKnife.bind(HowWorkActivity.this);
        fatherImage = findViewById(R.id.father_image);
        childImage = findViewById(R.id.child_image);
        videowebTop = findViewById(R.id.webVideoPlayerTop);
        videowebBottom = findViewById(R.id.webVideoPlayerBottom);

        // Disk caching is off for these raw resources, so Glide writes nothing to its disk cache
        // for them and reads them from app resources when they are not in memory.
        Glide.with(HowWorkActivity.this).load(R.raw.father_400).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(fatherImage);
        Glide.with(HowWorkActivity.this).load(R.raw.child_400).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(childImage);
        setUpWebView( );

        handleClicks();

    }


    private void handleClicks() {


        findViewById(R.id.tv_worktoeye).setOnClickListener(view -> {
            startActivity(new Intent(this, EyeChartActivity.class));
        });


        findViewById(R.id.tv_worktoblood).setOnClickListener(view -> {
            startActivity(new Intent(this, BloodChartActivity.class));
        });
        findViewById(R.id.tv_worktobenefits).setOnClickListener(view -> {
            startActivity(new Intent(this, PackageBenefitsActivity.class));
        });
        findViewById(R.id.cl_call).setOnClickListener(v -> UtilityMethods.openDialler());
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        // Here this id starts PackageActivity, while BloodChartActivity's view with the same id
        // only finishes.
        findViewById(R.id.tv_bloodtopackage2).setOnClickListener(view -> {
            startActivity(new Intent(this, PackageActivity.class));
        });
    }


    public void setUpWebView( ) {
        // JavaScript is enabled for the embedded player, and a WebChromeClient with no overridden
        // methods is attached.
        videowebTop.getSettings().setJavaScriptEnabled(true);

        videowebTop.setWebChromeClient(new WebChromeClient() {

        });
        // loadData takes the markup itself rather than a URL; the two views are set up identically
        // and differ only in which string they load.
        videowebTop.loadData( VideoURLTOP, "text/html", "utf-8" );

        videowebBottom.getSettings().setJavaScriptEnabled(true);

        videowebBottom.setWebChromeClient(new WebChromeClient() {

        });

        videowebBottom.loadData( VideoURLBOTTOM, "text/html", "utf-8" );

    }

}
