/*
 * Keeps the last int passed to setColor so that getCurrentColor can return it; the value is 0
 * until setColor is first called.
 */
package com.fennevex.dotsindicator;

import android.graphics.drawable.GradientDrawable;

public class DotsGradientDrawable extends GradientDrawable {

    private int currentColor;

    @Override
    public void setColor(int color) {
        super.setColor(color);
        currentColor = color;
    }

    public int getCurrentColor() {
        return currentColor;
    }
}
