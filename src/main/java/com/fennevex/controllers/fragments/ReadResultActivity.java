/*
 * Shows two sample images and two embedded sample videos whose addresses come from one server
 * request. onCreate binds the views, remembers the saved state, sends the request and configures
 * both WebViews. The response handler parses the JSON into URlDataModel1, and setUpdata fills the
 * screen from it. The saved-state bundle links onCreate, setUpdata and onSaveInstanceState, so a
 * recreated screen restores the WebViews instead of reloading their addresses. MyChrome lets
 * either video go fullscreen by laying its view over the whole window.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.FullScreenImageActivity;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReadResultActivity extends AppCompatActivity {
    public static String TAG = "ReadResultActivity";
    WebView webView, webView2;
    ImageView imgSample1, imgSample2;
    ImageLoader imageLoader;
    /**
     * Set from the server response, and it stays null if parsing throws.
     */
    URlDataModel1 data;
    LoginRegisterInterface loginRegisterInterface;
    /**
     * The state handed to onCreate, null on a fresh start; setUpdata reads it to choose between
     * loading and restoring the videos.
     */
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_result);
        ButterKnife.bind(this);
        // The views, request interface and image loader must exist before the request and the
        // WebView setup below use them.
        initVariables();
        // Stored before the request is made, because the response handler reads this field when it
        // decides whether to load or restore.
        bundle = savedInstanceState;
        getURLData();
        setUpWebView();
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.cl_call).setOnClickListener(v -> {
            UtilityMethods.openDialler();
        });
    }


    private void getURLData() {
        // The request always asks for the record with id "1". Its value is expected to be a
        // ResponceModel whose getResponse text is JSON with the keys named in URlDataModel1.
        Map<String, String > map = new HashMap<>();
        map.put("id","1");
        loginRegisterInterface.getURLdata(responseHandler ->{
            ResponceModel responseModel = (ResponceModel) responseHandler.getValue();
            try {
                // Any exception from parsing or from setUpdata is caught and logged, leaving the
                // images and videos unfilled.
                data = new Gson().fromJson(responseModel.getResponse(), new TypeToken<URlDataModel1>() {}.getType());
                setUpdata(data);
            } catch (Exception e) {
                Log.e(TAG, "getURLData: " + e);
            }
        },map);
    }


    private void setUpdata(URlDataModel1 data) {
        // Both images load their URL through the shared loader. A tap on either opens
        // FullScreenImageActivity with that URL under the "fullscreen" key; the local bundles in
        // the listeners shadow the field.
        imageLoader.displayImage(data.getSampleImg1(),imgSample1);
        imageLoader.displayImage(data.getSampleImg2(),imgSample2);
        imgSample1.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fullscreen",data.getSampleImg1());
            Intent intent = new Intent(this, FullScreenImageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        imgSample2.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fullscreen",data.getSampleImg2());
            Intent intent = new Intent(this, FullScreenImageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // On a fresh start the field is null and both video addresses are loaded. After
        // recreation, webView reads its state from the top-level bundle and webView2 from the
        // nested "video2" bundle written by onSaveInstanceState.
        if (bundle==null) {
            webView.loadUrl(data.getSampleVideo1());
            webView2.loadUrl(data.getSampleVideo2());
        }
        else {
            webView.restoreState(bundle);
            webView2.restoreState(bundle.getBundle("video2"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saved state is what setUpdata hands to restoreState after recreation. The second
        // WebView saves into its own bundle, or it would overwrite the first one's state.
        webView.saveState(outState);
        Bundle video2 = new Bundle();
        webView2.saveState(video2);
        outState.putBundle("video2", video2);
    }

    private void setUpWebView() {
        // A plain WebViewClient keeps link navigation inside each WebView instead of handing it to
        // a browser. Each view gets its own MyChrome, so each tracks its own fullscreen view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MyChrome());
        WebSettings webSettings = webView.getSettings();

        webView2.setWebViewClient(new WebViewClient());
        webView2.setWebChromeClient(new MyChrome());
        WebSettings webSettings2 = webView2.getSettings();

        // JavaScript and file access are turned on the same way for both views.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setAllowFileAccess(true);
    }

    /**
     * Gson target for the response. Each field is filled from the lowercase JSON key in its
     * SerializedName, and a missing key leaves the field null.
     */
    protected class URlDataModel1 implements Serializable {
        @SerializedName("sampleimg1")
        @Expose
        String sampleImg1;
        @SerializedName("sampleimg2")
        @Expose
        String sampleImg2;
        @SerializedName("samplevideo1")
        @Expose
        String sampleVideo1;
        @SerializedName("samplevideo2")
        @Expose
        String sampleVideo2;

        public String getSampleImg1() {
            return sampleImg1;
        }

        public void setSampleImg1(String sampleImg1) {
            this.sampleImg1 = sampleImg1;
        }

        public String getSampleImg2() {
            return sampleImg2;
        }

        public void setSampleImg2(String sampleImg2) {
            this.sampleImg2 = sampleImg2;
        }

        public String getSampleVideo1() {
            return sampleVideo1;
        }

        public void setSampleVideo1(String sampleVideo1) {
            this.sampleVideo1 = sampleVideo1;
        }

        public String getSampleVideo2() {
            return sampleVideo2;
        }

        public void setSampleVideo2(String sampleVideo2) {
            this.sampleVideo2 = sampleVideo2;
        }
    }

    // Shows web video fullscreen over the decor view
    private class MyChrome extends WebChromeClient {

        /**
         * mCustomView is non-null exactly while a video is shown fullscreen; the callback and the
         * saved system UI flags belong to that same session and are used to undo it.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        /**
         * A poster bitmap is supplied only while a fullscreen view is showing; otherwise null is
         * returned.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getResources(), 2130837573);
        }

        /**
         * Undoes onShowCustomView. It removes the fullscreen view from the decor, restores the
         * saved system UI flags and fixes the screen to portrait. It then tells the WebView
         * through its callback that the view is gone, and clears the callback.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;

            getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        /**
         * A second request while a view is already showing closes the current one and does not
         * show the new view. Otherwise the view and callback are stored, and the current UI flags
         * are saved so onHideCustomView can restore them.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            // The view is added with MATCH_PARENT in both directions, so it covers the whole window.
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Together these flags hide the status and navigation bars and lay the content out
            // under them; IMMERSIVE keeps the bars hidden until the user swipes in from an edge.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    private void initVariables() {
        imgSample1 = findViewById(R.id.frag_readres_imageview_sample1);
        webView = findViewById(R.id.frag_readres_webview_sample1);
        imgSample2 = findViewById(R.id.frag_readres_imageview_sample2);
        webView2 = findViewById(R.id.frag_readres_webview_sample2);
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        imageLoader = MyApplication.getMyApplicationInstance().getImageLoader();
    }
}
