/*
 * Top-level extension and helper functions for Android views: visibility switches, background,
 * text and tint colours, text reading and emptiness checks, an email pattern check, snackbars,
 * date parsing, and spans that mix two asset fonts or two sizes in one TextView. Each colour
 * setter resolves its argument with ContextCompat.getColor against the view's own context, so it
 * expects a color resource id, not an ARGB value. The date helpers parse with SimpleDateFormat in
 * Locale.US and turn any failure into a fixed result instead of throwing. The functions share no
 * state; formatters, patterns and typefaces are built anew on each call, and Java callers reach
 * them through the ViewExtensionFunctionKt class.
 */
@file:JvmName("ViewExtensionFunctionKt")

package com.fennevex

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/********************************************************************************************************************************
 *File                                               :(ViewExtensionFunctionKt)
 *Desc                                               :View extension functions
 **********************************************************************************************************************************/

/*----------------------------------------------------------------------------------------------------------------------------------
 * Function Name                                       :setBgColor(int color)
 * Parameters                                          :color
 * Desc                                                :set background color to  constraint layout
 *-----------------------------------------------------------------------------------------------------------------------------------*/
fun ConstraintLayout.setBgColor(color: Int) {
    // ContextCompat.getColor throws Resources.NotFoundException when the int is not a color
    // resource id, so a raw colour value must not be passed here.
    return setBackgroundColor(ContextCompat.getColor(context, color))
}

/*-----------------------------------------------------------------------------------------------------------------------------------
*Function Name                                       :(formatDate)
 *Parameters                                         :(date, initialFormat, targetFormat)
 *Desc                                               :Format date as string type. It converts the date as formatted String
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun formatDate(date: String, initialFormat: String, targetFormat: String): String {
    return try {
        // DateFormat.parse reads only as much of the string as the pattern needs and ignores
        // trailing text, so "14:05xyz" with "HH:mm" still parses. It throws ParseException only
        // when nothing at the start fits.
        val input: Date? = SimpleDateFormat(initialFormat, Locale.US).parse(date)
        // Any parse or format failure lands in the catch and gives "". For example, "14:05" from
        // "HH:mm" to "hh:mm a" gives "02:05 PM" in Locale.US.
        SimpleDateFormat(targetFormat, Locale.US).format(input ?: "")
    } catch (e: Exception) {
        ""
    }
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :(visible)
 *Desc                                               :Show the view
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun View.visible() {
    visibility = View.VISIBLE
}

/*-----------------------------------------------------------------------------------------------------------------------------------
*Function Name                                       :(invisible)
 *Desc                                               :Hide the view
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun View.invisible() {
    // INVISIBLE hides the view but keeps its layout space, so surrounding views do not move.
    visibility = View.INVISIBLE
}

/*-----------------------------------------------------------------------------------------------------------------------------------
 * Function Name                                        :limitChar
 * Desc                                                 :Restrict given char
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatEditText.limitChar() {
    // Accepts only ASCII letters, digits and space. Unlike EditTextFilter.limitChar, it allows no
    // punctuation.
    this.keyListener =
        DigitsKeyListener.getInstance("aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyY zZ0123456789")
    // Runs after the key listener is set, because assigning a listener also sets the input type.
    // setRawInputType changes the keyboard type without replacing the listener.
    this.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
}

/**
 * GONE also drops the view from layout, so siblings constrained to it can shift into its space,
 * unlike invisible().
 */
fun View.hide() {
    visibility = View.GONE
}

