/*
 * Holds the execute flag and message that Gson reads from the JSON keys named in @SerializedName;
 * the fields are package-private and read through getters only.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of deleteAccount, deleteEntry and checkCoupon.
 */
public class JsonResponseModel implements Serializable {

    @Expose
    @SerializedName("execute")
    boolean execute;

    @Expose
    @SerializedName("message")
    String message;

    public boolean isExecute() {
        return execute;
    }

    public String getMessage() {
        return message;
    }
}
