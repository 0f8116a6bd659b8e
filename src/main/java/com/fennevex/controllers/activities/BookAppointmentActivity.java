/*
 * Collects an appointment booking across two pages: the first picks a product, a date, a half-hour
 * time slot and a lab near a zip code, and the second gathers contact details and the payment
 * mode. The zip code can come from the intent, from the device location through reverse geocoding,
 * or from typing. Each of these routes ends in getOfficeByZipcode, whose server reply fills the
 * lab list through setLabAdapter. The user's choices live in string fields that getFormDto reads
 * to build the FormDTO. Pay later submits that DTO directly and opens the confirmation screen on
 * success, while pay now hands it to the payment activity. A login bottom sheet is shown while no
 * user is logged in, and cancelling it closes the screen.
 */
package com.fennevex.controllers.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.util.Calendar;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fennevex.EditTextFilter;
import com.fennevex.GPSTracker;
import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.GetStateList;
import com.fennevex.controllers.adapters.LabAdapter;
import com.fennevex.controllers.adapters.ProductListAdapter;
import com.fennevex.controllers.adapters.StateAdapter;
import com.fennevex.controllers.adapters.TimeSlotAdapter;
import com.fennevex.controllers.dialog.SignLoginBottomDialog;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.FormModel;
import com.fennevex.model.InfoModel;
import com.fennevex.model.ProductModel;
import com.fennevex.model.RequestZipCode;
import com.fennevex.model.ResponceModel;
import com.fennevex.model.StateModel;
import com.fennevex.model.User;
import com.fennevex.model.dto.BillingDto;
import com.fennevex.model.dto.DNAPackageDTO;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.model.dto.StateDto;
import com.fennevex.testpackage.YESNO;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookAppointmentActivity extends AppCompatActivity {


    AppCompatTextView btnPay, tvDate, tvTime, tvLocation, tvAmount, tvState, tvMiles;
    RadioButton rbPayLater, rbPayNow;
    RadioGroup rgPayment;
    RecyclerView rvSlots, rvProducts, rvLab;
    AppCompatEditText edtName, edtPhone, edtEmail, edtConfirmEmail, edtCity, edtZipCode, edtComment;
    CalendarView calendarView;
    CountryCodePicker countryCodePicker;
    NestedScrollView firstScrollView, secondScrollView;
    /**
     * Choices from the first page; each must be non-empty before checkFirstValidation opens the
     * second page. selectedProduct is a display string such as "$155-Name", not an identifier.
     */
    private String selectedTime = "", selectedDate = "", selectedProduct = "", selectedLab = "";
    ArrayList<StateModel> states;
    /**
     * Long form of the picked date, for example "January 05, <year>". It is shown on the summary
     * and compared with currentDate to tell the slot grid whether today is displayed.
     */
    private String formattedDate = "";
    /**
     * Set on the first usable GPS fix, so reverse geocoding and the lab request it triggers run at
     * most once per activity instance.
     */
    private boolean isLocationFetched = false;
    private boolean isPayLater = false;
    /**
     * Base price of the chosen product as a string. getFormDto parses it with Double.parseDouble,
     * so it must be numeric or empty.
     */
    private String payableAmount = "0.0";
    String mNonce;
    FormDTO dto;
    LoginRegisterInterface loginRegisterInterface;
    CustomProgressBar customProgressBar;
    User user;
    SignLoginBottomDialog dialog;
    UserSession userSession;
    final int REQUEST_CODE = 8765;
    /**
     * 0 means no form came in the intent, which makes setProductAdapter list every product instead
     * of one; tapping a product replaces it.
     */
    private int formID = 0;
    /**
     * Extra amount chosen in the product list, added to payableAmount in getFormDto; choosing
     * another product clears it.
     */
    private String extraPackageSelected = "";
    private String selectedPackage = "";
    /**
     * Becomes true after the first non-empty zip change, so zip text set in code by setUpData or
     * the location lookup does not fire a second lab request.
     */
    private boolean isTextSet = false;
    /**
     * Search radius sent with every lab request; "0" until the user picks one in the miles popup.
     */
    private String miles = "0";
    /**
     * True while the first page is shown; onBackPressed uses it to decide between returning to the
     * first page and finishing.
     */
    private boolean isFirstViewVisible = true;
    /**
     * Read from the intent extra "sef_default". When true, setLabAdapter preselects the lab whose
     * coordinates equal the intent's "lat" and "lng" extras.
     */
    boolean setDefault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment);
        ButterKnife.bind(this);
        // Views must be looked up before any of the setup calls below touch them.
        initViews();
        setDefault = getIntent().getBooleanExtra("sef_default", false);
        // The dialog is created before initVariables, which shows it when no user is logged in.
        setUpLoginDialog();
        // formID must be known before setProductAdapter filters the products by it.
        getData();
        // Also creates customProgressBar and userSession. setProductAdapter and the lab request
        // started from setUpData both use them, so this call must come first.
        initVariables();
        getStates();
        // currentDate and formattedDate are both still empty here, so the grid is told the shown
        // date is today, which matches the date setUpCalendarView then selects.
        setUpSlotAdapter();
        setProductAdapter();
        setUpCalendarView();
        firstScrollView.setVisibility(View.VISIBLE);
        secondScrollView.setVisibility(View.GONE);
        // Attached before setUpData writes the intent zip into the field. The watcher skips that
        // first non-empty change, and setUpData then requests the labs itself, so only one request
        // goes out.
        edtZipCode.addTextChangedListener(textWatcher);
        countryCodePicker.setCountryForNameCode("US");
        setUpData();
        EditTextFilter.Companion.limitChar(edtName);
        EditTextFilter.Companion.limitChar(edtComment);
        EditTextFilter.Companion.limitChar(edtCity);
        handleClicks();
    }

    private void initViews() {
        tvDate = findViewById(R.id.tv_date);
        tvTime = findViewById(R.id.tv_time);
        tvLocation = findViewById(R.id.tv_location);
        tvAmount = findViewById(R.id.tv_amount);
        rgPayment = findViewById(R.id.rg_pay);
        rbPayLater = findViewById(R.id.rb_pay_later);
        rbPayNow = findViewById(R.id.rb_pay_now);
        btnPay = findViewById(R.id.btn_book_appointment);
        countryCodePicker = findViewById(R.id.ccp);
        tvMiles = findViewById(R.id.tv_miles);
        edtName = findViewById(R.id.edt_name);
        edtPhone = findViewById(R.id.edt_phone);
        edtEmail = findViewById(R.id.edt_email);
        edtConfirmEmail = findViewById(R.id.edt_confirm_email);
        edtCity = findViewById(R.id.edt_city);
        tvState = findViewById(R.id.edt_state);
        edtZipCode = findViewById(R.id.edt_zipcode);
        edtComment = findViewById(R.id.edt_comment);
        rvSlots = findViewById(R.id.rvSlot);
        rvProducts = findViewById(R.id.rv_product);
        rvLab = findViewById(R.id.rv_lab);
        calendarView = findViewById(R.id.calendar_view);
        firstScrollView = findViewById(R.id.first_scroll_view);
        secondScrollView = findViewById(R.id.second_scroll_view);
    }

    private void setMilesSpinner() {
        // Index 0 is a prompt. Positions map to radius strings: 0 gives "0", 1 gives "5", 2 gives
        // "10", and any other gives "25".
        String[] milesarray = {"Select Miles", "With in 5 Miles", "With in 10 Miles", "With in 25 Miles"};
        ListPopupWindow popupWindow = new ListPopupWindow(BookAppointmentActivity.this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.layout_dropdownlist, milesarray);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(tvMiles);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvMiles.setText(milesarray[position]);
                if (position == 0) {
                    miles = "0";
                } else if (position == 1) {
                    miles = "5";
                } else if (position == 2) {
                    miles = "10";
                } else {
                    miles = "25";
                }
                popupWindow.dismiss();

                // A new radius reloads the labs only when the trimmed field holds exactly 5
                // characters; otherwise the radius is still stored and a toast is shown.
                if (edtZipCode.getText().toString().trim().length() == 5) {
                    getOfficeByZipcode(edtZipCode.getText().toString());
                } else {
                    showErrorToast("Enter Valid Zipcode");
                }
            }
        });
        popupWindow.show();
    }

    /**
     * Reads the form passed as the "forms" extra. With no extras formID keeps its initial 0; with
     * extras but no form it is set to 0 explicitly.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dto = (FormDTO) bundle.getSerializable("forms");
            if (dto != null) {
                formID = dto.getForm_id();
            } else {
                formID = 0;
            }
        }
    }

    private void checkLocationPermission() {
        // The denial and rationale callbacks do nothing, so without the permission the zip field
        // stays empty until the user types one.
        Dexter.withContext(this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                getLocation();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
            }
        }).check();
    }

    private void getLocation() {
        try {
            GPSTracker gpsTracker = new GPSTracker(this);
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                double lat = gpsTracker.getLatitude();
                double lng = gpsTracker.getLongitude();
                // A fix of exactly 0.0, 0.0 is treated as no location.
                if (lat != 0.0 || lng != 0.0) {
                    if (!isLocationFetched) {
                        isLocationFetched = true;
                        new GetLocationAsync(lat, lng).execute();
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reverse geocodes one coordinate pair to a postal code off the main thread, because
     * Geocoder.getFromLocation blocks. The result is handed back on the UI thread in
     * onPostExecute.
     */
    private class GetLocationAsync extends AsyncTask<Void, Void, String> {
        Double latitude;
        Double longitude;

        GetLocationAsync(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected String doInBackground(Void... params) {
            Geocoder geocoder = new Geocoder(BookAppointmentActivity.this, Locale.getDefault());
            String zip = null;
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && !addresses.isEmpty()) {
                    zip = addresses.get(0).getPostalCode();
                }
            } catch (IOException e) {
            }
            // Null when the lookup throws IOException, returns no address, or the first address
            // has no postal code.
            return zip;
        }

        @Override
        protected void onPostExecute(String zip) {
            super.onPostExecute(zip);

            if (zip != null) {
                // When nothing was typed before the fix arrived, the watcher skips this first
                // non-empty change, so the explicit request below is not duplicated.
                edtZipCode.setText(zip);
                getOfficeByZipcode(zip);
            }
        }
    }

    private void setUpData() {
        // With no zip in the intent, setText(null) leaves the field empty and the watcher clears
        // the lab list. The zip is then looked up from the device location instead.
        String zip = getIntent().getStringExtra("zip_code");
        edtZipCode.setText(zip);
        GetStateList getStateList = new GetStateList();
        String state = getIntent().getStringExtra("state");
        // The intent carries a state code, which GetStateList turns into the display name that
        // billing and validation read from tvState.
        tvState.setText(getStateList.getStatebyStateCode(state));
        if (zip == null || zip.isEmpty()) {
            checkLocationPermission();
        } else {
            getOfficeByZipcode(zip);
        }

    }

    /**
     * Login and sign-up both open LogSignActivity with the selector the sheet reports. Cancelling
     * the sheet finishes this activity.
     */
    private void setUpLoginDialog() {
        dialog = new SignLoginBottomDialog(BookAppointmentActivity.this);
        dialog.setOnClickListener(new SignLoginBottomDialog.DialogListener() {
            @Override
            public void onLogin(View dialog, String selector) {
                moveToLoginPanel(selector);
            }

            @Override
            public void onSignUp(View dialog, String selector) {
                moveToLoginPanel(selector);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

    }

    private void moveToLoginPanel(String selector) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selector", selector);
        Intent intent = new Intent(this, LogSignActivity.class);
        intent.putExtras(bundle);
        // onActivityResult does not check this request code; it rechecks the session on any
        // result.
        startActivityForResult(intent, 223);
    }

    private void initVariables() {
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        customProgressBar = new CustomProgressBar(BookAppointmentActivity.this);
        user = new User();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        if (!userSession.isLogin()) {
            dialog.showHideDialog(true);
        }

        // isPressed limits the label change to user taps, so a button checked from code leaves the
        // label unchanged.
        rbPayLater.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                btnPay.setText(R.string.btn_proceed);

            }
        });

        rbPayNow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                btnPay.setText(getString(R.string.proceed_to_payment));


            }
        });
    }

    private void getStates() {
        GetStateList getStateList = new GetStateList();
        // The same list backs every state picker dialog, so a checked flag set in one opening is
        // still set in the next.
        states = getStateList.getStates();
    }

    /**
     * Runs from the book button on the second page. The payment step only starts after every
     * contact field passes verifyDetails.
     */
    private void bookAppointmentApi() {
        if (verifyDetails()) {
            checkPaymentType();
        }
    }

    private void checkPaymentType() {
        int selectedId = rgPayment.getCheckedRadioButtonId();
        // With nothing checked the id is -1, so findViewById returns null and the toast below asks
        // for a payment mode.
        RadioButton radioButton = findViewById(selectedId);
        if (radioButton == null) {
            Toast.makeText(this, "Select Payment Mode.", Toast.LENGTH_SHORT).show();
        } else {
            // The mode is found by comparing the button label with R.string.pay_now, ignoring
            // case, so the label and that string must stay in step.
            if (radioButton.getText().toString().equalsIgnoreCase(getString(R.string.pay_now))) {
                Intent intent = new Intent(BookAppointmentActivity.this, PaymentProceedingActivity.class);
                intent.putExtra("customer_name", edtName.getText().toString());

                Bundle bundle = new Bundle();
                bundle.putSerializable("type", "legalform");

                isPayLater = false;
                FormDTO formDTO = getFormDto();
                // Copies the payable amount into the total; getFormDto already sets both to the
                // same base-plus-extra sum.
                formDTO.setTotalAmount(String.valueOf(formDTO.getPayableAmount()));

                bundle.putSerializable("legalform", formDTO);

                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // This must be set before bookAppointment, whose getFormDto reads it. The pay-now
                // branch sets it back to false.
                isPayLater = true;
                bookAppointment();
            }

        }
    }

    private void bookAppointment() {
        // The progress bar is hidden again at the start of the callback, whatever the outcome.
        customProgressBar.showHideProgressBar(true, "");

        loginRegisterInterface.submitFormApi(responseHandler -> {
            customProgressBar.showHideProgressBar(false, "");
            if (responseHandler.isExecuted()) {
                ResponceModel model = (ResponceModel) responseHandler.getValue();
                // Any response text containing "failed" is treated as a server failure. Any other
                // text counts as success and opens the confirmation screen.
                if (model.getResponse().contains("failed")) {
                    Toast.makeText(BookAppointmentActivity.this, "Server Connection Error, Try Again", Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent = new Intent(BookAppointmentActivity.this, BookingConfirmedActivity.class);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(BookAppointmentActivity.this, "Connection Error, Try Again", Toast.LENGTH_SHORT).show();
            }

        }, getFormDto());
    }

    /**
     * Builds the submission in two layers. A DNAPackageDTO carries the billing details, device
     * token, login flag and local IP, and is stored as JSON inside a FormDTO that also carries
     * form id, amounts, package, lab, product, user id and payment status. It is rebuilt from the
     * current field values on every call, so it always reflects what is on screen.
     */
    private FormDTO getFormDto() {
        DNAPackageDTO dnaPackageDTO = new DNAPackageDTO();
        BillingDto billingDto = getBillingDetail();
        dnaPackageDTO.setBillDetail(billingDto);
        dnaPackageDTO.setDeviceToken(userSession.getDeviceToken());
        if (userSession.isLogin()) {
            user = userSession.getLoggedUserData();
            // The email sent for a logged-in user is whatever is typed in the email field, not the
            // email stored in the session.
            dnaPackageDTO.setLoggedinUserEmail(edtEmail.getText().toString().trim());
            dnaPackageDTO.setIsUserLoggedIn(YESNO.YES);
        } else {
            dnaPackageDTO.setLoggedinUserEmail("");
            dnaPackageDTO.setIsUserLoggedIn(YESNO.NO);
        }

        dnaPackageDTO.setUserIP(UtilityMethods.getFormattedLocalIpAddress());


        FormDTO formDTO = new FormDTO();
        formDTO.setForm_id(formID);
        formDTO.setEntryCreated(UtilityMethods.getPhoneCurrentDateTime());
        // Example: payableAmount "155" and extraPackageSelected "45" give 200.0, stored as "200.0"
        // in both payable and total. An empty string adds nothing, and a non-numeric one throws
        // NumberFormatException.
        Double amount = 0.0;
        if (!payableAmount.isEmpty()) {
            amount += Double.parseDouble(payableAmount);
        }
        if (!extraPackageSelected.isEmpty()) {
            amount += Double.parseDouble(extraPackageSelected);
        }
        formDTO.setPayableAmount(String.valueOf(amount));
        formDTO.setTotalAmount(String.valueOf(amount));
        formDTO.setDiscountID("0.0");
        formDTO.setStatus(0);
        formDTO.setExtraAmount(extraPackageSelected);
        formDTO.setPackageName(selectedPackage);
        formDTO.setLabAddress(selectedLab);
        formDTO.setProductType(selectedProduct);
        formDTO.setToken(userSession.getDeviceToken());
        if (userSession.isLogin()) {
            formDTO.setUserID(userSession.getLoggedUserData().getUserID());
        } else {
            formDTO.setUserID("0");
        }

        // Pay later sends the fixed nonce "Non-Payment"; pay now sends mNonce with status "Pay
        // Now".
        if (isPayLater) {
            formDTO.setNonce("Non-Payment");
            formDTO.setPaymentStatus("Pay Later");
        } else {
            formDTO.setNonce(mNonce);
            formDTO.setPaymentStatus("Pay Now");
        }

        Gson gson = new Gson();
        // The package DTO, billing details included, is nested as a JSON string in the entry
        // detail rather than as an object.
        formDTO.setEntryDetail(gson.toJson(dnaPackageDTO));

        return formDTO;
    }


    private BillingDto getBillingDetail() {
        BillingDto billingDto = new BillingDto();
        billingDto.setName(edtName.getText().toString());
        // Phone is country code, dash and local number, for example "+1-5550100" with the picker
        // on its default US.
        billingDto.setPhone(countryCodePicker.getSelectedCountryCodeWithPlus() + "-" + edtPhone.getText().toString());
        billingDto.setEmail(edtEmail.getText().toString());
        billingDto.setCity(edtCity.getText().toString());
        billingDto.setZipcode(edtZipCode.getText().toString());
        // The state is sent as the display name shown in tvState, not as a code.
        billingDto.setState(tvState.getText().toString().trim());
        billingDto.setNotes(edtComment.getText().toString().trim());
        billingDto.setLabAddress(selectedLab);
        billingDto.setProductType(selectedProduct);
        billingDto.setAppoint_date(selectedDate);
        billingDto.setAppoint_time(selectedTime);


        return billingDto;
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * The zip code is not checked here because checkFirstValidation already checked it before this
     * page could open.
     */
    private boolean verifyDetails() {
        if (edtName.getText().toString().length() == 0) {
            showErrorToast("Please Enter Name");
            return false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.TEXT, edtName.getText().toString().trim())) {
            showErrorToast("Please Enter Valid Name");
            return false;
        } else if (edtPhone.getText().toString().length() == 0) {
            showErrorToast("Enter Phone Number");
            return false;
        } else if (DataValidation.checkMobileNumber(edtPhone.getText().toString().trim())) {
            showErrorToast("Enter Valid Phone Number");
            return false;
        } else if (edtEmail.getText().toString().length() == 0) {
            showErrorToast("Please Enter Email");
            return false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.EMAIL, edtEmail.getText().toString().trim())) {
            showErrorToast("Please Enter Valid Email");
            return false;
        } else if (edtConfirmEmail.getText().toString().trim().length() == 0) {
            showErrorToast("Please Enter Confirm Address");
            return false;
        } else if (!edtEmail.getText().toString().equalsIgnoreCase(edtConfirmEmail.getText().toString())) {
            showErrorToast("Confirm Email doesn't match");
            return false;
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.TEXT, edtCity.getText().toString().trim())) {

            showErrorToast(getString(R.string.invalid_city));
            return false;
        } else if (tvState.getText().toString().trim().length() == 0) {
            showErrorToast(getString(R.string.error_select_state));

            return false;
        }

        return true;
    }

    private void showErrorToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Wires the page buttons. The fill-detail button moves to the second page after
     * checkFirstValidation; the edit icon and back button return to the first page.
     */
    public void handleClicks() {
        findViewById(R.id.edt_state).setOnClickListener(view -> createStatePickerDialog());
        findViewById(R.id.btn_book_appointment).setOnClickListener(view -> bookAppointmentApi());
        findViewById(R.id.btn_fill_detail).setOnClickListener(view -> checkFirstValidation());
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.ic_edit).setOnClickListener(view -> {
            secondScrollView.setVisibility(View.GONE);
            firstScrollView.setVisibility(View.VISIBLE);
            isFirstViewVisible = true;
        });
        findViewById(R.id.tv_miles).setOnClickListener(v -> {
            setMilesSpinner();
        });
    }

    private void checkFirstValidation() {
        if (selectedDate.isEmpty()) {
            showErrorToast(getString(R.string.error_select_date));
        } else if (selectedTime.isEmpty()) {
            showErrorToast(getString(R.string.error_select_time));
        } else if (selectedProduct.isEmpty()) {
            showErrorToast(getString(R.string.error_select_product));
        } else if (selectedLab.isEmpty()) {
            showErrorToast(getString(R.string.error_select_lab));
        } else if (!DataValidation.VALIDATE_DATA(DataValidation.INPUT_TYPE.ZIP, edtZipCode.getText().toString().trim())) {
            showErrorToast(getString(R.string.error_invalid_zip));
        } else {
            firstScrollView.setVisibility(View.GONE);
            secondScrollView.setVisibility(View.VISIBLE);

            // Copies the first-page choices into the summary on the second page; tvAmount shows
            // the product string, for example "$155-Name".
            tvTime.setText(selectedTime);
            tvLocation.setText(selectedLab);
            tvDate.setText(formattedDate);
            tvAmount.setText(selectedProduct);
            isFirstViewVisible = false;
        }

    }

    private void createStatePickerDialog() {
        Dialog dialog = new Dialog(BookAppointmentActivity.this, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_statepicker);
        Button mCancelButton = dialog.findViewById(R.id.btn_Statedialog_cancel);
        Button btnOK = dialog.findViewById(R.id.btn_Statedialog_ok);

        RecyclerView recyclerView = dialog.findViewById(R.id.rv_states);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        StateAdapter stateAdapter = new StateAdapter(getApplicationContext(), states);
        recyclerView.setAdapter(stateAdapter);


        // Keeps a single selection by unchecking every other state before checking the tapped one.
        stateAdapter.setOnItemClickListener((view, model, pos) -> {
            for (int i = 0; i < states.size(); i++) {
                if (i != pos) {
                    states.get(i).setChecked(false);
                }
            }
            states.get(pos).setChecked(true);
            stateAdapter.notifyDataSetChanged();
        });

        mCancelButton.setOnClickListener(view -> dialog.cancel());
        btnOK.setOnClickListener(view -> {
            // Only a checked state is copied into tvState. With none checked, OK leaves the dialog
            // open.
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).isChecked()) {
                    tvState.setText(states.get(i).getState());
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    private void setProductAdapter() {

        // Products come from the home data already stored in the session, so that data must be
        // loaded before this screen opens.
        ArrayList<FormModel> formModels = userSession.getHomeData().getIconModels();

        ArrayList<ProductModel> productModels = new ArrayList<>();

        for (int i = 0; i < formModels.size(); i++) {
            FormModel model = formModels.get(i);
            // Form code 14 is never listed. With formID 0 every other form is listed; otherwise
            // only the form whose code equals formID.
            if (model.getFormCode() != 14) {
                if (formID == (model.getFormCode()) || formID == 0) {

                    String price;
                    String data = model.getFormName();
                    // Form 16 is labelled with R.string.prenatal_visit and gets "600" as the last
                    // constructor argument; every other form gets "155".
                    if (model.getFormCode() == 16) {
                        data = getString(R.string.prenatal_visit);
                        price = "600";
                    } else {
                        price = "155";
                    }
                    ProductModel productModel = new ProductModel(data,
                            model.getFormPrice(),
                            formID == model.getFormCode(),
                            model.getFormCode(),
                            price);
                    productModels.add(productModel);
                    // A form preselected through the intent sets the same price and labels that a
                    // tap would, so checkFirstValidation passes without a tap. For example, price
                    // "99" and name "Name" give selectedProduct "$99-Name".
                    if (formID == model.getFormCode()) {

                        payableAmount = model.getFormPrice();

                        if (formID == 16) {
                            selectedProduct = "$" + model.getFormPrice() + "-" + getString(R.string.prenatal_visit);
                            selectedPackage = getString(R.string.prenatal_visit);
                        } else {
                            selectedProduct = "$" + model.getFormPrice() + "-" + model.getFormName();
                            selectedPackage = model.getFormName();
                        }


                    }

                }
            }
        }

        ProductListAdapter adapter = new ProductListAdapter(this, productModels, new ProductListAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(ProductModel model) {
                // A tap replaces product, form id, price and package, and drops any extra chosen
                // for the previous product.
                selectedProduct = "$" + model.getPrice() + "-" + model.getData();
                formID = model.getFormID();
                payableAmount = model.getPrice();
                selectedPackage = model.getData();
                extraPackageSelected = "";
            }

            @Override
            public void extraItemSelected(String item) {
                extraPackageSelected = item;
            }
        });
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        rvProducts.setAdapter(adapter);

    }

    /**
     * Forward geocodes the zip code to the coordinates of its first match. It returns null when
     * there is no match or the lookup throws IOException.
     */
    private LatLng getLatLng(String strAddress) {
        Geocoder coder = new Geocoder(this);
        List<Address> address;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 1);
            if (address == null || address.isEmpty()) {
                return null;
            }
            Address location = address.get(0);
            return new LatLng(location.getLatitude(), location.getLongitude());
        } catch (IOException ex) {

        }
        return null;
    }

    private void getOfficeByZipcode(String zipcode) {

        RequestZipCode requestZipCode = new RequestZipCode();

        // Coordinates are optional: when geocoding fails, the request goes out with empty latitude
        // and longitude strings.
        LatLng latLng = getLatLng(zipcode);

        requestZipCode.setZipcode(zipcode);
        requestZipCode.setDevice_type("android");
        // Sends the current radius, which is "0" until the miles popup sets it.
        requestZipCode.setDistance(miles);
        if (latLng != null) {
            requestZipCode.setLatitude(String.valueOf(latLng.latitude));
            requestZipCode.setLongitude(String.valueOf(latLng.longitude));
        } else {
            requestZipCode.setLatitude("");
            requestZipCode.setLongitude("");
        }
        customProgressBar.showHideProgressBar(true, "");
        loginRegisterInterface.getOfficeByZipcode(responseHandler -> {
            customProgressBar.showHideProgressBar(false, "");
            if (responseHandler.isExecuted()) {
                try {
                    // A value that is not an ArrayList throws ClassCastException, which is caught,
                    // so the previous lab list stays on screen.
                    ArrayList<StateDto> stateDtos = (ArrayList<StateDto>) responseHandler.getValue();
                    setLabAdapter(stateDtos);
                } catch (Exception e) {

                }
            } else {

                // A failed request empties the list, which also clears selectedLab, and tells the
                // user no lab was found.
                setLabAdapter(new ArrayList<>());
                showErrorToast("Lab not found for this Zipcode");
            }

        }, requestZipCode);
    }

    private void setLabAdapter(ArrayList<StateDto> states) {
        // Any lab chosen for the previous list is dropped. checkFirstValidation then needs a new
        // choice unless a default is preselected below.
        selectedLab = "";
        rvLab.setLayoutManager(new LinearLayoutManager(this));
        int position = -1;
        if (setDefault) {
            String lat = getIntent().getStringExtra("lat");
            String lng = getIntent().getStringExtra("lng");
            for (int i = 0; i < states.size(); i++) {
                StateDto stateDto = states.get(i);
                // Matches on the exact text of the coordinates, ignoring case. Missing intent
                // extras are null and never match. If several labs match, the last one sets
                // position and selectedLab.
                if (stateDto.getStoreLat().equalsIgnoreCase(lat) && stateDto.getStoreLon().equalsIgnoreCase(lng)) {
                    states.get(i).setChecked(true);
                    position = i;
                    // Builds the same address, city, state, zip string that the adapter callback
                    // reports for a tapped lab.
                    selectedLab = (stateDto.getStoreAddress() + ", " + stateDto.getStoreCity() + ", " + stateDto.getStoreState() + ", " + stateDto.getStoreZip());
                }

            }
        }
        // The lambda parameter shadows the field, so the field is set through this.
        rvLab.setAdapter(new LabAdapter(this, states, position, selectedLab -> {
            edtZipCode.clearFocus();
            this.selectedLab = selectedLab;
        }));
    }

    /**
     * Today's date in the long format, set once by setUpCalendarView. Comparing it with
     * formattedDate tells the slot grid whether today is shown.
     */
    private String currentDate = "";

    private void setUpCalendarView() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        SimpleDateFormat dateFormated = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        // Days before today cannot be picked.
        calendarView.setMinDate(Calendar.getInstance().getTimeInMillis());
        currentDate = formattedDate = dateFormated.format(date);
        selectedDate = dateFormat.format(date);
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // month is zero-based, so month 0 and day 5 give "1/5/<year>". Parsing that with the
            // MM/dd/yyyy pattern and reformatting gives "January 05, <year>".
            selectedDate = (month + 1) + "/" + dayOfMonth + "/" + year;
            try {
                Date pickedDate = dateFormat.parse(selectedDate);
                formattedDate = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(pickedDate);
                // Rebuilding the grid clears selectedTime and tells the adapter whether the new
                // date is today.
                setUpSlotAdapter();
            } catch (ParseException e) {
                // A parse failure is rethrown as an unchecked exception instead of being shown to
                // the user.
                throw new RuntimeException(e);
            }
        });
    }

    private void setUpSlotAdapter() {
        selectedTime = "";
        // Twelve fixed half-hour slots from 10:30 am to 04:00 pm, laid out in a four-column grid,
        // which makes three rows.
        ArrayList<InfoModel> timeSlots = new ArrayList<>();
        timeSlots.add(new InfoModel("10:30 am", false));
        timeSlots.add(new InfoModel("11:00 am", false));
        timeSlots.add(new InfoModel("11:30 am", false));
        timeSlots.add(new InfoModel("12:00 pm", false));
        timeSlots.add(new InfoModel("12:30 pm", false));
        timeSlots.add(new InfoModel("01:00 pm", false));
        timeSlots.add(new InfoModel("01:30 pm", false));
        timeSlots.add(new InfoModel("02:00 pm", false));
        timeSlots.add(new InfoModel("02:30 pm", false));
        timeSlots.add(new InfoModel("03:00 pm", false));
        timeSlots.add(new InfoModel("03:30 pm", false));
        timeSlots.add(new InfoModel("04:00 pm", false));
        rvSlots.setLayoutManager(new GridLayoutManager(this, 4));
        // The third argument is true when the shown date is today; the callback stores the tapped
        // slot text in selectedTime.
        rvSlots.setAdapter(new TimeSlotAdapter(this, timeSlots, currentDate.equalsIgnoreCase(formattedDate), selectedTime -> this.selectedTime = selectedTime));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any result, including a cancelled login. The sheet is hidden once a session
        // exists and shown again otherwise, so the screen stays blocked until login or until the
        // sheet is cancelled.
        if (userSession.isLogin()) {
            dialog.showHideDialog(false);

        } else {
            dialog.showHideDialog(true);

        }
    }

    @Override
    public void onBackPressed() {
        // On the second page, back returns to the first page instead of leaving; super is not
        // called on either path.
        if (isFirstViewVisible) {
            finish();
        } else {
            secondScrollView.setVisibility(View.GONE);
            firstScrollView.setVisibility(View.VISIBLE);
            isFirstViewVisible = true;
        }
    }

    // The first non-empty change is skipped; later ones reload the labs for a 5 or 6 character zip code.
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().equalsIgnoreCase("")) {
                if (isTextSet) {
                    // Cleared before the request, so a lab chosen for the old zip cannot be
                    // submitted with the new one.
                    selectedLab = "";
                    if (s.toString().length() == 5 || s.toString().length() == 6) {
                        getOfficeByZipcode(s.toString());
                    } else {
                        // Any other non-empty length empties the list instead of keeping labs for
                        // an earlier zip.
                        setLabAdapter(new ArrayList<>());
                    }
                }
                isTextSet = true;
            } else {
                // An emptied field clears the list and selectedLab, but leaves isTextSet as it
                // was.
                setLabAdapter(new ArrayList<>());
            }
        }
    };
}
