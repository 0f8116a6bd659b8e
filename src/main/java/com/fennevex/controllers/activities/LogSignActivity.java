/*
 * Runs the login and sign-up screen. It offers two forms, of which only one is visible at a time,
 * and a Google sign-in button. Each path ends the same way: validated form input, or a Google
 * account, becomes a LoginDto or SignUpDto that is sent through LoginRegisterInterface. A
 * SignUpDto in the callback is stored as the session user in setUpSession, which then leaves the
 * screen. The form values are kept in the shared m* fields. CheckLogin or CheckSignUp must fill
 * them before callLoginAPi or callSignupAPi reads them.
 */
package com.fennevex.controllers.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.fennevex.CustomTypeFaceSpan;
import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.Alert;
import com.fennevex.app.utilities.ConnectivityReceiver;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.fragments.PolicyActivity;
import com.fennevex.controllers.fragments.TermsConditionActivity;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.LoginDto;
import com.fennevex.model.dto.SignUpDto;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

public class LogSignActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for the Google picker, and matched again in
     * onActivityResult to recognise its result.
     */
    private static final int RC_SIGN_IN = 1093;

    String login = "login";
    /**
     * Taken from the "selector" extra when the launching intent has extras; otherwise it keeps the
     * value of login.
     */
    String pageCode = login;
    CheckBox chkLoginPass, chkSignPass, chkSignConfPass, privacyCheckBox;
    /**
     * Trimmed text copied from the visible form by CheckLogin or CheckSignUp. The API call methods
     * read these fields rather than the EditTexts, so they hold whatever the last check stored.
     */
    String mUsername = "", mPassword = "", mEmail = "", mConfPass = "";
    EditText logUserName, logPassword, signUserName, signPassword, signEmail, signConfPassword;
    LoginRegisterInterface loginRegisterInterface;
    UserSession userSession;
    CustomProgressBar customProgressBar;
    ScrollView ll_signin;
    ConstraintLayout ll_login;
    Bundle bundle;
    AppCompatTextView alreadyAccount, btnLaySignin, tvPolicy;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Google account already signed in on this device, looked up once in onCreate. When it is
     * non-null, signinWithGoogle skips the account picker.
     */
    GoogleSignInAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binding and the findViewById calls in
        // initViews, or the lookups find no views.
        setContentView(R.layout.activity_log_sign);
        ButterKnife.bind(this);
        initViews();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            pageCode = (String) bundle.getSerializable("selector");
        }
        // Must run before setUpSpannable: initVariables sets the password input types, and
        // setUpSpannable copies the plain typeface onto those fields afterwards.
        initVariables();
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().build());

        account = GoogleSignIn.getLastSignedInAccount(this);
        setUpSpannable();
        // The activity always opens on the login form, whatever pageCode was read above.
        ll_login.setVisibility(View.VISIBLE);
        ll_signin.setVisibility(View.GONE);

        handleClicks();
    }

    private void initViews() {
        ll_signin = findViewById(R.id.ll_signin);
        ll_login = findViewById(R.id.ll_login);
        btnLaySignin = findViewById(R.id.btn_ll_signin);
        alreadyAccount = findViewById(R.id.btn_ll_signup);
        tvPolicy = findViewById(R.id.tv_policy);
        logUserName = findViewById(R.id.logsign_login_username);
        logPassword = findViewById(R.id.logsign_login_password);
        signUserName = findViewById(R.id.logsign_sign_username);
        signPassword = findViewById(R.id.logsign_sign_password);
        signEmail = findViewById(R.id.logsign_sign_email);
        signConfPassword = findViewById(R.id.logsign_sign_conf_password);
        chkLoginPass = findViewById(R.id.chk_login_password);
        chkSignPass = findViewById(R.id.chk_sign_password);
        chkSignConfPass = findViewById(R.id.chk_sign_confpassword);
        privacyCheckBox = findViewById(R.id.checkbox);
    }

    private void setUpSpannable() {
        setFontFamily(getString(R.string.no_account), getString(R.string.sign_up), btnLaySignin);
        setFontFamily(getString(R.string.have_account), getString(R.string.log_in), alreadyAccount);
        setPrivacyFont(getString(R.string.i_accept), getString(R.string.terms_condition), getString(R.string.and), getString(R.string.privacy_policy), tvPolicy);

        // Setting a password input type switches an EditText to a monospace typeface. Copying the
        // username field's typeface here, after initVariables, keeps the password fields in the
        // same font.
        logPassword.setTypeface(logUserName.getTypeface());
        signPassword.setTypeface(signUserName.getTypeface());
        signConfPassword.setTypeface(signUserName.getTypeface());
    }

    /**
     * Builds one label from two strings: prompt in the regular font, then action in the medium
     * font and dark blue. For example, a 22-character prompt and a 7-character action get the
     * regular span over 0–22 and the medium and colour spans over 22–29.
     */
    private void setFontFamily(String prompt, String action, AppCompatTextView ctvLabel) {
        Typeface tfLargeText = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");
        Typeface tfSmallText = Typeface.createFromAsset(getAssets(), "poppins_medium.ttf");
        SpannableStringBuilder spannable = new SpannableStringBuilder(prompt + action);
        spannable.setSpan(new CustomTypeFaceSpan("", tfLargeText), 0, prompt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new CustomTypeFaceSpan("", tfSmallText), prompt.length(), prompt.length() + action.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue_new)), prompt.length(), prompt.length() + action.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ctvLabel.setText(spannable);
    }

    /**
     * Builds the consent sentence from four parts. first and and are drawn in the regular font,
     * while middle and last are semibold and each is clickable. With lengths 9, 20, 5 and 14, the
     * terms link covers 9–29, the joining word 29–34 and the policy link 34–48.
     */
    private void setPrivacyFont(String first, String middle, String and, String last, AppCompatTextView tvLabel) {
        Typeface tfLargeText = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");
        Typeface tfSmallText = Typeface.createFromAsset(getAssets(), "poppins_semibold.ttf");
        SpannableStringBuilder spannable = new SpannableStringBuilder(first + middle + and + last);
        spannable.setSpan(new CustomTypeFaceSpan("", tfLargeText), 0, first.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Opens the terms screen. updateDrawState removes the default link underline and link
        // colour, so the link is drawn in the body text colour.
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LogSignActivity.this, TermsConditionActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(LogSignActivity.this, R.color.text_color_body));
            }
        };
        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LogSignActivity.this, PolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(LogSignActivity.this, R.color.text_color_body));
            }
        };

        spannable.setSpan(new CustomTypeFaceSpan("", tfSmallText), first.length(), first.length() + middle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(termsSpan, first.length(), first.length() + middle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new CustomTypeFaceSpan("", tfLargeText), first.length() + middle.length(), first.length() + middle.length() + and.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new CustomTypeFaceSpan("", tfSmallText), first.length() + middle.length() + and.length(), first.length() + middle.length() + and.length() + last.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(policySpan, first.length() + middle.length() + and.length(), first.length() + middle.length() + and.length() + last.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the text view never reach the ClickableSpans.
        tvLabel.setMovementMethod(LinkMovementMethod.getInstance());
        tvLabel.setText(spannable);
    }


    private void initVariables() {
        // The session comes from the application singleton, so the user stored by setUpSession is
        // visible outside this activity.
        userSession = MyApplication.getMyApplicationInstance().getUserSession();

        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(this);
        // Masks all three password fields from the start; the show-password checkboxes in
        // handleClicks switch the masking later.
        logPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        signPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        signConfPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * With no remembered account, the Google picker is launched and the flow continues in
     * onActivityResult. Otherwise the cached account goes straight to the backend login.
     */
    private void signinWithGoogle() {
        if (account == null) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            loginWithGoogle(account);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for RC_SIGN_IN reaches the backend. A cancelled picker shows a
        // rejection toast, and any other request or result code shows the generic error toast.
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // This local account shadows the field, so the field still holds the value looked up
            // in onCreate.
            GoogleSignInAccount account = task.getResult();
            Log.i("Display Name", account.getDisplayName() + " ");
            Log.i("Given Name", account.getGivenName() + " ");
            Log.i("Family Name", account.getFamilyName() + " ");
            Log.i("Account", account.getAccount().toString() + " ");
            Log.i("Email", account.getEmail() + " ");
            loginWithGoogle(account);
        } else if (requestCode == RC_SIGN_IN && resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Rejected By Google", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Unknown Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Logs a Google user in by email with an empty password and this device's token. The progress
     * dialog is shown here and hidden first in the callback, whatever the outcome.
     */
    private void loginWithGoogle(GoogleSignInAccount account) {
        LoginDto loginDto = new LoginDto();
        loginDto.setEmail(account.getEmail());
        loginDto.setPassword("");
        loginDto.setDevice(userSession.getDeviceToken());
        loginDto.setLastLogin(UtilityMethods.getPhoneCurrentDateTime());
        customProgressBar.showHideProgressBar(true, "Please Wait..");

        loginRegisterInterface.LoginApi(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responseHandler) {
                customProgressBar.showHideProgressBar(false, "");
                // isExecuted false means the request itself failed, and the handler's message is
                // shown. When the request ran, the type of getValue decides the branch: a
                // SignUpDto starts the session, and anything else fails the cast and falls into
                // the catch below.
                if (responseHandler.isExecuted()) {
                    Log.i("GoogleTest", " 5");
                    try {
                        Log.i("GoogleTest", " 7");
                        SignUpDto dto = (SignUpDto) responseHandler.getValue();
                        setUpSession(dto);
                    } catch (Exception ex) {
                        // No user came back for this Google account, so register it
                        signupGoogle(account);
                    }
                } else {
                    Toast.makeText(LogSignActivity.this, "Connection Error : " + responseHandler.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        }, loginDto);

    }

    /**
     * Registers the Google account with the display name as username, an empty password, and the
     * current phone time as both creation and last-login time. The "" prefix turns a null display
     * name into the text "null" rather than a null field.
     */
    private void signupGoogle(GoogleSignInAccount account) {
        SignUpDto dto = new SignUpDto();
        dto.setUsername("" + account.getDisplayName());
        dto.setEmail(account.getEmail());
        dto.setPassword("");
        dto.setDevice(userSession.getDeviceToken());
        dto.setEntryCreatedOn(UtilityMethods.getPhoneCurrentDateTime());
        dto.setLastLogin(UtilityMethods.getPhoneCurrentDateTime());
        Log.i("GoogleTest", " " + dto.getDevice());
        Log.i("GoogleTest", " " + dto.getEntryCreatedOn());
        Log.i("GoogleTest", " " + dto.getLastLogin());
        customProgressBar.showHideProgressBar(true, "Please Wait..");
        loginRegisterInterface.SigninApi(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responseHandler) {
                customProgressBar.showHideProgressBar(false, "");
                // As in the login callbacks, a SignUpDto value means the account was created and
                // is stored as the session. Otherwise the value is cast to ResponceModel and its
                // response text is shown.
                if (responseHandler.isExecuted()) {
                    try {
                        SignUpDto Signdto = (SignUpDto) responseHandler.getValue();
                        setUpSession(Signdto);
                    } catch (Exception ex) {
                        ResponceModel responceModel = (ResponceModel) responseHandler.getValue();
                        Toast.makeText(LogSignActivity.this, responceModel.getResponse(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LogSignActivity.this, responseHandler.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, dto);

    }


    /**
     * Sends the login form. The username field's text is sent as the email, so the field works as
     * an email input for the backend. Unlike the Google paths, no progress dialog is shown.
     */
    private void callLoginAPi() {
        LoginDto loginDto = new LoginDto();
        loginDto.setEmail(mUsername);
        loginDto.setPassword(mPassword);
        loginDto.setDevice(userSession.getDeviceToken());
        loginDto.setLastLogin(UtilityMethods.getPhoneCurrentDateTime());

        // When offline, an alert is shown and the method returns before any request is made; the
        // built DTO is simply discarded.
        if (!ConnectivityReceiver.isConnected(this)) {
            Alert alert = new Alert(LogSignActivity.this, getString(R.string.interent_not_available));
            alert.show();
            return;
        }

        loginRegisterInterface.LoginApi(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responseHandler) {
                if (responseHandler.isExecuted()) {
                    try {
                        SignUpDto dto = (SignUpDto) responseHandler.getValue();
                        setUpSession(dto);
                    } catch (Exception ex) {
                        ResponceModel responceModel = (ResponceModel) responseHandler.getValue();
                        Toast.makeText(LogSignActivity.this, responceModel.getResponse(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any request that did not execute is reported as a credential mismatch,
                    // whatever the cause.
                    Toast.makeText(LogSignActivity.this, "Email and password didn't match", Toast.LENGTH_LONG).show();
                }
            }
        }, loginDto);
    }

    /**
     * Sends the sign-up form built from the m* fields, which CheckSignUp has just filled and
     * validated. It has the same offline check and the same result handling as callLoginAPi.
     */
    private void callSignupAPi() {

        SignUpDto dto = new SignUpDto();
        dto.setUsername(mUsername);
        dto.setEmail(mEmail);
        dto.setPassword(mPassword);
        dto.setDevice(userSession.getDeviceToken());
        dto.setEntryCreatedOn(UtilityMethods.getPhoneCurrentDateTime());
        dto.setLastLogin(UtilityMethods.getPhoneCurrentDateTime());

        if (!ConnectivityReceiver.isConnected(this)) {
            Alert alert = new Alert(LogSignActivity.this, getString(R.string.interent_not_available));
            alert.show();
            return;
        }

        loginRegisterInterface.SigninApi(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler responseHandler) {
                if (responseHandler.isExecuted()) {
                    try {
                        SignUpDto Signdto = (SignUpDto) responseHandler.getValue();
                        setUpSession(Signdto);
                    } catch (Exception ex) {
                        ResponceModel responceModel = (ResponceModel) responseHandler.getValue();
                        Toast.makeText(LogSignActivity.this, responceModel.getResponse(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any request that did not execute is reported as an already-registered email,
                    // whatever the cause.
                    Toast.makeText(LogSignActivity.this, "Email already registered", Toast.LENGTH_LONG).show();
                }
            }
        }, dto);
    }

    /**
     * Copies the backend's user fields into a User and stores it through UserSession.login.
     * onBackPressed then closes this screen, so every successful path ends by returning to the
     * previous screen.
     */
    private void setUpSession(SignUpDto dto) {
        Log.i("GoogleTest", " 8");
        User user = new User();
        user.setUsername(dto.getUsername());
        user.setUserID(dto.getUserID());
        user.setEmail(dto.getEmail());
        user.setPassword(dto.getPassword());
        user.setPhone(dto.getPhone());
        userSession.login(user);
        onBackPressed();
    }


    /**
     * Attaches every click handler once from onCreate. Two of them swap which form is visible, and
     * three toggle password masking.
     */
    void handleClicks() {
        // The btn_ll_signup view is the "have account / log in" label, so tapping it shows the
        // login form and hides the sign-up ScrollView.
        findViewById(R.id.btn_ll_signup).setOnClickListener((view) -> {
            ll_login.setVisibility(View.VISIBLE);
            ll_signin.setVisibility(View.GONE);
        });

        findViewById(R.id.logsign_login_resetpassword).setOnClickListener((view) -> {
            Intent intent = new Intent(LogSignActivity.this, ResetPasswordActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.ll_login_google).setOnClickListener((view) -> {
            signinWithGoogle();
        });

        findViewById(R.id.txtbtn_logsign_sign).setOnClickListener((view) -> {
            CheckSignUp();
        });
        findViewById(R.id.txtbtn_logsign_login).setOnClickListener((view) -> {
            CheckLogin();
        });
        findViewById(R.id.login_back).setOnClickListener((view) -> {
            LogSignActivity.this.onBackPressed();
        });
        // The btn_ll_signin view is the "no account / sign up" label, so tapping it shows the
        // sign-up form.
        findViewById(R.id.btn_ll_signin).setOnClickListener((view) -> {
            ll_login.setVisibility(View.GONE);
            ll_signin.setVisibility(View.VISIBLE);
        });
        // A checked box shows the text with HideReturnsTransformationMethod, and an unchecked one
        // masks it again. The two password listeners below follow the same rule.
        findViewById(R.id.chk_sign_confpassword).setOnClickListener((view) -> {
            if (chkSignConfPass.isChecked()) {
                signConfPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                signConfPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        findViewById(R.id.chk_sign_password).setOnClickListener((view) -> {
            if (chkSignPass.isChecked()) {
                signPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                signPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        findViewById(R.id.chk_login_password).setOnClickListener((view) -> {
            if (chkLoginPass.isChecked()) {
                logPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                logPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });


    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and focuses its field, so
     * only one problem is reported per tap. callSignupAPi runs only when every check passes.
     */
    private void CheckSignUp() {
        mUsername = signUserName.getText().toString().trim();
        mPassword = signPassword.getText().toString().trim();
        mEmail = signEmail.getText().toString().trim();
        mConfPass = signConfPassword.getText().toString().trim();

        if (mUsername.length() == 0) {
            Toast.makeText(LogSignActivity.this, "Username field is Empty", Toast.LENGTH_SHORT).show();
            signUserName.requestFocus();
        } else if (mEmail.length() == 0) {
            Toast.makeText(LogSignActivity.this, "Email field is Empty", Toast.LENGTH_SHORT).show();
            signEmail.requestFocus();
        } else if (!mEmail.contains("@") || mEmail.indexOf("@") == 0 || mEmail.lastIndexOf("@") == mEmail.length() - 1 || mEmail.indexOf("@") != mEmail.lastIndexOf("@")) {
            Toast.makeText(LogSignActivity.this, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
            signEmail.requestFocus();
        } else if (mPassword.length() == 0) {
            Toast.makeText(LogSignActivity.this, "Password field is Empty", Toast.LENGTH_SHORT).show();
            signPassword.requestFocus();
        } else if (mPassword.length() < 6 || mPassword.length() > 35) {
            Toast.makeText(LogSignActivity.this, "Password should be of 6-35 digit ", Toast.LENGTH_SHORT).show();
            signPassword.requestFocus();
        } else if (!mConfPass.equals(mPassword)) {
            Toast.makeText(LogSignActivity.this, "Confirm Password didn't match", Toast.LENGTH_SHORT).show();
            signConfPassword.requestFocus();
        } else if (!privacyCheckBox.isChecked()) {
            Toast.makeText(LogSignActivity.this, "Please accept Terms and Condition.", Toast.LENGTH_SHORT).show();
        } else {
            callSignupAPi();
        }
    }

    /**
     * Only checks that both fields are non-empty after trimming. The email format and password
     * length rules of CheckSignUp are not applied when logging in.
     */
    private void CheckLogin() {
        mUsername = logUserName.getText().toString().trim();
        mPassword = logPassword.getText().toString().trim();

        if (mUsername.length() == 0) {
            Toast.makeText(LogSignActivity.this, "Username field is Empty", Toast.LENGTH_SHORT).show();
            logUserName.requestFocus();
        } else if (mPassword.length() == 0) {
            Toast.makeText(LogSignActivity.this, "Password field is Empty", Toast.LENGTH_SHORT).show();
            logPassword.requestFocus();
        } else {
            callLoginAPi();
        }
    }


}
