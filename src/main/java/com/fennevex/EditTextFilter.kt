/*
 * Input restrictions for EditText fields: an InputFilter that drops quote characters, and a key
 * listener that limits which characters can be typed.
 */
package com.fennevex

import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.EditText

class EditTextFilter {

    companion object {

        fun restrictDoubleQuote(): InputFilter {
            return InputFilter { source, _, _, _, _, _ ->
                val quoteChars = "'\""
                // Drops an insertion only when the whole inserted text is found in the quote set,
                // so a typed "'" is dropped while a pasted "it's" passes unchanged.
                if (source != null && quoteChars.contains("" + source)) "" else null
            }
        }

        fun limitChar(editText: EditText) {
            editText.keyListener =
                DigitsKeyListener.getInstance(
                    "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyY zZ0123456789-_()@\$%+#!&*"
                )
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        }

    }
}
