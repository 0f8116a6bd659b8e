/*
 * Offers a camera or gallery choice in a bottom sheet and reports the tap through CameraListener.
 * The sheet closes after either choice or when the dismiss text is tapped. It only routes the
 * choice; opening the camera or picker is done by the listener. setListener must come before
 * showing, as onCreate closes a sheet with no listener.
 */
package com.fennevex.controllers.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennevex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class GalleryBottomSheet extends BottomSheetDialogFragment {
    private CameraListener cameraListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Recreated by the system (after a rotation), the sheet has no listener; it closes, and
        // the screen's photo slot opens it again.
        if (cameraListener == null) {
            dismissAllowingStateLoss();
        }
    }

    public void setListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_camera_option, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout clCamera = view.findViewById(R.id.cl_camera);
        ConstraintLayout clGallery = view.findViewById(R.id.cl_gallery);
        AppCompatTextView tvDismiss = view.findViewById(R.id.tv_dismiss);

        // Each choice calls the listener first and dismisses afterwards; the listener is not
        // null-checked.
        clCamera.setOnClickListener(v -> {
            cameraListener.cameraSelected();
            dismissAllowingStateLoss();
        });
        clGallery.setOnClickListener(v -> {
            cameraListener.gallerySelected();
            dismissAllowingStateLoss();
        });
        // A plain dismiss calls no listener method, so the caller gets no notice of it.
        tvDismiss.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    public interface CameraListener {
        void cameraSelected();

        void gallerySelected();
    }
}
