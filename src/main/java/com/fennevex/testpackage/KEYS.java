/*
 * Chooses which person section EntryDetailDto.addData fills; PHOTO has no branch there.
 */
package com.fennevex.testpackage;

public enum KEYS {
    USER,
    FIRST_PERSON,
    SECOND_PERSON,
    PHOTO;

}
