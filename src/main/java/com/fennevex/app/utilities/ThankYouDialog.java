/*
 * Builds a title-less, transparent Dialog from layout_thankyou and fills its texts by MODE in the
 * constructor. The button's click and the dialog's cancel are forwarded to a DialogListener and an
 * OnCancelListener read at event time, so either can be set before or after showing.
 * showHideDialog shows the dialog, or dismisses it when it is showing, and swallows any exception.
 */
package com.fennevex.app.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fennevex.R;

public class ThankYouDialog {

    Dialog dialog;
    Context context;
    private DialogListener dialogListener;

    private OnCancelListener cancelListener;

    /**
     * Picks the strings the constructor puts into the three text views.
     */
    public enum MODE
    {
        Appointment,
        Order,
        Package,
        LEGAL
    }

    public void setOnClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    public interface DialogListener {
        public void onButtonClick(View view);
    }

    public interface OnCancelListener {
        public void onCancel(DialogInterface dialog);
    }


    public ThankYouDialog(Context context, MODE mode) {
        this.context = context;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogAccent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.layout_thankyou);

            Button btnNext = dialog.findViewById(R.id.btn_thnkyou);

            TextView title1 = dialog.findViewById(R.id.tv_thnkyou_title1);
            TextView title2 = dialog.findViewById(R.id.tv_thnkyou_title2);
            TextView desc = dialog.findViewById(R.id.tv_thnkyou_desc);

            // Appointment, Order and LEGAL relabel the button "NEXT"; Package keeps the layout's
            // label. A null mode matches no branch and leaves every text as the layout has it.
            if (mode == MODE.Appointment) {
                title1.setText(R.string.thakyou_appointment_title1);
                title2.setText(R.string.thakyou_appointment_title2);
                desc.setText(R.string.thakyou_appointment_desc);
                btnNext.setText("NEXT");
            } else if (mode == MODE.Package) {
                title1.setText(R.string.thakyou_package_title1);
                title2.setText(R.string.thakyou_package_title2);
                desc.setText(R.string.thakyou_package_desc);
            } else if (mode == MODE.Order) {
                btnNext.setText("NEXT");
                title1.setText(R.string.thakyou_order_title1);
                title2.setText(R.string.thakyou_order_title2);
                desc.setText(R.string.thakyou_order_desc);
            }
            else if (mode == MODE.LEGAL) {
                btnNext.setText("NEXT");
                title1.setText(R.string.thakyou_legal_title1);
                // LEGAL has no second title, so the view is removed from the layout rather than
                // left blank.
                title2.setVisibility(View.GONE);
                desc.setText(R.string.thakyou_legal_desc);
            }

            btnNext.setOnClickListener(v -> {

                if (dialogListener != null) {
                    dialogListener.onButtonClick(v);
                }
            });

            // Fires only on cancel, such as a back press or an outside touch once
            // setCancelOnOutSideTouch(true) is set. showHideDialog(false) dismisses, which does
            // not call it.
            dialog.setOnCancelListener(dialogInterface -> {

                if (cancelListener != null) {
                    cancelListener.onCancel(dialogInterface);
                }
            });

        }
    }


    public void setCancelOnOutSideTouch(Boolean value) {
        dialog.setCanceledOnTouchOutside(value);
    }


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
