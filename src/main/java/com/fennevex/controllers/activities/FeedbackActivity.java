/*
 * Collects a rating, issue details, an email and an optional screenshot, checks them, and sends
 * them to a feedback endpoint. Tapping one of five rating labels highlights it and stores its
 * label text as the rating. Tapping the screenshot image asks for storage permissions through
 * Dexter and then opens an image chooser; its result (request code 6) stores a file path and sets
 * a selected flag. On submit the inputs are checked. With a screenshot, the image is uploaded
 * first and the upload's response value becomes the feedback's image; without one, the placeholder
 * path is sent. Success closes the screen, and any failed call shows an error dialog.
 */
package com.fennevex.controllers.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.fennevex.ImageFilePath;
import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.app.utilities.ErrorAlertDialog;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.fennevex.testpackage.FeedbackDto;
import com.fennevex.testpackage.UploadImagesDto;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;

import java.io.File;
import java.util.List;

public class FeedbackActivity extends AppCompatActivity {
    AppCompatTextView tvTerribleRating;
    AppCompatTextView tvBadRating;
    AppCompatTextView tvOkayRating;
    AppCompatTextView tvGoodRating;
    AppCompatTextView tvAmazingRating;
    AppCompatEditText text;
    ImageView Add_SS;
    TextView ssName;
    AppCompatEditText email;
    /**
     * Starts as a single space, so the trim check in addPhotoToView treats it as no path, and this
     * is the value sent as the image when no screenshot was chosen.
     */
    String imagePath = " ";
    /**
     * Decides whether submitting uploads the image first, and is also sent as the image-upload
     * flag in the feedback request.
     */
    boolean isImageSelected = false;
    /**
     * Stays empty until a rating label is tapped, and verifyData reads empty as no rating chosen.
     */
    String feedback = "";
    LoginRegisterInterface loginRegisterInterface;
    UserSession userSession;
    CustomProgressBar customProgressBar;

