/*
 * Wraps a single customer id string, read from or written to JSON under customer_id; it implements
 * Serializable and has plain accessors.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenModel  implements Serializable {

    @Expose
    @SerializedName("customer_id")
    String customer_id;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
