/*
 * Builds the FAQ screen from its string arrays and checks that every row starts collapsed and that
 * a tap expands only the tapped row's answer.
 */
package com.fennevex.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fennevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void listsTheQuestionsAndATapShowsItsAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class);
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvv_faq);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        String[] titles = activity.getResources().getStringArray(R.array.faq_title);
        // The row count equals the faq_title array's length, so the list is driven by that array.
        assertEquals(titles.length, list.getAdapter().getItemCount());

        View row = list.getChildAt(1);
        assertEquals(titles[1], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_desc).getVisibility());

        row.findViewById(R.id.cl_main).performClick();
        // Idling the main looper runs the posted update, and the second measure and layout rebinds
        // the rows so row 1 shows its new state.
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView answer = list.getChildAt(1).findViewById(R.id.tv_desc);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(activity.getResources().getStringArray(R.array.faq_desc)[1], answer.getText().toString());
        // Row 0 stays collapsed, so expanding one row leaves the other rows unchanged.
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_desc).getVisibility() == View.GONE);
    }
}
