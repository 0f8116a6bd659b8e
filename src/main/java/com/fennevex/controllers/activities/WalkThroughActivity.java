/*
 * Shows a four-page onboarding slider before the home screen. onCreate lets the window draw behind
 * the system bars, wires a ViewPager to the inner adapter and a dots indicator, and listens for
 * page changes so Start replaces Skip on the last page. Either button records in IntroPrefManager
 * that the first launch is done, opens HomeActivity with the home fragment tag as "pendingIntent",
 * and finishes this activity. Every page is built from one shared layout and filled according to
 * its position.
 */
package com.fennevex.controllers.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fennevex.R;
import com.fennevex.app.rest.IntroPrefManager;
import com.fennevex.controllers.fragments.HomeFragment;
import com.fennevex.dotsindicator.DotsIndicator;

public class WalkThroughActivity extends AppCompatActivity {
    private IntroPrefManager prefManager;
    private AppCompatTextView btnSkip;
    private Button btnStart;
    /**
     * Only the length of this array is used. It sets the page count and marks the last page, while
     * the adapter inflates welcome_slide1 for every position.
     */
    private int[] layouts;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two flags are combined with a bitwise OR so content can lay out under the status bar
        // while the layout stays stable.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_walkthrough);

        prefManager = new IntroPrefManager(this);

        // Init slider
        final ViewPager viewPager = findViewById(R.id.view_pager);
        btnStart = findViewById(R.id.btn_start);
        btnSkip = findViewById(R.id.btn_skip);
        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        // Listeners
        btnStart.setOnClickListener(v -> launchHomeScreen());
        btnSkip.setOnClickListener(v -> launchHomeScreen());

        // Slider
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4};

        // Viewpager adapter
        viewPager.setAdapter(new MyViewPagerAdapter());
        // The listener only reacts to page changes, so until the first change both buttons keep
        // the visibility set in the layout.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        dotsIndicator.setViewPager(viewPager);
    }

    private void launchHomeScreen() {
        prefManager.setFirstTimeLaunch(false);
        Intent intent = new Intent(WalkThroughActivity.this, HomeActivity.class);
        intent.putExtra("pendingIntent", HomeFragment.TAG);
        startActivity(intent);
        // Finishing here removes the walkthrough from the back stack, so Back from home does not
        // return to it.
        finish();
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {
            // With four layouts the last index is 3. Page 3 shows Start and hides Skip, and pages
            // 0 to 2 show Skip and hide Start.
            if (position == layouts.length - 1) {
                btnStart.setVisibility(View.VISIBLE);
                btnSkip.setVisibility(View.GONE);
            } else {
                btnSkip.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.welcome_slide1, container, false);
            AppCompatImageView ivWalkthrough = view.findViewById(R.id.iv_walkthrough);
            AppCompatImageView ivWalkthroughNew = view.findViewById(R.id.iv_walkthrough_new);
            AppCompatImageView bgImageView = view.findViewById(R.id.bg_imageview);
            AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);

            container.addView(view);
            int model = 0;
            String strTitle = "";
            int bgImageResource = 0;

            if (position == 0) {
                model = 1;
                bgImageResource = R.drawable.ic_walkthrough_bg1;
                strTitle = getString(R.string.tv_walhthrough1);
                playOnboardGif(R.drawable.ic_walkthrough_bg1new, ivWalkthrough, model, bgImageView, bgImageResource, tvTitle, strTitle, ivWalkthroughNew);

            } else if (position == 1) {
                model = 2;
                bgImageResource = R.drawable.ic_walkthrough_bg2;
                strTitle = getString(R.string.tv_walkthrough2);
                playOnboardGif(R.drawable.onboard_1, ivWalkthrough, model, bgImageView, bgImageResource, tvTitle, strTitle, ivWalkthroughNew);

            } else if (position == 2) {
                model = 2;
                bgImageResource = R.drawable.ic_walkthrough_bg3;
                strTitle = getString(R.string.tv_walkthrough3);
                playOnboardGif(R.drawable.onboard_2, ivWalkthrough, model, bgImageView, bgImageResource, tvTitle, strTitle, ivWalkthroughNew);

            } else {
                model = 2;
                bgImageResource = R.drawable.ic_walkthrough_bg4;
                strTitle = getString(R.string.tv_walkthrough4);
                playOnboardGif(R.drawable.onboard_new4, ivWalkthrough, model, bgImageView, bgImageResource, tvTitle, strTitle, ivWalkthroughNew);
            }
            return view;

        }

        // model 1 plays the image as a GIF, any other model shows it as a still image
        private void playOnboardGif(int walkthroughImage, AppCompatImageView ivWalkthrough, int model, AppCompatImageView bgImageView, int bgImageResource, AppCompatTextView tvTitle,String strTitle, AppCompatImageView ivWalkthroughNew) {
            // The two image views are kept exclusive: the GIF goes into ivWalkthrough, the still
            // into ivWalkthroughNew, and the unused one is hidden so a page never shows both.
            if(model==1){
                Glide
                        .with(WalkThroughActivity.this)
                        .asGif()
                        .load(walkthroughImage)
                        .into(ivWalkthrough);
                ivWalkthrough.setVisibility(View.VISIBLE);
                ivWalkthroughNew.setVisibility(View.GONE);
            }else{
                ivWalkthroughNew.setImageResource(walkthroughImage);
                ivWalkthrough.setVisibility(View.GONE);
                ivWalkthroughNew.setVisibility(View.VISIBLE);
            }

            // The background and title are set the same way for every model.
            bgImageView.setImageResource(bgImageResource);
            tvTitle.setText(strTitle);
        }


        @Override
        public int getCount() {
            // The page count is tied to layouts. Any position past 3 would reuse the fourth page's
            // content through the else branch in instantiateItem.
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view that instantiateItem returned, so this cast holds, and removing
            // the view releases the page when the pager drops it.
            View view = (View) object;
            container.removeView(view);
        }
    }
}
