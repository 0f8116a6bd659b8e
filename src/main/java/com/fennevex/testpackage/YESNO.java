/*
 * Two-value flag used by EntryDetailDto for previous history and login state.
 */
package com.fennevex.testpackage;

public enum YESNO {
    YES,
    NO;
}
