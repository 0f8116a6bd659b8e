/*
 * Shows a form for a child's details and checks that every field is filled before passing them on.
 * onCreate wires the views, reads the FormDTO from the intent extras, fills the hair, eye and
 * blood pickers and attaches the click handlers. Picker callbacks keep the chosen hair, eye and
 * blood strings in fields as the user taps. The Next button runs verifyData, which reads the radio
 * groups, checks the fields in a fixed order and then calls setUpDto. setUpDto writes the answers
 * into the DTO and starts the next screen with it.
 */
package com.fennevex.controllers.activities.packs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.fennevex.controllers.activities.PersonInformationActivity;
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
 * Collects the child's name, race, trait answers, hair and eye colour and blood type. It stores
 * them as the second-person entries of the FormDTO passed in as "form", then forwards that DTO to
 * PersonInformationActivity.
 */
public class ChildInformationProActivity extends AppCompatActivity {
    RecyclerView rvEyeColor;
    RecyclerView rvHairColor;
    RecyclerView rvbloodType;
    /**
     * verifyData fills these six from the radio groups each time Next is pressed, so they stay
     * null until the first press.
     */
    String mChin;
    String mPeak;
    String mDimple;
    String mFreckles;
    String mEarlobe;
    String mEyebrow;
    /**
     * These start empty so that verifyData's isEmpty checks reject them until an adapter callback
     * stores a choice.
     */
    String mHair = "";
    String mEye = "";
    String mBlood = "";
    AppCompatEditText edtChildName, edtChildRace;
    RadioGroup rgCleft, rgWindowPeak, rgDimple, rgFreckles, rgEarLobe, rgEyeBrow;
    UserSession userSession;
    Bundle bundle;
    /**
     * This is read from the "form" extra. setUpDto needs it to be non-null when it runs.
     */
    FormDTO dto;
    LoginRegisterInterface loginRegisterInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_information_pro);
        ButterKnife.bind(this);
        // initViews must run before the list setup below, because those methods use the
        // RecyclerView fields it assigns.
        initViews();

        // The extras are stored before initVariables, which reads the "form" DTO out of this
        // bundle.
        bundle = getIntent().getExtras();
        initVariables();
        initHairColorList();
        initEyeColorList();
        initBloodTypeList();

        EditTextFilter.Companion.limitChar(edtChildRace);
        EditTextFilter.Companion.limitChar(edtChildName);

        handleClicks();
    }

    private void initViews() {
        edtChildName = findViewById(R.id.edt_father_name);
        edtChildRace = findViewById(R.id.edt_father_race);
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
        if (bundle != null)
            dto = (FormDTO) bundle.getSerializable("form");

        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        userSession = MyApplication.getMyApplicationInstance().getUserSession();
        userSession.isLogin();
    }

    void handleClicks() {
        // Back only closes this screen and forwards nothing. Next runs validation, and each info
        // icon opens a dialog matching its trait.
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        findViewById(R.id.btn_next).setOnClickListener(view -> verifyData());

        findViewById(R.id.iv_blood_type_info).setOnClickListener(view -> createKnowMoreDialog(Info.BLOOD));

        findViewById(R.id.iv_eyebrow_info).setOnClickListener(view -> createKnowMoreDialog(Info.EYEBROWS));

        findViewById(R.id.iv_earlobe_info).setOnClickListener(view -> createKnowMoreDialog(Info.EARLOBE));

        findViewById(R.id.iv_eye_color_info).setOnClickListener(view -> createKnowMoreDialog(Info.EYECOLOR));

        findViewById((R.id.iv_freckles_info)).setOnClickListener(view -> createKnowMoreDialog(Info.FRECLES));

        findViewById((R.id.iv_dimple_info)).setOnClickListener(view -> createKnowMoreDialog(Info.DIMPLES));

        findViewById(R.id.iv_window_peak_info).setOnClickListener(view -> createKnowMoreDialog(Info.WIDOW));

        findViewById(R.id.iv_cleft_info).setOnClickListener(view -> createKnowMoreDialog(Info.CHIN));
    }

    /**
     * The dialog is built fresh on every tap and is not kept in a field. Tapping outside it or on
     * its close image dismisses it.
     */
    private void createKnowMoreDialog(Info info) {
        Dialog dialogKnowMore = new Dialog(ChildInformationProActivity.this);
        dialogKnowMore.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogKnowMore.setCanceledOnTouchOutside(true);
        // A transparent window background lets the dialog layout's own shape show without the
        // default window frame.
        dialogKnowMore.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogKnowMore.setContentView(getSelectedDialog(info));
        dialogKnowMore.show();

        // img_close can only be found once setContentView has run, and every layout from
        // getSelectedDialog needs that id for the close button to work.
        AppCompatImageView imgClose = dialogKnowMore.findViewById(R.id.img_close);
        imgClose.setOnClickListener(view -> dialogKnowMore.dismiss());
    }

    /**
     * Maps an Info value to its dialog layout. Any value not matched in the switch keeps the
     * R.layout.layout_error default.
     */
    private int getSelectedDialog(Info info) {
        int layout = R.layout.layout_error;
        switch (info) {
            case CHIN:
                layout = R.layout.dialog_cleftchin;
                break;
            case BLOOD:
                layout = R.layout.dialog_blood;
                break;
            case DIMPLES:
                layout = R.layout.dialog_dimples;
                break;
            case EARLOBE:
                layout = R.layout.dialog_earlobe;
                break;
            case EYEBROWS:
                layout = R.layout.dialog_eyebrow;
                break;
            case FRECLES:
                layout = R.layout.dialog_freckles;
                break;
            case WIDOW:
                layout = R.layout.dialog_peak;
                break;
            case EYECOLOR:
                layout = R.layout.dialog_eyecolor;
                break;
        }
        return layout;
    }

    /**
     * The hair colours appear in the order added, in a horizontal scrolling row.
     */
    private void initHairColorList() {
        ArrayList<HairColorModel> list = new ArrayList<>();
        list.add(new HairColorModel("Black", R.drawable.ic_black_hair, false));
        list.add(new HairColorModel("Brown", R.drawable.ic_brown_hair, false));
        list.add(new HairColorModel("Blonde", R.drawable.ic_blonde_hair, false));
        list.add(new HairColorModel("Auburn", R.drawable.ic_auburn_hair, false));
        list.add(new HairColorModel("Red", R.drawable.ic_red_hair, false));
        list.add(new HairColorModel("White\n(Albinism)", R.drawable.ic_white_hair, false));

        rvHairColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The callback stores whatever string the adapter passes as the selected hair colour in
        // mHair, overwriting any earlier choice.
        HairColorAdapter colorAdapter = new HairColorAdapter(this, list, hairColor -> mHair = hairColor);
        rvHairColor.setAdapter(colorAdapter);
    }

    private void initEyeColorList() {
        ArrayList<HairColorModel> list = new ArrayList<>();
        list.add(new HairColorModel("Black", R.drawable.ic_eye_black, false));
        list.add(new HairColorModel("Brown", R.drawable.ic_eye_brown, false));
        list.add(new HairColorModel("Blue", R.drawable.ic_eye_blue, false));
        list.add(new HairColorModel("Hazel", R.drawable.ic_eye_hazel, false));
        list.add(new HairColorModel("Green", R.drawable.ic_eye_green, false));
        list.add(new HairColorModel("Silver", R.drawable.ic_eye_silver, false));
        list.add(new HairColorModel("Red/Pink\n(Albinism)", R.drawable.ic_eye_red, false));
        list.add(new HairColorModel("Voilet\n(Albinism)", R.drawable.ic_eye_violet, false));

        rvEyeColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This works the same way as the hair picker, and the last eye colour tapped is stored in
        // mEye.
        EyeColorAdapter colorAdapter = new EyeColorAdapter(this, list, eyeColor -> mEye = eyeColor);
        rvEyeColor.setAdapter(colorAdapter);
    }

    private void initBloodTypeList() {
        ArrayList<InfoModel> list = new ArrayList<>();
        list.add(new InfoModel("A-", false));
        list.add(new InfoModel("A+", false));
        list.add(new InfoModel("B-", false));
        list.add(new InfoModel("B+", false));
        list.add(new InfoModel("AB-", false));
        list.add(new InfoModel("AB+", false));
        list.add(new InfoModel("O-", false));
        list.add(new InfoModel("O+", false));

        // With four columns, the eight blood types form two rows: the A and B types on top and the
        // AB and O types below.
        rvbloodType.setLayoutManager(new GridLayoutManager(this, 4));
        BloodTypeAdapter bloodTypeAdapter = new BloodTypeAdapter(this, list, bloodType -> mBlood = bloodType);
        rvbloodType.setAdapter(bloodTypeAdapter);
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing in the group is checked. findViewById then
     * returns null, which becomes an empty string.
     */
    private String getSelectedRadioButtonValue(RadioGroup radioGroup) {
        RadioButton rb = findViewById(radioGroup.getCheckedRadioButtonId());
        if (rb == null) {
            return "";
        } else {
            // The visible text of the checked button is what gets stored, so the labels in the
            // layout become the saved answers.
            return rb.getText().toString();
        }
    }

    /**
     * Only the first missing field is reported. For example, if the name is empty and no blood
     * type is chosen, only the name error toast appears.
     */
    private void verifyData() {
        // The radio answers are read again on every press. Hair, eye and blood are not read here,
        // because the adapter callbacks keep them current.
        mChin = getSelectedRadioButtonValue(rgCleft);
        mPeak = getSelectedRadioButtonValue(rgWindowPeak);
        mDimple = getSelectedRadioButtonValue(rgDimple);
        mFreckles = getSelectedRadioButtonValue(rgFreckles);
        mEarlobe = getSelectedRadioButtonValue(rgEarLobe);
        mEyebrow = getSelectedRadioButtonValue(rgEyeBrow);

        // Only an empty string fails these checks. A name made of spaces passes.
        if (edtChildName.getText().toString().isEmpty()) {
            showToast(getString(R.string.error_child_name));
        } else if (edtChildRace.getText().toString().isEmpty()) {
            showToast(getString(R.string.error_child_race));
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
            // setUpDto is reached only when all eleven values are non-empty.
            setUpDto();
        }
    }

    private void setUpDto() {
        // Both this model and the list come from the DTO received through the intent.
        EntryDetailModel entryDetailModel = dto.getEntryDetailInJson();
        ArrayList<LabelValue> secondPerson = dto.getEntryDetailInJson().getSeconPerson();
        // Clearing first means the list holds only the entries added below, so pressing Next again
        // after coming back does not add a second set.
        secondPerson.clear();

        // Each call refills the list from getSeconPerson with these eleven entries. Their order
        // here sets the order of the stored entries, which is not the order of the checks in
        // verifyData. The text of edtChildName and edtChildRace is stored under the child
        // labels.
        secondPerson.add(new LabelValue("child's name", edtChildName.getText().toString()));
        secondPerson.add(new LabelValue("child's race", edtChildRace.getText().toString()));
        secondPerson.add(new LabelValue("Cleft Chin", mChin));
        secondPerson.add(new LabelValue("Widow's Peak", mPeak));
        secondPerson.add(new LabelValue("Dimples", mDimple));
        secondPerson.add(new LabelValue("Freckles", mFreckles));
        secondPerson.add(new LabelValue("Child's Hair Color", mHair));
        secondPerson.add(new LabelValue("Child's Eye Color", mEye));
        secondPerson.add(new LabelValue("Free Earlobe", mEarlobe));
        secondPerson.add(new LabelValue("Eyebrow Connected", mEyebrow));
        secondPerson.add(new LabelValue("Blood Type", mBlood));


        // The filled list is set back on the model, and the model is set back on the DTO, before
        // the DTO is serialized.
        entryDetailModel.setSeconPerson(secondPerson);
        dto.setEntryDetail(entryDetailModel);

        // This local bundle hides the field of the same name. It uses the same "form" key that
        // initVariables reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("form", dto);
        Intent intent = new Intent(ChildInformationProActivity.this, PersonInformationActivity.class);
        intent.putExtras(bundle);
        // This screen is not finished, so pressing back on the next screen returns here with the
        // entered values still in place.
        startActivity(intent);

    }

    /**
     * Every validation failure shows one short toast with the given message.
     */
    private void showToast(String msg) {
        Toast.makeText(ChildInformationProActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


}
