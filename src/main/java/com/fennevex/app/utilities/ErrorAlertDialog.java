/*
 * Wraps a title-less Dialog with a transparent window and the dialog_error layout, built once in
 * the constructor. Its try-again button forwards clicks to whatever DialogListener is set at click
 * time, so setOnClickListener can come before or after showing. showHideDialog shows or dismisses
 * it.
 */
package com.fennevex.app.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fennevex.R;

public class ErrorAlertDialog {

    Dialog dialog;
    Context context;
    private DialogListener dialogListener;

    public interface DialogListener {
        public void onButtonClick(View view);
    }

    public void setOnClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }


    public ErrorAlertDialog(Context context) {
        this.context = context;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogAccent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Outside touches do not close it at first; setCancelOnOutSideTouch can change that
            // later.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dialog_error);

            Button tryAgain = dialog.findViewById(R.id.btn_try_again);

            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        dialogListener.onButtonClick(v);
                    }
                }
            });

        }
    }


    public void setCancelOnOutSideTouch(Boolean value) {
        dialog.setCanceledOnTouchOutside(value);
    }


    /**
     * Hiding only dismisses a dialog that is showing. Any exception from show or dismiss is
     * ignored, so a failed show leaves nothing on screen and reports no error.
     */
    public void showHideDialog(boolean isShow) {
        try {
            if (dialog == null) {
                return;
            }
            if (isShow)
                dialog.show();
            else {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


}
