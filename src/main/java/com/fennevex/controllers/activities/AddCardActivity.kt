/*
 * Collects a payment card's holder name, number, expiry and CVV, formats the number and expiry
 * while the user types, and returns the four strings to the caller as an activity result. onCreate
 * binds the views, then installs two TextWatchers and the proceed listener. Both watchers share
 * the isRemoveText flag: each beforeTextChanged sets it just before its own afterTextChanged reads
 * it. The proceed listener runs its checks in a fixed order and stops at the first failure with a
 * toast, and setResult packages the fields and finishes only when all of them pass.
 */
package com.fennevex.controllers.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fennevex.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddCardActivity : AppCompatActivity() {

    /**
     * Set by whichever watcher's beforeTextChanged ran last; true when the edit starts before the
     * end of the text, as a backspace does, so afterTextChanged can tell a deletion from typing at
     * the end.
     */
    private var isRemoveText: Boolean = false
    private lateinit var btnProceed: AppCompatTextView
    private lateinit var edtCardHolderName: AppCompatEditText
    private lateinit var edtCardNumber: AppCompatEditText
    private lateinit var edtCardValidity: AppCompatEditText
    private lateinit var edtCvv: AppCompatEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card)

        edtCardNumber = findViewById(R.id.edt_card_number)
        edtCardValidity = findViewById(R.id.edt_card_validity)
        edtCardHolderName = findViewById(R.id.edt_card_holder_name)
        edtCvv = findViewById(R.id.edt_cvv)
        btnProceed = findViewById(R.id.btn_proceed)

        handleCardNumber()
        handleCardValidity()
        handleProceedButton()

        findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Member extension used for every field read; it takes no arguments, so calls such as
     * getString(R.string...) still resolve to the Context overload.
     */
    fun AppCompatEditText.getString(): String {
        return this.text.toString()
    }

    /**
     * Empty checks come before length checks so each field reports the more specific message; the
     * expiry must be exactly seven characters, MM/yyyy with its slash, before checkCardValidity
     * parses it.
     */
    private fun handleProceedButton() {
        btnProceed.setOnClickListener {
            if (edtCardHolderName.getString().isEmpty()) {
                showToast(getString(R.string.error_empty_name))
                return@setOnClickListener
            }
            if (edtCardHolderName.getString().length < 3) {
                showToast(getString(R.string.error_invalid_holder_name))
                return@setOnClickListener
            }
            if (edtCardNumber.getString().isEmpty()) {
                showToast(getString(R.string.error_empty_card_no))
                return@setOnClickListener
            }
            if (edtCardValidity.getString().isEmpty()) {
                showToast(getString(R.string.error_empty_expiration_date))
                return@setOnClickListener
            }
            if (edtCardValidity.getString().length != 7) {
                showToast(getString(R.string.error_invalid_expiration_date))
                return@setOnClickListener
            }
            if (!checkCardValidity(edtCardValidity.getString())) {
                showToast(getString(R.string.error_invalid_expiration_date))
                return@setOnClickListener
            }
            if (edtCvv.getString().isEmpty()) {
                showToast(getString(R.string.error_empty_cvv))
                return@setOnClickListener
            }
            if (edtCvv.getString().length < 3) {
                showToast(getString(R.string.error_invalid_cvv))
                return@setOnClickListener
            }
            this.setResult()
        }
    }


    /**
     * The values go out as typed, so the card number keeps the spaces and the expiry keeps the
     * slash inserted by the watchers; the caller reads them under these four keys.
     */
    private fun setResult() {
        val intent = Intent()
        intent.putExtra("card_number", edtCardNumber.getString())
        intent.putExtra("card_name", edtCardHolderName.getString())
        intent.putExtra("card_validity", edtCardValidity.getString())
        intent.putExtra("card_cvv", edtCvv.getString())

        // Two arguments select the framework's setResult rather than this private overload, so the
        // call does not recurse.
        this.setResult(RESULT_OK, intent)
        this.finish()
    }

    private fun checkCardValidity(date:String):Boolean{
        val month = date.split("/")
        // A month that is not a number, or above 12, is rejected before parsing.
        if (month.isNotEmpty() && (month[0].toIntOrNull() ?: 13) > 12){
            return false
        }

        val df = SimpleDateFormat("MM/yyyy", Locale.US)

        // The current month is still valid
        val currentDate = df.format(Calendar.getInstance().timeInMillis)
        // A parsed month falls on its first day at midnight, which is already past during the
        // current month. The equality test keeps the current month valid, and any past month
        // parses to a moment before now. A year that does not parse is invalid.
        return if (currentDate != date) {
            df.parse(date, ParsePosition(0))?.after(Date()) == true
        } else {
            true
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun handleCardValidity() {
        edtCardValidity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // When typing at the end, start equals the old length: typing '2' after '1' gives
                // start 1 and length 1, so false. A backspace on '12/' starts at 2 of 3, so true.
                isRemoveText = start < s!!.length
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only length 2 acts. Typing the second month digit turns '12' into '12/' with the
            // cursor at the end, while deleting back to length 2 also removes the digit before the
            // slash, leaving '1'. setText fires this watcher again at length 3, which matches no
            // case.
            override fun afterTextChanged(editable: Editable?) {
                when (editable?.toString()?.length) {
                    2 -> {
                        if (!isRemoveText) {
                            edtCardValidity.setText("$editable/")
                            edtCardValidity.setSelection(edtCardValidity.text.toString().length)
                        } else {
                            editable.delete(editable.toString().length - 1, editable.toString().length)
                        }
                    }
                }
            }
        })
    }

    private fun handleCardNumber() {
        edtCardNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                isRemoveText = start < s!!.length
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Separate the card number into groups of four digits
                when (editable?.toString()?.length) {
                    // These lengths end the first four groups: '1234' becomes '1234 ' and '1234
                    // 5678' becomes '1234 5678 '. Backspacing over a separator removes both the
                    // separator and the digit before it, as in the expiry watcher.
                    4, 9, 14, 19 -> {
                        if (!isRemoveText) {
                            edtCardNumber.setText("$editable ")
                            edtCardNumber.setSelection(edtCardNumber.text.toString().length)
                        } else {
                            editable.delete(editable.toString().length - 1, editable.toString().length)
                        }
                    }
                }
            }
        })
    }

}
