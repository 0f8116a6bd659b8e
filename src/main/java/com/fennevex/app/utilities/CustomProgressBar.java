package com.fennevex.app.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fennevex.R;

/**
 * A full-screen dialog with the spinning DualProgressView and an optional message; the user
 * cannot dismiss it, only showHideProgressBar(false, ...) does.
 */
public class CustomProgressBar {

    private Dialog dialog;
    private TextView message;

    public CustomProgressBar(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.customprogressbar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        message = dialog.findViewById(R.id.dialog_title);
    }

    /**
     * An empty message hides the text line. Any exception from show or dismiss (e.g. the activity
     * has finished) is ignored.
     */
    public void showHideProgressBar(boolean show, String msg) {
        try {
            if (show) {
                message.setText(msg);
                message.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
                dialog.show();
            } else if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
