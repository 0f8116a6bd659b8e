/*
 * Read-only Gson bean for an office's address and coordinates, plus a checked flag that only the
 * app sets and that is never part of the JSON.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An office (lab): one element of the getOfficeByState and getOfficeByZipcode replies.
 */
public class StateDto implements Serializable {

    /**
     * The Java names drop the store_ prefix, but the keys keep it: store_address, store_city and
     * so on.
     */
    @Expose
    @SerializedName("store_address")
    String storeAddress;

    @Expose
    @SerializedName("store_city")
    String storeCity;

    @Expose
    @SerializedName("store_state")
    String storeState;

    @Expose
    @SerializedName("store_zip")
    String storeZip;

    @Expose
    @SerializedName("store_country")
    String storeCountry;

    /**
     * Latitude and longitude arrive as strings, so callers must parse them before using them as
     * numbers.
     */
    @Expose
    @SerializedName("store_lat")
    String storeLat;

    @Expose
    @SerializedName("store_lon")
    String storeLon;

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreCity() {
        return storeCity;
    }

    public String getStoreState() {
        return storeState;
    }

    public String getStoreZip() {
        return storeZip;
    }

    public String getStoreCountry() {
        return storeCountry;
    }

    public String getStoreLat() {
        return storeLat;
    }

    public String getStoreLon() {
        return storeLon;
    }

    /**
     * transient keeps checked out of both Gson and Java serialisation, so a parsed or deserialised
     * office always starts unchecked (false).
     */
    private transient boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
