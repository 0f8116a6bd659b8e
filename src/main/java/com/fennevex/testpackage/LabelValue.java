/*
 * One label/value pair of strings, written to JSON as label and value; person sections and photo
 * details in EntryDetailDto are lists of these.
 */
package com.fennevex.testpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelValue implements Serializable {
    @SerializedName("label")
    @Expose
    String Label;

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    @SerializedName("value")
    @Expose
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The only constructor, so each pair is built with both parts given.
     */
    public LabelValue(String label, String value) {
        Label = label;
        this.value = value;
    }
}
