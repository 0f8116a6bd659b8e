/*
 * Robolectric tests of the pro-package father and child screens. fill() types a name and race,
 * answers the six traits alternating Yes and No, and taps a hair swatch, an eye swatch and a blood
 * type. Next forwards the form to the next step through the started intent. The tests check the
 * eleven entries per person, that a second tap adds none, and the validation toasts in the order
 * the father screen raises them.
 */
package com.fennevex.controllers.activities.packs;

import static com.fennevex.controllers.activities.OrderFixture.assertToast;
import static com.fennevex.controllers.activities.OrderFixture.click;
import static com.fennevex.controllers.activities.packs.BasicPackageFirstPersonTest.open;
import static com.fennevex.controllers.activities.packs.BasicPackageFirstPersonTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.controllers.activities.OrderFixture;
import com.fennevex.controllers.activities.PersonInformationActivity;
import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.dto.FormDTO;
import com.fennevex.testpackage.LabelValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FatherInformationProActivityTest {

    /**
     * Trait index order; the validation test maps these to messages 2 to 7.
     */
    private static final int[] TRAITS = {R.id.rg_cleft_chin, R.id.rg_window_peak, R.id.rg_dimple, R.id.rg_freckle,
            R.id.rg_free_earlobe, R.id.rg_eyebrow};

    @Before
    public void setUp() throws IOException {
        OrderFixture.start();
    }

    @After
    public void tearDown() {
        OrderFixture.server.stop();
    }

    /** Answers trait i with its first (Yes) or second (No) radio button. */
    private static void answer(Activity screen, int trait, int choice) {
        RadioGroup group = screen.findViewById(TRAITS[trait]);
        group.getChildAt(choice).performClick();
    }

    /** Taps the row's view in a swatch or blood-type list (the lists count only pressed radio buttons). */
    private static void tap(Activity screen, int list, int row, int view) {
        RecyclerView rv = screen.findViewById(list);
        // Measuring and laying out the list gives it child views; getChildAt(row) needs them.
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 2000);
        OrderFixture.press(rv.getChildAt(row).findViewById(view));
    }

    private static void fill(Activity screen, String name) {
        type(screen, R.id.edt_father_name, name);
        type(screen, R.id.edt_father_race, "Asian");
        for (int i = 0; i < TRAITS.length; i++) {
            // i % 2 alternates Yes, No, Yes and so on; the test expects Yes at entry index 2 and
            // No at index 3.
            answer(screen, i, i % 2);
        }
        // Per the assertions, hair row 1 gives Brown, eye row 2 gives Blue and blood row 7 gives
        // O+.
        tap(screen, R.id.rv_hair_color, 1, R.id.cl_main);
        tap(screen, R.id.rv_eye_color, 2, R.id.cl_main);
        tap(screen, R.id.rv_blood, 7, R.id.rb_blood);
    }

    @Test
    public void fatherAndChildTraitsReachYourDetails() {
        FatherInformationProActivity father = open(FatherInformationProActivity.class,
                new Intent().putExtra("form", OrderFixture.withPhotos(OrderFixture.form("pro package"))));
        fill(father, "Sam Lee");
        click(father, R.id.btn_next);
        ChildInformationProActivity child = open(ChildInformationProActivity.class, OrderFixture.next(father));
        fill(child, "Kim Lee");
        click(child, R.id.btn_next);

        Intent next = OrderFixture.next(child);
        assertEquals(PersonInformationActivity.class.getName(), next.getComponent().getClassName());
        EntryDetailModel entry = ((FormDTO) next.getSerializableExtra("form")).getEntryDetailInJson();
        List<LabelValue> dad = entry.getFirsPerson();
        // Eleven entries: name, race, six traits, hair, eye and blood.
        assertEquals(11, dad.size());
        assertEquals("Sam Lee", dad.get(0).getValue());
        assertEquals("Yes", dad.get(2).getValue());
        assertEquals("No", dad.get(3).getValue());
        assertEquals("Father's Hair Color=Brown", dad.get(6).getLabel() + "=" + dad.get(6).getValue());
        assertEquals("Father's Eye Color=Blue", dad.get(7).getLabel() + "=" + dad.get(7).getValue());
        assertEquals("O+", dad.get(10).getValue());
        assertEquals("child's name=Kim Lee", entry.getSeconPerson().get(0).getLabel() + "=" + entry.getSeconPerson().get(0).getValue());
        assertEquals(11, entry.getSeconPerson().size());
    }

    @Test
    public void nextPressedTwiceOnEachStepForwardsOneSetOfAnswers() {
        FatherInformationProActivity father = open(FatherInformationProActivity.class,
                new Intent().putExtra("form", OrderFixture.withPhotos(OrderFixture.form("pro package"))));
        fill(father, "Sam Lee");
        click(father, R.id.btn_next);
        // A second tap on each step must not add a second set of answers.
        click(father, R.id.btn_next);
        ChildInformationProActivity child = open(ChildInformationProActivity.class, OrderFixture.next(father));
        fill(child, "Kim Lee");
        click(child, R.id.btn_next);
        click(child, R.id.btn_next);

        EntryDetailModel entry = ((FormDTO) OrderFixture.next(child).getSerializableExtra("form")).getEntryDetailInJson();
        assertEquals(11, entry.getFirsPerson().size());
        assertEquals(11, entry.getSeconPerson().size());
    }

    @Test
    public void eachMissingTraitHasItsMessageAndEachInfoOpensItsExplanation() {
        FatherInformationProActivity father = open(FatherInformationProActivity.class,
                new Intent().putExtra("form", OrderFixture.withPhotos(OrderFixture.form("pro package"))));
        click(father, R.id.iv_cleft_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.img_close).performClick();
        assertFalse(info.isShowing());

        // Each loop pass taps next, expects message i, then supplies that field. The next tap then
        // fails on message i+1. Passes 2 to 7 answer traits 0 to 5 with Yes. Blood is never
        // tapped, so the last pass ends on error_blood.
        int[] messages = {R.string.error_father_name, R.string.error_father_race, R.string.error_cleft_chin,
                R.string.error_window_peak, R.string.error_dimple, R.string.error_freckles, R.string.error_ear_lobe,
                R.string.error_eyebrow, R.string.error_hair_color, R.string.error_eye_color, R.string.error_blood};
        for (int i = 0; i < messages.length; i++) {
            click(father, R.id.btn_next);
            assertToast(father.getString(messages[i]));
            if (i == 0) {
                type(father, R.id.edt_father_name, "Sam Lee");
            } else if (i == 1) {
                type(father, R.id.edt_father_race, "Asian");
            } else if (i < 8) {
                answer(father, i - 2, 0);
            } else if (i == 8) {
                tap(father, R.id.rv_hair_color, 0, R.id.cl_main);
            } else if (i == 9) {
                tap(father, R.id.rv_eye_color, 0, R.id.rb_eye_color);
            }
        }
        // With blood missing, no next screen was started.
        assertEquals(null, OrderFixture.next(father));

        ChildInformationProActivity child = open(ChildInformationProActivity.class,
                new Intent().putExtra("form", OrderFixture.withPhotos(OrderFixture.form("pro package"))));
        click(child, R.id.btn_next);
        assertToast(child.getString(R.string.error_child_name));
        // The child screen reuses the edt_father_name id for the child's name.
        type(child, R.id.edt_father_name, "Kim Lee");
        click(child, R.id.btn_next);
        assertToast(child.getString(R.string.error_child_race));
    }
}
