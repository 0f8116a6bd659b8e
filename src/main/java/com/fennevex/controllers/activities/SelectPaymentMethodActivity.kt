/*
 * Lets the user choose how to pay and hands that choice back to the calling screen as an activity
 * result before closing. onCreate pre-checks the radio button that matches the incoming
 * "payment_type" extra, attaches the listeners, and then requests the saved cards for the
 * "customer_id" extra. There are three exits: a PayPal or Lanvelio tap, a tap on a saved card, or
 * a new card entered in AddCardActivity under request code 99. Each builds an Intent with
 * "payment_type" plus extras for that path, then calls setResult(RESULT_OK) and finish(). Payment
 * type values come from string resources, so the caller must compare against the same strings.
 */
package com.fennevex.controllers.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennevex.Interfaces.LoginRegisterInterface
import com.fennevex.R
import com.fennevex.app.utilities.CustomProgressBar
import com.fennevex.controllers.adapters.SavedCardAdapter
import com.fennevex.interfaceImplementations.LoginRegisterInterfaceImpl
import com.fennevex.model.CreditCards
import com.fennevex.model.ResponseSavedCard
import com.fennevex.model.dto.SavedCardModel

class SelectPaymentMethodActivity : AppCompatActivity() {
    private var clBrainTree: ConstraintLayout? = null
    private var rbPaypal: RadioButton? = null
    private var rbLanvelio: RadioButton? = null
    var divider: View? = null
    var loginRegisterInterface: LoginRegisterInterface? = null
    var customProgressBar: CustomProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_payment_method)
        // Both objects must exist before getCustomerSavedCards runs at the end of onCreate,
        // because that method uses them through safe calls and would silently do nothing
        // otherwise.
        loginRegisterInterface = LoginRegisterInterfaceImpl()
        customProgressBar = CustomProgressBar(this)
        rbPaypal = findViewById(R.id.rb_paypal)
        rbLanvelio = findViewById(R.id.rb_lanvelio)
        clBrainTree = findViewById(R.id.cl_braintree)
        divider = findViewById(R.id.divider2)
        // The listeners are attached before the pre-check below, so that check does fire them.
        handleRadioButton()

        // A null or unmatched value, such as the braintree_card string, leaves both radio buttons
        // unchecked.
        val type = intent.getStringExtra("payment_type")

        when(type){
            getString(R.string.payment_paypal) -> {
                rbPaypal?.isChecked = true
            }
            getString(R.string.payment_lanvelio) -> {
                rbLanvelio?.isChecked = true
            }
        }

        findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }

        getCustomerSavedCards()
    }

    private fun getCustomerSavedCards() {
        val savedCardModel = SavedCardModel()
        val customerId = intent.getStringExtra("customer_id")

        savedCardModel.customerId = customerId

        // The bar shown here is hidden as the first step of the callback, before the cast that
        // might fail.
        customProgressBar?.showHideProgressBar(true, "")
        loginRegisterInterface?.getSavedCards({ result ->
            customProgressBar?.showHideProgressBar(false, "")
            try {

                // If any step in this try throws, setAdapter is skipped, so the list stays empty
                // and the divider keeps its layout visibility.
                val res = result.value as ResponseSavedCard

                val card = res.response

                // A null response falls back to an empty list, so setAdapter still runs and
                // installs an empty adapter.
                val cardList = card?.creditCards ?: ArrayList()

                setAdapter(cardList)


            } catch (e: Exception) {

            }
        }, savedCardModel)
    }

    private fun setAdapter(list: ArrayList<CreditCards>) {
        // The divider is only made visible when there is at least one card, and nothing here hides
        // it again.
        if(list.isNotEmpty())
            divider?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_saved_cards).apply {

            layoutManager = LinearLayoutManager(this@SelectPaymentMethodActivity)

            adapter = SavedCardAdapter(this@SelectPaymentMethodActivity, list) {

                // Null card fields become empty strings, so the result Intent never carries nulls
                // for these extras.
                val brainTreeKey = getString(R.string.braintree_card)
                val cardNumber = it.maskedNumber ?: ""
                val cardToken = it.token?: ""
                val cardType = it.cardType?: ""
                val cardName = it.cardholderName?: ""

                setPaymentMethodWithSavedCard(brainTreeKey, cardNumber, cardToken, cardType, cardName)
            }

        }
    }

    private fun handleRadioButton() {
        // Only react to user taps, not to the programmatic check in onCreate
        rbPaypal?.setOnCheckedChangeListener { compoundButton, _ ->
            if (compoundButton.isPressed) {
                val paymentKey = getString(R.string.payment_paypal)
                setPaymentMethod(paymentKey)
            }
        }

        rbLanvelio?.setOnCheckedChangeListener { compoundButton, _ ->
            if (compoundButton.isPressed) {
                val paymentKey = getString(R.string.payment_lanvelio)
                setPaymentMethod(paymentKey)
            }
        }

        // The outcome comes back in onActivityResult, matched by request code 99.
        clBrainTree?.setOnClickListener {
            val intent = Intent(this, AddCardActivity::class.java)
            startActivityForResult(intent, 99)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes and cancelled results are ignored, and this screen stays open.
        if(requestCode == 99) {
            if(resultCode == RESULT_OK) {
                val brainTreeKey = getString(R.string.braintree_card)
                val cardName = data?.getStringExtra("card_name")?: ""
                val cardNumber = data?.getStringExtra("card_number")?: ""
                val cardValidity = data?.getStringExtra("card_validity")?: ""
                val cvv = data?.getStringExtra("card_cvv")?: ""
                setPaymentMethod(brainTreeKey, cardName, cardNumber, cardValidity, cvv)
            }
        }
    }

    /**
     * The from_saved_card flag and saved_card_token let the caller tell a stored card apart from a
     * newly entered one; no validity or CVV is sent.
     */
    private fun setPaymentMethodWithSavedCard(paymentKey: String, cardNumber: String, cardToken: String, cardType: String, cardName: String) {
        val data = Intent()
        data.putExtra("payment_type", paymentKey)
        data.putExtra("card_number", cardNumber)
        data.putExtra("saved_card_token", cardToken)
        data.putExtra("card_type", cardType)
        data.putExtra("from_saved_card", true)
        data.putExtra("card_name", cardName)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * This is the overload for a card just entered in AddCardActivity: it returns the raw details,
     * including the CVV, with no token and no from_saved_card flag.
     */
    private fun setPaymentMethod(paymentKey: String, cardName: String, cardNumber: String, cardValidity: String, cvv: String) {
        val data = Intent()
        data.putExtra("payment_type", paymentKey)
        data.putExtra("card_number", cardNumber)
        data.putExtra("card_name", cardName)
        data.putExtra("card_validity", cardValidity)
        data.putExtra("card_cvv", cvv)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * PayPal and Lanvelio results carry only payment_type.
     */
    private fun setPaymentMethod(paymentKey: String) {
        val data = Intent()
        data.putExtra("payment_type", paymentKey)
        setResult(RESULT_OK, data)
        finish()
    }
}
