/*
 * Holds one state entry: a name, a code and a checked flag, bound by Gson to the keys state,
 * stateCode and checked.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StateModel implements Serializable {

    @Expose
    @SerializedName("state")
    String state;

    @Expose
    @SerializedName("stateCode")
    String stateCode;

    /**
     * The selection flag is exposed, so it is written to and read from JSON under checked along
     * with the name and code.
     */
    @Expose
    @SerializedName("checked")
    boolean IsChecked;

    /**
     * This is the only declared constructor, so code that creates an instance directly must supply
     * all three values.
     */
    public StateModel(String state, String stateCode, boolean isChecked) {
        this.state = state;
        this.stateCode = stateCode;
        IsChecked = isChecked;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