/*--------------------------------------------View Functions(Set color/background--------------------------------------------------------------*/

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :setBg
 *Parameters                                         :(color)
 *Desc                                               :Set background color of view
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun View.setBg(color: Int) {
    // Needs a color resource id, resolved against this view's context, so the result follows the
    // current theme and night-mode resources.
    setBackgroundColor(ContextCompat.getColor(context, color))
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :setColor
 *Parameters                                         :(color)
 *Desc                                               :Set text color to textview
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatTextView.setColor(color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :setBg
 *Parameters                                         :(drawable)
 *Desc                                               :Set background drawable to textview
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatTextView.setBg(drawable: Int) {
    // Takes a drawable resource id, and the drawable replaces any background colour set before.
    setBackgroundResource(drawable)
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :setTint
 *Parameters                                         :(color)
 *Desc                                               :Replace the image color with given color
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatImageView.setTint(color: Int) {
    // setColorFilter with a bare colour uses PorterDuff SRC_ATOP, so every non-transparent pixel
    // takes the given colour and transparent areas stay clear.
    return this.setColorFilter(ContextCompat.getColor(context, color))

}

/*--------------------------------------------------------------View Functions(Get text)------------------------------------------------------*/
/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :.getString
 *Desc                                               :Get the EditText value
 **--------------------------------------------------------------------------------------------------------------------------------*/


fun AppCompatEditText.getString(): String {
    // AppCompatEditText does not extend AppCompatTextView, so this overload and the TextView one
    // below are separate functions and both are needed.
    return text.toString()
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :.getString
 *Desc                                               :Get the textview value
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatTextView.getString(): String {
    return text.toString()
}


/*--------------------------------------------------------------------View Functions(isEmpty)--------------------------------------------------------*/
/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :isTextEmpty
 *Desc                                               :Check text is empty
 *------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatEditText.isTextEmpty(): Boolean {
    // Only a zero-length text counts as empty; " " returns false because whitespace is not
    // trimmed.
    return text.toString().isEmpty()
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :(isTextEmpty)
 *Desc                                               :Check textview value is empty
 *-----------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatTextView.isTextEmpty(): Boolean {
    return text.toString().isEmpty()
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :(isValidEmail)
 *Desc                                               :Check email is valid
 *-----------------------------------------------------------------------------------------------------------------------------------*/
fun String.isValidEmail(): Boolean {
    val emailRegex =
        Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE)
    // matches() must consume the whole string, so leading or trailing spaces make it fail. The
    // pattern is compiled again on each call.
    return emailRegex.matcher(this).matches()
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :(snackBar)
 *Parameters                                         :(text, duration, init)
 *Desc                                               :Show snackbar view with given data
 *-----------------------------------------------------------------------------------------------------------------------------------*/
fun Fragment.snackBar(text: CharSequence, duration: Int = Snackbar.LENGTH_SHORT, init: Snackbar.() -> Unit = {}): Snackbar {
    // view is null before onCreateView and after onDestroyView, so a call at those times throws
    // NullPointerException.
    return view!!.snackBar(text, duration, init)
}

/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :(snackBar)
 *Parameters                                         :(text, duration, init)
 *Desc                                               :Show snackbar view with given data
 *-----------------------------------------------------------------------------------------------------------------------------------*/
fun View.snackBar(text: CharSequence, duration: Int = Snackbar.LENGTH_SHORT, init: Snackbar.() -> Unit = {}): Snackbar {
    val snackbar = Snackbar.make(this, text, duration)
    // init runs before show, so actions, colours or callbacks set in it apply before the bar
    // appears. The bar is returned so the caller can dismiss it later.
    init(snackbar)
    snackbar.show()
    return snackbar
}

/**
 * Returns true when the parsed moment lies strictly before the current time, so a moment equal to
 * now gives false. Parsing uses the device's default time zone.
 */
fun compareDate(date: String, format: String): Boolean {
    return try {
        val parsedDate = SimpleDateFormat(format, Locale.US).parse(date)
        // A null parse result becomes epoch 0, which makes the check below true for any current
        // clock.
        val timeInMilliseconds = parsedDate?.time ?: 0L
        System.currentTimeMillis() > timeInMilliseconds
    } catch (e: Exception) {
        // Unparseable input is treated as not past and returns false instead of throwing.
        false
    }
}

/***********************************************************************************************************************************
 * Function Name                                      :setBgResource
 * Parameters                                         :(drawable)
 * Desc                                               :Set bg to layout
 *----------------------------------------------------------------------------------------------------------------------------------------*/
fun ConstraintLayout.setBgResource(drawable: Int) {
    setBackgroundResource(drawable)
}


/*------------------------------------------------------------------------------------------------------------------------------------
*Function Name                                        :(setColor)
 *Parameters                                         :(color)
 *Desc                                               :Set card background color
 *----------------------------------------------------------------------------------------------------------------------------------*/
fun CardView.setColor(color: Int) {
    // Uses setCardBackgroundColor rather than setBackgroundColor so the card keeps its rounded
    // corners and elevation.
    setCardBackgroundColor(
        ContextCompat.getColor(context, color)
    )
}

/***********************************************************************************************************************************
 * Function Name                                      :setFontFamily
 * Parameters                                         :(firstText,firstFontFamily,secondText,secondFontFamily)
 * Desc                                               :set font family to single line
 *----------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatTextView.setFontFamily(
    firstText: String,
    firstFontFamily: String,
    secondText: String,
    secondFontFamily: String
) {

    // Both font arguments are paths inside the app's assets. createFromAsset throws a
    // RuntimeException when the file is missing, and the typefaces are loaded again on every call.
    val firstTypeface = Typeface.createFromAsset(context.assets, firstFontFamily)
    val secondTypeface = Typeface.createFromAsset(context.assets, secondFontFamily)

    // Try creating a spannable
    val spannable = SpannableStringBuilder(firstText + secondText)

    // The first font covers [0, firstText.length). With "Total: " and "42", that is 0 to 7 and the
    // second span 7 to 9.
    spannable.setSpan(
        CustomTypeFaceSpan("", firstTypeface), 0,
        firstText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    // SPAN_EXCLUSIVE_INCLUSIVE lets text later inserted at a span's end join that span and take
    // its font.
    spannable.setSpan(
        CustomTypeFaceSpan("", secondTypeface),
        firstText.length, (firstText.length + secondText.length),
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )

    // Update TextView with spannable
    text = spannable

}

/***********************************************************************************************************************************
 * Function Name                                      :setFontFamily
 * Parameters                                         :(firstText,secondText,firstFontFamily,thirdText,fourthText,secondFontFamily)
 * Desc                                               :set font family for multiline text
 *----------------------------------------------------------------------------------------------------------------------------------------*/

fun AppCompatTextView.setFontFamily(
    firstText: String,
    secondText: String,
    firstFontFamily: String,
    thirdText: String,
    fourthText: String,
    secondFontFamily: String
) {
    // Both typefaces are loaded from assets on every call, with the same missing-file failure as
    // the two-part overload.
    val firstTypeface = Typeface.createFromAsset(context.assets, firstFontFamily)
    val secondTypeface = Typeface.createFromAsset(context.assets, secondFontFamily)

    // The four parts are joined in order, and the spans below cover them back to back, alternating
    // the first and second fonts.
    val spannable = SpannableStringBuilder(firstText + secondText + thirdText + fourthText)

    // With part lengths 2, 3, 1 and 4, the four spans cover [0,2), [2,5), [5,6) and [6,10).
    spannable.setSpan(
        CustomTypeFaceSpan("", firstTypeface), 0,
        firstText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    spannable.setSpan(
        CustomTypeFaceSpan("", secondTypeface), firstText.length,
        firstText.length + secondText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    // The third part uses the first font again, so parts one and three share a font, as do parts
    // two and four.
    spannable.setSpan(
        CustomTypeFaceSpan("", firstTypeface), firstText.length + secondText.length,
        (firstText.length + secondText.length + thirdText.length), Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    // The end offset equals the full joined length, so the last span reaches the end of the text.
    spannable.setSpan(
        CustomTypeFaceSpan("", secondTypeface),
        firstText.length + secondText.length + thirdText.length, (firstText.length + secondText.length + thirdText.length + fourthText.length),
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )

    // Update TextView with Spanned
    text = spannable

}

/***********************************************************************************************************************************
 * Function Name                                      :setFontSize
 * Parameters                                         :(text1,text2)
 * Desc                                               :Set font size
 *----------------------------------------------------------------------------------------------------------------------------------------*/
fun AppCompatTextView.setFontSize(text1: String, text2: String) {
    // The ssp dimensions scale with screen size, and getDimensionPixelSize rounds them to whole
    // pixels for AbsoluteSizeSpan.
    val size12ssp = resources.getDimensionPixelSize(com.intuit.ssp.R.dimen._12ssp)

    val size8ssp = resources.getDimensionPixelSize(com.intuit.ssp.R.dimen._8ssp)


    // Setting font size
    val span1 = SpannableString(text1)
    // text1 is shown at the 12ssp size and text2 at the 8ssp size.
    span1.setSpan(
        AbsoluteSizeSpan(size12ssp), 0,
        text1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    val span2 = SpannableString(text2)
    span2.setSpan(
        AbsoluteSizeSpan(size8ssp),
        0, text2.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    // TextUtils.concat keeps each part's spans at shifted offsets, so "12" and "kg" give size
    // spans over [0,2) and [2,4).
    text = TextUtils.concat(span1, span2)

}

/*------------------------------------------------------------------------------------------------------------------------------------
 *Function Name                                      :openUrl
 *Desc                                               :Open the given url
 *----------------------------------------------------------------------------------------------------------------------------------*/
private fun openUrl(context: Context, url: String) {
    // Prints a trace line to standard output on every call.
    println("<top>.openUrl")
    // Uri.parse does not validate the string, so a malformed URL fails only when the activity is
    // started.
    val uri = Uri.parse(url)
    // startActivity throws ActivityNotFoundException when no installed app handles ACTION_VIEW for
    // the uri. The context should be an Activity, since starting one from other contexts needs
    // FLAG_ACTIVITY_NEW_TASK.
    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
}
