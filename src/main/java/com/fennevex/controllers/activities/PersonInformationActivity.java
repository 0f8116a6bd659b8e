/*
 * Collects the requester's contact details, a yes/no service-history answer, terms acceptance and
 * an optional coupon for a form passed in the intent extras under "form", then rewrites the form's
 * entry detail as a JSON package and forwards it. onCreate wires the views, reads the form,
 * fetches coupons when a user is logged in, and installs the listeners. The Next button runs
 * verifyDetails, which also caches the trimmed inputs in fields that nextNavigation and
 * getBillingDetail read afterwards. The coupon list, filled asynchronously, is shared by the
 * coupon dialog and the apply check. Forms whose identifier is empty or the text "null" go to
 * payment; all others go to free-form submission.
 */
package com.fennevex.controllers.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fennevex.CustomTypeFaceSpan;
import com.fennevex.EditTextFilter;
import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.app.rest.ResponseCallBackHandler;
import com.fennevex.app.rest.ResponseHandler;
import com.fennevex.app.utilities.CustomProgressBar;
import com.fennevex.app.utilities.DataValidation;
import com.fennevex.app.utilities.SystemMath;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.adapters.CouponAdapter;
import com.fennevex.controllers.fragments.PolicyActivity;
import com.fennevex.controllers.fragments.TermsConditionActivity;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.CouponModel;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.dto.BillingDto;
import com.fennevex.model.dto.CouponDto;
import com.fennevex.model.dto.DNAPackageDTO;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;
import com.fennevex.testpackage.YESNO;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonInformationActivity extends AppCompatActivity {
    /**
     * Spinner entries; index 0 is a prompt rather than an answer, which is why verifyDetails
     * rejects position 0.
     */
    ArrayList<String> options = new ArrayList<>();
    AppCompatEditText personName, edtConfirmEmail, personRelation, personPhone, personEmail, promoCode, Comment;
    AppCompatTextView tvPolicy;
    TextView checkCoupon, applyCoupon;
    TextView btnNext;
    Spinner spinner;
    CheckBox checkTerms;
    Bundle bundle;
    FormDTO dto;
    // The photos and relatives' entries the form arrived with; Next replaces them in the form.
    String formEntryDetail;
    LoginRegisterInterface loginRegisterInterface;
    /**
     * Filled only by verifyDetails, so nextNavigation and getBillingDetail must run after it has
     * succeeded or they read stale or null values.
     */
    String name, relation, phone, email, history, promocode, comment;
    UserSession userSession;
    /**
     * Replaced by getFormCoupons' callback on success; it stays empty when no user is logged in or
     * before the response arrives, and then every typed code is rejected as not valid.
     */
    ArrayList<CouponModel> coupons = new ArrayList<>();
    /**
     * The apply label's text doubles as state: while it reads COUPON_CHECK, checkAndApplyCoupon
     * validates the code; once it reads COUPON_APPLIED, it accepts without checking.
     */
    String COUPON_CHECK = "Apply Coupon";
    String COUPON_APPLIED = "Coupon Applied!";
    CountryCodePicker countryCodePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        ButterKnife.bind(this);
        initViews();
        bundle = getIntent().getExtras();
        initVariables();
        setupNavigation();
        setOptions();
        initListeners();
        setPrivacyFont(this.getString(R.string.i_accept), this.getString(R.string.terms_condition), this.getString(R.string.and), this.getString(R.string.privacy_policy), tvPolicy);
        // getBillingDetail prefixes the phone with the country picked here, so US is the default
        // prefix unless the user changes it.
        countryCodePicker.setCountryForNameCode("US");
        EditTextFilter.Companion.limitChar(personName);
        EditTextFilter.Companion.limitChar(personRelation);
        EditTextFilter.Companion.limitChar(Comment);
        handleClicks();
    }

    private void initViews() {
        personName = findViewById(R.id.et_person_name);
        personRelation = findViewById(R.id.et_person_relation);
        personPhone = findViewById(R.id.et_person_phone);
        personEmail = findViewById(R.id.et_person_email);
        promoCode = findViewById(R.id.et_promo_code);
        Comment = findViewById(R.id.et_person_comment);
        checkTerms = findViewById(R.id.chk_terms_agree);
        checkCoupon = findViewById(R.id.tv_perinfo_check_coupon);
        applyCoupon = findViewById(R.id.tv_perinfo_apply_coupon);
        btnNext = findViewById(R.id.btn_next);
        tvPolicy = findViewById(R.id.tv_policy);
        spinner = findViewById(R.id.spinner);
        edtConfirmEmail = findViewById(R.id.edt_confirm_email);
        countryCodePicker = findViewById(R.id.ccp);

    }

    /**
     * Joins the four strings and styles them by character offsets. For example, with lengths 9,
     * 20, 5 and 14, offsets 0–9 are regular, 9–29 are bold and open the terms screen, 29–34 are
     * regular, and 34–48 are bold and open the policy screen.
     */
    private void setPrivacyFont(String first, String middle, String and, String last, AppCompatTextView textView) {
        Typeface textType = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "poppins_semibold.ttf");
        SpannableStringBuilder cs = new SpannableStringBuilder(first + middle + and + last);
        cs.setSpan(new CustomTypeFaceSpan("", textType), 0, first.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan termsSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PersonInformationActivity.this, TermsConditionActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn without an underline and in the body text colour, so only the
                // bold face sets it apart.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(PersonInformationActivity.this, R.color.text_color_body));
            }

        };
        ClickableSpan policySpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PersonInformationActivity.this, PolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(PersonInformationActivity.this, R.color.text_color_body));
            }

        };
        cs.setSpan(new CustomTypeFaceSpan("", boldTypeface), first.length(), first.length() + middle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        cs.setSpan(termsSpan, first.length(), first.length() + middle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        cs.setSpan(new CustomTypeFaceSpan("", textType), first.length() + middle.length(), first.length() + middle.length() + and.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        cs.setSpan(new CustomTypeFaceSpan("", boldTypeface), first.length() + middle.length() + and.length(), first.length() + middle.length() + and.length() + last.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        cs.setSpan(policySpan, first.length() + middle.length() + and.length(), first.length() + middle.length() + and.length() + last.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpans never reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(cs);
    }

    /**
     * Coupons are fetched only for a logged-in user. The prefill runs inside a try, so any
     * exception from reading the session's user data is swallowed and the email and phone fields
     * stay empty.
     */
    private void initVariables() {
        if (bundle != null) {
            dto = (FormDTO) bundle.getSerializable("form");
            formEntryDetail = dto.getEntryDetail();
        }
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        if (userSession.isLogin()) {
            getFormCoupons();
        }
        try {
            personEmail.setText(userSession.getLoggedUserData().getEmail());
            personPhone.setText(userSession.getLoggedUserData().getPhone());
        } catch (Exception ignore) {

        }
    }

    private void initListeners() {
        // A form that carries a discount ID locks the promo field to "SPECIAL OFFER" and disables
        // the coupon-list button. The watcher that shows the apply button is never attached in
        // that case.
        if (DataValidation.FILTER_DATA(dto.getDiscountID()).length() == 0) {
            promoCode.addTextChangedListener(textWatcher);
            promoCode.setEnabled(true);
        } else {
            promoCode.setText("SPECIAL OFFER");
            promoCode.setEnabled(false);
            checkCoupon.setEnabled(false);
        }


    }

    /**
     * Sends user_id and form_id. The progress bar is hidden on every response, but coupons is
     * replaced only on a successful one.
     */
    private void getFormCoupons() {
        CustomProgressBar customProgressBar = new CustomProgressBar(this);
        customProgressBar.showHideProgressBar(true, "");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userSession.getLoggedUserData().getUserID()));
        params.put("form_id", String.valueOf(dto.getForm_id()));

        loginRegisterInterface.getCoupons(new ResponseCallBackHandler() {
            @Override
            public void returnResponse(ResponseHandler response) {
                customProgressBar.showHideProgressBar(false, "");
                if (response.isExecuted()) {
                    // The cast depends on getCoupons putting a list of CouponModel in the response
                    // value.
                    coupons = (ArrayList<CouponModel>) response.getValue();
                }
            }
        }, params);
    }

    /**
     * Lists the coupons held at the moment it opens, or shows the no-coupon text if the list is
     * null or empty. Tapping a coupon applies it and closes the dialog.
     */
    private void createCouponDialog() {
        Dialog couponDialog = new Dialog(this, com.hbb20.R.style.Theme_AppCompat_Dialog);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView rvCoupons;
        TextView txtNoCoupon;
        CouponAdapter couponAdapter;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        couponDialog.setContentView(R.layout.dialog_couponlist);

        couponDialog.setCanceledOnTouchOutside(true);

        txtNoCoupon = couponDialog.findViewById(R.id.txtNoCoupon);
        rvCoupons = couponDialog.findViewById(R.id.rvCoupon);
        rvCoupons.setLayoutManager(layoutManager);
        rvCoupons.setItemAnimator(new DefaultItemAnimator());
        rvCoupons.setNestedScrollingEnabled(false);
        if (coupons != null && coupons.size() > 0) {
            txtNoCoupon.setVisibility(View.GONE);
            rvCoupons.setVisibility(View.VISIBLE);
            couponAdapter = new CouponAdapter(getApplicationContext(), coupons);
            rvCoupons.setAdapter(couponAdapter);
            couponAdapter.setOnItemClickListener(new OnItemClickListener<CouponModel>() {
                @Override
                public void onItemClick(View v, CouponModel item, int position) {
                    // A code picked from the list is applied directly, without the match check
                    // that checkAndApplyCoupon runs on typed codes.
                    ApplyCouponCode(item.getCouponCode());
                    couponDialog.dismiss();
                }
            });
        } else {
            txtNoCoupon.setVisibility(View.VISIBLE);
            rvCoupons.setVisibility(View.GONE);
        }

        couponDialog.show();

    }

    /**
     * The trimmed text must equal a fetched coupon code exactly, including case; for example,
     * "save10" is rejected when the coupon is "SAVE10". The click handler ignores the returned
     * boolean, so a rejection only shows the toast.
     */
    private boolean checkAndApplyCoupon() {
        if (applyCoupon.getText().toString().equals(COUPON_CHECK)) {

            String promoSelectedCode = promoCode.getText().toString().trim();
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).getCouponCode().equals(promoSelectedCode)) {
                    ApplyCouponCode(promoSelectedCode);
                    return true;
                }
            }
            Toast.makeText(this, promoSelectedCode + " Not Valid. Click on Check Available Coupons", Toast.LENGTH_SHORT).show();
            return false;

        } else {
            return true;
        }
    }

    private void ApplyCouponCode(String couponCode) {
        // The promo text must be set first: setting it fires the watcher, which resets the label
        // to COUPON_CHECK, and the next line then overwrites that with COUPON_APPLIED.
        promoCode.setText(couponCode);
        applyCoupon.setText(COUPON_APPLIED);
    }

    /**
     * Returns the first coupon whose code equals the promo text without trimming, or an empty
     * CouponDto if none matches. A flat amount is copied as is; otherwise the value is a
     * percentage of the form total, so 10 for a total of 49.99 gives 4.999 before
     * SystemMath.RoundValue.
     */
    private CouponDto getCouponDetails() {
        CouponDto couponDto = new CouponDto();
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).getCouponCode().equals(promoCode.getText().toString())) {
                CouponModel tempCoupon = coupons.get(i);
                couponDto.setCouponId(coupons.get(i).getCouponId());
                couponDto.setCouponCode(coupons.get(i).getCouponCode());
                // Any discountIn value other than "amount" takes the percentage branch.
                if (coupons.get(i).getDiscountIn().equals("amount")) {
                    couponDto.setDiscount(coupons.get(i).getCouponDiscount());
                } else {
                    // percentage discount applied to the form's total amount
                    Double totalAmount = Double.parseDouble(dto.getTotalAmount());
                    Double discountPercent = Double.valueOf(coupons.get(i).getCouponDiscount());
                    Double discountAmount = discountPercent * totalAmount / 100;
                    couponDto.setDiscount(SystemMath.RoundValue(discountAmount));
                }
                return couponDto;
            }
        }


        return couponDto;
    }

    /**
     * Runs only when verifyDetails passes. It first restores the entry detail the form arrived
     * with, because a successful pass replaces it with the package JSON, so a repeated press
     * starts from the same input.
     */
    private void nextNavigation() {
        if (verifyDetails()) {
            dto.setEntryDetail(formEntryDetail);
            DNAPackageDTO packageDTO = new DNAPackageDTO();
            packageDTO.setBillDetail(getBillingDetail());
            packageDTO.setDeviceToken(userSession.getDeviceToken());
            if (userSession.isLogin()) {
                packageDTO.setLoggedinUserEmail(email);
                packageDTO.setIsUserLoggedIn(YESNO.YES);
            } else {
                packageDTO.setLoggedinUserEmail("");
                packageDTO.setIsUserLoggedIn(YESNO.NO);
            }
            packageDTO.setUserIP(UtilityMethods.getFormattedLocalIpAddress());

            // The contact rows are appended to the user detail list taken from the form's parsed
            // entry detail, and the combined list becomes the package's user detail.
            ArrayList<LabelValue> labelValue =
                    dto.getEntryDetailInJson().getUserDetail();

            labelValue.add(new LabelValue("Your Name", name));
            labelValue.add(new LabelValue("Your Relation to Case", relation));
            labelValue.add(new LabelValue("Your Phone Number", phone));
            labelValue.add(new LabelValue("Your Email", email));
            // verifyDetails already rejects the prompt entry, so any selection other than "No"
            // (ignoring case) is recorded as "Yes".
            if (history.equalsIgnoreCase("No")) {
                labelValue.add(new LabelValue("Has either person in the photos previously received face DNA services?", "No"));
            } else {
                labelValue.add(new LabelValue("Has either person in the photos previously received face DNA services?", "Yes"));
            }
            labelValue.add(new LabelValue("Promocode", promocode));
            labelValue.add(new LabelValue("Comments for the technician", comment));
            packageDTO.setUserDetail(labelValue);
            dto.setEntryDetail(new Gson().toJson(packageDTO));
            dto.setEntryCreated(UtilityMethods.getPhoneCurrentDateTime());
            dto.setStatus(0);
            // An identifier that is empty or the literal text "null" takes the payment path, which
            // also passes the typed name as customer_name. Any other identifier goes to
            // SubmitFreeFormsActivity.
            if (dto.getIdentifier().equals("null") || dto.getIdentifier().length() == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", "form");
                bundle.putSerializable("form", dto);
                Intent intent = new Intent(PersonInformationActivity.this, PaymentProceedingActivity.class);
                intent.putExtra("customer_name", personName.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", "form");
                bundle.putSerializable("form", dto);
                Intent intent = new Intent(PersonInformationActivity.this,
                        SubmitFreeFormsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Built from the values verifyDetails cached. The phone is joined as country code, a hyphen
     * and the number, e.g. "+1-5551234567", and the photo and both persons come from the form's
     * parsed entry detail.
     */
    private BillingDto getBillingDetail() {
        BillingDto billingDetail = new BillingDto();
        billingDetail.setName(name);
        billingDetail.setPhone(countryCodePicker.getSelectedCountryCodeWithPlus() + "-" + phone);
        billingDetail.setEmail(email);
        billingDetail.setNotes(comment);
        EntryDetailModel entryDetailModel = dto.getEntryDetailInJson();
        billingDetail.setAddPhoto(entryDetailModel.getAddPhoto());
        billingDetail.setFirsPerson(entryDetailModel.getFirsPerson());
        billingDetail.setSeconPerson(entryDetailModel.getSeconPerson());
        return billingDetail;
    }

    /**
     * Subtracts the discount from the amount and formats the result with DoubleParsePostFix. If
     * that throws, it falls back to plain string concatenation, so "100" and "12.5" give "87.5".
     */
    private String getPayableAmount(String amount, String discount) {
        String payable;
        try {
            payable = SystemMath.DoubleParsePostFix(Double.parseDouble(amount) - Double.parseDouble(discount));
        } catch (Exception e) {
            payable = Double.parseDouble(amount) - Double.parseDouble(discount) + "";
        }
        return payable;
    }

    private boolean verifyDetails() {
        name = personName.getText().toString().trim();
        relation = personRelation.getText().toString().trim();
        phone = personPhone.getText().toString().trim();
        email = personEmail.getText().toString().trim();

        history = spinner.getSelectedItem().toString();
        promocode = promoCode.getText().toString().trim();
        comment = Comment.getText().toString().trim();
        if (personName.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.error_enter_name));
            return false;
        } else if (personRelation.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.error_enter_relation));
            return false;
        } else if (!email.contains("@") || email.indexOf("@") == 0 || (email.lastIndexOf("@") == email.length() - 1) || (email.indexOf("@") != email.lastIndexOf("@"))) {
            showToast(getString(R.string.error_invalid_email));
            return false;
        } else if (personPhone.getText().toString().trim().length() == 0) {
            showToast("Enter Phone Number");
            return false;
        } else if (DataValidation.checkMobileNumber(personPhone.getText().toString().trim())) {
            showToast("Enter Valid Phone Number");
            return false;
        } else if (edtConfirmEmail.getText().toString().length() == 0) {
            showToast("Please Enter Confirm Email");
            return false;
        } else if (!email.equalsIgnoreCase(edtConfirmEmail.getText().toString())) {
            showToast("Confirm Email doesn't match");
            return false;
        } else if (spinner.getSelectedItemPosition() == 0) {
            showToast(getString(R.string.error_received_service));
            return false;
        } else if (!checkTerms.isChecked()) {
            showToast(getString(R.string.error_select_privacy));
            return false;
        }
        return true;
    }

    private void showToast(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }

    /**
     * The prompt is added first so that it sits at position 0, the position verifyDetails treats
     * as "not answered".
     */
    private void setOptions() {
        options.add(getString(R.string.previously_recieved_service));
        options.add(getString(R.string.no));
        options.add(getString(R.string.yes));
        setSpinnerAdapter();
    }

    private void setSpinnerAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_layout, options);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Back closes the screen, the apply label checks the typed code, and the check label opens the
     * coupon list.
     */
    void handleClicks()
    {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        findViewById(R.id.tv_perinfo_apply_coupon).setOnClickListener(v -> checkAndApplyCoupon());
        findViewById(R.id.tv_perinfo_check_coupon).setOnClickListener(v -> createCouponDialog());
    }
    private void setupNavigation() {
        btnNext.setOnClickListener(v -> {
            nextNavigation();
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The hashCode comparison confirms that the edited text belongs to promoCode. Any
            // non-blank edit shows the apply button and resets it to COUPON_CHECK, so a changed
            // code must be validated again; blank text hides the button.
            if (promoCode.getText().hashCode() == editable.hashCode()) {
                if (promoCode.getText().toString().trim().length() > 0) {
                    applyCoupon.setVisibility(View.VISIBLE);
                    applyCoupon.setText(COUPON_CHECK);
                } else {
                    applyCoupon.setVisibility(View.GONE);
                }
            }

        }
    };


}
