package com.fennevex.app.utilities;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with an OK button that only closes it.
 */
public class Alert {
    private final AlertDialog.Builder builder;

    public Alert(Context context, String message) {
        builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
    }

    public void show() {
        builder.show();
    }
}
