/*
 * Receives a payment reply as two strings bound by Gson to the keys response and
 * braintree_response. Neither is parsed further here, so any structured content inside them stays
 * raw text.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentResponse implements Serializable {

    @Expose
    @SerializedName("response")
    String response;

    @Expose
    @SerializedName("braintree_response")
    String braintree_response;

    public String getBraintree_response() {
        return braintree_response;
    }

    public void setBraintree_response(String braintree_response) {
        this.braintree_response = braintree_response;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
