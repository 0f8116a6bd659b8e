/*
 * Four constants; their ordinals run from MONTH at 0 to CARDTYPE 3.
 */
package com.fennevex.enums;

public enum PaymentTag {
    MONTH,YEAR,STATE,CARDTYPE;
}
