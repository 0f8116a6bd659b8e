/*
 * Routes every touch to a pinch detector and a scroll detector that edit one shared Matrix. The
 * first pinch seeds the matrix from the fitted image and switches to the MATRIX scale type. After
 * that, scale tracks the total zoom, clamped between 1 and MAX_SCALE, and drags move the image
 * only while it is zoomed.
 */
package com.fennevex.app.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be pinched between its fitted size and MAX_SCALE times it, and dragged while
 * zoomed. It keeps the layout's scale type until the first pinch.
 */
public class ZoomableImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    /**
     * Total zoom relative to the fitted image; 1 means unzoomed.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The fitted image is the starting point of the zoom.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // e.g. a scale of 4 and a factor of 1.5 give 6, which is clamped to 5, so the
                // matrix is scaled by 5/4 = 1.25 about the focus point. Scaling by the ratio keeps
                // the matrix in step with the clamped scale.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // Scroll distances are the change since the last event, so they are negated to
                    // move the image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so later move and up events keep arriving.
        return true;
    }
}
