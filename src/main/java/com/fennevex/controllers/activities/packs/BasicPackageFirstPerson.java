/*
 * Collects the first person's name and race for a form that arrives as a serialized FormDTO under
 * "form". onCreate reads the extras, registers Next, then picks the title, hints and a label from
 * the package name; the label prefixes the stored entries. Next writes two label/value pairs into
 * the form's first-person list and forwards the same FormDTO to BasicPackageSecondPersonActivity.
 * Both text fields are passed to EditTextFilter's limitChar.
 */
package com.fennevex.controllers.activities.packs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.fennevex.EditTextFilter;
import com.fennevex.R;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;

import java.util.ArrayList;

public class BasicPackageFirstPerson extends AppCompatActivity {
    EditText NAME, RACE;
    TextView TITLE;
    AppCompatTextView btnNext, firstInputField, secondInputField;
    Bundle bundle;
    String mName, mRace, label;
    FormDTO dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_package_first_person);
        ButterKnife.bind(this);

        NAME = findViewById(R.id.et_first_base_name);
        RACE = findViewById(R.id.et_first_base_race);
        TITLE = findViewById(R.id.txt_Base_first_title);
        btnNext = findViewById(R.id.btn_next);
        firstInputField = findViewById(R.id.tv_first_input);
        secondInputField = findViewById(R.id.tv_second_input);

        // The extras are null when the activity starts without any; initVariables then skips setup
        // and dto stays null.
        bundle = getIntent().getExtras();

        // Registering Next before the form is read does no harm, because a click can only arrive
        // after onCreate has returned.
        setupNavigation();
        initVariables();

        EditTextFilter.Companion.limitChar(NAME);
        EditTextFilter.Companion.limitChar(RACE);

        findViewById(R.id.img_first_basic_back).setOnClickListener(view -> finish());
    }

    private void initVariables() {
        if (bundle != null) {
            // The form is read under the same "form" key that the next screen receives it under.
            dto = (FormDTO) bundle.getSerializable("form");
            setUpFormData(dto.getPackageName());
        }
    }

    private void nextnavigation() {
        mName = NAME.getText().toString().trim();
        mRace = RACE.getText().toString().trim();

        // Only the race is checked, and it must be longer than 2 characters after trimming: "Ab"
        // is rejected and "Abc" passes. The name may be empty.
        if (mRace.length() > 2) {
            EntryDetailModel entry = dto.getEntryDetailInJson();
            // This is the form's own list. It is cleared first, so it always holds just these two
            // entries, however many times Next is pressed.
            ArrayList<LabelValue> person = dto.getEntryDetailInJson().getFirsPerson();
            person.clear();

            // With label "Father" the entries read "Father's name" and "Father's race".
            person.add(new LabelValue(label+"'s name", mName));
            person.add(new LabelValue(label+"'s race", mRace));

            // The entry is stored back on the dto before the dto is serialized into the bundle
            // below.
            entry.setFirsPerson(person);
            dto.setEntryDetail(entry);

            // This local Bundle shadows the field, which keeps the incoming extras.
            Bundle bundle = new Bundle();
            bundle.putSerializable("form", dto);

            Intent intent = new Intent(this, BasicPackageSecondPersonActivity.class);
            intent.putExtras(bundle);
            // This screen is not finished, so Back from the second screen returns here with the
            // fields still filled.
            startActivity(intent);
        } else {
            Toast.makeText(this, "Enter Race", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The branches are tested in order with contains, so the first substring that matches wins;
     * "value" and "basic" give the same father fields. A name that matches none shows a toast and
     * backs out. Exceptions thrown inside the branches are caught and logged, not rethrown.
     */
    private void setUpFormData(String packageName) {
        try {

            if (packageName.contains("value")) {
                TITLE.setText(R.string.father_information);
                NAME.setHint(R.string.father_name);
                RACE.setHint(R.string.father_race);

                firstInputField.setText(R.string.father_name);
                secondInputField.setText(R.string.father_race);

                label = "Father";
            } else if (packageName.contains("basic")) {
                TITLE.setText(R.string.father_information);
                NAME.setHint(R.string.father_name);
                RACE.setHint(R.string.father_race);

                firstInputField.setText(R.string.father_name);
                secondInputField.setText(R.string.father_race);

                label = "Father";
            } else if (packageName.contains("grand")) {
                TITLE.setText(R.string.grandparent_info);
                NAME.setHint(R.string.grand_parent_name);
                RACE.setHint(R.string.grand_parent_race);

                firstInputField.setText(R.string.grand_parent_name);
                secondInputField.setText(R.string.grand_parent_race);

                label = "Grandparent";
            } else if (packageName.contains("uncle")) {
                TITLE.setText(R.string.aunt_info);
                NAME.setHint(R.string.aunt_name);
                RACE.setHint(R.string.aunt_race);

                firstInputField.setText(R.string.aunt_name);
                secondInputField.setText(R.string.aunt_race);

                label = "Aunt or Uncle";
            } else if (packageName.contains("cousin")) {
                TITLE.setText(R.string.cousin_info);
                NAME.setHint(R.string.cousin_name);
                RACE.setHint(R.string.cousin_race);

                firstInputField.setText(R.string.cousin_name);
                secondInputField.setText(R.string.cousin_race);

                label = "Cousin 1";
            } else {
                Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        } catch (Exception e) {
            Log.i("Catch", e.getMessage());
        }
    }

    private void setupNavigation() {
        btnNext.setOnClickListener(view -> {
            nextnavigation();
        });
    }
}
