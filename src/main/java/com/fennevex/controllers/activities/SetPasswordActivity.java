/*
 * Lets the user set a new password at the end of a reset flow, using the "email" and "otp" extras
 * from the caller. The update button checks the two fields, then sends them with the email and otp
 * through LoginRegisterInterface.resetPassword. A "success" response finishes the screen with
 * RESULT_OK. "failed" or any other text shows a toast and goes back, and a failed call only shows
 * a toast, so the user can retry. Two check boxes switch each field between masked and plain text.
 */
package com.fennevex.controllers.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.R;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.dto.ChangePasswordDto;

public class SetPasswordActivity extends AppCompatActivity {


    EditText newpassword, confPassword;
    String email;
    CheckBox chkPass, chkConfPass;

    CustomProgressBar customProgressBar;

    LoginRegisterInterface loginRegisterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        ButterKnife.bind(this);

        newpassword = findViewById(R.id.set_et_pass);
        confPassword = findViewById(R.id.set_et_confpass);
        chkPass = findViewById(R.id.set_chk_password);
        chkConfPass = findViewById(R.id.set_chk_confpassword);

        // The email is read once here, while the otp is read from the intent at submit time.
        email = getIntent().getStringExtra("email");

        initVariables();

        handleClicks();
    }

    private void initVariables() {
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(this);

    }

    public void handleClicks() {


        findViewById(R.id.set_tv_update).setOnClickListener(c -> changePasswordApi());


        // A checked box shows the password as plain text; unchecking masks it again.
        findViewById(R.id.set_chk_password).setOnClickListener(c -> {
            if (chkPass.isChecked()) {
                newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });


        findViewById(R.id.set_chk_confpassword).setOnClickListener(c -> {
            if (chkConfPass.isChecked()) {
                confPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                confPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });


        findViewById(R.id.set_img_back).setOnClickListener(c -> {
            onBackPressed();
        });

    }

    /**
     * Both values are trimmed, so leading or trailing spaces never become part of the password.
     */
    private void changePasswordApi() {

        String newPass = newpassword.getText().toString().trim();
        String confPass = confPassword.getText().toString().trim();


        if (verifyDetails(newPass, confPass)) {

            ChangePasswordDto requestChangePasswordDto = new ChangePasswordDto();


            requestChangePasswordDto.setEmail(email);
            requestChangePasswordDto.setNewPassword(newPass);
            requestChangePasswordDto.setOtp(getIntent().getStringExtra("otp"));


            // The progress bar is shown before the request and hidden first in the callback,
            // whatever the outcome.
            customProgressBar.showHideProgressBar(true, "");
            loginRegisterInterface.resetPassword(handler -> {
                customProgressBar.showHideProgressBar(false, "");
                if (handler.isExecuted()) {
                    ResponceModel responceModel = (ResponceModel) handler.getValue();

                    if (responceModel.getResponse().equals("success")) {
                        Toast.makeText(getApplicationContext(), "Password reset successfully", Toast.LENGTH_SHORT).show();


                        // RESULT_OK tells the launching screen the reset went through before this
                        // one closes.
                        setResult(Activity.RESULT_OK);
                        finish();


                    } else if (responceModel.getResponse().equals("failed")) {
                        Toast.makeText(getApplicationContext(), "Server Error, Password not changed.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(getApplicationContext(), "Try Again, Password not changed.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }

                } else {
                    // On a failed call the screen stays open with the typed values, so pressing
                    // update again resends them.
                    Toast.makeText(getApplicationContext(), "Connection Error Occured, Try Again", Toast.LENGTH_SHORT).show();
                }
            }, requestChangePasswordDto);

        }
    }

    /**
     * Only newPass is checked against the DataValidation PASSWORD rule; the confirmation just has
     * to equal it exactly. Each call shows at most one toast, and the rule check comes first.
     */
    private boolean verifyDetails(String newPass, String confPass) {
        if (DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.PASSWORD, newPass)) {

            if (newPass.equals(confPass)) {

                return true;
            } else {
                Toast.makeText(this, "confirm passwords should be same.", Toast.LENGTH_SHORT).show();

                return false;
            }
        } else {
            Toast.makeText(this, "Password should be of 6-35 digit", Toast.LENGTH_SHORT).show();

            return false;

        }
    }

    /**
     * Asks for confirmation before leaving. YES calls super.onBackPressed, which goes straight to
     * the base back behaviour.
     */
    public void exitMethod() {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogeTheme);
        builder.setMessage("you will lost your session! Press yes to exit");
        builder.setPositiveButton("YES", (dialog, id) -> {
            dialog.cancel();
            super.onBackPressed();
        }).setNegativeButton("NO", (dialog, id) -> dialog.cancel());
        builder.show();
    }
}
