/*
 * Shows a centred dialog, built once in the constructor from the bottomlogin layout, that prompts
 * the user to sign up, with a sign-up button and a cancel button. Events go to a DialogListener
 * registered through setOnClickListener. Sign-up passes the tapped view and the id "signup", while
 * the cancel button and back-key cancels both report onCancel. showHideDialog shows or hides the
 * dialog and ignores any exception.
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

public class SignLoginBottomDialog {

    Context context;
    Dialog dialog;
    private DialogListener dialogListener;

    public SignLoginBottomDialog(Context context) {

        this.context = context;

        // Always true inside the constructor, so each instance builds its own dialog.
        if (dialog == null) {

            View view = LayoutInflater.from(context).inflate(R.layout.bottomlogin, null);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            AppCompatTextView btnsignUp = dialog.findViewById(R.id.tv_bottom_signup);
            AppCompatTextView btnCancel = dialog.findViewById(R.id.tv_no);


            // dismiss() does not trigger the cancel listener, so onCancel is called directly and
            // fires only once for this tap.
            btnCancel.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogListener != null) {
                    dialogListener.onCancel(dialog);
                }

            });


            // The dialog stays open after sign-up; the listener decides whether to close it and
            // gets the fixed id "signup" to tell this event apart.
            btnsignUp.setOnClickListener(v -> {
                if (dialogListener != null) {
                    dialogListener.onSignUp(v, "signup");
                }
            });


            dialog.setOnCancelListener(dialogInterface -> {
                if (dialogListener != null) {
                    dialogListener.onCancel(dialogInterface);
                }
            });

            int deviceWidth;
            deviceWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Overrides the wrap-content width just set with 90% of the screen width, e.g. a
            // 720-pixel-wide screen gives 648 pixels.
            dialog.getWindow().setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    public void setOnClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void showHideDialog(boolean isShow) {
        if (dialog == null) return;
        try {
            if (isShow) dialog.show();
            else if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public interface DialogListener {
        void onLogin(View v, String id);

        void onSignUp(View v, String id);

        void onCancel(DialogInterface dialogInterface);
    }
}
