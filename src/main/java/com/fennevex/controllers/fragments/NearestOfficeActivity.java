/*
 * Acts as a launcher for office search. The search bar and its text field never take typed input;
 * instead they open SearchOfficeActivity when clicked or focused. Two appointment links open
 * BookAppointmentActivity, the call row opens the dialler and the back arrow finishes. Views are
 * looked up in onCreate before initVar wires them.
 */
package com.fennevex.controllers.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.fennevex.R;
import com.fennevex.app.utilities.UtilityMethods;
import com.fennevex.controllers.activities.BookAppointmentActivity;
import com.fennevex.controllers.activities.SearchOfficeActivity;

public class NearestOfficeActivity extends AppCompatActivity {
    LinearLayout search;
    EditText edtsearch;
    AppCompatImageView iv_back;
    public static String TAG ="NearestOfficeActivity" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_office);
        ButterKnife.bind(this);

        search = findViewById(R.id.customsearchbar);
        edtsearch = findViewById(R.id.edt_searchbar);
        iv_back = findViewById(R.id.iv_back);
        initVar();
    }

    private void initVar() {
        // TYPE_NULL keeps the soft keyboard from opening for this field, so it acts as a button
        // rather than an editor.
        edtsearch.setInputType(InputType.TYPE_NULL);
        search.setOnFocusChangeListener(listener);
        edtsearch.setOnFocusChangeListener(listener);
        iv_back.setOnClickListener(view -> {finish();});

        // Both the bar and its field open search on click, so a tap anywhere on the bar leads to
        // the same screen.
        search.setOnClickListener(view -> moveToSearch());
        edtsearch.setOnClickListener(view -> moveToSearch());

        findViewById(R.id.cl_call).setOnClickListener(v->{

            UtilityMethods.openDialler();
        });

        findViewById(R.id.tv_officetoAppointment).setOnClickListener(view -> moveToAppointment());
        findViewById(R.id.tv_officetoAppointment1).setOnClickListener(view -> moveToAppointment());


    }

    private void moveToAppointment() {
        startActivity(new Intent(this,BookAppointmentActivity.class));
    }

    private void moveToSearch() {
        startActivity(new Intent(this, SearchOfficeActivity.class));
    }


    /**
     * Assigned when the activity is constructed, so it is already non-null when initVar registers
     * it from onCreate. Search opens only when a view gains focus; losing focus does nothing.
     */
    private final View.OnFocusChangeListener listener =(view,focused)->{
        if (focused){
            moveToSearch();
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
