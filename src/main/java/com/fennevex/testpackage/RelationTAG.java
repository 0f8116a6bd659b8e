/*
 * Fixed display titles for form sections: information and picture headings for the father, two
 * siblings, the child, an aunt or uncle, two cousins and a grandparent, an information heading for
 * the user, and headings for expected relations and facial recognition. As public static final
 * String fields set from literals they are compile-time constants inlined into the classes that
 * use them, so changing a value requires recompiling those classes.
 */
package com.fennevex.testpackage;

public class RelationTAG {
    public static final String USER_INFO = "User's Information";
    public static final String FATHER_INFO = "Father's Information";
    public static final String FATHER_PHOTO = "Father's Picture";
    public static final String EXPECTED_RELATION = "Expected Relation";
    public static final String BASIC_FACIAL_RECOGANISATION = "Basic Facial Recoganisation";
    public static final String EXPECTED_RELATION_FATHER = "Father Possibilities";
    public static final String EXPECTED_RELATION_SIBLING = "Sibling Possibilities";
    public static final String SIBLING_1_INFO = "Sibling #1's Information";
    public static final String SIBLING_1_PHOTO = "Sibling #1's Picture";
    public static final String SIBLING_2_INFO = "Sibling #2's Information";
    public static final String SIBLING_2_PHOTO = "Sibling #2's Picture";
    public static final String CHILD_INFO = "Child's Information";
    public static final String CHILD_PHOTO = "Child's Picture";
    public static final String AUNT_UNCLE_INFO = "Aunt/Uncle's Information";
    public static final String AUNT_UNCLE_PHOTO = "Aunt/Uncle's Picture";
    public static final String COUSIN_1_INFO = "Cousin #1's Information";
    public static final String COUSIN_1_PHOTO = "Cousin #1's Picture";
    public static final String COUSIN_2_INFO = "Cousin #2's Information";
    public static final String COUSIN_2_PHOTO = "Cousin #2's Picture";
    public static final String GRANDPARENT_INFO = "Grandparent's Information";
    public static final String GRANDPARENT_PHOTO = "Grandparent's Picture";

}
