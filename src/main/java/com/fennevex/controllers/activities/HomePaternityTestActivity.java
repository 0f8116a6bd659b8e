/*
 * Collects a home DNA test order: the user picks one of four relationship tests, can add express
 * delivery, and fills in contact and shipping details, then the activity passes a filled FormDTO
 * to the next screen. The chosen test's price is kept as a string in packageSelected, and
 * setPayButton turns it plus a flat express surcharge into totalPrice, which the pay button shows.
 * The street address comes from a map picker whose coordinates are reverse-geocoded into the
 * address fields, and the state comes from a dialog list. A login dialog appears when no session
 * is active, and cancelling it closes the screen. On pay, verifyDetails must pass before the
 * billing data is serialized into the form and the user is sent either to free-form submission or
 * to payment, depending on the form's identifier.
 */
package com.fennevex.controllers.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fennevex.CustomTypeFaceSpan;
import com.fennevex.EditTextFilter;
import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.GetStateList;
import com.fennevex.controllers.adapters.StateAdapter;
import com.fennevex.controllers.dialog.SignLoginBottomDialog;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.StateModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.BillingDto;
import com.fennevex.model.dto.DNAPackageDTO;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.YESNO;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePaternityTestActivity extends AppCompatActivity {
    Bundle bundle;
    /**
     * Form received through the "forms" intent extra; bookOrderApi writes entry details, express
     * flags and, on the payment path, the total into it before passing it on.
     */
    FormDTO dto;
    /**
     * Price of the chosen test as text ("199" or "250"); empty means no test has been chosen,
     * which verifyDetails rejects.
     */
    private String packageSelected = "";
    private boolean isExpressDelivery = false;
    /**
     * Recomputed by setPayButton on each package or delivery change and sent as the total amount
     * only on the payment path.
     */
    private Double totalPrice = 0.0;
    /**
     * Request code for the map picker; onActivityResult reads coordinates only for results
     * carrying this code.
     */
    private final int REQUEST_CODE = 987;

    AppCompatEditText edtName;
    AppCompatEditText edtPhone;
    AppCompatEditText edtEmail;
    AppCompatEditText edtConfirmEmail;
    AppCompatTextView edtStreetAddress;
    AppCompatEditText edtBuilding;
    AppCompatEditText edtCity;

    AppCompatTextView tvState;

    AppCompatEditText edtZipCode;

    AppCompatTextView payButton;

    CheckBox cbDelivery;
    CheckBox cbFatherChild;
    CheckBox cbSibling;
    CheckBox cbGrandParent;
    CheckBox cbAvuncular;
    CountryCodePicker countryCodePicker;

    SignLoginBottomDialog dialog;
    UserSession userSession;
    User user;
    LoginRegisterInterface loginRegisterInterface;
    CustomProgressBar customProgressBar;
    ArrayList<StateModel> states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_paternity_test);

        ButterKnife.bind(this);

        // Views must be bound before the listeners and initVariables below, since both use the
        // checkboxes and text views.
        initViews();

        bundle = getIntent().getExtras();
        if (bundle != null) {
            dto = (FormDTO) bundle.getSerializable("forms");
        }

        checkBoxChangeListener();

        initVariables();
        // Sets the phone country picker to the US, so the billing phone starts with that country's
        // code unless the user changes it.
        countryCodePicker.setCountryForNameCode("US");
        EditTextFilter.Companion.limitChar(edtName);
        EditTextFilter.Companion.limitChar(edtCity);
        EditTextFilter.Companion.limitChar(edtBuilding);
        handleClicks();
    }

    private void initViews() {
        edtName = findViewById(R.id.edt_name);
        edtPhone = findViewById(R.id.edt_phone);
        edtEmail = findViewById(R.id.edt_email);
        edtConfirmEmail = findViewById(R.id.edt_confirm_email);
        edtStreetAddress = findViewById(R.id.edt_street_address);
        edtBuilding = findViewById(R.id.edt_building);
        edtCity = findViewById(R.id.edt_city);
        tvState = findViewById(R.id.tv_selected_state);
        edtZipCode = findViewById(R.id.tv_zipcode);
        payButton = findViewById(R.id.btn_pay);
        cbDelivery = findViewById(R.id.cb_delivery);
        cbFatherChild = findViewById(R.id.cb_father_child);
        cbSibling = findViewById(R.id.cb_sibling);
        cbGrandParent = findViewById(R.id.cb_grandparent);
        cbAvuncular = findViewById(R.id.cb_avuncular);
        countryCodePicker = findViewById(R.id.ccp);
    }

    private void initVariables() {
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(this);
        user = new User();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        // The dialog must exist before the session check below, which may show it at once.
        setUpLoginDialog();
        // Loads the state list once; the same list backs every state picker dialog, so the last
        // checked state stays marked when the dialog is reopened.
        getStates();
        if (!userSession.isLogin()) {
            dialog.showHideDialog(true);
        } else {
            user = userSession.getLoggedUserData();
        }
        findViewById(R.id.cl_state_new).setOnClickListener(view -> createStatePickerDialog());
        // Gives the express delivery checkbox its two-part label.
        setFontFamily(getString(R.string.day_delivery), getString(R.string.express_kit), cbDelivery);
    }

    /**
     * Builds one spannable label from two strings: the first part gets the asset typeface and the
     * dark blue color, the second only the typeface. SPAN_EXCLUSIVE_INCLUSIVE lets a span grow
     * over text inserted at its end.
     */
    private void setFontFamily(String text1, String text2, CheckBox cbDelivery) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");
        SpannableStringBuilder builder = new SpannableStringBuilder(text1 + text2);
        builder.setSpan(new CustomTypeFaceSpan("", typeface), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue_new)), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new CustomTypeFaceSpan("", typeface), text1.length(), text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        cbDelivery.setText(builder);
    }

    /**
     * Each test checkbox stores its price and then enforces single selection. The isPressed check
     * matters because setCheckBox calls setChecked on the other boxes, which fires their listeners
     * too; without it those calls would overwrite packageSelected with the wrong price.
     */
    private void checkBoxChangeListener() {
        cbFatherChild.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed()) {
                // Tapping an already checked box unchecks it, but setCheckBox checks it again
                // because its id still matches, so one test always stays selected once any has
                // been chosen.
                packageSelected = "199";
                setCheckBox(R.id.cb_father_child);
            }
        });

        cbSibling.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed()) {
                packageSelected = "250";
                setCheckBox(R.id.cb_sibling);
            }
        });

        cbGrandParent.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed()) {
                packageSelected = "250";
                setCheckBox(R.id.cb_grandparent);
            }
        });

        cbAvuncular.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed()) {
                packageSelected = "250";
                setCheckBox(R.id.cb_avuncular);
            }
        });

        cbDelivery.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed()) {
                // Only the express flag changes here; the test price is kept and the total is
                // simply recomputed.
                isExpressDelivery = isChecked;
                setPayButton();
            }
        });

    }

    /**
     * Checks only the box whose id matches and clears the rest, acting like a radio group, then
     * refreshes the price.
     */
    private void setCheckBox(int selectedId) {
        cbFatherChild.setChecked(selectedId == R.id.cb_father_child);
        cbSibling.setChecked(selectedId == R.id.cb_sibling);
        cbGrandParent.setChecked(selectedId == R.id.cb_grandparent);
        cbAvuncular.setChecked(selectedId == R.id.cb_avuncular);
        setPayButton();
    }

    /**
     * Example: sibling chosen ("250") with express on gives 250.0 + 30 = 280.0, and the button
     * shows "280.0" through the package_price string. With no test chosen and express on it shows
     * 30.0.
     */
    private void setPayButton() {
        if (!packageSelected.isEmpty()) {
            totalPrice = Double.parseDouble(packageSelected);
        } else {
            totalPrice = 0.0;
        }
        if (isExpressDelivery) {
            totalPrice = totalPrice + 30;
        }
        payButton.setText(getString(R.string.package_price, String.valueOf(totalPrice)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including the return from the login screen started with code 223,
        // so the login dialog hides or reappears to match the current session.
        if (userSession.isLogin()) {
            dialog.showHideDialog(false);
        } else {
            dialog.showHideDialog(true);
        }

        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Missing extras default to 0, which would geocode the point 0,0.
                double selectedLat = data.getDoubleExtra("selected_lat", 0);
                double selectedLong = data.getDoubleExtra("selected_lng", 0);
                getAddress(selectedLat, selectedLong);
            }
        }
    }

    /**
     * Asks the Geocoder for at most one address and copies its first line, locality, postal code
     * and feature name into the street, city, zip and building fields. An empty result leaves the
     * fields unchanged; any exception, such as a geocoder failure, is only printed.
     */
    private void getAddress(Double lat, Double lng) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (!addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String pin = addresses.get(0).getPostalCode();
                String featureName = addresses.get(0).getFeatureName();

                edtStreetAddress.setText(address);
                edtCity.setText(city);
                edtZipCode.setText(pin);
                edtBuilding.setText(featureName);
            }
        } catch (Exception exception) {
            System.out.println(getClass().getSimpleName() + ".getAddress");
        }
    }

    private void setUpLoginDialog() {
        dialog = new SignLoginBottomDialog(this);
        // Login and sign-up both open the login screen with the chosen selector; cancelling closes
        // this activity, since the order cannot go on without a session decision.
        dialog.setOnClickListener(new SignLoginBottomDialog.DialogListener() {
            @Override
            public void onLogin(View v, String selector) {
                moveToLoginPanel(selector);
            }

            @Override
            public void onSignUp(View v, String selector) {
                moveToLoginPanel(selector);
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    /**
     * The selector is passed as the "selector" extra, and the result comes back through
     * onActivityResult, which then re-checks the session.
     */
    private void moveToLoginPanel(String selector) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selector", selector);
        Intent intent = new Intent(this, LogSignActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 223);
    }

    /**
     * Does nothing beyond the error toast when validation fails. Otherwise it packs billing data,
     * device token, login state and local IP into a DNAPackageDTO, stores it in the form as JSON,
     * sets the express fields, and opens the next screen.
     */
    private void bookOrderApi() {
        if (verifyDetails()) {
            DNAPackageDTO packageDTO = new DNAPackageDTO();
            packageDTO.setBillDetail(getBillingDetail());
            packageDTO.setDeviceToken(userSession.getDeviceToken());
            if (userSession.isLogin()) {
                user = userSession.getLoggedUserData();
                // For a logged-in user the email sent is the one typed in the form, not the one
                // from the stored user record.
                packageDTO.setLoggedinUserEmail(edtEmail.getText().toString());
                packageDTO.setIsUserLoggedIn(YESNO.YES);
            } else {
                packageDTO.setLoggedinUserEmail("");
                packageDTO.setIsUserLoggedIn(YESNO.NO);

            }
            packageDTO.setUserIP(UtilityMethods.getFormattedLocalIpAddress());
            dto.setEntryDetail(new Gson().toJson(packageDTO));
            if (cbDelivery.isChecked()) {
                // The surcharge is sent as the string "30", the same amount setPayButton adds to
                // the total.
                dto.setExtraAmount("30");
                dto.setExpressDelivery(true);
            } else {
                dto.setExtraAmount(null);
                dto.setExpressDelivery(false);
            }

            try {

                // A non-empty identifier sends the form to free-form submission without a total
                // amount; an empty one goes to payment with totalPrice attached. If the identifier
                // is null, length() throws and the catch block below takes the same payment path.
                if (dto.getIdentifier().length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("type", "form");
                    bundle.putSerializable("form", dto);
                    Intent intent = new Intent(this, SubmitFreeFormsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("type", "legalform");
                    dto.setTotalAmount(String.valueOf(totalPrice));
                    bundle.putSerializable("legalform", dto);
                    Intent intent = new Intent(getApplicationContext(), PaymentProceedingActivity.class);
                    intent.putExtra("customer_name", edtName.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } catch (Exception e) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("type", "legalform");
                dto.setTotalAmount(String.valueOf(totalPrice));
                bundle.putSerializable("legalform", dto);
                Intent intent = new Intent(getApplicationContext(), PaymentProceedingActivity.class);
                intent.putExtra("customer_name", edtName.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private BillingDto getBillingDetail() {
        BillingDto billingDto = new BillingDto();
        billingDto.setName(edtName.getText().toString());
        // Joins the country code and the typed number with a hyphen, for example "+1" and
        // "5550100" become "+1-5550100".
        billingDto.setPhone(countryCodePicker.getSelectedCountryCodeWithPlus() + "-" + edtPhone.getText().toString());
        billingDto.setEmail(edtEmail.getText().toString());
        billingDto.setStreetAddress(edtStreetAddress.getText().toString());
        billingDto.setApartmentDepartment(edtBuilding.getText().toString());
        billingDto.setCity(edtCity.getText().toString());
        billingDto.setZipcode(edtZipCode.getText().toString());
        // The state is read from the label set by the state picker dialog, not from an input
        // field.
        billingDto.setState(tvState.getText().toString());
        billingDto.setNotes("");
        return billingDto;
    }

    /**
     * This method is used to verify EditText input
     */
    private boolean verifyDetails() {
        // Checks run in this fixed order and stop at the first failure, showing one toast and
        // returning false. The building field is never checked, and the city is checked only
        // through VALIDATE_DATA, with no separate empty check.
        if (edtName.getText().toString().length() == 0) {
            showErrorToast("Please Enter Name");
            return false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.TEXT, edtName.getText().toString().trim())) {
            showErrorToast("Please Enter Valid Name");
            return false;
        } else if (edtPhone.getText().toString().length() == 0) {
            showErrorToast("Enter Phone Number");
            return false;
        } else if (DataValidation.checkMobileNumber(edtPhone.getText().toString())) {
            showErrorToast("Enter Valid Phone Number");
            return false;
        } else if (packageSelected.isEmpty()) {
            showErrorToast("Select Test");
            return false;
        } else if (edtEmail.getText().toString().length() == 0) {
            showErrorToast("Please Enter Email");
            return false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.EMAIL, edtEmail.getText().toString().trim())) {
            showErrorToast("Please Enter Valid Email");
            return false;
        } else if (edtConfirmEmail.getText().toString().length() == 0) {
            showErrorToast("Please Enter Confirm Email");
            return false;
        } else if (!edtEmail.getText().toString().equalsIgnoreCase(edtConfirmEmail.getText().toString())) {
            showErrorToast("Confirm Email doesn't match");
            return false;
        } else if (edtStreetAddress.getText().toString().trim().length() == 0) {
            showErrorToast("Enter Address Detail");
            return false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.TEXT, edtCity.getText().toString().trim())) {
            showErrorToast("Invalid City");
            return false;
        } else if (tvState.getText().toString().trim().length() == 0) {
            showErrorToast("Select State");
            return false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.ZIP, edtZipCode.getText().toString().trim())) {
            showErrorToast("Invalid Zipcode");
            return false;
        }
        return true;
    }

    public void handleClicks() {
        findViewById(R.id.btn_pay).setOnClickListener(view -> bookOrderApi());
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_book_appointment).setOnClickListener(view -> {
            Intent intent = new Intent(HomePaternityTestActivity.this, BookAppointmentActivity.class);
            startActivity(intent);
        });


        // The street address is a text view, not an input; tapping it opens the map picker, whose
        // result is handled in onActivityResult under REQUEST_CODE.
        findViewById(R.id.edt_street_address).setOnClickListener(view -> {
            Intent intent = new Intent(HomePaternityTestActivity.this, GoogleMapActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    /**
     * Subtracts the discount from the total after parsing both strings as integers; decimal text
     * such as "280.0" would throw NumberFormatException.
     */
    private String getPayableAmount(String totalPrice, String discount) {
        int calculatedPrice = Integer.parseInt(totalPrice) - Integer.parseInt(discount);
        return String.valueOf(calculatedPrice);
    }

    private void getStates() {
        GetStateList getStateList = new GetStateList();
        states = getStateList.getStates();
    }

    /**
     * Builds a fresh dialog each time it opens, listing the shared states list in a RecyclerView
     * with OK and cancel buttons.
     */
    private void createStatePickerDialog() {
        Dialog dialog = new Dialog(this, com.hbb20.R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_statepicker);
        Button btn_ok = dialog.findViewById(R.id.btn_Statedialog_ok);
        Button btn_cancel = dialog.findViewById(R.id.btn_Statedialog_cancel);

        RecyclerView recyclerView = dialog.findViewById(R.id.rv_states);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        StateAdapter adapter = new StateAdapter(getApplicationContext(), states);
        recyclerView.setAdapter(adapter);
        // Keeps at most one state checked by clearing every other entry's flag, then redraws the
        // whole list.
        adapter.setOnItemClickListener((itemView, model, position) -> {
            for (int i = 0; i < states.size(); i++) {
                if (i != position)
                    states.get(i).setChecked(false);
            }
            states.get(position).setChecked(true);
            adapter.notifyDataSetChanged();
        });

        btn_cancel.setOnClickListener(view -> dialog.cancel());
        btn_ok.setOnClickListener(view -> {
            // Copies the checked state's name to tvState and closes the dialog; if nothing is
            // checked, OK leaves the dialog open.
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).isChecked()) {
                    tvState.setText(states.get(i).getState());
                    dialog.cancel();
                }


            }
        });
        dialog.show();
    }

    private void showErrorToast(String message) {
        // Uses a long toast so each validation message stays on screen long enough to read.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

}
