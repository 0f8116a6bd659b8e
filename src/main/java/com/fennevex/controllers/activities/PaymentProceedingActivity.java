/*
 * Reads the order type and data from the intent, shows the amount, and at once looks up the
 * payment customer so that customerId is ready before a method is picked. The chosen method comes
 * back in onActivityResult as paymentType and paymentData, which makePayment reads. A newly
 * entered braintree_card card first goes through createCustomer with the card; anything else goes
 * straight to getPaymentToken with the saved-card token. The token reply becomes the nonce for
 * charge, which ends at the thank-you dialog for testing orders and at submitForm for the others.
 * Each failing step ends in showPaymentError.
 */
package com.fennevex.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.ErrorAlertDialog;
import com.fennevex.app.utilities.ThankYouDialog;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.PaymentResponse;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.CreateCustomerModel;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.model.dto.PaymentDto;
import com.fennevex.model.dto.TokenModel;

/**
 * The payment screen. Shows the order and its amount, lets the user pick a method
 * (SelectPaymentMethodActivity), charges it and, once paid, submits the entry with the nonce and
 * the paid status, then shows the thank-you dialog of its type and opens home. A declined charge
 * shows the error dialog and submits nothing.
 */
public class PaymentProceedingActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches before it accepts a picker result.
     */
    private static final int REQUEST_METHOD = 11;

    private LoginRegisterInterface loginRegisterInterface;
    private CustomProgressBar customProgressBar;
    private UserSession userSession;
    private TextView tvPaymentMethod;

    /** "legalform", "form" or "testing". */
    private String type;
    private FormDTO formDTO;
    private String amount;
    /**
     * Stays empty until the start-up createCustomer reply arrives; if that call fails, later steps
     * send the empty id.
     */
    private String customerId = "";
    private String paymentType;
    /**
     * Extras returned by the method picker; makePayment reads the card fields and the saved-card
     * token from it. It is set together with paymentType, so it is non-null whenever paymentType
     * is.
     */
    private Intent paymentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_proceeding);

        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(this);
        userSession = MyApplication.getMyApplicationInstance().getUserSession();

        Bundle bundle = getIntent().getExtras();
        // Without a type the screen cannot price the order; the return stops onCreate from running
        // on with a null type.
        if (bundle == null || bundle.getSerializable("type") == null) {
            finish();
            return;
        }
        type = (String) bundle.getSerializable("type");
        TextView tvPackageName = findViewById(R.id.tv_package_name);
        // Testing orders carry their amount as a String extra under "testing" and leave formDTO
        // null, which is why only the non-testing path reaches submitForm.
        if (type.equals("testing")) {
            amount = (String) bundle.getSerializable("testing");
            tvPackageName.setText("Test payment");
        } else {
            // The FormDTO sits under the extra named by its type, e.g. type "legalform" reads the
            // extra "legalform".
            formDTO = (FormDTO) bundle.getSerializable(type);
            // A package order ("form") pays its offer price when it has one.
            amount = type.equals("form") && !TextUtils.isEmpty(formDTO.getPayableAmount())
                    ? formDTO.getPayableAmount() : formDTO.getTotalAmount();
            String name = getIntent().getStringExtra("customer_name");
            tvPackageName.setText(formDTO.getPackageName() != null ? formDTO.getPackageName() : name);
        }
        ((TextView) findViewById(R.id.tv_total_price)).setText("$" + amount);
        tvPaymentMethod = findViewById(R.id.tv_payment_method);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.cl_payment_gateway).setOnClickListener(v -> selectPaymentMethod());
        findViewById(R.id.btn_make_payment).setOnClickListener(v -> makePayment());

        // A failure here is silent, because the error dialog is shown only when a card was given.
        createCustomer(null, null);
    }

    private void selectPaymentMethod() {
        Intent intent = new Intent(this, SelectPaymentMethodActivity.class);
        intent.putExtra("payment_type", paymentType);
        intent.putExtra("customer_id", customerId);
        startActivityForResult(intent, REQUEST_METHOD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data keeps the previous choice.
        if (requestCode == REQUEST_METHOD && resultCode == RESULT_OK && data != null) {
            paymentType = data.getStringExtra("payment_type");
            paymentData = data;
            String number = data.getStringExtra("card_number");
            // e.g. type T with number N shows as "T N"; without a number only the type is shown.
            tvPaymentMethod.setText(number == null ? paymentType : paymentType + " " + number);
        }
    }

    /**
     * Finds or creates the payment customer of the logged-in user; a new card is saved to it.
     * Without a card the screen only learns the customer id; with one, the charge follows.
     */
    private void createCustomer(String cardNumber, String cardName) {
        User user = userSession.getLoggedUserData();
        CreateCustomerModel model = new CreateCustomerModel();
        model.setEmail(user != null ? user.getEmail() : "");
        // With no logged-in user, an empty email is sent and the name falls back to the
        // customer_name extra.
        model.setName(user != null ? user.getUsername() : getIntent().getStringExtra("customer_name"));
        model.setCardNumber(cardNumber);
        model.setCardholderName(cardName);
        loginRegisterInterface.createCustomer(handler -> {
            // Only a ResponceModel value counts; its response text is taken as the customer id.
            if (handler.isExecuted() && handler.getValue() instanceof ResponceModel) {
                customerId = ((ResponceModel) handler.getValue()).getResponse();
                if (cardNumber != null) {
                    // Null because a newly entered card has no saved-card token.
                    getPaymentToken(null);
                }
            } else if (cardNumber != null) {
                showPaymentError();
            }
        }, model);
    }

    private void makePayment() {
        if (paymentType == null) {
            Toast.makeText(this, "Select Payment Method", Toast.LENGTH_SHORT).show();
            return;
        }
        customProgressBar.showHideProgressBar(true, "Processing Payment..");
        // Only a new card of the braintree_card type is sent to createCustomer first. Saved cards
        // and other methods skip it, and for them saved_card_token may be absent, which gives
        // null.
        if (paymentType.equals(getString(R.string.braintree_card))
                && !paymentData.getBooleanExtra("from_saved_card", false)) {
            createCustomer(paymentData.getStringExtra("card_number"), paymentData.getStringExtra("card_name"));
        } else {
            getPaymentToken(paymentData.getStringExtra("saved_card_token"));
        }
    }

    /** The client token of the customer is the nonce of the charge. */
    private void getPaymentToken(String cardToken) {
        TokenModel tokenModel = new TokenModel();
        // customerId may still be empty if the start-up lookup failed or has not replied yet.
        tokenModel.setCustomer_id(customerId);
        loginRegisterInterface.getPaymentToken(handler -> {
            if (handler.isExecuted() && handler.getValue() instanceof ResponceModel) {
                // The reply's response text becomes the nonce of the charge and, for non-testing
                // orders, of the submitted form.
                charge(((ResponceModel) handler.getValue()).getResponse(), cardToken);
            } else {
                showPaymentError();
            }
        }, tokenModel);
    }

    private void charge(String nonce, String cardToken) {
        PaymentDto paymentDto = new PaymentDto();
        paymentDto.setAmount(amount);
        paymentDto.setNonce(nonce);
        paymentDto.setCustomerId(customerId);
        paymentDto.setToken(cardToken);
        // Testing orders only need a "success" reply and end at the thank-you dialog; nothing is
        // submitted for them.
        if (type.equals("testing")) {
            loginRegisterInterface.PaymentTesting(handler -> {
                if (handler.isExecuted() && handler.getValue() instanceof ResponceModel
                        && "success".equals(((ResponceModel) handler.getValue()).getResponse())) {
                    customProgressBar.showHideProgressBar(false, "");
                    showThankyou();
                } else {
                    showPaymentError();
                }
            }, paymentDto);
        } else {
            loginRegisterInterface.PaymentAPI2(handler -> {
                if (handler.isExecuted() && handler.getValue() instanceof PaymentResponse) {
                    PaymentResponse response = (PaymentResponse) handler.getValue();
                    Log.i("PaymentProceeding", response.getBraintree_response() + "");
                    // Any other response, or a value that is not a PaymentResponse, falls through
                    // to the error dialog.
                    if ("paid".equals(response.getResponse())) {
                        submitForm(nonce);
                        return;
                    }
                }
                showPaymentError();
            }, paymentDto);
        }
    }

    /** Records the paid entry: status 1 with the nonce of the settled charge. */
    private void submitForm(String nonce) {
        User user = userSession.getLoggedUserData();
        // The device token is set on every submission and overwrites any token the intent carried.
        formDTO.setToken(userSession.getDeviceToken());
        if (user != null) {
            formDTO.setUserID(user.getUserID());
        }
        formDTO.setNonce(nonce);
        // The amount actually charged is written back, e.g. the total for a "legalform" order, or
        // the offer price for a "form" order that has one.
        formDTO.setPayableAmount(amount);
        formDTO.setPaymentMethod(paymentType);
        formDTO.setStatus(1);
        loginRegisterInterface.submitFormApi(this::onSubmitted, formDTO);
    }

    private void onSubmitted(ResponseHandler handler) {
        customProgressBar.showHideProgressBar(false, "");
        if (handler.isExecuted() && handler.getValue() instanceof ResponceModel
                && ((ResponceModel) handler.getValue()).getResponse().matches("\\d+")) {
            showThankyou();
        } else {
            showPaymentError();
        }
    }

    private void showPaymentError() {
        // Each failure path ends here, so this is where the progress dialog closes on error.
        customProgressBar.showHideProgressBar(false, "");
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
        ErrorAlertDialog errorAlertDialog = new ErrorAlertDialog(this);
        // Closing the error only dismisses it; paymentType and paymentData stay set, so the user
        // can retry with the same method.
        errorAlertDialog.setOnClickListener(v -> errorAlertDialog.showHideDialog(false));
        errorAlertDialog.setCancelOnOutSideTouch(true);
        errorAlertDialog.showHideDialog(true);
    }

    private void showThankyou() {
        // "form" maps to Package, "testing" to Order, and any other type, such as "legalform", to
        // Appointment.
        ThankYouDialog.MODE mode = type.equals("form") ? ThankYouDialog.MODE.Package
                : type.equals("testing") ? ThankYouDialog.MODE.Order : ThankYouDialog.MODE.Appointment;
        ThankYouDialog thankYouDialog = new ThankYouDialog(this, mode);
        thankYouDialog.setOnClickListener(v -> {
            thankYouDialog.showHideDialog(false);
            openHome();
        });
        // Cancelling the dialog also leads home, so the user never stays on the paid screen.
        thankYouDialog.setOnCancelListener(dialog -> openHome());
        thankYouDialog.setCancelOnOutSideTouch(false);
        thankYouDialog.showHideDialog(true);
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("redirect_to_report", true);
        // Clearing the task removes this screen and all screens below it, so back cannot return to
        // the payment.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
