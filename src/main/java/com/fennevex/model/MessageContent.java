/*
 * Gson maps the title and message keys onto these fields; there are getters only, so code outside
 * the package can read the body but cannot change it.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A push message body sent as JSON: {"title": ..., "message": ...}.
 */
public class MessageContent implements Serializable {

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("message")
    String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
