/*
 * Write-only Gson body for a charge, whose four string fields are filled by setters.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A charge: amount, the client token as nonce, the payment customer and an optional saved-card token.
 */
public class PaymentDto implements Serializable {

    /**
     * amount is a String, so the caller formats the figure, such as 10.50, before setting it.
     */
    @Expose
    @SerializedName("amount")
    String amount;

    @Expose
    @SerializedName("nonce")
    String nonce;

    @Expose
    @SerializedName("customer_id")
    String customerId;

    /**
     * If setToken is never called, the field stays null and, under Gson's default, is left out of
     * the JSON.
     */
    @Expose
    @SerializedName("token")
    String token;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
