/*
 * Second step of the same form. It receives a FormDTO under "form", as the first-person screen
 * sends it, and labels its fields for the second person according to the package name. On Next it
 * stores that person's name and race in the form's second-person list and forwards the form to
 * PersonInformationActivity. It follows the same steps as BasicPackageFirstPerson but has an extra
 * sibling case.
 */
package com.fennevex.controllers.activities.packs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.fennevex.EditTextFilter;
import com.fennevex.R;
import com.fennevex.controllers.activities.PersonInformationActivity;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;

import java.util.ArrayList;

public class BasicPackageSecondPersonActivity extends AppCompatActivity {
    EditText NAME, RACE;
    AppCompatTextView btnNext, firstInputField, secondInputField;
    TextView TITLE;
    Bundle bundle;
    FormDTO dto;
    String mName, mRace, label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_package_second_person);

        ButterKnife.bind(this);

        NAME = findViewById(R.id.et_second_base_name);
        RACE = findViewById(R.id.et_second_base_race);
        TITLE = findViewById(R.id.txt_Base_second_title);
        btnNext = findViewById(R.id.btn_next);
        firstInputField = findViewById(R.id.tv_first_input);
        secondInputField = findViewById(R.id.tv_second_input);

        // The extras are null when the activity starts without any; initVariables then skips setup
        // and dto stays null.
        bundle = getIntent().getExtras();

        // Registering Next before the form is read does no harm, because clicks only arrive after
        // onCreate returns.
        setupNavigation();
        initVariables();

        EditTextFilter.Companion.limitChar(NAME);
        EditTextFilter.Companion.limitChar(RACE);

        findViewById(R.id.img_second_basic_back).setOnClickListener(view -> finish());
    }

    private void initVariables() {
        if (bundle!= null){
            dto = (FormDTO) bundle.getSerializable("form");
            setUpFormData(dto.getPackageName());
        }

    }

    private void nextnavigation() {
        mName = NAME.getText().toString().trim();
        mRace = RACE.getText().toString().trim();

        // The rule is the same as on the first screen: the race must be longer than 2 characters
        // after trimming, and the name is not checked.
        if (mRace.length() > 2){
            EntryDetailModel entry = dto.getEntryDetailInJson();
            ArrayList<LabelValue> person = dto.getEntryDetailInJson().getSeconPerson();
            // Clearing first keeps exactly two entries in the second-person list, even if Next is
            // pressed again after coming back.
            person.clear();
            // The label set in setUpFormData prefixes both entries, so "uncle" packages store
            // "Niece or Nephew's name" and "Niece or Nephew's race".
            person.add(new LabelValue(label+"'s name",mName));
            person.add(new LabelValue(label+"'s race",mRace));
            entry.setSeconPerson(person);
            dto.setEntryDetail(entry);

            // This local bundle shadows the field. The dto now carries both persons, and this
            // screen stays on the back stack.
            Bundle bundle = new Bundle();
            bundle.putSerializable("form",dto);
            Intent intent = new Intent(this, PersonInformationActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Toast.makeText(this, "Enter Race", Toast.LENGTH_SHORT).show();
        }
    }

    private void setUpFormData(String packageName) {
        // Prints the package name to standard output before the matching starts.
        System.out.println("BasicPackageSecondPersonActivity.setUpFormData ::: "+packageName );
        try {
            // Order matters with contains. "value", "basic" and "grand" all map to the child
            // fields, "uncle" to niece or nephew, and "cousin" to the second cousin. "sibling
            // package" is tested last, so a name that also contains an earlier key takes that
            // earlier branch. For example, "grand package" gives the label "Child".
            if (packageName.contains("value")) {
                TITLE.setText(R.string.child_info);
                NAME.setHint(R.string.child_name);
                RACE.setHint(R.string.child_race);

                firstInputField.setText(R.string.child_name);
                secondInputField.setText(R.string.child_race);

                label = "Child";
            } else if (packageName.contains("basic")) {
                TITLE.setText(R.string.child_info);
                NAME.setHint(R.string.child_name);
                RACE.setHint(R.string.child_race);

                firstInputField.setText(R.string.child_name);
                secondInputField.setText(R.string.child_race);

                label = "Child";
            } else if (packageName.contains("grand")) {
                TITLE.setText(R.string.child_info);
                NAME.setHint(R.string.child_name);
                RACE.setHint(R.string.child_race);

                firstInputField.setText(R.string.child_name);
                secondInputField.setText(R.string.child_race);

                label = "Child";
            } else if (packageName.contains("uncle")) {
                TITLE.setText(R.string.niece_info);
                NAME.setHint(R.string.niece_name);
                RACE.setHint(R.string.niece_race);

                firstInputField.setText(R.string.niece_name);
                secondInputField.setText(R.string.niece_race);

                label = "Niece or Nephew";
            } else if (packageName.contains("cousin")) {
                TITLE.setText(R.string.cousin2_info);
                NAME.setHint(R.string.cousin2_name);
                RACE.setHint(R.string.cousin2_race);

                firstInputField.setText(R.string.cousin2_name);
                secondInputField.setText(R.string.cousin2_race);
                label = "Cousin 2";
            } else if (packageName.contains("sibling package")) {
                TITLE.setText(R.string.sibling_info);
                NAME.setHint(R.string.sibling_name);
                RACE.setHint(R.string.sibling_race);

                firstInputField.setText(R.string.sibling_name);
                secondInputField.setText(R.string.sibling_race);
                label = "Sibling 2";
            } else {
               // When nothing matches, a toast is shown and the screen backs out, leaving label
               // unset. Exceptions inside the branches are caught and logged below.
               Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show();
               onBackPressed();
            }
        }catch (Exception e){
            Log.i("Catch", e.getMessage());
        }
    }

    private void setupNavigation() {
        // The anonymous listener behaves the same as the lambda on the first screen: every tap
        // runs the check and the forward step again.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextnavigation();
            }
        });
    }
}
