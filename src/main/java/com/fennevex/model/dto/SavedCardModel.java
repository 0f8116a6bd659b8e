/*
 * Gson bean holding only the customer_id key, readable and writable through its getter and setter.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavedCardModel implements Serializable {

    @Expose
    @SerializedName("customer_id")
    String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
