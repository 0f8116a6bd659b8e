/*
 * Lets a logged-in user change their password: it reads the old, new and confirmation fields,
 * checks them on the device, then sends the email, old and new password through the login/register
 * interface. On a "success" reply it stores the new password in the session user and closes the
 * screen. onCreate binds the views before initVariables and handleClicks run, because every click
 * handler reads the EditText and CheckBox fields it fills. Three checkboxes switch each password
 * field between plain text and masked dots. A progress bar stays up from the request until its
 * callback runs.
 */
package com.fennevex.controllers.activities;

import android.content.DialogInterface;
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
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.ChangePasswordDto;

public class UpdatePasswordActivity extends AppCompatActivity {

    CustomProgressBar customProgressBar;
    EditText newpassword, oldpassword, confPassword;
    CheckBox  oldchkPass, chkPass, chkConfPass;

    /**
     * Created in initVariables, which onCreate calls before handleClicks, so it exists before the
     * update button can reach changePasswordApi.
     */
    LoginRegisterInterface loginRegisterInterface;
    /**
     * The shared session from the application object: it supplies the email for the request and
     * takes back the updated user after a successful change.
     */
    UserSession userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);

        newpassword = findViewById(R.id.update_et_pass);
        oldpassword = findViewById(R.id.update_et_oldpass);
        confPassword = findViewById(R.id.update_et_confpass);

        chkPass = findViewById(R.id.update_chk_password);
        oldchkPass = findViewById(R.id.update_chk_oldpassword);
        chkConfPass = findViewById(R.id.update_chk_confpassword);

        // The order is kept so that the interface, progress bar and session are set before any
        // listener that uses them is registered.
        initVariables();
        handleClicks();
    }

    private void initVariables() {
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(this);
        userSession = MyApplication.getMyApplicationInstance().getUserSession();

    }

    public void handleClicks(){

        findViewById(R.id.update_tv_update).setOnClickListener(v -> changePasswordApi());

        // Each checkbox listener reads the box state after the click has already toggled it.
        // Checked shows the text through HideReturnsTransformationMethod, and unchecked masks it
        // again through PasswordTransformationMethod.
        findViewById(R.id.update_chk_oldpassword).setOnClickListener(v -> {
            if (oldchkPass.isChecked()) {
                oldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                oldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        findViewById(R.id.update_chk_password).setOnClickListener(v -> {
            if (chkPass.isChecked()) {
                newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        findViewById(R.id.update_chk_confpassword).setOnClickListener(v -> {
            if (chkConfPass.isChecked()) {
                confPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                confPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        findViewById(R.id.update_img_back).setOnClickListener(v ->{
            finish();
        });
    }


    private void changePasswordApi() {
        // All three values are trimmed, so spaces at either end never reach the checks or the
        // request; " abc123 " is checked and sent as "abc123".
        String oldPass = this.oldpassword.getText().toString().trim();
        String newPass = this.newpassword.getText().toString().trim();
        String confPass = this.confPassword.getText().toString().trim();

        if (verifyDetails(oldPass, newPass, confPass)) {
            ChangePasswordDto changePasswordDto = new ChangePasswordDto();
            // The email comes from the logged-in user in the session, and the call dereferences
            // getLoggedUserData here.
            changePasswordDto.setEmail(userSession.getLoggedUserData().getEmail());
            changePasswordDto.setOldPassword(oldPass);
            changePasswordDto.setNewPassword(newPass);
            // It is shown before the call and hidden first thing in the callback, so it closes on
            // every outcome.
            customProgressBar.showHideProgressBar(true, "");

            loginRegisterInterface.changePassword(handler -> {
                customProgressBar.showHideProgressBar(false, "");
                // When isExecuted is false, the user sees a fixed old-password toast rather than
                // any text from the server.
                if (handler.isExecuted()) {
                    ResponceModel responceModel = (ResponceModel) handler.getValue();
                    // Only the exact string "success" counts as a change. Any other response text
                    // is shown to the user as it arrives.
                    if (responceModel.getResponse().equals("success")) {
                        User user = userSession.getLoggedUserData();
                        // The session copy of the user is updated and saved again through login,
                        // so later reads see the new password.
                        user.setPassword(newPass);
                        userSession.login(user);
                        Toast.makeText(getApplicationContext(), "Password changed", Toast.LENGTH_SHORT).show();
                        // After success the screen closes and passes no result back.
                        onBackPressed();
                    } else {
                        Toast.makeText(this, responceModel.getResponse(), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(getApplicationContext(), "Old Password did not match", Toast.LENGTH_SHORT).show();
                }
            }, changePasswordDto);
        }

    }

    /**
     * The checks run in order and stop at the first failure, which shows a single toast. The old
     * and new passwords must not be empty and must have at least 6 characters. They must differ
     * even when case is ignored, and the new one must equal the confirmation exactly. For example,
     * old "Secret1" with new "secret1" fails the case check, while old "abc123", new "xyz789" and
     * confirm "xyz789" pass.
     */
    private boolean verifyDetails(String oldPassword, String newPassword, String confPassword) {
        if (oldPassword.isEmpty()) {
            showToast("Please enter Old Password");
            return false;
        } else if (oldPassword.length() < 6 ) {
            showToast("Old Password is invalid");
            return false;
        }else if (newPassword.isEmpty()) {
            showToast("Please enter New Password");
            return false;
        } else if (newPassword.length() < 6) {
            showToast("Password should be of 6-35 digit");
            return false;
        } else if (oldPassword.equalsIgnoreCase(newPassword)) {
            showToast("New password cannot be old password");
            return false;
        } else if (!newPassword.equals(confPassword)) {
            showToast("Password doesn't match");
            return false;
        }
        return true;
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Asks before leaving. YES closes the dialog and calls AppCompatActivity's onBackPressed
     * through the qualified super call, which is needed because the listener is an anonymous
     * class. NO only closes the dialog.
     */
    public void exitMethod(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogeTheme);
        builder.setMessage("you will lost your session! Press yes to exit")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        UpdatePasswordActivity.super.onBackPressed();
                    }
                });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
