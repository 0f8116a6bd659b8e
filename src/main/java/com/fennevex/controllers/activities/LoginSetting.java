/*
 * Shows the account screen. When the session reports a login, the stored user's phone, username,
 * email and password fill the logged-in panel; otherwise the logged-out panel with a login button
 * is shown. Clicks open profile editing, password change, account deletion, login, theme choice,
 * logout and the system app-details page. Screens started for a result return through
 * onActivityResult, which rebuilds the panels from the session. The session object, taken from the
 * application instance in onCreate, is the shared state each path reads or writes.
 */
package com.fennevex.controllers.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.AppTheme;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.controllers.dialog.ColorCodeBottomSheet;
import com.fennevex.controllers.dialog.LogoutDialog;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.User;

public class LoginSetting extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    AppCompatTextView mobile, username, email, password, tvChangePassword;
    UserSession userSession;
    ConstraintLayout ll_LogOff, cl_logIn;
    User user;
    TextView tvColorMode;
    public static final String TAG = OfficeDetailActivity.class.getSimpleName();
private final int EDIT_PROFILE_CODE = 989;
/**
 * When false, saveData makes no server call and only stores the already loaded user back into the
 * session.
 */
boolean IsChangesDone = false;
    LoginRegisterInterface loginRegisterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);
        ButterKnife.bind(LoginSetting.this);
        mobile = findViewById(R.id.tv_login_mobile);
        username = findViewById(R.id.tv_login_username);
        email = findViewById(R.id.tv_login_email);
        password = findViewById(R.id.tv_login_password);
        ll_LogOff = findViewById(R.id.ll_logoff);
        cl_logIn = findViewById(R.id.cl_loggedin);
        tvColorMode = findViewById(R.id.tv_login_colormode);
        tvChangePassword = findViewById(R.id.tv_change_password);

        loginRegisterInterface = new LoginRegisterInterfaceImpl();

        // The session must be assigned before initVariables, which reads isLogin from it.
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        initVariables();
        // Adds the underline bit to the label's existing paint flags, so any flags already set are
        // kept.
        tvChangePassword.setPaintFlags(tvChangePassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        handleClicks();
    }

    private void initVariables() {
        setUpLayout(userSession.isLogin());
        tvColorMode.setText(AppTheme.APPLICATION_MODE_NAME());
    }

    /**
     * Toggles which of the two panels is visible. On the logged-in path, a null user or any
     * exception while reading or showing user data falls back by calling itself with false, so the
     * logged-out panel appears instead.
     */
    private void setUpLayout(boolean isLogin) {
        if (isLogin) {

            cl_logIn.setVisibility(View.VISIBLE);
            ll_LogOff.setVisibility(View.GONE);
            user = userSession.getLoggedUserData();
            try {
                System.out.println("LoginSetting.setUpLayout :: " + user.getPhone());

                if (user != null) {
                    // A missing or empty phone shows "-" rather than blank text; the other three
                    // fields always go through FILTER_DATA.
                    if (user.getPhone() != null && !user.getPhone().isEmpty())
                        mobile.setText(DataValidation.FILTER_DATA(user.getPhone()));
                    else
                        mobile.setText("-");
                    username.setText(DataValidation.FILTER_DATA(user.getUsername()));
                    email.setText(DataValidation.FILTER_DATA(user.getEmail()));
                    password.setText(DataValidation.FILTER_DATA(user.getPassword()));
                } else
                    setUpLayout(false);

            } catch (Exception ex) {
                setUpLayout(false);
            }
        } else {
            cl_logIn.setVisibility(View.GONE);
            ll_LogOff.setVisibility(View.VISIBLE);
        }

    }

    void handleClicks() {
        findViewById(R.id.cl_detail).setOnClickListener(view -> {
            startActivityForResult(new Intent(LoginSetting.this, EditProfileActivity.class), EDIT_PROFILE_CODE);
        });
        findViewById(R.id.rl_login_delete).setOnClickListener(view -> {
            deleteAccount();
        });
        findViewById(R.id.tv_change_password).setOnClickListener(view -> {
            startActivityForResult(new Intent(getApplicationContext(), UpdatePasswordActivity.class), 0);
        });

        findViewById(R.id.tv_login_btn).setOnClickListener(view -> {
            movetoLoginSignUpWindow();
        });
        findViewById(R.id.ll_login_colormode).setOnClickListener(view -> {
            openColorCode();
        });
        findViewById(R.id.ll_login_logout).setOnClickListener(view -> {
            showLogoutDialog();
        });
        findViewById(R.id.ll_login_appsetting).setOnClickListener(view -> {
            openSettings();
        });
        findViewById(R.id.img_login_back).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * The listener is attached after show. Picking a mode applies it through AppTheme and
     * refreshes the label from the new mode name.
     */
    private void openColorCode() {
        ColorCodeBottomSheet bottomSheet = new ColorCodeBottomSheet();
        bottomSheet.show(getSupportFragmentManager(), "Color Mode");
        bottomSheet.setListener(mode -> {
            AppTheme.SetAppMode(mode);
            tvColorMode.setText(AppTheme.APPLICATION_MODE_NAME());
        });
    }

    private void deleteAccount() {
        startActivity(new Intent(LoginSetting.this, DeleteConfirmationActivity.class));
    }

    /**
     * Builds a fresh User from the four on-screen texts plus the stored user's ID and sends it to
     * the update API. Only when the response reports success are the same texts copied into the
     * session user and the session logged in again, so a failed call leaves the session unchanged.
     */
    private void saveData() {
        if (IsChangesDone) {


            User user = new User();
            user.setUsername(username.getText().toString());
            user.setPhone(mobile.getText().toString());
            user.setPassword(password.getText().toString());
            user.setEmail(email.getText().toString());
            user.setUserID(this.user.getUserID());

            loginRegisterInterface.updateLoginApi(new ResponseCallBackHandler() {
                @Override
                public void returnResponse(ResponseHandler handler) {

                    // A response whose text contains "success" anywhere counts as saved; the cast
                    // assumes the handler's value is a ResponceModel.
                    if (((ResponceModel) handler.getValue()).getResponse().contains("success")) {

                        LoginSetting.this.user.setPhone(mobile.getText().toString());
                        LoginSetting.this.user.setUsername(username.getText().toString());
                        LoginSetting.this.user.setPassword(password.getText().toString());
                        LoginSetting.this.user.setEmail(email.getText().toString());
                        userSession.login(LoginSetting.this.user);
                        Toast.makeText(LoginSetting.this, "Changes Has Been Saved", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(LoginSetting.this, "Changes Not Saved, Try later", Toast.LENGTH_LONG).show();


                }
            }, user);
        } else {
            // No request is made here; the loaded user is written back to the session and the same
            // success message appears.
            userSession.login(user);
            Toast.makeText(LoginSetting.this, "Changes Has Been Saved", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the save item is handled, returning true to consume the click, while other items
        // return false. When logged out, the success message shows although nothing is saved.
        int id = item.getItemId();
        if (id == R.id.save) {
            if (userSession.isLogin())
                saveData();
            else
                Toast.makeText(LoginSetting.this, "Changes Has Been Saved", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so returning from profile editing, the password change,
        // login (224) or app settings (101) all rebuild the panels from the current session state.
        setUpLayout(userSession.isLogin());
    }

    private void movetoLoginSignUpWindow() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selector", "login");
        Intent intent = new Intent(LoginSetting.this, LogSignActivity.class);
        intent.putExtras(bundle);
        // The login screen receives "login" under the "selector" key; 224 is the request code
        // onActivityResult gets back when it closes.
        startActivityForResult(intent, 224);
    }

    private void showLogoutDialog() {
        LogoutDialog logoutDialog = new LogoutDialog();
        logoutDialog.show(getSupportFragmentManager(), "Logout");
        // On confirmed logout the stored preferences are cleared and the home screen starts with
        // NEW_TASK and CLEAR_TASK, which empties the back stack so back navigation cannot return
        // here. finish also closes this activity.
        logoutDialog.setListener(() -> {
            userSession.clearPreferences();
            Intent intent = new Intent(LoginSetting.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    private void openSettings() {
        // Opens the system details page for this app's own package, addressed by a "package" URI
        // built from getPackageName.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

}
