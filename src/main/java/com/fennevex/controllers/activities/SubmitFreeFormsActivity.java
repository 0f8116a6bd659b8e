/*
 * Submits a form right after opening, with a payable amount of "0" and no screen input. onCreate
 * reads the "type" and "form" extras and calls sendDataToServer at once, and the activity backs
 * out if there are no extras. Before the call the FormDTO gets the device token, user id, nonce,
 * and a total built from the PACKS catalogue. A response text that parses as an int counts as
 * success and leads to showThankyou, whose dialog depends on type. Any other text offers a resend
 * dialog, and a failed call offers a dialog that opens HomeActivity.
 */
package com.fennevex.controllers.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.ErrorAlertDialog;
import com.fennevex.app.utilities.ThankYouDialog;
import com.fennevex.controllers.activities.packs.PACKS;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.FormModel;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.dto.FormDTO;

import java.util.HashMap;
import java.util.Map;

public class SubmitFreeFormsActivity extends AppCompatActivity {

    Bundle bundle;
    UserSession userSession;
    FormDTO formDTO;
    String type;
    LoginRegisterInterface loginRegisterInterface;
    CustomProgressBar customProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_free_forms);

        ButterKnife.bind(this);
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(this);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            // type selects the thank-you dialog variant later; form is the DTO that gets filled
            // and submitted.
            type = (String) bundle.getSerializable("type");
            formDTO = (FormDTO) bundle.getSerializable("form");
            sendDataToServer();
        } else
            onBackPressed();


    }


    private void sendDataToServer() {

        // The catalogue entry for this form id supplies the price parts used for the total.
        FormModel form = PACKS.getForm(formDTO.getForm_id());

        formDTO.setToken(userSession.getDeviceToken());
        formDTO.setUserID(userSession.getLoggedUserData().getUserID());
        // The nonce is copied from the DTO's own identifier.
        formDTO.setNonce(formDTO.getIdentifier());
        // The total joins the two price parts with a dot; for example 49 and 99 give "49.99".
        formDTO.setTotalAmount(form.getDoller() + "." + form.getCent());
        formDTO.setPayableAmount("0");
        formDTO.setStatus(6);
        customProgressBar.showHideProgressBar(true, "Connecting to Server..");
        loginRegisterInterface.submitFormApi(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler handler) {
                customProgressBar.showHideProgressBar(false, "");
                if (handler.isExecuted()) {
                    ResponceModel responce = (ResponceModel) handler.getValue();

                    // The response is judged only by whether its text parses as an int, e.g.
                    // "1234" succeeds and "error" does not.
                    if (isInteger(responce.getResponse())) {
                        showThankyou();
                    } else {
                        final ErrorAlertDialog errorAlertDialog = new ErrorAlertDialog(SubmitFreeFormsActivity.this);
                        errorAlertDialog.setOnClickListener(new ErrorAlertDialog.DialogListener() {
                            @Override
                            public void onButtonClick(final View v) {
                                // The resend reruns the whole method, refilling the DTO fields
                                // before posting it again, then hides this dialog.
                                sendDataToServer();
                                errorAlertDialog.showHideDialog(false);

                            }
                        });

                        errorAlertDialog.setCancelOnOutSideTouch(true);
                        errorAlertDialog.showHideDialog(true);
                    }
                } else {
                    final ErrorAlertDialog errorAlertDialog = new ErrorAlertDialog(SubmitFreeFormsActivity.this);
                    errorAlertDialog.setOnClickListener(new ErrorAlertDialog.DialogListener() {
                        @Override
                        public void onButtonClick(final View v) {
                            // On a failed call the dialog button opens HomeActivity and then hides
                            // the dialog.
                            startActivity(new Intent(SubmitFreeFormsActivity.this, HomeActivity.class));
                            errorAlertDialog.showHideDialog(false);

                        }
                    });

                    errorAlertDialog.setCancelOnOutSideTouch(true);
                    errorAlertDialog.showHideDialog(true);
                }
            }
        }, formDTO);
    }

    /**
     * Integer.parseInt throws for empty text, non-digits, decimals such as "4.2", or values
     * outside int range, and every exception maps to false.
     */
    private boolean isInteger(String value) {
        try {
            Integer.valueOf(Integer.parseInt(value));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the entry id under "entryid" and shows the thank-you dialog when the answer is "1".
     * Any other answer, or a failed call, calls this method again with the same id.
     */
    private void retryStatusUpdate(String entryid) {
        Map<String, String> map = new HashMap<>();
        map.put("entryid", entryid);
        loginRegisterInterface.updatePaymentStatus(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler handler) {
                if (handler.isExecuted()) {
                    ResponceModel model = (ResponceModel) handler.getValue();
                    if (model.getResponse().equals("1")) {
                        showThankyou();
                    } else
                        retryStatusUpdate(entryid);
                } else
                    retryStatusUpdate(entryid);
            }
        }, map);
    }

    /**
     * "legalform" and "appoint" use Appointment mode, "form" uses Package, and "order" or
     * "testing" use Order. Any other type shows no dialog.
     */
    private void showThankyou() {
        if (type.equals("legalform") || type.equals("appoint")) {
            ThankYouDialog thankYouDialog = new ThankYouDialog(SubmitFreeFormsActivity.this, ThankYouDialog.MODE.Appointment);
            thankYouDialog.setOnClickListener(new ThankYouDialog.DialogListener() {
                @Override
                public void onButtonClick(final View v) {
                    thankYouDialog.showHideDialog(false);
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }
            });

            // Outside touches cannot dismiss it, so the button is the way on to HomeActivity.
            thankYouDialog.setCancelOnOutSideTouch(false);
            thankYouDialog.showHideDialog(true);
        } else if (type.equals("form")) {
            ThankYouDialog thankYouDialog = new ThankYouDialog(SubmitFreeFormsActivity.this, ThankYouDialog.MODE.Package);
            thankYouDialog.setOnClickListener(new ThankYouDialog.DialogListener() {
                @Override
                public void onButtonClick(final View v) {
                    thankYouDialog.showHideDialog(false);

                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }
            });

            thankYouDialog.setCancelOnOutSideTouch(false);
            thankYouDialog.showHideDialog(true);
        } else if (type.equals("order") || type.equals("testing")) {
            ThankYouDialog thankYouDialog = new ThankYouDialog(SubmitFreeFormsActivity.this, ThankYouDialog.MODE.Order);
            // The Order variant reacts to the dialog being cancelled rather than to a button
            // click, and opens HomeActivity from there.
            thankYouDialog.setOnCancelListener(new ThankYouDialog.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    thankYouDialog.showHideDialog(false);

                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }
            });

            thankYouDialog.setCancelOnOutSideTouch(false);
            thankYouDialog.showHideDialog(true);
        }
    }
}
