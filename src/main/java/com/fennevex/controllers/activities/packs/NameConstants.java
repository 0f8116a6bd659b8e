/*
 * Holds eight public, mutable string fields for two people's photo tags, titles and hints, each
 * starting empty.
 */
package com.fennevex.controllers.activities.packs;

public class NameConstants {

    public String PHOTO_1_TAG = "";
    public String PHOTO_2_TAG = "";
    public String PERSON_1_TITLE_TEXT = "";
    public String PERSON_2_TITLE_TEXT = "";
    public String PERSON_1_NAME_HINT = "";
    public String PERSON_1_RACE_HINT = "";
    public String PERSON_2_NAME_HINT = "";
    public String PERSON_2_RACE_HINT = "";

}
