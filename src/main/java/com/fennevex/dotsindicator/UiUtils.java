/*
 * Resolves the theme's colorPrimary, following references, and returns its data, which stays 0
 * when the attribute is absent.
 */
package com.fennevex.dotsindicator;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class UiUtils {

    public static int getThemePrimaryColor(@NonNull final Context context) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
