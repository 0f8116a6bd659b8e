/*
 * A spinning arc drawn from two fields that the animator writes and onDraw reads. Attaching starts
 * a five-second linear run from 0 to 360 degrees. Each frame sets the start angle, grows the sweep
 * by 2 and invalidates. Each finished run builds a fresh animator, until detaching strips the
 * listeners and cancels. onMeasure makes the view square, but the arc's bounds stay fixed.
 */
package com.fennevex.app.utilities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws one white arc whose start angle spins and whose sweep grows, repeating endlessly while
 * attached.
 */
public class DualProgressView extends View
{

    private Paint mPaint;
    private RectF mRect;
    private int mSize;

    //Canvas Angle
    private float mstartAngle;
    private float mIndeterminateSweep;
    private ValueAnimator valueAnimator;


    public DualProgressView(Context context) {
        super(context);
        init();
    }

    public DualProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DualProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }




    private void init() {

        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setStrokeCap(Paint.Cap.BUTT);


        // Bounds in view pixels, set once here; measuring never changes them.
        mRect=new RectF(200, 200, 800, 800);

        // The sweep starts at 10 degrees; later resets go to 15.
        mIndeterminateSweep = 10;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRect, mstartAngle, mIndeterminateSweep, false, mPaint);
    }

    /**
     * Keeps the smaller inner side. Width 1000, height 600 and 20-pixel padding on each side give
     * an inner 960 by 560, so mSize is 560 and the view measures 600 by 600.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int xPad = getPaddingLeft() + getPaddingRight();
        int yPad = getPaddingTop() + getPaddingBottom();
        int width = getMeasuredWidth() - xPad;
        int height = getMeasuredHeight() - yPad;
        mSize = width < height ? width : height;
        setMeasuredDimension(xPad + mSize, yPad + mSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {

        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animation loop starts on every attach; detaching cancels it.
        animateArch();

    }

    private void animateArch()
    {
        valueAnimator=ValueAnimator.ofFloat(0,360);
        valueAnimator.setDuration(5000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The start angle follows time, but the sweep grows per frame, so its speed
                // depends on frame rate. From 10 it passes 360 on the 176th update (10 + 2·176 =
                // 362) and drops to 15.
                mstartAngle = (float) animation.getAnimatedValue();
                mIndeterminateSweep += 2;
                if(mIndeterminateSweep> 360 ){
                    mIndeterminateSweep = 15 ;
                }
                invalidate();
            }
        });

        valueAnimator.start();

        // Each run's end calls animateArch, which replaces valueAnimator, so the field holds the
        // live run that onDetachedFromWindow cancels.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                animateArch();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without its end listener the cancelled animator builds no next one.
        valueAnimator.removeAllListeners();
        valueAnimator.cancel();
    }






}
