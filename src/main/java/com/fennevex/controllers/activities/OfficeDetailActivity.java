/*
 * Shows one store's address, city, state name, zip and country from a StateDto passed as the
 * "office" extra. It titles the page by state name or by city, depending on a "flag" extra.
 * handleClicks wires the back button, a call action and a link to appointment booking. The booking
 * click reads the store that initVariables loaded.
 */
package com.fennevex.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.GetStateList;
import com.fennevex.model.dto.StateDto;

public class OfficeDetailActivity extends AppCompatActivity {
    TextView address, city, state, zipcode, country, head;
    Bundle bundle;
    StateDto stateDto;
    GetStateList getStateList;
    String flag;

    public static final String TAG = OfficeDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_office_detail);
        ButterKnife.bind(OfficeDetailActivity.this);
        address = findViewById(R.id.tv_officedetail_address);
        city = findViewById(R.id.tv_officedetail_city);
        state = findViewById(R.id.tv_officedetail_state);
        zipcode = findViewById(R.id.tv_officedetail_zipcode);
        country = findViewById(R.id.tv_officedetail_country);
        head = findViewById(R.id.tv_officedetail_head);
        bundle = getIntent().getExtras();
        initVariables();
        handleClicks();
    }

    void handleClicks(){
        findViewById(R.id.img_officedetail_back).setOnClickListener(view -> {
            onBackPressed();
        });
        findViewById(R.id.cl_call).setOnClickListener(view -> {
            UtilityMethods.openDialler();
        });
        // The store's zip, state code and coordinates, read from the "office" extra, go to the
        // booking screen, with sef_default set to true. Without an office it opens bare.
        findViewById(R.id.tv_officetoAppointment).setOnClickListener(view -> {
            Intent intent = new Intent(OfficeDetailActivity.this, BookAppointmentActivity.class);
            if (stateDto != null) {
                intent.putExtra("zip_code", stateDto.getStoreZip());
                intent.putExtra("state", stateDto.getStoreState());
                intent.putExtra("lat", stateDto.getStoreLat());
                intent.putExtra("lng",stateDto.getStoreLon());
                intent.putExtra("sef_default", true);
            }
            startActivity(intent);
        });
    }

    private void initVariables() {
        // With no extras nothing is filled and stateDto stays null, so the booking screen later
        // opens without store data.
        if (bundle == null)
            return;
        stateDto = (StateDto) bundle.getSerializable("office");
        flag = (String) bundle.getSerializable("flag");
        getStateList = new GetStateList();
        address.setText(stateDto.getStoreAddress());
        city.setText(stateDto.getStoreCity());
        // The stored value is a state code; GetStateList turns it into the displayed state name,
        // which the "state" heading also uses.
        state.setText(getStateList.getStatebyStateCode(stateDto.getStoreState()));
        zipcode.setText(stateDto.getStoreZip());
        country.setText(stateDto.getStoreCountry());

        // Flag "state" gives a heading such as "<state name> DNA Testing", and "zipcode" uses the
        // city instead. Any other flag value leaves the heading as laid out.
        if (flag.equals("state")) {
            head.setText(getStateList.getStatebyStateCode(stateDto.getStoreState())+" DNA Testing");
        }
        if (flag.equals("zipcode")) {
            head.setText(stateDto.getStoreCity()+" DNA Testing");
        }
    }
}
