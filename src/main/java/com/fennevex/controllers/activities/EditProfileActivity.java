/*
 * Screen that shows the logged-in user's name, email and phone in editable fields, checks the
 * edits and sends an update request. onCreate looks up the fields, creates the API helper and
 * reads the session, then setUpLayout fills the fields and handleClicks wires the update and back
 * buttons. If the response text contains "success", the session's user is updated and saved again,
 * RESULT_OK is set and the screen closes. Otherwise a toast appears and the screen stays open.
 */
package com.fennevex.controllers.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.User;

public class EditProfileActivity extends AppCompatActivity {
  public  static final String TAG = "OfficeDetailActivity";
  LoginRegisterInterface loginRegisterInterface;
  User user;

  UserSession userSession;

  AppCompatEditText edtName,edtEmail,edtMobile;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);
      ButterKnife.bind(this);
      edtName=findViewById(R.id.edt_name);
      edtEmail=findViewById(R.id.edt_email);
      edtMobile=findViewById(R.id.edt_mobile);
    loginRegisterInterface = new LoginRegisterInterfaceImpl();
      userSession = MyApplication.getMyApplicationInstance().getUserSession();

      initVariables();
    handleClicks();
  }

  private void initVariables()
  {
    setUpLayout();

  }

  private void setUpLayout() {
      user=userSession.getLoggedUserData();
      // With no user in the session the fields are left empty.
      if(user!=null)
      {
          // A null or empty phone shows a blank field; other values pass through
          // DataValidation.FILTER_DATA, as the name and email do.
          if (user.getPhone() != null && !user.getPhone().isEmpty()) {
              edtMobile.setText(DataValidation.FILTER_DATA(user.getPhone()));
          } else {
              edtMobile.setText("");
          }

          edtName.setText(DataValidation.FILTER_DATA(user.getUsername()));
          edtEmail.setText(DataValidation.FILTER_DATA(user.getEmail()));
      }

  }


  /**
   * Handle all clicks of this Activity
   */
  void handleClicks() {

      findViewById(R.id.btn_update).setOnClickListener(view ->
              checkValidation());
      findViewById(R.id.update_img_back).setOnClickListener(view -> finish());

  }

    /**
     * Checks run in this order: empty name, empty mobile, mobile format, email format; the first
     * failure shows a toast and stops. Name and mobile are tested for emptiness without trimming,
     * so a field of spaces passes that test. A true result from checkMobileNumber is treated as
     * invalid.
     */
    private void checkValidation() {
        if(edtName.getText().toString().length()==0)
        {
            showError(getString(R.string.error_invalid_name_new));
        }else if(edtMobile.getText().toString().length()==0)
        {
            showError("Enter Mobile Number");
        } else if(edtMobile.getText().toString().equalsIgnoreCase(""))
        {
            showError("Enter Mobile Number");
        } else if(DataValidation.checkMobileNumber(edtMobile.getText().toString().trim()))
        {
            showError("Enter Valid Mobile Number");
        }
        else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.EMAIL, edtEmail.getText().toString().trim()))
        {
            showError(getString(R.string.error_invalid_email));
        }   else {
            saveProfileData();

        }
    }

    private void showError(String s) {
      Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new User from the untrimmed field text, copying the password and user id from the
     * session's user.
     */
    private void saveProfileData() {

        User updatedUser=new User();

        updatedUser.setUsername(edtName.getText().toString());
        updatedUser.setPhone(edtMobile.getText().toString());
        updatedUser.setPassword(this.user.getPassword());
        updatedUser.setEmail(edtEmail.getText().toString());
        updatedUser.setUserID(this.user.getUserID());
        loginRegisterInterface.updateLoginApi(handler -> {
            // Whether the save worked depends only on the response text containing "success".
            ResponceModel responceModel= (ResponceModel) handler.getValue();
            if(responceModel.getResponse().contains("success"))
            {
                // The session's user gets the current field values and is saved again through
                // login, so later calls to getLoggedUserData return the edits.
                this.user.setPhone(edtMobile.getText().toString());
                this.user.setUsername(edtName.getText().toString());
                this.user.setEmail(edtEmail.getText().toString());
                userSession.login(this.user);
                Toast.makeText(this,"Changes Has Been Saved",Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the calling screen that the profile changed.
                setResult(RESULT_OK);
                finish();
            }else {
                Toast.makeText(this,"Changes Not Saved, Try later", Toast.LENGTH_LONG).show();
            }
        },updatedUser);

    }
}
