/*
 * Formats numbers as strings with two decimal places. addTwoDigitPostFix pads or cuts the text of
 * a number without rounding. DoubleParsePostFix rounds with DecimalFormat. RoundValue rounds
 * arithmetically and may print only one decimal.
 */
package com.fennevex.app.utilities;

import android.content.Context;
import android.util.Log;

import com.fennevex.app.MyApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SystemMath {

    /**
     * Read once, when the class is first loaded.
     */
    public static Context context = MyApplication.getMyApplicationInstance().getContext();

    public static String addTwoDigitPostFix(String number) {

        Log.i("SystemMath 0",number);

        if (number.contains("."))
        {
            Log.i("SystemMath 1",number);

            // ".5" becomes "0.5" here and "0.50" on return.
            if (number.indexOf(".") == 0)
            {
                number = "0"+number;

                Log.i("SystemMath 2",number);
            }

            // "3." becomes "3.0" here. Without this, split would drop the trailing empty piece and
            // splitStr[1] would not exist.
            if (number.lastIndexOf(".") == number.length()-1)
            {
                number = number+"0";

                Log.i("SystemMath 3",number);
            }

            Log.i("SystemMath 4.0",number);

            String [] splitStr = number.split("\\.");
            Log.i("SystemMath 4",splitStr[1]);
            if (splitStr[1].length() == 1)
            {

                Log.i("SystemMath 4",number);

                return number+"0";
            }

            else if (splitStr[1].length() > 2)
            {
                // Extra digits are cut, not rounded, so "1.239" gives "1.23".
                splitStr[1] = splitStr[1].substring(0,2);
                number = splitStr[0]+"."+splitStr[1];
            }

        }
        else
        {
            // "7" gives "7.00".
            return number+".00";
        }

        return number;
    }

    public static String addTwoDigitPostFix(Double number) {

        // Plain digits, as String.valueOf prints 1.0E7 for ten million.
        return addTwoDigitPostFix(BigDecimal.valueOf(number).toPlainString());
    }

    public static String addTwoDigitPostFix(int number) {

        return addTwoDigitPostFix(String.valueOf(number));
    }

    public static String DoubleParsePostFix(String value) {

        try {
            return DoubleParsePostFix(Double.parseDouble(value));

        } catch (Exception e) {
            // Unparseable text, such as "abc", comes back unchanged.
            return value;
        }
    }

    public static String DoubleParsePostFix(double value) {

        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12". It uses the default
        // locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        return ( df.format(value));
    }

    public static String RoundValue(String value)
    {
        // Throws NumberFormatException for text that is not a number.
        return RoundValue(Double.parseDouble(value));
    }

    /**
     * This rounds half up: 2.999 gives "3.0", 1.15 gives "1.15" and -1.239 gives "-1.24".
     * String.valueOf may print one decimal, so 3.0 gives "3.0".
     */
    public static String RoundValue(double value)
    {
        // Round to two decimal places
        return String.valueOf(Math.round(value * 100.00) / 100.00);
    }
}
