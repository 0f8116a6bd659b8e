/*
 * Wraps the single response string of a reply; Gson fills it from the response key, and
 * getResponse is its only accessor.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's {"response": ...} reply.
 */
public class ResponceModel implements Serializable {

    @Expose
    @SerializedName("response")
    String response;

    public String getResponse() {
        return response;
    }
}
