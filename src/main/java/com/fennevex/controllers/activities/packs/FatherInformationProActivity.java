/*
 * Collects a father's name, race and nine trait answers, checks that each is present, and forwards
 * them inside the serialized form to ChildInformationProActivity. Hair, eye and blood choices
 * arrive early through adapter callbacks into fields that start empty, while the six radio answers
 * are read only when Next is pressed. verifyData checks the inputs in a fixed order and stops at
 * the first gap with a toast. Only a complete set reaches setUpDto, which rewrites the form's
 * first-person entries and starts the next screen. Each info icon opens a dialog whose layout
 * getSelectedDialog picks from the Info value.
 */
package com.fennevex.controllers.activities.packs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fennevex.EditTextFilter;
import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.Interfaces.UserSession;
import com.fennevex.R;
import com.fennevex.app.MyApplication;
import com.fennevex.controllers.adapters.BloodTypeAdapter;
import com.fennevex.controllers.adapters.EyeColorAdapter;
import com.fennevex.controllers.adapters.HairColorAdapter;
import com.fennevex.enums.Info;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.HairColorModel;
import com.fennevex.model.InfoModel;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;

import java.util.ArrayList;

/**
 * Collects the father's details, stores them in the form carried in the intent extras under
 * "form", and passes the form on to ChildInformationProActivity.
 */
public class FatherInformationProActivity extends AppCompatActivity {

    /**
     * Extras of the starting intent; onCreate reads them before initVariables, which takes the
     * form out of this bundle.
     */
    Bundle bundle;
    /**
     * The form received under "form"; it stays null when the activity starts without extras, and
     * setUpDto writes into it.
     */
    FormDTO dto;

    AppCompatEditText edtFatherName, edtFatherRace;


    /**
     * mHair, mEye and mBlood start as empty strings because only adapter callbacks set them and
     * verifyData tests them with isEmpty; the six radio answers stay null until verifyData assigns
     * them.
     */
    String mChin, mPeak, mDimple, mFreckles, mHair = "", mEye = "", mEarlobe, mEyebrow, mBlood = "";

    LoginRegisterInterface loginRegisterInterface;
    UserSession userSession;

    RadioGroup rgCleft, rgWindowPeak, rgDimple, rgFreckles, rgEyeBrow, rgEarLobe;