    /**
     * The order of steps matters: initViews fills the fields that setView and handleClicks attach
     * listeners to. The interface, session and progress bar are created before any click handler
     * can reach a submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initViews();
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        customProgressBar = new CustomProgressBar(this);
        setView();
        handleClicks();
    }

    private void initViews() {
        tvTerribleRating = findViewById(R.id.tv_terrible);
        tvBadRating = findViewById(R.id.tv_bad);
        tvOkayRating = findViewById(R.id.tv_okay);
        tvGoodRating = findViewById(R.id.tv_good);
        tvAmazingRating = findViewById(R.id.tv_amazing);
        text = findViewById(R.id.tv_feedback_text);
        Add_SS = findViewById(R.id.img_feedback_ss);
        ssName = findViewById(R.id.tv_feedback_ssName);
        email = findViewById(R.id.edt_email);
    }

    private void setView() {

        tvTerribleRating.setOnClickListener(v -> setDefaultSelection(tvTerribleRating, R.drawable.ic_rating_terrible_selected));
        tvBadRating.setOnClickListener(v -> setDefaultSelection(tvBadRating, R.drawable.ic_rating_bad_selected));
        tvOkayRating.setOnClickListener(v -> setDefaultSelection(tvOkayRating, R.drawable.ic_rating_okay_selected));
        tvGoodRating.setOnClickListener(v -> setDefaultSelection(tvGoodRating, R.drawable.ic_rating_good_selected));
        tvAmazingRating.setOnClickListener(v -> setDefaultSelection(tvAmazingRating, R.drawable.ic_rating_amazing_selected));
    }

    /**
     * Resets all five labels to their unselected icon and body colour, then marks only the tapped
     * one with its selected icon and red text, so one label at most looks selected. For example,
     * tapping the good label stores whatever text that label shows as the rating.
     */
    private void setDefaultSelection(AppCompatTextView selectedView, int selectedIcon) {
        tvTerribleRating.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rating_terrible_unselected, 0, 0);
        tvBadRating.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rating_bad_unselected, 0, 0);
        tvOkayRating.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rating_okay_unselected, 0, 0);
        tvGoodRating.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rating_good_unselected, 0, 0);
        tvAmazingRating.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rating_amazing_unselected, 0, 0);
        tvTerribleRating.setTextColor(ContextCompat.getColor(this, R.color.text_color_body));
        tvBadRating.setTextColor(ContextCompat.getColor(this, R.color.text_color_body));
        tvOkayRating.setTextColor(ContextCompat.getColor(this, R.color.text_color_body));
        tvGoodRating.setTextColor(ContextCompat.getColor(this, R.color.text_color_body));
        tvAmazingRating.setTextColor(ContextCompat.getColor(this, R.color.text_color_body));
        selectedView.setCompoundDrawablesWithIntrinsicBounds(0, selectedIcon, 0, 0);
        selectedView.setTextColor(ContextCompat.getColor(this, R.color.red));
        feedback = selectedView.getText().toString();
    }

    void handleClicks() {
        // Request code 6 travels through the permission request to the chooser and comes back to
        // the check in onActivityResult.
        findViewById(R.id.img_feedback_ss).setOnClickListener(v -> {
            requestBasePermission(6);
        });
        findViewById(R.id.btn_feedback).setOnClickListener(v -> {
            verifyData();
        });
        findViewById(R.id.img_feedback_back).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Checks run in order and the first failure shows a single toast and stops. Issue details
     * "abcd" trim to 4 characters and are rejected, while "abcde" passes. An empty email gets
     * "Enter Email" and not the validity message.
     */
    private void verifyData() {
        if (feedback.equalsIgnoreCase("")) {
            Toast.makeText(this, "Select Rating", Toast.LENGTH_SHORT).show();
        } else if (text.getText().toString().trim().length() < 5) {
            Toast.makeText(this, "Enter Issue Details", Toast.LENGTH_SHORT).show();
        } else if (email.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.EMAIL, email.getText().toString().trim())) {
            Toast.makeText(this, "Enter Valid Email", Toast.LENGTH_SHORT).show();
        } else {
            // Only a chosen screenshot needs the extra upload step. Otherwise the feedback goes
            // out right away with the placeholder image value.
            if (isImageSelected) {
                callUploadImage();
            } else {
                callFeedBackApi(imagePath);
            }
        }
    }

    /**
     * The viewCode becomes the request code, so the picked image comes back in onActivityResult.
     * If no app can handle the content intent, a toast is shown instead of crashing.
     */
    private void openGalary(int viewCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Choose a file"), viewCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "your device doesn't support adding images!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 6 is handled. The settings screen's code 101
        // falls through, and a cancelled chooser leaves any earlier selection in place.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            if (data != null) {
                // The path is resolved before addPhotoToView runs, because that method reads
                // imagePath to show the file name.
                imagePath = ImageFilePath.getPath(FeedbackActivity.this, data.getData());
                addPhotoToView(data.getData(), requestCode);
                isImageSelected = true;
            }
        }
    }

    private void addPhotoToView(Uri imageUri, int viewCode) {
        Add_SS.setImageURI(imageUri);
        // Shows the part after the last slash, so "/storage/pics/shot.png" shows "shot.png". With
        // no slash, lastIndexOf gives -1, and -1 + 1 = 0 shows the whole path.
        if (imagePath.trim().length() > 0)
            ssName.setText(imagePath.substring(imagePath.lastIndexOf("/") + 1));
    }

    /**
     * Builds a multipart body from the file at imagePath. On success the response value is cast to
     * ResponceModel and its getResponse string becomes the feedback's image. On failure only the
     * error dialog appears and no feedback is sent. The progress bar is not shown during this
     * upload, only once the feedback call starts.
     */
    private void callUploadImage() {
        UploadImagesDto uploadImagesDto = new UploadImagesDto();
        uploadImagesDto.setImages(new File(imagePath));
        loginRegisterInterface.uploadImagesApi(response -> {
            if (response.isExecuted()) {
                callFeedBackApi(((ResponceModel) response.getValue()).getResponse());
            } else {
                createErrorDialog();
            }
        }, uploadImagesDto.getMultiPartRequestBody().build());
    }

    /**
     * Reads the rating, the trimmed email and details, and the session's device token at call
     * time. The image argument is either the upload's response value or the single-space
     * placeholder.
     */
    private void callFeedBackApi(String image) {
        FeedbackDto feedbackDto = new FeedbackDto();
        try {
            feedbackDto.setFeedBackType(feedback);
        } catch (Exception ex) {
            feedbackDto.setFeedBackType("");
        }
        feedbackDto.setEmail(email.getText().toString().trim());
        feedbackDto.setFeedBackText(text.getText().toString().trim());
        feedbackDto.setToken(userSession.getDeviceToken());
        feedbackDto.setImage(image);
        feedbackDto.setImageUpload(isImageSelected);
        // Shown before the request starts, and hidden first thing in the callback, whatever the
        // outcome.
        customProgressBar.showHideProgressBar(true, "");
        loginRegisterInterface.FeedbackApi(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responce) {
                customProgressBar.showHideProgressBar(false, "");
                if (responce.isExecuted()) {
                    Toast.makeText(FeedbackActivity.this, "Submitted", Toast.LENGTH_SHORT).show();
                    // Closes the screen only after a successful submit. On failure all inputs stay
                    // in place so the user can submit again.
                    FeedbackActivity.this.finish();
                } else {
                    createErrorDialog();
                }
            }
        }, feedbackDto);
    }


    /**
     * A new dialog is built on each failure. Its button and a touch outside both only dismiss it,
     * and nothing is retried.
     */
    private void createErrorDialog() {
        ErrorAlertDialog dialog = new ErrorAlertDialog(this);
        dialog.setCancelOnOutSideTouch(true);

        dialog.setOnClickListener(new ErrorAlertDialog.DialogListener() {
            @Override
            public void onButtonClick(View v) {
                dialog.showHideDialog(false);
            }
        });
        dialog.showHideDialog(true);
    }

    /**
     * Asks for three permissions at once. The chooser opens only when all three are granted, and a
     * permanent denial of any of them leads to the settings dialog; the two checks are
     * independent. A rationale request simply continues without any explanation, and onSameThread
     * delivers the callbacks on the calling thread.
     */
    private void requestBasePermission(int viewCode) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET
                )
                .withListener(new BaseMultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openGalary(viewCode);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            FeedbackActivity.this.showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })


                .onSameThread()
                .check();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick a button.
     * Cancel asks for the permissions again with code 6; if they are still permanently denied,
     * this dialog comes back.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setCancelable(false);
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
            requestBasePermission(6);
        });
        builder.show();

    }

    /**
     * Opens this app's own details page through a "package" URI built from its package name.
     * Request code 101 is not handled in onActivityResult, so coming back from settings does not
     * open the chooser, and the user has to tap the screenshot image again.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }
}
