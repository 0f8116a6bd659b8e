/*
 * Builds a centered horizontal row of single-character EditText fields from XML attributes and
 * links them so typing flows forward and Delete flows back. The constructor reads the styled
 * attributes once. It then gives every field the same size, text style and optional background,
 * and adds a text watcher and a key listener to each. Both listeners look up neighbours by index
 * in the shared fields list, so they rely on that list holding the views in the order they were
 * added. getStringFromFields reads the fields back in that same order.
 */
package com.fennevex.otpview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.fennevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of otp_itemCount one-character fields. Typing moves to the next field, Delete on an empty
 * field moves back, and text of several characters (a paste) is spread over the following fields.
 */
public class OTPView extends LinearLayout {

    /**
     * The fields in left-to-right order. The listeners read neighbours from this list when they
     * fire, not when they are created, so field i can reach field i+1 even though i+1 is added
     * later.
     */
    private final List<EditText> fields = new ArrayList<>();

    public OTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Density turns the dp defaults into pixels. At density 2 a default field is 88×96 px,
        // with 16 px gaps.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OTPView);
        int itemCount = a.getInt(R.styleable.OTPView_otp_itemCount, 4);
        int itemWidth = a.getDimensionPixelSize(R.styleable.OTPView_otp_itemWidth, (int) (44 * density));
        int itemHeight = a.getDimensionPixelSize(R.styleable.OTPView_otp_itemHeight, (int) (48 * density));
        int margin = a.getDimensionPixelSize(R.styleable.OTPView_otp_marginBetween, (int) (8 * density));
        int textColor = a.getColor(R.styleable.OTPView_otp_textColor, Color.BLACK);
        // The default text size uses scaledDensity, so it follows the user's font scale. The value
        // is in pixels, which is why it is applied with COMPLEX_UNIT_PX below.
        float textSize = a.getDimension(R.styleable.OTPView_otp_textSize, 20 * getResources().getDisplayMetrics().scaledDensity);
        // 0 means the attribute is absent. In that case the field keeps the EditText's own
        // background.
        int background = a.getResourceId(R.styleable.OTPView_otp_backgroundImage, 0);
        int inputType = a.getInt(R.styleable.OTPView_android_inputType, InputType.TYPE_CLASS_NUMBER);
        a.recycle();

        for (int i = 0; i < itemCount; i++) {
            final int index = i;
            final EditText field = new AppCompatEditText(context);
            LayoutParams params = new LayoutParams(itemWidth, itemHeight);
            // Only a left margin is set, and never on the first field, so n fields have n-1 gaps.
            // Four default fields at density 1 span 4*44 + 3*8 = 200 dp.
            params.setMargins(i == 0 ? 0 : margin, 0, 0, 0);
            field.setLayoutParams(params);
            field.setGravity(Gravity.CENTER);
            field.setInputType(inputType);
            field.setTextColor(textColor);
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (background != 0) {
                field.setBackgroundResource(background);
            }
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This branch handles a paste. Pasting "1234" into field 0 of 4 keeps "1" and
                    // sets field 1 to "234". Field 1 keeps "2" and passes "34" on, and so on until
                    // field 3 keeps "4". Characters beyond the last field are dropped, because the
                    // index check stops the chain.
                    if (s.length() > 1) {
                        String rest = s.subSequence(1, s.length()).toString();
                        // Runs this watcher again with one character left, which moves the focus on.
                        s.delete(1, s.length());
                        if (index + 1 < fields.size()) {
                            fields.get(index + 1).setText(rest);
                        }
                    } else if (s.length() == 1 && index + 1 < fields.size()) {
                        fields.get(index + 1).requestFocus();
                    }
                }
            });
            field.setOnKeyListener((v, keyCode, event) -> {
                // The key must be Delete, the event must be key-down, and the field must already
                // be empty. So the first Delete clears this field's own character, and a second
                // press moves back. Ignoring ACTION_UP keeps one press from moving twice.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && field.getText().length() == 0 && index > 0) {
                    fields.get(index - 1).requestFocus();
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            });
            fields.add(field);
            addView(field);
        }
    }

    /**
     * The characters typed so far, in field order; "" when nothing is typed.
     */
    public String getStringFromFields() {
        // Empty fields add nothing, so gaps close up. Fields holding "1", "" and "3" give "13",
        // not a string aligned to positions.
        StringBuilder builder = new StringBuilder();
        for (EditText field : fields) {
            builder.append(field.getText());
        }
        return builder.toString();
    }
}
