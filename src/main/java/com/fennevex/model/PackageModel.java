/*
 * Carries a package's title, price and cent values as strings, bound by Gson to the keys title,
 * price and cent.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageModel implements Serializable {

    @Expose
    @SerializedName("title")
    private String Title;

    @Expose
    @SerializedName("price")
    private String Price;

    /**
     * Cent is kept as its own string next to price; nothing here converts, combines or checks
     * either value.
     */
    @Expose
    @SerializedName("cent")
    private String Cent;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCent() {
        return Cent;
    }

    public void setCent(String cent) {
        Cent = cent;
    }
}
