/*
 * Shows a bottom sheet with three radio choices for the app's colour mode and pre-checks the one
 * that matches AppTheme.APPLICATION_MODE(). On confirm it hands the chosen mode number to a
 * ColorListener and then closes. The caller must call setListener before the sheet is shown,
 * because onCreate closes any sheet without one and the confirm handler calls the listener with no
 * null check. The sheet stores nothing itself; saving or applying the mode is left to the
 * listener.
 */
package com.fennevex.controllers.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennevex.R;
import com.fennevex.app.utilities.AppTheme;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ColorCodeBottomSheet extends BottomSheetDialogFragment {
    /**
     * Held only in memory and not in arguments or saved state, so a fragment the system recreates
     * starts with this field null.
     */
    private ColorListener colorListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Recreated by the system (after a rotation), the sheet has no listener; it closes, and
        // the colour-mode row opens it again.
        if (colorListener == null) {
            dismissAllowingStateLoss();
        }
    }

    public void setListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_color_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatTextView tvCancel = view.findViewById(R.id.tv_cancel);
        AppCompatTextView tvConfirm = view.findViewById(R.id.tv_confirm);
        RadioGroup radioGroup = view.findViewById(R.id.rg_color);
        RadioButton rbDefault = view.findViewById(R.id.rb_default);
        RadioButton rbDay = view.findViewById(R.id.rb_day);
        RadioButton rbNight = view.findViewById(R.id.rb_night);

        // 0 = default, 1 = day, 2 = night
        int savedMode = AppTheme.APPLICATION_MODE();
        // A saved value other than 0, MODE_NIGHT_NO or MODE_NIGHT_YES leaves every button
        // unchecked, so Confirm shows the toast until the user picks one.
        if (savedMode == 0) {
            rbDefault.setChecked(true);
        } else if (savedMode == AppCompatDelegate.MODE_NIGHT_NO) {
            rbDay.setChecked(true);
        } else if (savedMode == AppCompatDelegate.MODE_NIGHT_YES) {
            rbNight.setChecked(true);
        }

        tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        // Maps the checked button back to the numbers used for pre-checking, e.g. rb_night gives
        // MODE_NIGHT_YES (2); with nothing checked it returns early and the sheet stays open.
        tvConfirm.setOnClickListener(v -> {
            int mode;
            if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                Toast.makeText(requireContext(), "Select One Mode First.", Toast.LENGTH_SHORT).show();
                return;
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_default) {
                mode = 0;
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_day) {
                mode = AppCompatDelegate.MODE_NIGHT_NO;
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_night) {
                mode = AppCompatDelegate.MODE_NIGHT_YES;
            } else {
                // Any other checked id falls back to the default value 0.
                mode = 0;
            }
            // Not null-checked, so setListener must have been given a non-null listener before the
            // sheet was shown.
            colorListener.onItemSelected(mode);
            dismissAllowingStateLoss();
        });
    }

    /**
     * Receives 0, MODE_NIGHT_NO or MODE_NIGHT_YES from the confirm button.
     */
    public interface ColorListener {
        void onItemSelected(int mode);
    }
}
