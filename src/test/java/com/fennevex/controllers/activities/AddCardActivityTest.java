/*
 * Steps AddCardActivity's proceed button through one invalid form after another, checking that
 * each validation step reports its own message, in order. It then checks that a valid card closes
 * the screen and returns the name and validity as result extras. proceed fills all four fields,
 * clicks, and returns the latest toast text, so each case reaches its check only because the
 * fields before it pass. A second test checks card-type detection by number in CardUtil.
 */
package com.fennevex.controllers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fennevex.CardType;
import com.fennevex.CardUtil;
import com.fennevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Enter a new card, with its validation messages. */
@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {

    private AddCardActivity card;

    private String proceed(String name, String number, String validity, String cvv) {
        ((EditText) card.findViewById(R.id.edt_card_holder_name)).setText(name);
        ((EditText) card.findViewById(R.id.edt_card_number)).setText(number);
        ((EditText) card.findViewById(R.id.edt_card_validity)).setText(validity);
        ((EditText) card.findViewById(R.id.edt_cvv)).setText(cvv);
        card.findViewById(R.id.btn_proceed).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksEachFieldThenReturnsTheCard() {
        card = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        assertEquals(card.getString(R.string.error_empty_name), proceed("", "", "", ""));
        // "Al" fails the name check, so the number is never examined.
        assertEquals(card.getString(R.string.error_invalid_holder_name), proceed("Al", "", "", ""));
        assertEquals(card.getString(R.string.error_empty_card_no), proceed("Ann Lee", "", "", ""));
        // "4111" is enough to get past the number checks to the expiry checks. The full number is
        // needed only for the final, accepted card.
        assertEquals(card.getString(R.string.error_empty_expiration_date), proceed("Ann Lee", "4111", "", ""));
        // A month of 13, a past year, a non-digit month and a doubled slash all produce the same
        // invalid-expiry message.
        assertEquals(card.getString(R.string.error_invalid_expiration_date), proceed("Ann Lee", "4111", "13/2099", ""));
        assertEquals(card.getString(R.string.error_invalid_expiration_date), proceed("Ann Lee", "4111", "01/2001", ""));
        assertEquals(card.getString(R.string.error_invalid_expiration_date), proceed("Ann Lee", "4111", "1a/2099", ""));
        assertEquals(card.getString(R.string.error_invalid_expiration_date), proceed("Ann Lee", "4111", "1//2099", ""));
        assertEquals(card.getString(R.string.error_empty_cvv), proceed("Ann Lee", "4111", "12/2099", ""));
        // A two-digit CVV is refused. The accepted card below uses three digits.
        assertEquals(card.getString(R.string.error_invalid_cvv), proceed("Ann Lee", "4111", "12/2099", "12"));
        // None of the rejected attempts closes the screen.
        assertTrue(!card.isFinishing());

        proceed("Ann Lee", "4111 1111 1111 1111", "12/2099", "123");
        assertTrue(card.isFinishing());
        // The result intent is set before finishing, with the holder name and the validity text
        // exactly as typed.
        assertEquals("Ann Lee", shadowOf(card).getResultIntent().getStringExtra("card_name"));
        assertEquals("12/2099", shadowOf(card).getResultIntent().getStringExtra("card_validity"));
    }

    @Test
    public void tellsMadaAndDiscoverCards() {
        // 4406470000000004 starts with 4, yet it must be reported as MADA.
        assertEquals(CardType.MADA, CardUtil.Companion.getType("4406470000000004"));
        assertEquals(CardType.DISCOVER, CardUtil.Companion.getType("6011000000000004"));
    }
}
