/*
 * Write-only Gson body of email, name, card_number and cardholder_name, filled through setters.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment customer by e-mail; a card number in it is saved to the customer.
 */
public class CreateCustomerModel implements Serializable {

    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * The card number is a String, so leading zeros and length are kept exactly as set; it stays
     * null when not set, and Gson omits null fields by default.
     */
    @Expose
    @SerializedName("card_number")
    String cardNumber;

    /**
     * cardholderName goes out as cardholder_name, separate from name.
     */
    @Expose
    @SerializedName("cardholder_name")
    String cardholderName;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }
}
