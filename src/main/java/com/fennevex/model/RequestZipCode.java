/*
 * Write-only request body: callers fill the fields through setters, and Gson serialises them under
 * the snake_case keys in @SerializedName.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request of getOfficeByZipcode: a zip or a location, and a radius in miles.
 */
public class RequestZipCode implements Serializable {

    /**
     * Fields left unset stay null, and by default Gson leaves null fields out of the JSON.
     */
    @Expose
    @SerializedName("zipcode")
    String zipcode;

    @Expose
    @SerializedName("device_type")
    String device_type;

    /**
     * distance, latitude and longitude are all strings, so the caller must format any number
     * before setting it.
     */
    @Expose
    @SerializedName("distance")
    String distance;

    @Expose
    @SerializedName("latitude")
    String latitude;

    @Expose
    @SerializedName("longitude")
    String longitude;

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
