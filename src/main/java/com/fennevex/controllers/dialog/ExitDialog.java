/*
 * Wraps a plain Dialog that asks the user to confirm leaving. It is built once in the constructor
 * from the dialog_logout layout and centred at 90% of the screen width. Callers register a
 * DialogListener with setOnClickListener and then call showHideDialog(true). The handlers read the
 * listener field at click time, so registering it after the dialog is built still takes effect.
 */
package com.fennevex.controllers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennevex.R;

public class ExitDialog {

    Context context;
    Dialog dialog;
    private DialogListener dialogListener;

    public ExitDialog(Context context) {
        this.context = context;
        // The field is still null at this point, so each ExitDialog instance always builds its own
        // dialog and handlers.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Taps outside do not close it, but the back key still cancels, which reaches the
            // listener through the cancel listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            AppCompatTextView btnExit = dialog.findViewById(R.id.btn_yes);
            AppCompatTextView btnCancel = dialog.findViewById(R.id.btn_no);

            // dismiss() does not fire the OnCancelListener, so onCancel is called here directly
            // and runs once for this button.
            btnCancel.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogListener != null) {
                    dialogListener.onCancel(dialog);
                }
            });

            // Exit leaves the dialog open; closing it, or the screen, is up to onExit.
            btnExit.setOnClickListener(v -> {
                if (dialogListener != null) {
                    dialogListener.onExit();
                }
            });

            dialog.setOnCancelListener(dialogInterface -> {
                if (dialogListener != null) {
                    dialogListener.onCancel(dialogInterface);
                }
            });

            int deviceWidth;
            // 90% of the display width in pixels, truncated: a 1080-pixel-wide screen gives 972.
            deviceWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Replaces the wrap-content width set on the line above with the computed width.
            dialog.getWindow().setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    public void setOnClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void showHideDialog(boolean isShow) {
        if (dialog == null) return;
        // Any exception from show or dismiss is swallowed, so a failed show or hide simply does
        // nothing.
        try {
            if (isShow) dialog.show();
            else if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public interface DialogListener {
        void onExit();

        void onCancel(DialogInterface dialogInterface);
    }
}
