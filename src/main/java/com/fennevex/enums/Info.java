/*
 * Nine constants; declaration order fixes each ordinal, CHIN 0 to BLOOD 8.
 */
package com.fennevex.enums;

public enum Info {
    CHIN,
    WIDOW,
    DIMPLES,
    FRECLES,
    HAIRCOLOR,
    EYECOLOR,
    EARLOBE,
    EYEBROWS,
    BLOOD;
}
