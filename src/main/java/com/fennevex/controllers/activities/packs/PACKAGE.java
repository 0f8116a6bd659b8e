/*
 * Turns a numeric payment or report status, received as a string, into a display label through
 * SHOW_STATUS.
 */
package com.fennevex.controllers.activities.packs;

public class PACKAGE {

    public static final String REPORT_REJECTED = "Rejected";
    public static final String PAYMENT_DONE = "Done";
    public static final String PAYMENT_PENDING = "Cancelled";
    public static final String PAYMENT_REFUND = "Refunded";
    public static final String PAYMENT_FREE = "Free Service";
    public static final String PAYMENT_ERROR = "Unknown Status";

//0 cancelled   1/2 done   3 rejected   4 refunded   6 free


    public static String SHOW_STATUS(String status) {


        // status must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        int statusCode = Integer.parseInt(status);

        // Codes 1 and 2 share one label, while 5 and any unlisted code fall to the default, e.g.
        // "7" gives "Unknown Status".
        switch (statusCode) {
            case 0:
                return PAYMENT_PENDING;
            case 1:
            case 2:
                return PAYMENT_DONE;
            case 3:
                return REPORT_REJECTED;
            case 4:
                return PAYMENT_REFUND;
            case 6:
                return PAYMENT_FREE;

            default:
                return PAYMENT_ERROR;

        }

    }

}
