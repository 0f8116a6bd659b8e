/*
 * Collects the first sibling's name and race, plus whether the siblings share a mother. It writes
 * them as three label/value pairs into the form received under "form" and opens
 * BasicPackageSecondPersonActivity with that form. The spinner's first option is a prompt, so both
 * a real answer and a race of at least three characters are needed to move on.
 */
package com.fennevex.controllers.activities.packs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import com.fennevex.EditTextFilter;
import com.fennevex.R;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;

import java.util.ArrayList;

public class Sibling1InfoActivity extends AppCompatActivity {

    AppCompatEditText edtName, edtRace;
    Spinner spinner;

    Bundle bundle;
    FormDTO dto;

    /**
     * Prefix for the stored labels, giving keys such as "Sibling 1's name" and "Sibling 1's race".
     */
    String label = "Sibling 1's ";

    /**
     * Position 0 holds the question itself as a prompt; positions 1 to 3 hold the answers.
     */
    ArrayList<String> options = new ArrayList<>();

    String mName, mRace, mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sibling1_info);

        ButterKnife.bind(this);

        edtName = findViewById(R.id.edt_name);
        edtRace = findViewById(R.id.edt_race);
        spinner = findViewById(R.id.spinner);


        bundle = getIntent().getExtras();
        initVariables();

        initOptionList();

        EditTextFilter.Companion.limitChar(edtName);
        EditTextFilter.Companion.limitChar(edtRace);

        handleClicks();
    }

    private void initVariables() {
        if (bundle != null) {
            // dto stays null if the activity starts without extras; moveToNextScreen writes into
            // it.
            dto = (FormDTO) bundle.getSerializable("form");

        }
    }

    private void initOptionList() {

        options.add("Do the siblings share the same Mother?");
        options.add("Yes");
        options.add("No");
        options.add("Unknown");

        setSpinnerAdapter();

    }

    private void setSpinnerAdapter() {

        // spinner_layout styles the closed spinner, while spinner_item styles each row of the
        // dropdown.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.spinner_layout, options);

        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
    }

    void handleClicks() {

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();

        });

        findViewById(R.id.btn_next).setOnClickListener(v -> {
            moveToNextScreen();
        });
    }

    private void moveToNextScreen() {

        // Name and race are trimmed, so surrounding spaces neither count toward the race length
        // nor get stored.
        mName = edtName.getText().toString().trim();
        mRace = edtRace.getText().toString().trim();
        mOptions = spinner.getSelectedItem().toString();


        // Index 0 is the prompt and counts as no answer; otherwise the trimmed race must be longer
        // than two characters, e.g. "Asian" passes and "AB" shows "Enter Race", while the name has
        // no check.
        if (spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Select does siblings have same mother.", Toast.LENGTH_SHORT).show();
        } else if (mRace.length() > 2) {

            if (mOptions.length() == 0) {
                mOptions = "Unknown";
            }

            EntryDetailModel entryDetailModel = dto.getEntryDetailInJson();

            // The first-person list is cleared and refilled, so it holds only these three pairs,
            // in name, race and shared-mother order.
            ArrayList<LabelValue> firsPerson = dto.getEntryDetailInJson().getFirsPerson();
            firsPerson.clear();

            firsPerson.add(new LabelValue(label + "name", mName));
            firsPerson.add(new LabelValue(label + "race", mRace));
            firsPerson.add(new LabelValue(getString(R.string.sibling_mother_info), mOptions));
            entryDetailModel.setFirsPerson(firsPerson);
            dto.setEntryDetail(entryDetailModel);


            // A fresh local bundle, shadowing the field, carries only the updated form to the next
            // screen.
            Bundle bundle = new Bundle();
            bundle.putSerializable("form", dto);


            Intent intent = new Intent(this, BasicPackageSecondPersonActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            Toast.makeText(this, "Enter Race", Toast.LENGTH_SHORT).show();

        }


    }
}
