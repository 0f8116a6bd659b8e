/*
 * Drives the two-screen sibling form under Robolectric against a local backend. The first screen's
 * validation toasts are checked in order, its answers are forwarded to the second-person screen,
 * and that screen's Next leads to the person-information screen with a form holding both siblings'
 * answers. setUp starts the fixture before each test, and tearDown stops the server that
 * OrderFixture.start left in OrderFixture.server.
 */
package com.fennevex.controllers.activities.packs;

import static com.fennevex.controllers.activities.OrderFixture.assertToast;
import static com.fennevex.controllers.activities.OrderFixture.click;
import static com.fennevex.controllers.activities.packs.BasicPackageFirstPersonTest.open;
import static com.fennevex.controllers.activities.packs.BasicPackageFirstPersonTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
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
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class Sibling1InfoActivityTest {

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    @Test
    public void bothSiblingsAndTheSharedMotherAnswerReachYourDetails() {
        // The first screen reads its form from the "form" extra, so the fixture form is wrapped
        // with photos before it is passed in.
        Sibling1InfoActivity first = open(Sibling1InfoActivity.class,
                new Intent().putExtra("form", OrderFixture.withPhotos(OrderFixture.form("sibling package"))));
        type(first, R.id.edt_name, "Ana");
        type(first, R.id.edt_race, "Hispanic");
        click(first, R.id.btn_next);
        // The mother question is checked before race, so with name and race both filled, the
        // untouched spinner alone raises this toast.
        assertToast("Select does siblings have same mother.");
        ((Spinner) first.findViewById(R.id.spinner)).setSelection(1);
        // "Hi" is rejected although it is not empty, so the race check needs more than a non-blank
        // value.
        type(first, R.id.edt_race, "Hi");
        click(first, R.id.btn_next);
        assertToast("Enter Race");
        type(first, R.id.edt_race, "Hispanic");
        click(first, R.id.btn_next);
        click(first, R.id.btn_next);   // a second Next forwards one set of answers

        // OrderFixture.next(first) returns the intent the first screen started, so the second
        // screen opens with the form the first screen forwarded.
        BasicPackageSecondPersonActivity second = open(BasicPackageSecondPersonActivity.class, OrderFixture.next(first));
        assertEquals("Sibling 2's information",
                ((TextView) second.findViewById(R.id.txt_Base_second_title)).getText().toString());
        type(second, R.id.et_second_base_name, "Luis");
        type(second, R.id.et_second_base_race, "Hispanic");
        click(second, R.id.btn_next);

        Intent next = OrderFixture.next(second);
        assertEquals(PersonInformationActivity.class.getName(), next.getComponent().getClassName());
        // The next screen receives the form under the "form" extra, and its entry detail holds the
        // answers collected on both screens.
        EntryDetailModel entry = ((FormDTO) next.getSerializableExtra("form")).getEntryDetailInJson();
        assertEquals("Sibling 1's name", entry.getFirsPerson().get(0).getLabel());
        // Index 2 of the first person's answers is the mother question, and spinner position 1 is
        // recorded as "Yes".
        assertEquals("Yes", entry.getFirsPerson().get(2).getValue());
        assertEquals(3, entry.getFirsPerson().size());
        assertEquals("Sibling 2's name=Luis", entry.getSeconPerson().get(0).getLabel() + "=" + entry.getSeconPerson().get(0).getValue());
    }
}
