/*
 * Builds the FAQ list from two parallel string-array resources, pairing each title with the
 * description at the same index. The items are shown in a vertical RecyclerView through
 * FaqAdapter, and the back arrow finishes.
 */
package com.fennevex.controllers.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.controllers.adapters.FaqAdapter;
import com.fennevex.model.FaqModel;

import java.util.ArrayList;

public class FaqActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setUpView();
    }

    private void setUpView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rvv_faq);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FaqAdapter(getList()));

    }

    private ArrayList<FaqModel> getList() {
        String[] titles = getResources().getStringArray(R.array.faq_title);
        String[] descriptions = getResources().getStringArray(R.array.faq_desc);
        ArrayList<FaqModel> faqModels = new ArrayList<>();

        // The loop bound is the titles array, so descriptions needs at least as many entries or
        // indexing throws ArrayIndexOutOfBoundsException; extra descriptions are ignored. For
        // example, three titles and three descriptions give three models in resource order.
        for (int i = 0; i < titles.length; i++) {
            faqModels.add(new FaqModel(titles[i], descriptions[i], false));
        }


        return faqModels;
    }

}
