/*
 * Lists offices found either by a state or by a zipcode plus a distance, and opens a detail screen
 * when one is tapped. On start it loads offices for state code "AL". After that, a debounced
 * TextWatcher on the autocomplete box and the miles popup both go through callSearchData, which
 * sorts the input into empty, numeric or text. Numeric input is geocoded on a background thread
 * and sent with the chosen radius. Text input must resolve to a state code through GetStateList.
 * Each successful response replaces storeList and rebuilds the adapter via init_RV.
 */
package com.fennevex.controllers.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fennevex.Interfaces.LoginRegisterInterface;
import com.fennevex.R;
import com.fennevex.app.utilities.ErrorAlertDialog;
import com.fennevex.controllers.GetStateList;
import com.fennevex.controllers.adapters.OfficeAdapter;
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl;
import com.fennevex.model.RequestZipCode;
import com.fennevex.model.StateModel;
import com.fennevex.model.dto.StateDto;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOfficeActivity extends AppCompatActivity {

    static String TAG = "searchOffice";

    /**
     * Set only by checkFlag and read straight after it in callSearchData, so between searches it
     * holds the previous classification.
     */
    int Flag = -1;
    RecyclerView rv_Office;
    /**
     * The response handlers swap in a new list object, so init_RV must run afterwards for the
     * adapter to see the new reference.
     */
    ArrayList<StateDto> storeList = new ArrayList<>();
    ArrayList<StateDto> tempList = new ArrayList<>();
    /**
     * Either "state" or "zipcode", set when a search starts and forwarded to OfficeDetailActivity
     * as the "flag" extra; it is unrelated to the int Flag above.
     */
    String flag = "state";
    OfficeAdapter adapter;
    LoginRegisterInterface loginRegisterInterface;
    GetStateList getStateList;
    ArrayList<StateModel> list = new ArrayList<>();
    ProgressBar progressBar;
    RelativeLayout ErrorLayout;
    TextView ErrorText;
    AppCompatTextView tvMiles;
    AutoCompleteTextView editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_office);

        ButterKnife.bind(this);

        // Views are looked up before initVariables, which attaches the state-name adapter to
        // editText and the click listener to tv_miles.
        rv_Office = findViewById(R.id.rv_office);
        editText = findViewById(R.id.et_searchState);
        progressBar = findViewById(R.id.progress_bar);
        ErrorLayout = findViewById(R.id.errorLayout);
        ErrorText = findViewById(R.id.errorText);
        tvMiles = findViewById(R.id.tv_miles);

        initVariables();
        init_RV();

        // Default listing before anything is typed; the TextWatcher repeats this call whenever the
        // box is cleared.
        getOfficeByState("AL");

        editText.addTextChangedListener(textWatcher);

    }

    /**
     * Builds a modal dropdown anchored under tvMiles. Picking an entry maps its index to a radius
     * and reruns the current search.
     */
    private void showListPopup() {

        String[] milesarray = {"Select Miles", "With in 5 Miles", "With in 10 Miles", "With in 25 Miles"};

        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_dropdownlist, milesarray));
        popupWindow.setAnchorView(tvMiles);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                tvMiles.setText(milesarray[position]);
                // Index to radius: 0 ("Select Miles") gives 0, 1 gives 5, 2 gives 10, and any
                // later index, e.g. 3, falls through to 25.
                if (position == 0) {
                    miles = 0;
                } else if (position == 1) {
                    miles = 5;
                } else if (position == 2) {
                    miles = 10;
                } else {
                    miles = 25;
                }

                // The radius only reaches the zipcode request; a state-name search ignores miles.
                callSearchData();

                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    private void callSearchData() {
        String key = editText.getText().toString().trim();
        checkFlag();
        if (Flag == -1) {
            showHideError(true, "Please Enter State Or Zipcode");
        } else if (Flag == 0) {
            getOfficeByZipcode(key, miles);
        } else if (Flag == 1) {
            // When the code returned for the typed text equals that text (ignoring case), the
            // input is not taken as a known state name, and an error replaces the search.
            if (getStateList.getStateCodebyStateName(key).equalsIgnoreCase(key)) {
                showHideError(true, "No State Found, Select State From The Given List");
            } else
                getOfficeByState(getStateList.getStateCodebyStateName(editText.getText().toString()));

        }
    }

    /**
     * show=true makes the layout visible and posts a call with show=false 3000 ms later, which
     * hides the layout again; the text view stays visible with blank text.
     */
    private void showHideError(Boolean show, String msg) {
        ErrorText.setVisibility(View.VISIBLE);
        ErrorText.setText(msg);
        if (show) {
            ErrorLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> showHideError(false, ""), 3000);
        } else
            ErrorLayout.setVisibility(View.GONE);
    }

    // Flag: -1 = empty input, 0 = numeric input (zipcode), 1 = text input (state name)
    private void checkFlag() {

        if (editText.getText().toString().trim().length() == 0)
            Flag = -1;

        else {
            // Anything Integer.parseInt accepts counts as a zipcode, e.g. "35203" or "01234". "352
            // 03", letters, or a number beyond int range throw and count as a state name.
            try {
                Integer.parseInt(editText.getText().toString().trim());
                Flag = 0;
            } catch (Exception e) {
                Flag = 1;
            }
        }

    }

    private void initVariables() {
        loginRegisterInterface = new LoginRegisterInterfaceImpl();
        getStateList = new GetStateList();
        list.addAll(getStateList.getStates());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.layout_dropdownlist, getStateList.getStateNames());
        // Threshold 1 lets state-name suggestions appear after the first typed character.
        editText.setThreshold(1);
        editText.setAdapter(arrayAdapter);

        findViewById(R.id.tv_miles).setOnClickListener(view -> {
            showListPopup();
        });
    }

    /**
     * Runs at startup and again after every successful response, each time creating a fresh
     * OfficeAdapter over the current storeList and re-registering the click handler.
     */
    private void init_RV() {
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv_Office.setLayoutManager(llm);
        rv_Office.setItemAnimator(new DefaultItemAnimator());
        rv_Office.setNestedScrollingEnabled(false);

        adapter = new OfficeAdapter(getApplicationContext(), storeList);
        rv_Office.setAdapter(adapter);

        adapter.setOnItemClickListener((position, dto, flag) -> {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(SearchOfficeActivity.this, OfficeDetailActivity.class);
            bundle.putSerializable("office", dto);
            // The lambda parameter named flag hides the field, so the field is reached through
            // SearchOfficeActivity.this.
            bundle.putSerializable("flag", SearchOfficeActivity.this.flag);
            intent.putExtras(bundle);
            startActivity(intent);
        });

    }

    /**
     * Used to empty the shown list before a zipcode search; the null check covers a call made
     * before init_RV.
     */
    private void notifyAdapter(ArrayList<StateDto> list) {
        if (adapter != null)
            adapter.updateList(list);
    }

    /**
     * Sends the state code under key "state". On success the list and adapter are replaced; on a
     * failed call the error dialog offers to restart the activity.
     */
    private void getOfficeByState(String state) {
        progressBar.setVisibility(View.VISIBLE);
        flag = "state";


        Map<String, String> map = new HashMap<>();
        map.put("state", state);
        loginRegisterInterface.getOfficeByState(handler -> {
            progressBar.setVisibility(View.GONE);
            if (handler.isExecuted()) {
                storeList.clear();
                storeList = (ArrayList<StateDto>) handler.getValue();
                tempList.addAll(storeList);
                Log.e(TAG, storeList.size() + "");
                init_RV();
                if (storeList.isEmpty()) {
                    showHideError(true, "No Office Found In This State");
                }
            } else {
                createErrorDialog();
            }
        }, map);
    }

    /**
     * Radius chosen in the popup, 0 until one is picked, sent as the request's distance string.
     */
    private int miles = 0;

    private void getOfficeByZipcode(String zipcode, int miles) {
        progressBar.setVisibility(View.VISIBLE);
        flag = "zipcode";

        // Clears the old results so they are not shown while geocoding and the request are in
        // flight.
        notifyAdapter(new ArrayList<>());


        // The geocoder blocks, so it runs off the main thread; the request starts back on it.
        new Thread(() -> {
            LatLng latlng = getLatLng(zipcode);
            runOnUiThread(() -> {

                RequestZipCode req = new RequestZipCode();
                req.setZipcode(zipcode);
                req.setDevice_type("android");
                // For example, a radius of 10 is sent as "10".
                req.setDistance(String.valueOf(miles));
                // If geocoding yields nothing, latitude and longitude go out as empty strings
                // while the zipcode and distance are still sent.
                if (latlng != null) {
                    req.setLatitude(String.valueOf(latlng.latitude));
                    req.setLongitude(String.valueOf(latlng.longitude));
                } else {
                    req.setLatitude("");
                    req.setLongitude("");
                }

                loginRegisterInterface.getOfficeByZipcode(handler -> {
                    progressBar.setVisibility(View.GONE);
                    if (handler.isExecuted()) {
                        storeList.clear();


                        try {
                            storeList = (ArrayList<StateDto>) handler.getValue();

                            tempList.clear();
                            tempList.addAll(storeList);
                            init_RV();
                            if (storeList.isEmpty()) {
                                showHideError(true, "Data not found, Try Another Zipcode");
                            }

                        } catch (Exception e) {
                        }

                    } else {
                        showHideError(true, "Data not found, Try Another Zipcode");
                    }
                }, req);
            });
        }).start();
    }

    /**
     * Asks Geocoder for at most one match. It returns null for a null or empty result or an
     * IOException, and the first match's coordinates otherwise.
     */
    private LatLng getLatLng(String strAddress) {
        LatLng latLng = null;
        Geocoder geocoder = new Geocoder(this);
        List<Address> address;

        try {
            address = geocoder.getFromLocationName(strAddress, 1);
            if (address == null) {

                return null;

            }

            if (address.isEmpty()) {

                return null;
            }

            Address location = address.get(0);
            latLng = new LatLng(location.getLatitude(), location.getLongitude());


        } catch (IOException ex) {


            return null;
        }
        return latLng;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the pending check, so only the check from the last edit
            // survives.
            handler.removeCallbacks(input_finish_checker);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box reloads the default "AL" list at once, with no debounce.
            if (s.toString().isEmpty()) {
                getOfficeByState("AL");
            } else {
                last_text_edit = System.currentTimeMillis();
                handler.postDelayed(input_finish_checker, delay);
            }
        }


    };


    long delay = 1500;
    long last_text_edit = 0;
    Handler handler = new Handler();
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // The runnable fires delay ms after the last edit. For an edit at t=10000 it runs near
            // t=11500, which passes the 11000 threshold; the 500 ms margin absorbs scheduling
            // jitter.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                callSearchData();
            }
        }
    };

    /**
     * The dialog button restarts this screen by finishing it and starting its own intent with
     * transitions disabled, which reruns onCreate and its "AL" load.
     */
    public void createErrorDialog() {
        final ErrorAlertDialog errorAlertDialog = new ErrorAlertDialog(this);
        errorAlertDialog.setOnClickListener(v -> {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        });
        errorAlertDialog.showHideDialog(true);

    }
}
