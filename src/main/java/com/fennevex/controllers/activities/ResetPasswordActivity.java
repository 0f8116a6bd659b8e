/*
 * Runs a two-step password reset. The email step validates the address and requests an OTP; on
 * success it sets isOtpSent, and setUpLayout then shows the OTP step. The OTP step passes the
 * email and the entered code to SetPasswordActivity and waits for its result. isOtpSent alone
 * decides which step is visible, and both the edit-email link and the back press clear it to
 * return to the email step. A RESULT_OK from SetPasswordActivity closes this screen.
 */
package com.fennevex.controllers.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.R;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.fennevex.otpview.OTPView;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends AppCompatActivity {

    boolean isOtpSent = false;
    ConstraintLayout layout_email, layout_otp;
    LoginRegisterInterface loginRegisterInterface;
    EditText email_text;
    OTPView otp_text;
    CustomProgressBar customProgressBar;
    AppCompatTextView editEmail;
    String Email = "";
    /**
     * Ties the SetPasswordActivity launch to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        otp_text = findViewById(R.id.otp_view);
        ButterKnife.bind(this);
        layout_email = findViewById(R.id.trouble_ll_email);
        email_text = findViewById(R.id.trouble_et_email);
        layout_otp = findViewById(R.id.trouble_ll_otp);
        editEmail = findViewById(R.id.tv_email);
        initVariables();
        setUpLayout();
        editEmail.setPaintFlags(editEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        handleClicks();
    }

    private void initVariables() {
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(this);
    }

    public void handleClicks() {
        findViewById(R.id.tv_edit_email).setOnClickListener((l) -> {
            isOtpSent = false;
            setUpLayout();
        });
        findViewById(R.id.trouble_img_back).setOnClickListener((l) -> onBackPressed());
        findViewById(R.id.trouble_tv_otp).setOnClickListener((l) -> {
            verifyOTP();
        });
        findViewById(R.id.trouble_tv_email).setOnClickListener((l) -> {
            callOtpVerificationApi();
        });

    }

    /**
     * Only checks that some code was entered; the code itself is not checked here but is passed on
     * with the email captured by the last callOtpVerificationApi call.
     */
    private void verifyOTP() {
        String Otp = otp_text.getStringFromFields();
        if (Otp.length() != 0) {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra("email", Email);
            intent.putExtra("otp", Otp);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            Toast.makeText(this, "Invalid OTP", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Validates the trimmed email before any request is sent. The progress bar is hidden first on
     * every response. Replies of "error" or "nodatafound" show a toast, and "nodatafound" also
     * clears the field. Any other reply counts as the OTP being sent.
     */
    private void callOtpVerificationApi() {
        Email = email_text.getText().toString().trim();
        boolean isValidEmail = DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.EMAIL,
                Email);

        if (isValidEmail) {
            Map<String, String> map = new HashMap<>();
            map.put("email", Email);
            customProgressBar.showHideProgressBar(true, "");
            loginRegisterInterface.sendOTP(response -> {
                customProgressBar.showHideProgressBar(false, "");
                if (response.isExecuted()) {
                    ResponceModel responceModel = (ResponceModel) response.getValue();
                    if (responceModel.getResponse().equals("error")) {
                        Toast.makeText(this, "Error Occured, Try Again", Toast.LENGTH_SHORT).show();

                    } else if (responceModel.getResponse().equals("nodatafound")) {
                        Toast.makeText(this, "Email id not registered",
                                Toast.LENGTH_SHORT).show();
                        email_text.setText("");
                    } else {
                        isOtpSent = true;
                        setUpLayout();
                    }
                } else {
                    // A failed call can still carry "nodatafound" as its message. That case is
                    // reported as an unregistered email; every other failure, including a null
                    // message, is reported as a connection error.
                    if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("nodatafound")) {
                        Toast.makeText(this, "Email id not registered",
                                Toast.LENGTH_SHORT).show();
                        email_text.setText("");
                    } else {
                        Toast.makeText(this, "Connection Error Occured, Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }, map);
        } else {
            Toast.makeText(this, "Enter valid email", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the typed email into the label on the OTP step, so the user sees which address the
     * code went to.
     */
    private void setUpLayout() {
        if (isOtpSent) {
            layout_otp.setVisibility(View.VISIBLE);
            layout_email.setVisibility(View.GONE);
            editEmail.setText(email_text.getText().toString());
        } else {
            layout_otp.setVisibility(View.GONE);
            layout_email.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the OTP step, Back returns to the email step instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (isOtpSent) {
            isOtpSent = false;
            setUpLayout();
        } else {
            super.onBackPressed();
        }
    }


}
