/*
 * Collects an order's billing details for a form record, makes sure a user is signed in, and
 * passes the order on to either a free-form submission screen or a payment screen. The form record
 * arrives as a serializable extra under "forms", and its payable amount labels the pay button. If
 * no session is logged in at start, a bottom sign-in dialog opens; its login or sign-up choice
 * launches LogSignActivity for a result, and on return the session is checked again to either
 * fetch coupons or reopen the dialog. Tapping pay validates the fields in a fixed order, packs
 * billing, device and login data as JSON into the form record, and picks the next screen from the
 * record's identifier.
 */
package com.fennevex.controllers.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.GetStateList;
import com.fennevex.controllers.adapters.StateAdapter;
import com.fennevex.controllers.dialog.SignLoginBottomDialog;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.CouponModel;
import com.fennevex.model.StateModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.BillingDto;
import com.fennevex.model.dto.DNAPackageDTO;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.YESNO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderTestingKit extends AppCompatActivity {
    EditText Name, Phone, Email, Street, Building, City, Zip;
    AppCompatTextView State;
    CustomProgressBar customProgressBar;

    /**
     * Replaced as a whole by the list returned from getCoupons on a successful response; left
     * unchanged when the request is not executed.
     */
    ArrayList<CouponModel> coupons = new ArrayList<>();


    boolean IsDialogOpen=false;

    Bundle bundle;
    AppCompatTextView payButton;
    /**
     * The form record read from the launching intent; bookOrderApi later writes the JSON entry
     * detail into this same object before forwarding it.
     */
    FormDTO dto;

    User user;
    UserSession userSession;

    SignLoginBottomDialog dialog;

    LoginRegisterInterface loginRegisterInterface;

    /**
     * Shared between the picker dialog and its adapter, so checked flags set in one opening of the
     * picker are still set the next time it opens.
     */
    ArrayList<StateModel> states;

    String COUPON_CHECK = "Apply Coupon",
           COUPON_APPLIED = "Coupon Applied!";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_testing_kit);
        ButterKnife.bind(this);


        Name = findViewById(R.id.et_order_person_name);
        Phone = findViewById(R.id.et_order_person_phone);
        Email = findViewById(R.id.et_order_person_email);
        Street = findViewById(R.id.et_order_person_street);
        Building = findViewById(R.id.et_order_person_apartment);
        City = findViewById(R.id.et_order_person_city);
        State = findViewById(R.id.et_order_person_state);
        Zip = findViewById(R.id.et_order_person_zipcode);
        payButton = findViewById(R.id.btn_order_makepayment);
        // The form is read and the button priced only when the intent carries extras.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            dto = (FormDTO) bundle.getSerializable("forms");
            setPriceToButton();
        }

        // Runs after the views are looked up, because addListeners and the login check inside it
        // use those fields.
        initVariables();
        handleClicks();
    }

    private void setPriceToButton(){
        // The package_price string resource is formatted with the payable amount as its argument.
        payButton.setText(
            getString(R.string.package_price,dto.getPayableAmount())
        );
    }




    // == NOTE ALL INITIALIZATION HERE
    // ================================================================
    private void initVariables() {
        loginRegisterInterface=new LoginRegisterInterfaceImpl();
        customProgressBar=new CustomProgressBar(this);
        user=new User();
        userSession=MyApplication.getMyApplicationInstance().getUserSession();
        // The dialog must be built before the login check below, which calls showHideDialog on it.
        setUpLoginDialog();
        addListeners();
        getStates();
        if (!userSession.isLogin())
            dialog.showHideDialog(true);

        else {
            // Replaces the blank User created above with the session's user before coupons are
            // requested for that user's ID.
            user=userSession.getLoggedUserData();
            getCoupons();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the request code (223 from moveToLoginPanel) nor the result code is checked;
        // only the current session state decides whether the dialog hides or shows again.
        if (userSession.isLogin()){
            dialog.showHideDialog(false);
            getCoupons();
        }
        else dialog.showHideDialog(true);
    }

    //APPLY
    private void ApplyCouponCode(String Code){
        setPriceToButton();
    }

    private void setUpLoginDialog(){
        dialog = new SignLoginBottomDialog(this);
        dialog.setOnClickListener(new SignLoginBottomDialog.DialogListener() {
            @Override
            public void onLogin(View dialog, String clicked) {
                moveToLoginPanel(clicked);
            }

            @Override
            public void onSignUp(View dialog, String clicked) {
                moveToLoginPanel(clicked);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the sign-in dialog closes the whole activity, so the order form is
                // not left open without a session.
                finish();
            }
        });
    }

    private void moveToLoginPanel(String clicked) {
        Bundle bundle = new Bundle();
        // The "selector" extra tells LogSignActivity which dialog button was tapped.
        bundle.putSerializable("selector",clicked);
        Intent intent=new Intent(this, LogSignActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,223);
    }

    private void bookOrderApi() {
        if (verifyDetails()) {

            // This local DNAPackageDTO shadows the field; below, "this.dto" is the form record and
            // "dto" is the package being built.
            DNAPackageDTO dto=new DNAPackageDTO();
            dto.setBillDetail(getBillingDetail());
            dto.setDeviceToken(userSession.getDeviceToken());
            // A logged-in session sends the user's email with YES; otherwise an empty email with
            // NO is sent.
            if (userSession.isLogin()) {
                user = userSession.getLoggedUserData();
                dto.setLoggedinUserEmail(user.getEmail());
                dto.setIsUserLoggedIn(YESNO.YES);

            }
            else {
                dto.setLoggedinUserEmail("");
                dto.setIsUserLoggedIn(YESNO.NO);

            }
            dto.setUserIP(UtilityMethods.getFormattedLocalIpAddress());
            //now put this dto
            this.dto.setEntryDetail(new Gson().toJson(dto));

            try {
                // A non-empty identifier routes to SubmitFreeFormsActivity under key "form"; an
                // empty one, for example "" with length 0, routes to PaymentProceedingActivity
                // under "legalform". If reading the identifier throws, for instance when it is
                // null, the catch block takes the same payment route.
                if (this.dto.getIdentifier().length() > 0) {
                    //means it is for free forms
                    Bundle bl=new Bundle();
                    bl.putSerializable("type","form");
                    bl.putSerializable("form",this.dto);

                    Intent intent=new Intent(this,SubmitFreeFormsActivity.class);
                    intent.putExtras(bl);
                    startActivity(intent);
                }
                else {
                    Bundle bl=new Bundle();
                    bl.putSerializable("type","legalform");
                    bl.putSerializable("legalform",this.dto);
                    Intent intent=new Intent(getApplicationContext(), PaymentProceedingActivity.class);
                    intent.putExtras(bl);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                Bundle bl=new Bundle();
                bl.putSerializable("type","legalform");
                bl.putSerializable("legalform",this.dto);
                Intent intent=new Intent(getApplicationContext(), PaymentProceedingActivity.class);
                intent.putExtras(bl);
                startActivity(intent);
            }
        }

    }

    /**
     * Copies the raw field text without trimming, although verifyDetails trims before validating;
     * notes are always empty.
     */
    private BillingDto getBillingDetail(){
        BillingDto billingDto=new BillingDto();
        billingDto.setName(Name.getText().toString());
        billingDto.setPhone(Phone.getText().toString());
        billingDto.setEmail(Email.getText().toString());
        billingDto.setStreetAddress(Street.getText().toString());
        billingDto.setApartmentDepartment(Building.getText().toString());
        billingDto.setCity(City.getText().toString());
        billingDto.setZipcode(Zip.getText().toString());
        billingDto.setState(State.getText().toString());
        billingDto.setNotes("");//here there is no input to add notes

        return  billingDto;
    }


    private void getCoupons() {
        Map<String, String> params = new HashMap<>();
        // Sends the logged-in user's ID and the form's ID; the callback only stores the result,
        // and nothing here reads the coupons list afterwards.
        params.put("user_id", String.valueOf(userSession.getLoggedUserData().getUserID()));
        params.put("form_id", String.valueOf(dto.getForm_id()));
        loginRegisterInterface.getCoupons(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler response) {
                if (response.isExecuted()) {
                    coupons=(ArrayList<CouponModel>) response.getValue();
                }
                else Log.i("Coupons Available","Not Executed");
            }
        },params);
    }

    //VERIFY DETAILS
    private boolean verifyDetails() {
        // Checks stop at the first failing field, so only one toast shows per tap, in this order:
        // name, empty phone, phone format, email, street, city, state, zip. The apartment field is
        // never checked.
        boolean flag = true;
        if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.TEXT, Name.getText().toString().trim())) {
            showErrorToast("Invalid Name");
            flag=false;
        } else if (!(Phone.getText().toString().toString().length() != 0)) {
            showErrorToast("Enter Phone Number");
            flag=false;
        } else if (DataValidation.checkMobileNumber(Phone.getText().toString())) {
            showErrorToast("Enter Valid Phone Number");
            flag=false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.EMAIL, Email.getText().toString().trim())) {
            showErrorToast("Invalid Email");
            flag=false;
        } else if (!(Street.getText().toString().trim().length() != 0)) {
            showErrorToast("Enter Address Detail");
            flag=false;
        }   else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.TEXT, City.getText().toString().trim())) {
            showErrorToast("Invalid City");
            flag=false;
        } else if (!(State.getText().toString().trim().length() != 0)) {
            showErrorToast("Select State");
            flag=false;
        }  else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.ZIP, Zip.getText().toString().trim())) {
            showErrorToast("Invalid Zipcode");
            flag=false;
        }
        return flag;
    }

    public void handleClicks() {

        //STATE_SELECTION
        findViewById(R.id.et_order_person_state).setOnClickListener(v -> {
            createStatePickerDialog();
        });

        findViewById(R.id.btn_order_makepayment).setOnClickListener(v -> {
            // Pressing pay goes through validation and then navigation; it makes no network call
            // of its own.
            bookOrderApi();
        });

        //BACK
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Opens the appointment screen with no extras and leaves this activity on the back stack.
        findViewById(R.id.tv_book_appointment).setOnClickListener(v ->
                startActivity(new Intent(OrderTestingKit.this,BookAppointmentActivity.class)));

    }

    private String getPayableAmount(String total, String discount) {
        int totalInt = Integer.parseInt(total);
        int discountInt = Integer.parseInt(discount);
        int payableAmount = totalInt - discountInt;
        return String.valueOf(payableAmount);
    }

    private void getStates() {
        states = new GetStateList().getStates();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                int color = R.color.red;
            } else {
                int color = R.color.green;
            }
        }

    };
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {


        }
    };

    private void addListeners() {
        // TYPE_NULL keeps the soft keyboard from opening for the state field, so its text changes
        // only through the picker's OK button.
        State.setInputType(InputType.TYPE_NULL);
        // The state field gets the focus listener below but no text watcher.
        Name.addTextChangedListener(textWatcher);
        Phone.addTextChangedListener(textWatcher);
        Email.addTextChangedListener(textWatcher);
        City.addTextChangedListener(textWatcher);
        Zip.addTextChangedListener(textWatcher);
        Street.addTextChangedListener(textWatcher);
        Building.addTextChangedListener(textWatcher);

        Name.setOnFocusChangeListener(focusListener);
        Phone.setOnFocusChangeListener(focusListener);
        Email.setOnFocusChangeListener(focusListener);
        City.setOnFocusChangeListener(focusListener);
        Zip.setOnFocusChangeListener(focusListener);
        Street.setOnFocusChangeListener(focusListener);
        Building.setOnFocusChangeListener(focusListener);
        State.setOnFocusChangeListener(focusListener);
    }

    private void createStatePickerDialog() {
        final Dialog dialog = new Dialog(this, com.hbb20.R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_statepicker);
        Button ok = dialog.findViewById(R.id.btn_Statedialog_ok);
        Button cancel = dialog.findViewById(R.id.btn_Statedialog_cancel);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_states);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is given the shared states list itself, so checked flags changed in the
        // click listener show after notifyDataSetChanged.
        StateAdapter adapter = new StateAdapter(getApplicationContext(), states);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, item, position) -> {
            // After an item tap, every other state is unchecked and the tapped one is checked, so
            // a single state is selected; for example tapping position 3 clears positions 0 to 2
            // and 4 onward.
            for (int s = 0; s < states.size(); s++) {
                if (s != position) {
                    states.get(s).setChecked(false);
                }
            }
            states.get(position).setChecked(true);
            adapter.notifyDataSetChanged();
        });
        cancel.setOnClickListener(v -> {
            if (State.getText().toString().trim().length() != 0) {
            } else {

            }
            // Cancel closes the picker without touching the State text, so an earlier selection
            // stays.
            dialog.cancel();
        });
        ok.setOnClickListener(v -> {
            // Copies the checked state's name into the field and closes the dialog; if nothing is
            // checked, the loop finds no match and the dialog stays open.
            for (int s = 0; s < states.size(); s++) {
                if (states.get(s).isChecked()) {
                    State.setText(states.get(s).getState());
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }


    private void showErrorToast(String message) {
        // A long toast keeps each validation message visible for the longer standard duration.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
