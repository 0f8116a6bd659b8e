/*
 * Builds an untitled Dialog in the DialogAccent style with a transparent window background that
 * closes on outside taps. It is shown or hidden through showHideDialog, which ignores any
 * exception from show or dismiss.
 */
package com.fennevex.controllers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.fennevex.R;
import com.fennevex.model.ReportModel;

public class PackageReportDetailDialog {

    Context context;
    Dialog dialog;

    public PackageReportDetailDialog(Context context, ReportModel reportModel) {
        this.context = context;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogAccent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike the other dialogs here, a tap outside closes this one.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    public void showHideDialog(boolean isShow) {
        if (dialog == null) return;
        try {
            if (isShow) dialog.show();
            else if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
