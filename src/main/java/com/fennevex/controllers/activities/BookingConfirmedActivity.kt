/*
 * Shows the booking-confirmed animation with a home button. Its intent clears the current task and
 * starts HomeActivity as the root of a new task, so Back from home cannot return to the booking
 * screens.
 */
package com.fennevex.controllers.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.fennevex.R

class BookingConfirmedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_confirmed)

        findViewById<LottieAnimationView>(R.id.iv_booking).setAnimation(R.raw.ic_booking_confirmed)
        findViewById<AppCompatTextView>(R.id.btn_home).setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            startActivity(intent)
            finish()
        }

    }
}
