/*
 * Asks in a bottom sheet whether to log out. The yes button calls LogoutListener.onItemSelected
 * and closes the sheet, while the no button only closes it. The logout itself is left to the
 * listener, which setListener must supply before showing, because onCreate closes a sheet without
 * one.
 */
package com.fennevex.controllers.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennevex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class LogoutDialog extends BottomSheetDialogFragment {
    private LogoutListener logoutListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Recreated by the system (after a rotation), the sheet has no listener; it closes, and
        // the logout row opens it again.
        if (logoutListener == null) {
            dismissAllowingStateLoss();
        }
    }

    public void setListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_logout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatTextView yesButton = view.findViewById(R.id.btn_yes);
        AppCompatTextView noButton = view.findViewById(R.id.btn_no);

        // The listener runs before the dismiss and is called with no null check.
        yesButton.setOnClickListener(v -> {
            logoutListener.onItemSelected();
            dismissAllowingStateLoss();
        });
        // No callback is made for the no button, so the caller only learns of a confirmed logout.
        noButton.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    public interface LogoutListener {
        void onItemSelected();
    }
}