    RecyclerView rvHairColor, rvEyeColor, rvbloodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_father_information_pro);

        ButterKnife.bind(this);

        // initViews must run first, because handleClicks and the three list setups use the views
        // it looks up.
        initViews();
        handleClicks();

        // The extras must be read before initVariables, which pulls the form out of this bundle.
        bundle = getIntent().getExtras();
        initVariables();

        initHairColorList();
        initEyeColorList();
        initbloodTypeList();

        EditTextFilter.Companion.limitChar(edtFatherName);
        EditTextFilter.Companion.limitChar(edtFatherRace);
    }


    private void initViews() {
        edtFatherName = findViewById(R.id.edt_father_name);
        edtFatherRace = findViewById(R.id.edt_father_race);

        rgCleft = findViewById(R.id.rg_cleft_chin);
        rgWindowPeak = findViewById(R.id.rg_window_peak);
        rgDimple = findViewById(R.id.rg_dimple);
        rgFreckles = findViewById(R.id.rg_freckle);
        rgEarLobe = findViewById(R.id.rg_free_earlobe);
        rgEyeBrow = findViewById(R.id.rg_eyebrow);

        rvHairColor = findViewById(R.id.rv_hair_color);
        rvEyeColor = findViewById(R.id.rv_eye_color);
        rvbloodType = findViewById(R.id.rv_blood);

    }

    private void initVariables() {
        if (bundle != null) {
            // getSerializable returns null when there is no "form" key, which leaves dto null.
            dto = (FormDTO) bundle.getSerializable("form");

        }
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
    }


    void handleClicks() {
        // Next only validates; the move to the next screen happens inside verifyData once every
        // answer is present.
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            verifyData();

        });


        findViewById(R.id.iv_blood_type_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.BLOOD);
        });

        findViewById(R.id.iv_eyebrow_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.EYEBROWS);
        });

        findViewById(R.id.iv_earlobe_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.EARLOBE);
        });

        findViewById(R.id.iv_eye_color_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.EYECOLOR);
        });

        findViewById(R.id.iv_freckles_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.FRECLES);
        });

        findViewById(R.id.iv_dimple_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.DIMPLES);
        });

        findViewById(R.id.iv_window_peak_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.WIDOW);
        });

        findViewById(R.id.iv_cleft_info).setOnClickListener(v -> {
            createKnowMoreDialog(Info.CHIN);
        });

        // finish closes this screen and returns to the activity below it; nothing entered here is
        // kept.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            finish();

        });
    }

    private void createKnowMoreDialog(Info info) {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(getSelectedDialog(info));
        dialog.show();

        // Every layout that getSelectedDialog can return needs a view with id img_close, or
        // setting the listener fails on null.
        AppCompatImageView imgClose = dialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Maps each Info value to its dialog layout; any value without a case falls back to
     * layout_error.
     */
    private int getSelectedDialog(Info info) {
        switch (info) {

            case BLOOD:
                return R.layout.dialog_blood;

            case EYEBROWS:
                return R.layout.dialog_eyebrow;

            case EARLOBE:
                return R.layout.dialog_earlobe;

            case EYECOLOR:
                return R.layout.dialog_eyecolor;

            case FRECLES:
                return R.layout.dialog_freckles;

            case DIMPLES:
                return R.layout.dialog_dimples;

            case WIDOW:
                return R.layout.dialog_peak;

            case CHIN:
                return R.layout.dialog_cleftchin;

            default:
                return R.layout.layout_error;

        }
    }


    private void initHairColorList() {
        ArrayList<HairColorModel> hairColorList = new ArrayList<HairColorModel>();
        hairColorList.add(new HairColorModel("Black", R.drawable.ic_black_hair, false));
        hairColorList.add(new HairColorModel("Brown", R.drawable.ic_brown_hair, false));
        hairColorList.add(new HairColorModel("Blonde", R.drawable.ic_blonde_hair, false));
        hairColorList.add(new HairColorModel("Auburn", R.drawable.ic_auburn_hair, false));
        hairColorList.add(new HairColorModel("Red", R.drawable.ic_red_hair, false));
        hairColorList.add(new HairColorModel("White\n(Albinism)", R.drawable.ic_white_hair, false));

        rvHairColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reports the chosen value through this lambda; its parameter shadows the
        // field, hence this.mHair on assignment.
        HairColorAdapter adapter = new HairColorAdapter(this, hairColorList, mHair -> {
            this.mHair = mHair;
        });
        rvHairColor.setAdapter(adapter);
    }

    private void initEyeColorList() {
        // Eye colours reuse HairColorModel, since each entry has the same shape: a label, a
        // drawable and a selected flag.
        ArrayList<HairColorModel> eyeColorList = new ArrayList<HairColorModel>();
        eyeColorList.add(new HairColorModel("Black", R.drawable.ic_eye_black, false));
        eyeColorList.add(new HairColorModel("Brown", R.drawable.ic_eye_brown, false));
        eyeColorList.add(new HairColorModel("Blue", R.drawable.ic_eye_blue, false));
        eyeColorList.add(new HairColorModel("Hazel", R.drawable.ic_eye_hazel, false));
        eyeColorList.add(new HairColorModel("Green", R.drawable.ic_eye_green, false));
        eyeColorList.add(new HairColorModel("Silver", R.drawable.ic_eye_silver, false));
        eyeColorList.add(new HairColorModel("Red/Pink\n(Albinism)", R.drawable.ic_eye_red, false));
        eyeColorList.add(new HairColorModel("Voilet\n(Albinism)", R.drawable.ic_eye_violet, false));

        rvEyeColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        EyeColorAdapter adapter = new EyeColorAdapter(this, eyeColorList, mValue -> {
            this.mEye = mValue;
        });
        rvEyeColor.setAdapter(adapter);
    }

    private void initbloodTypeList() {
        ArrayList<InfoModel> bloodTypeList = new ArrayList<InfoModel>();
        bloodTypeList.add(new InfoModel("A-", false));
        bloodTypeList.add(new InfoModel("A+", false));
        bloodTypeList.add(new InfoModel("B-", false));
        bloodTypeList.add(new InfoModel("B+", false));
        bloodTypeList.add(new InfoModel("AB-", false));
        bloodTypeList.add(new InfoModel("AB+", false));
        bloodTypeList.add(new InfoModel("O-", false));
        bloodTypeList.add(new InfoModel("O+", false));

        // Four columns lay out the eight blood types as two rows of four.
        rvbloodType.setLayoutManager(new GridLayoutManager(this, 4));
        BloodTypeAdapter adapter = new BloodTypeAdapter(this, bloodTypeList, mValue -> {
            this.mBlood = mValue;
        });
        rvbloodType.setAdapter(adapter);
    }


    /**
     * Returns the checked button's visible text, so the stored answer is the label shown on
     * screen; with nothing checked, getCheckedRadioButtonId gives -1, which matches no view, so
     * the result stays empty.
     */
    private String getSelectedRadioButtonValue(RadioGroup radioGroup) {
        String value = "";
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = findViewById(selectedId);
        if (radioButton == null) {
            value = "";
        } else {
            value = radioButton.getText().toString();
        }
        return value;
    }

    /**
     * Reads the six radio groups afresh on each press, then checks the fields in on-screen order;
     * the first empty one shows its own toast and stops, e.g. a typed name with a blank race gives
     * error_father_race.
     */
    private void verifyData() {

        mChin = getSelectedRadioButtonValue(rgCleft);
        mPeak = getSelectedRadioButtonValue(rgWindowPeak);
        mDimple = getSelectedRadioButtonValue(rgDimple);
        mFreckles = getSelectedRadioButtonValue(rgFreckles);
        mEarlobe = getSelectedRadioButtonValue(rgEarLobe);
        mEyebrow = getSelectedRadioButtonValue(rgEyeBrow);

        if (edtFatherName.getText().toString().isEmpty()) {
            showToast(getString(R.string.error_father_name));
        } else if (edtFatherRace.getText().toString().isEmpty()) {
            showToast(getString(R.string.error_father_race));
        } else if (mChin.isEmpty()) {
            showToast(getString(R.string.error_cleft_chin));
        } else if (mPeak.isEmpty()) {
            showToast(getString(R.string.error_window_peak));
        } else if (mDimple.isEmpty()) {
            showToast(getString(R.string.error_dimple));
        } else if (mFreckles.isEmpty()) {
            showToast(getString(R.string.error_freckles));
        } else if (mEarlobe.isEmpty()) {
            showToast(getString(R.string.error_ear_lobe));
        } else if (mEyebrow.isEmpty()) {
            showToast(getString(R.string.error_eyebrow));
        } else if (mHair.isEmpty()) {
            showToast(getString(R.string.error_hair_color));
        } else if (mEye.isEmpty()) {
            showToast(getString(R.string.error_eye_color));
        } else if (mBlood.isEmpty()) {
            showToast(getString(R.string.error_blood));
        } else {
            setUpDto();
        }

    }

    /**
     * Replaces the form's first-person entries with eleven label/value pairs, so each Next sends
     * one set. The labels are the keys stored in the form.
     */
    private void setUpDto() {

        // Requires dto to be non-null, i.e. the activity was started with a "form" extra.
        EntryDetailModel entryDetailModel = dto.getEntryDetailInJson();


        ArrayList<LabelValue> firsPerson = dto.getEntryDetailInJson().getFirsPerson();
        firsPerson.clear();

        // The order of the adds sets the order of pairs in the form: name, race, the four face
        // traits, hair, eye, earlobe, eyebrow, then blood.
        firsPerson.add(new LabelValue("father's name", edtFatherName.getText().toString()));
        firsPerson.add(new LabelValue("father's race", edtFatherRace.getText().toString()));

        firsPerson.add(new LabelValue("Cleft Chin", mChin));
        firsPerson.add(new LabelValue("Widow's Peak", mPeak));
        firsPerson.add(new LabelValue("Dimples", mDimple));
        firsPerson.add(new LabelValue("Freckles", mFreckles));

        firsPerson.add(new LabelValue("Father's Hair Color", mHair));
        firsPerson.add(new LabelValue("Father's Eye Color", mEye));

        firsPerson.add(new LabelValue("Free Earlobe", mEarlobe));
        firsPerson.add(new LabelValue("Eyebrow Connected", mEyebrow));

        firsPerson.add(new LabelValue("Blood Type", mBlood));

        // Stores the refilled list on the entry detail and the detail back on the form, so the
        // serialized form carries the new pairs.
        entryDetailModel.setFirsPerson(firsPerson);
        dto.setEntryDetail(entryDetailModel);


        // A fresh local bundle, shadowing the field, carries only the updated form to the next
        // screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("form", dto);


        Intent intent = new Intent(this, ChildInformationProActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
