/*
 * Builds a horizontal row of ImageView dots, one per adapter page, and restyles them as the pager
 * scrolls. The constructor reads the styled attributes into fields once. setViewPager rebuilds the
 * row and registers a page-change listener. All restyling goes through setDotSelection, which
 * turns a selection between 0 and 1 into a width and a blended colour.
 */
package com.fennevex.dotsindicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fennevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One dot per ViewPager page; the current page's dot is dotsWidthFactor times wider and drawn in
 * selectedDotColor, and both change smoothly while the pages are swiped.
 */
public class DotsIndicator extends LinearLayout {

    /**
     * Index i holds the dot for page i; setDotSelection reads it by that index, so it must stay in
     * step with the children added in setViewPager.
     */
    private final List<ImageView> dots = new ArrayList<>();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int dotsColor;
    private int selectedDotColor;
    private float dotsSize;
    private float dotsSpacing;
    private float dotsCornerRadius;
    private float dotsWidthFactor;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The defaults below are in dp and are converted to pixels by density: with density 2,
        // dotsSize is 16 px and dotsSpacing 8 px.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotsIndicator);
        dotsColor = a.getColor(R.styleable.DotsIndicator_dotsColor, UiUtils.getThemePrimaryColor(context));
        // Because this defaults to dotsColor, only the width marks the current page unless
        // selectedDotColor is set.
        selectedDotColor = a.getColor(R.styleable.DotsIndicator_selectedDotColor, dotsColor);
        dotsSize = a.getDimension(R.styleable.DotsIndicator_dotsSize, 8 * density);
        dotsSpacing = a.getDimension(R.styleable.DotsIndicator_dotsSpacing, 4 * density);
        // Half the size makes a default dot a circle.
        dotsCornerRadius = a.getDimension(R.styleable.DotsIndicator_dotsCornerRadius, dotsSize / 2);
        // A factor below 1 would make the selected dot narrower than the others.
        dotsWidthFactor = Math.max(1f, a.getFloat(R.styleable.DotsIndicator_dotsWidthFactor, 2.5f));
        a.recycle();
    }

    /**
     * Call after the pager has its adapter: the dots are made for the adapter's current count.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        dots.clear();
        // A missing adapter gives zero pages and no dots.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams((int) dotsSize, (int) dotsSize);
            params.setMargins((int) dotsSpacing, 0, (int) dotsSpacing, 0);
            dot.setLayoutParams(params);
            DotsGradientDrawable background = new DotsGradientDrawable();
            background.setCornerRadius(dotsCornerRadius);
            dot.setBackground(background);
            dots.add(dot);
            addView(dot);
            setDotSelection(i, i == viewPager.getCurrentItem() ? 1f : 0f);
        }
        viewPager.addOnPageChangeListener(new OnPageChangeListenerHelper() {
            @Override
            void resetPosition(int pos) {
                setDotSelection(pos, 0f);
            }

            @Override
            void onPageScrolled(int page, int nextPage, float positionOffset) {
                // The two selections always add up to 1: with positionOffset 0.3, page gets 0.7
                // and nextPage 0.3, so width and colour move between them as the finger drags.
                setDotSelection(page, 1f - positionOffset);
                setDotSelection(nextPage, positionOffset);
            }

            @Override
            int getPageCount() {
                return dots.size();
            }
        });
    }

    /**
     * selection 0 is a plain dot, 1 the selected dot; positions outside the dots (-1 for "no next
     * page") are ignored.
     */
    private void setDotSelection(int position, float selection) {
        if (position < 0 || position >= dots.size()) {
            return;
        }
        ImageView dot = dots.get(position);
        // Width grows linearly from dotsSize to dotsSize × dotsWidthFactor: with 16 px and factor
        // 2.5, selection 1 gives 16 + 16·1.5 = 40 px and selection 0.5 gives 28 px.
        dot.getLayoutParams().width = (int) (dotsSize + dotsSize * (dotsWidthFactor - 1) * selection);
        // The cast holds because setViewPager gives every dot a DotsGradientDrawable background.
        DotsGradientDrawable background = (DotsGradientDrawable) dot.getBackground();
        int color = (int) argbEvaluator.evaluate(selection, dotsColor, selectedDotColor);
        if (background.getCurrentColor() != color) {
            background.setColor(color);
        }
        // The width was changed on the existing LayoutParams, so a layout pass must be requested
        // for it to take effect.
        dot.requestLayout();
    }
}
