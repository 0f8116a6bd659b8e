/*
 * Static helpers that convert objects to strings, split full names, and check input against an
 * INPUT_TYPE. VALIDATE_DATA rejects empty data, then hands it to one private check per type. The
 * text, phone and zip checks also log their result.
 */
package com.fennevex.app.utilities;

import android.util.Log;

public class DataValidation
{
    /**
     * Null gives "", so string calls can safely follow.
     */
    public static String FILTER_DATA(Object object)
    {
        if (object == null)
        {
            return "";
        }
        return String.valueOf(object);
    }

    /**
     * Splits at the last space, so "Mary Ann Lee" gives "Mary Ann" and " Lee", the second part
     * keeping its leading space. A name with no space, or null, gives the name (or "") and " ".
     * The length test sends a lone " " down that path too.
     */
    public static String [] SPLIT_NAME(String name)
    {

        String result[] = new String[2];

        if (FILTER_DATA(name).contains(" ") && FILTER_DATA(name).length() != 1)
        {
            result[0] = name.substring(0,name.lastIndexOf(" "));
            result[1] = name.substring(name.lastIndexOf(" "));
        }

        else
        {
            result[0] = FILTER_DATA(name);
            result[1] = " ";
        }

        return result;
    }

    public enum INPUT_TYPE
    {
        EMAIL, PHONE, PASSWORD, USERNAME, TEXT, ZIP
    }

    /**
     * data must not be null, as length() runs before any check.
     */
    public static boolean VALIDATE_DATA(INPUT_TYPE mode, String data)
    {

        if (data.length() == 0)
            return false;

        switch (mode)
        {
            case EMAIL: return checkEmail(data);
            case PASSWORD: return  checkPassword(data);
            case TEXT: return  checkText(data);
            case PHONE: return checkNumber(data);
            case USERNAME: return checkUsername(data);
            case ZIP: return checkZip(data);

            default: return false;

        }
    }

    private static boolean checkEmail(String email)
    {
        if (!email.contains("@") || email.contains(" ") || !email.contains(".")
                || email.indexOf("@") == 0 || email.lastIndexOf("@") == email.length() - 1
                || email.indexOf("@") != email.lastIndexOf("@")
                || email.lastIndexOf(".") <= email.lastIndexOf("@") ||
                (email.lastIndexOf(".") == email.length() - 1))
        {
            return false;
        }

        return true;
    }

    private static boolean checkPassword(String password)
    {
        if (password.length() < 6 || password.length() > 35)
        {
            return false;
        }

        return true;
    }

    private static boolean checkText(String text)
    {
        boolean flag = true;

        // Only ASCII A–Z, a–z and space keep the flag true.
        for (int i = 0; i < text.length(); i++)
        {
            if (!(text.charAt(i) >= 65 && text.charAt(i) <= 90) && !(text.charAt(i) >= 97 && text.charAt(i) <= 122) && !(text.charAt(i) == 32))
            {
                flag = false;
            }
        }

        Log.i("DataValidationText",String.valueOf(flag));

        return flag;
    }

    private static boolean checkNumber(String num)
    {
        boolean flag = false;

        // parseLong allows a leading sign, so "+123456789" passes too.
        if (num.length() == 10)
        {
            try
            {
                Long.parseLong(num);
                flag = true;
            }
            catch (Exception e)
            {
                flag = false;
            }
        }

        Log.i("DataValidationPhone",String.valueOf(flag));

        return flag;
    }

    public static boolean checkMobileNumber(String mobileNumber) {
        return mobileNumber.length()<4;
    }

    private static boolean checkZip(String zip)
    {
        boolean flag = false;

        try
        {
            // Any length passes if the value fits in a long. "12 45" and a 20-digit string fail.
            Long.parseLong(zip);
            flag = true;
        }
        catch (Exception e)
        {
            flag = false;
        }

        Log.i("DataValidationZip",String.valueOf(flag));

        return flag;
    }

    private static boolean checkUsername(String username)
    {
        boolean flag = true;

        // Only 1 to 4 characters can pass, each an ASCII letter, digit, '-' or '.'. "ab-1" passes,
        // and "abcde" fails on length.
        if (username.length() < 5)
        {
            for (int i =  0; i < username.length(); i++)
            {
                if (!(username.charAt(i) >= 65 && username.charAt(i) <= 90) && !(username.charAt(i) >= 97 && username.charAt(i) <= 122)
                        && !(username.charAt(i) >= 48 && username.charAt(i) <= 57) && !(username.charAt(i) >= 45 && username.charAt(i) <= 46))
                {
                    return false;
                }
            }
        }

        else
        {
            return false;
        }

        return flag;
    }
}
