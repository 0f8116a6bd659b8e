/*
 * Collects two photos for the form passed in under "form", uploads each to the server and forwards
 * the form with both returned URLs to the next screen. Tapping a photo checks the camera
 * permission, then offers camera or gallery. The result comes back through onActivityResult, keyed
 * by request code, where it is size-checked, turned into a file path and uploaded. A successful
 * upload stores the URL in mPhotoPath1 or mPhotoPath2 and shows it, and Next moves on only when
 * both are set. A user who is not logged in first sees a bottom login dialog, whose result also
 * returns through onActivityResult.
 */
package com.fennevex.controllers.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.fennevex.ImageFilePath;
import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.controllers.activities.packs.BasicPackageFirstPerson;
import com.fennevex.controllers.activities.packs.FatherInformationProActivity;
import com.fennevex.controllers.activities.packs.Sibling1InfoActivity;
import com.fennevex.controllers.dialog.GalleryBottomSheet;
import com.fennevex.controllers.dialog.SignLoginBottomDialog;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;
import com.fennevex.testpackage.UploadImagesDto;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FirstPhotoActivity extends AppCompatActivity {

    LoginRegisterInterface loginRegisterInterface;
    //UI
    CircleImageView first_photo;
    TextView first_text;
    CircleImageView sec_photo;
    TextView sec_text;
    AppCompatTextView btnNext;


    //DATA
    SignLoginBottomDialog dialog;
    Bundle bundle;
    User user;
    FormDTO dto;
    /**
     * Hold the URL from a successful upload for each slot; empty means not yet uploaded, which
     * verifyDetails rejects.
     */
    String mPhotoPath1 = "";
    String mPhotoPath2 = "";

    UserSession userSession;
    ImageLoader loader;
    CustomProgressBar customProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_photo);

        first_photo = findViewById(R.id.photo_fir_person);
        first_text = findViewById(R.id.text_fir_person);
        sec_photo = findViewById(R.id.photo_sec_person);
        sec_text = findViewById(R.id.text_sec_person);
        btnNext = findViewById(R.id.btn_next);

        ButterKnife.bind(this);

        // Only wires the Next click here; the dto that nextnavigation reads is loaded by
        // initVariables before any tap can happen.
        setupNavigation();

        this.bundle = getIntent().getExtras();

        customProgressBar = new CustomProgressBar(this);


        // Runs after bundle is read and the text views are found, because setUpFormData writes
        // their labels from the form's package name.
        initVariables();
        handleClicks();
    }


    //Init vars
    private void initVariables() {
        if (bundle != null) {
            dto = (FormDTO) bundle.getSerializable("form");
        }
        // The package name is lowercased first, so "Sibling Pack" becomes "sibling pack" and
        // matches the sibling labels.
        setUpFormData(dto.getPackageName().toLowerCase());
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        loader = MyApplication.getMyApplicationInstance().getImageLoader();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();

        // The dialog is built on every start but shown only when no user is logged in; cancelling
        // it closes this screen.
        setUpLoginDialog();
        if (!userSession.isLogin()) {
            dialog.showHideDialog(true);
        }
    }

    private void setUpLoginDialog() {
        dialog = new SignLoginBottomDialog(this);
        dialog.setOnClickListener(new SignLoginBottomDialog.DialogListener() {
            @Override
            public void onLogin(View view, String selector) {
                moveToLoginPanel(selector);
            }

            @Override
            public void onSignUp(View view, String selector) {
                moveToLoginPanel(selector);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();

            }
        });
    }

    /**
     * Opens the login or sign-up screen with the chosen selector under request code 223. Since 223
     * matches no photo case, its result lands in the default branch of onActivityResult, which
     * hides or reshows the dialog according to login state.
     */
    private void moveToLoginPanel(String selector) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selector", selector);
        Intent newIntent = new Intent(this, LogSignActivity.class);
        newIntent.putExtras(bundle);
        startActivityForResult(newIntent, 223);

    }

    /**
     * Checks substrings in order and the first match wins, so a name containing both "pro" and
     * "sibling" gets the father and child labels. Value, pro and basic share the same labels. A
     * name matching none leaves the screen through onBackPressed.
     */
    private void setUpFormData(String packageName) {
        if (packageName.contains("value")) {
            first_text.setText(R.string.father_pic);
            sec_text.setText(R.string.child_pic);
        } else if (packageName.contains("pro")) {
            first_text.setText(R.string.father_pic);
            sec_text.setText(R.string.child_pic);
        } else if (packageName.contains("basic")) {
            first_text.setText(R.string.father_pic);
            sec_text.setText(R.string.child_pic);
        } else if (packageName.contains("sibling")) {
            first_text.setText(R.string.sibling1_pic);
            sec_text.setText(R.string.sibling2_pic);
        } else if (packageName.contains("grand")) {
            first_text.setText(R.string.grandparent_pic);
            sec_text.setText(R.string.child_pic);
        } else if (packageName.contains("uncle")) {
            first_text.setText(R.string.aunt_pic);
            sec_text.setText(R.string.niece_pic);
        } else if (packageName.contains("cousin")) {
            first_text.setText(R.string.cousin1_pic);
            sec_text.setText(R.string.cousin2_pic);
        } else {
            onBackPressed();
        }
    }


    /**
     * Sends the file at filepath as a multipart request and shows a progress bar until the
     * callback runs. slot, FATHER or CHILD, says which photo the result fills.
     */
    private void uploadPhoto(String filepath, final int slot) {
        UploadImagesDto uploadImagesDto = new UploadImagesDto();
        uploadImagesDto.setImages(new File(filepath));

        customProgressBar.showHideProgressBar(true, "");

        loginRegisterInterface.uploadImagesApi(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responseHandler) {
                customProgressBar.showHideProgressBar(false, "");
                // isExecuted false means the call itself failed. Otherwise the server text is
                // either the stored image URL or a message, which is shown as a toast.
                if (responseHandler.isExecuted()) {
                    ResponceModel responceModel = (ResponceModel) responseHandler.getValue();
                    // a successful upload answers with the stored image's URL
                    if (responceModel.getResponse().contains("https://app.photo-upload.example/")) {
                        setPhoto(responceModel.getResponse(), slot);
                    } else {
                        Toast.makeText(FirstPhotoActivity.this, responceModel.getResponse(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(FirstPhotoActivity.this, "Connection Error, Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }, uploadImagesDto.getMultiPartRequestBody().build());


    }


    /**
     * Keeps the returned URL for the slot so nextnavigation can send it, and loads it into the
     * matching circle view. A slot other than 0 or 1 is ignored.
     */
    private void setPhoto(String photo, int slot) {
        switch (slot) {
            case FATHER:
                this.mPhotoPath1 = photo;
                loader.displayImage(photo, first_photo);
                break;
            case CHILD:
                this.mPhotoPath2 = photo;
                loader.displayImage(photo, sec_photo);
                break;
        }
    }

    /**
     * Slot indexes for setPhoto: the first and the second person, whatever labels the package
     * gives them.
     */
    final int FATHER = 0;
    final int CHILD = 1;

    /**
     * Camera request codes per person. The gallery uses the code plus one, so person one uses 5
     * and 6 and person two uses 7 and 8.
     */
    int ViewCodePerson1 = 5;
    int ViewCodePerson2 = 7;

    /**
     * Each photo tap starts with the camera permission check; the back arrow just leaves.
     */
    public void handleClicks() {
        findViewById(R.id.photo_fir_person).setOnClickListener(view -> {
            requestBasePermission(ViewCodePerson1);
        });
        findViewById(R.id.photo_sec_person).setOnClickListener(view -> {
            requestBasePermission(ViewCodePerson2);
        });
        findViewById(R.id.photo_back).setOnClickListener(view -> {
            onBackPressed();
        });
    }


    //NAVIGATION
    private void nextnavigation() {
        // Both photos must be uploaded first; verifyDetails shows a toast naming the one that is
        // missing.
        if (verifyDetails()) {
            // Each entry pairs the on-screen label with its URL in first-then-second order, for
            // example the father label with mPhotoPath1.
            ArrayList<LabelValue> labelValues = new ArrayList<>();
            labelValues.add(new LabelValue(first_text.getText().toString(), mPhotoPath1));
            labelValues.add(new LabelValue(sec_text.getText().toString(), mPhotoPath2));

            EntryDetailModel model = new EntryDetailModel();
            model.setAddPhoto(labelValues);
            dto.setEntryDetail(model);
            Bundle bundle = new Bundle();
            bundle.putSerializable("form", dto);
            // The form goes on under the same "form" key this screen read it from, now with its
            // entry detail set.
            Intent newIntent = getIntent(dto.getPackageName().toLowerCase());
            newIntent.putExtras(bundle);
            startActivity(newIntent);
        }
    }

    /**
     * Takes the lowercased name, as setUpFormData does. "pro" is tested before "sibling", and
     * every other package, such as grand, uncle or cousin, goes to BasicPackageFirstPerson.
     */
    private Intent getIntent(String packageName) {
        if (packageName.contains("pro")) {
            return new Intent(this, FatherInformationProActivity.class);
        } else if (packageName.contains("sibling")) {
            return new Intent(this, Sibling1InfoActivity.class);
        } else {
            return new Intent(this, BasicPackageFirstPerson.class);
        }
    }

    /**
     * Checks only that the paths are non-empty, first slot before second. With both missing, only
     * the first label is named in the toast.
     */
    private boolean verifyDetails() {
        if (mPhotoPath1.length() == 0) {
            Toast.makeText(this, "Upload " + first_text.getText().toString(), Toast.LENGTH_LONG).show();
            return false;
        }
        if (mPhotoPath2.length() == 0) {
            Toast.makeText(this, "Upload " + sec_text.getText().toString(), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5/7 are camera results, 6/8 gallery results for the first/second person

        super.onActivityResult(requestCode, resultCode, data);
        // Gallery cases read a content Uri and camera cases read the bitmap in the "data" extra.
        // Any exception while converting or starting the upload shows one toast. An image that
        // fails the size check is dropped after that check's own toast.
        switch (requestCode) {
            case 8:
                if ((resultCode == RESULT_OK) && (data != null)) {
                    try {
                        //converting uri to file
                        Uri imageUri = data.getData();

                        if (isImageResolutionEnough(imageUri)) {
                            String filePath = ImageFilePath.getPath(this, imageUri);
                            uploadPhoto(filePath, CHILD);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Error in fetching photo, Try again", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 7:
                if ((resultCode == RESULT_OK) && (data != null)) {
                    try {
                        // ACTION_IMAGE_CAPTURE without an output Uri returns only a small bitmap
                        // in the "data" extra, and that bitmap is what gets checked and uploaded.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        if (isImageResolutionEnough(photo)) {
                            String filePath = convertBitmapToFile(photo);
                            uploadPhoto(filePath, CHILD);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Error in fetching photo, Try again", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 6:
                if ((resultCode == RESULT_OK) && (data != null)) {
                    try {
                        //converting uri to file
                        Uri imageUri = data.getData();

                        if (isImageResolutionEnough(imageUri)) {
                            String filePath = ImageFilePath.getPath(this, imageUri);
                            uploadPhoto(filePath, FATHER);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Error in fetching photo, Try again", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5:
                if ((resultCode == RESULT_OK) && (data != null)) {
                    try {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        if (isImageResolutionEnough(photo)) {
                            String filePath = convertBitmapToFile(photo);
                            uploadPhoto(filePath, FATHER);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Error in fetching photo, Try again", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Code 223 from the login screen, 101 from app settings and any other code land here.
            // The dialog is hidden once a login has happened and shown again otherwise, so a user
            // who backs out of login still faces it.
            default:
                if (userSession.isLogin()) {
                    dialog.showHideDialog(false);
                } else {
                    dialog.showHideDialog(true);
                }
        }
    }


    /**
     * Decodes the full image through the content resolver so its real size can be checked; an
     * IOException goes to the caller's catch.
     */
    public boolean isImageResolutionEnough(Uri imageUri) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
        return isImageResolutionEnough(bitmap);
    }

    /**
     * Both sides must be strictly over 100 pixels: 101x101 passes, while 100x400 fails with a
     * toast.
     */
    public boolean isImageResolutionEnough(Bitmap bitmap) {
        if (bitmap.getHeight() > 100 && bitmap.getWidth() > 100) {
            return true;
        } else {
            Toast.makeText(this, "Image Resolution is too low, please upload another picture", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a fixed file name in the external cache dir and
     * returns its absolute path, so each call replaces the previous file. A write error is
     * rethrown unchecked and ends in the catch of onActivityResult.
     */
    private String convertBitmapToFile(Bitmap bitmapImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(this.getExternalCacheDir(),
                "temporary_file.jpg");
        try {
            //write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.flush();
            fo.close();

        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return f.getAbsolutePath();
    }

    /**
     * Saves the bitmap into the shared MediaStore image collection under the title "Title" and
     * parses the Uri string it returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Queries the Uri and returns the DATA column of its first row, the file path the media store
     * holds for that image.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }


    //GALLERY CAMERA OPTION

    private void openCameraGalaryDialog(int viewCode) {

        // The sheet is shown before its listener is set. The listener turns the choice into the
        // camera with viewCode or the gallery with viewCode + 1.
        final GalleryBottomSheet gallerySheet = new GalleryBottomSheet();
        gallerySheet.show(getSupportFragmentManager(), "Color Mode");
        gallerySheet.setListener(new GalleryBottomSheet.CameraListener() {
            @Override
            public void cameraSelected() {
                openCamera(viewCode);
            }

            @Override
            public void gallerySelected() {
                // For example, viewCode 7 opens the gallery with 8, which onActivityResult uploads
                // into the CHILD slot.
                openGalary((viewCode + 1));
            }
        });
    }

    /**
     * Uses a chooser over ACTION_GET_CONTENT limited to image types; a device with no handler gets
     * a toast instead.
     */
    private void openGalary(int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Choose a file"), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "your device doesn't support adding images!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the camera with the person's request code; with no camera app a toast is shown
     * instead.
     */
    private void openCamera(int requestCode) {
        try {
            startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a picked image directly and sets the slot path to the marker "entered", which is
     * enough for verifyDetails. Codes 5 and 6 fill the first view, 7 and 8 the second.
     */
    private void addPhotoToView(Uri outputFileUri, int requestCode) {
        switch (requestCode) {
            case 5:
            case 6:
                first_photo.setImageURI(outputFileUri);
                mPhotoPath1 = "entered";
                break;
            case 7:
            case 8:
                sec_photo.setImageURI(outputFileUri);
                mPhotoPath2 = "entered";
                break;
        }
    }

    /**
     * Same code-to-view mapping as the Uri version, but for a bitmap.
     */
    private void addPhotoToView(Bitmap bitmap, int requestCode) {
        switch (requestCode) {
            case 5:
            case 6:
                first_photo.setImageBitmap(bitmap);
                mPhotoPath1 = "entered";
                break;
            case 7:
            case 8:
                sec_photo.setImageBitmap(bitmap);
                mPhotoPath2 = "entered";
                break;
        }
    }

    private void setupNavigation() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextnavigation();
            }
        });
    }

    private void backNavigation() {
        onBackPressed();
    }


    //Permission
    private void requestBasePermission(int viewCode) {
        // Only CAMERA is requested. If it is granted, the camera or gallery choice opens; a
        // permanent denial offers app settings instead. When a rationale is due, the request
        // simply continues without showing one.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA)
                .withListener(new BaseMultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openCameraGalaryDialog(viewCode);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog(viewCode);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    /**
     * Non-cancellable, so only its buttons close it; GO TO SETTINGS opens this app's details page.
     */
    private void showSettingsDialog(int viewCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setCancelable(false);
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GO TO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Started with request code 101, which onActivityResult handles in its default branch by
        // rechecking login state for the dialog.
        startActivityForResult(intent, 101);
    }
}
