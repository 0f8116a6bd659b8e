/*
 * Screen that asks for the password twice and then sends an account delete request for the
 * logged-in user. It sends only when both entries are non-empty and equal after trimming. onCreate
 * looks up the views, initViews loads the session, user, API helper and progress bar, and
 * handleClicks wires the buttons and the show-password checkboxes. The request is asynchronous.
 * onResponse hides the progress bar, then either clears the session and opens the walkthrough
 * screen in a new task, or shows an error in the label.
 */
package com.fennevex.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.JsonResponseModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.AccountDeleteDto;

public class DeleteConfirmationActivity extends AppCompatActivity {


    EditText password,cpassword;
    TextView error;
    CustomProgressBar customProgressBar;
    CheckBox chkPass,chkConfPass;

    LoginRegisterInterface loginRegisterInterface;

    User user;

    UserSession userSession;


    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_delete_confirmation);
        ButterKnife.bind (this);
        password=findViewById (R.id.et_acc_password);
        cpassword=findViewById (R.id.et_acc_cpassword);
        error=findViewById (R.id.tv_acc_error);
        chkPass=findViewById (R.id.chk_login_password);
        chkConfPass=findViewById (R.id.chk_sign_confpassword);
        // The views are looked up first because initViews hides the error label and deleteAccount
        // reads these fields.
        initViews ();
        handleClicks ();
    }

    private void initViews () {
        userSession = MyApplication.getMyApplicationInstance ().getUserSession ();

        // Calling onBackPressed does not end this method, so the rest of the setup still runs.
        if (!userSession.isLogin ()) {
            onBackPressed ();
        }
        user = userSession.getLoggedUserData ();
        loginRegisterInterface = new LoginRegisterInterfaceImpl(); 
        customProgressBar = new CustomProgressBar (this);
        error.setVisibility (View.GONE);
    }

    void handleClicks () {
        findViewById (R.id.cv_acc_delete).setOnClickListener (view -> deleteAccount ());
        findViewById (R.id.img_delete_back).setOnClickListener (view -> onBackPressed ());

        // Ticking the box shows the password as plain text; unticking masks it again.
        findViewById (R.id.chk_login_password).setOnClickListener (view -> {

            if (chkPass.isChecked ()) {
                password.setTransformationMethod (HideReturnsTransformationMethod.getInstance ());
            } else {
                password.setTransformationMethod (PasswordTransformationMethod.getInstance ());
            }

        });

        findViewById (R.id.chk_sign_confpassword).setOnClickListener (view -> {

            if (chkConfPass.isChecked ()) {
                cpassword.setTransformationMethod (HideReturnsTransformationMethod.getInstance ());
            } else {
                cpassword.setTransformationMethod (PasswordTransformationMethod.getInstance ());
            }

        });
    }

    private void deleteAccount () {
        // Checks run in this order: empty password, empty confirmation, mismatch. The first
        // failure shows its message and moves focus. For example, a password of only spaces trims
        // to length 0 and shows "Enter Password".
        if (password.getText ().toString ().trim ().length()<1){
            error.setText ("Enter Password");
            error.setVisibility (View.VISIBLE);
            password.requestFocus ();
        }else if (cpassword.getText ().toString ().trim ().length()<1){
            error.setText ("Enter Confirm Password");
            error.setVisibility (View.VISIBLE);
            cpassword.requestFocus ();
        }else if (!password.getText ().toString ().trim ().equals (cpassword.getText ().toString ().trim ())){
            error.setText ("Confirm password didn't match");
            error.setVisibility (View.VISIBLE);
            password.requestFocus ();
        }else {
            error.setVisibility (View.GONE);
            try {
                AccountDeleteDto deleteDto=new AccountDeleteDto ();
                deleteDto.setUserid (user.getUserID ());
                // Sends the trimmed password, which is the same value the match check compared.
                deleteDto.setPassword (password.getText ().toString ().trim ());
                deleteDto.setRequestBy ("android");

                // The progress bar is shown before the call, and onResponse hides it first in
                // every branch.
                customProgressBar.showHideProgressBar (true,"");
                loginRegisterInterface.deleteAccount (this::onResponse,deleteDto);

            }catch (Exception e){
                Toast.makeText (this, "Something went wrong", Toast.LENGTH_SHORT).show ();
            }
        }
    }

    /**
     * Callback for deleteAccount. A request that did not execute gets a generic message; an
     * executed one that the server rejects shows the server's message.
     */
    private void onResponse (ResponseHandler responseHandler) {
        customProgressBar.showHideProgressBar (false,"");
        if (responseHandler.isExecuted ()) {
            JsonResponseModel responseModel = (JsonResponseModel) responseHandler.getValue ();
            if (responseModel.isExecute ()) {
                // The session is cleared before navigating; NEW_TASK together with CLEAR_TASK
                // removes the existing back stack, so Back cannot return to this screen.
                userSession.clearPreferences();
                Intent intent = new Intent(this, WalkThroughActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                error.setText (responseModel.getMessage ());
                error.setVisibility (View.VISIBLE);
            }
        } else {
            error.setText ("Something went wrong, try again");
            error.setVisibility (View.VISIBLE);
        }
    }
}
