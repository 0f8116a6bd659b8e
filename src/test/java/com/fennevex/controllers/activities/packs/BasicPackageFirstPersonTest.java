/*
 * Robolectric tests of the basic-package person screens: first person, then second person, then
 * PersonInformationActivity. The form rides in the "form" extra. open() copies the intent the
 * previous screen started, so each step receives the form the last one filled. The static open and
 * type helpers are also used by FatherInformationProActivityTest. A server is started before each
 * test and stopped after.
 */
package com.fennevex.controllers.activities.packs;

import static com.fennevex.controllers.activities.OrderFixture.assertToast;
import static com.fennevex.controllers.activities.OrderFixture.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fennevex.R;
import com.fennevex.controllers.activities.OrderFixture;
import com.fennevex.controllers.activities.PersonInformationActivity;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.dto.FormDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BasicPackageFirstPersonTest {

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    /**
     * Copies every extra from the started intent and retargets it at the given screen, so the form
     * moves to the next step.
     */
    static <T extends Activity> T open(Class<T> screen, Intent from) {
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void namesAndRacesOfBothRelativesReachYourDetails() {
        // The "grandparent package" form makes the screens ask for a grandparent and a child.
        Intent intent = new Intent().putExtra("form", OrderFixture.withPhotos(OrderFixture.form("grandparent package")));
        BasicPackageFirstPerson first = open(BasicPackageFirstPerson.class, intent);
        assertEquals("Grandparent's information",
                ((TextView) first.findViewById(R.id.txt_Base_first_title)).getText().toString());
        type(first, R.id.et_first_base_name, "Rosa Lee");
        // The test expects the short value "As" to be refused with the "Enter Race" toast.
        type(first, R.id.et_first_base_race, "As");
        click(first, R.id.btn_next);
        assertToast("Enter Race");
        type(first, R.id.et_first_base_race, "Asian");
        click(first, R.id.btn_next);

        BasicPackageSecondPersonActivity second = open(BasicPackageSecondPersonActivity.class, OrderFixture.next(first));
        assertEquals("Child's information",
                ((TextView) second.findViewById(R.id.txt_Base_second_title)).getText().toString());
        type(second, R.id.et_second_base_race, "Mixed");
        click(second, R.id.btn_next);

        Intent next = OrderFixture.next(second);
        assertEquals(PersonInformationActivity.class.getName(), next.getComponent().getClassName());
        EntryDetailModel entry = ((FormDTO) next.getSerializableExtra("form")).getEntryDetailInJson();
        // In the first person's list, index 0 holds the name and index 1 the race.
        assertEquals("Grandparent's name=Rosa Lee", entry.getFirsPerson().get(0).getLabel() + "=" + entry.getFirsPerson().get(0).getValue());
        assertEquals("Grandparent's race=Asian", entry.getFirsPerson().get(1).getLabel() + "=" + entry.getFirsPerson().get(1).getValue());
        // Only the second person's race was typed; it sits at index 1.
        assertEquals("Child's race=Mixed", entry.getSeconPerson().get(1).getLabel() + "=" + entry.getSeconPerson().get(1).getValue());
    }

    @Test
    public void nextAgainAfterACorrectionForwardsOnlyTheCorrectedPair() {
        BasicPackageFirstPerson first = open(BasicPackageFirstPerson.class,
                new Intent().putExtra("form", OrderFixture.withPhotos(OrderFixture.form("grandparent package"))));
        type(first, R.id.et_first_base_race, "Asian");
        click(first, R.id.btn_next);
        type(first, R.id.et_first_base_race, "Korean");
        click(first, R.id.btn_next);

        // After two taps the forwarded form holds two first-person entries, the later race
        // replacing the earlier one rather than being added.
        EntryDetailModel entry = ((FormDTO) OrderFixture.next(first).getSerializableExtra("form")).getEntryDetailInJson();
        assertEquals(2, entry.getFirsPerson().size());
        assertEquals("Korean", entry.getFirsPerson().get(1).getValue());
    }
}
