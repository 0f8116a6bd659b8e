/*
 * Write-only Gson body of billing contact, address, appointment and product fields, plus three
 * lists of LabelValue pairs under picture, first_person and second_person. Callers fill it through
 * setters, and nothing in the class reads the values back, so they leave only through
 * serialisation. Several Java field names differ from their JSON keys, and the wire format uses
 * the @SerializedName values.
 */
package com.fennevex.model.dto;

import com.fennevex.testpackage.LabelValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The billing and order details nested in an order's entry detail.
 */
public class BillingDto implements Serializable {

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("phone")
    String phone;

    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("city")
    String city;

    @Expose
    @SerializedName("zipcode")
    String zipcode;

    @Expose
    @SerializedName("state")
    String state;

    @Expose
    @SerializedName("notes")
    String notes;

    /**
     * labAddress is written as lab_address; the camelCase fields below map to snake_case keys the
     * same way.
     */
    @Expose
    @SerializedName("lab_address")
    String labAddress;

    @Expose
    @SerializedName("product_type")
    String productType;

    /**
     * Date and time are separate strings with no format enforced here, so whatever text the caller
     * sets is sent.
     */
    @Expose
    @SerializedName("appoint_date")
    String appoint_date;

    @Expose
    @SerializedName("appoint_time")
    String appoint_time;

    @Expose
    @SerializedName("street_address")
    String streetAddress;

    @Expose
    @SerializedName("apartment_department")
    String apartmentDepartment;

    /**
     * addPhoto is sent under the key picture, not add_photo.
     */
    @Expose
    @SerializedName("picture")
    ArrayList<LabelValue> addPhoto;

    /**
     * The field names firsPerson and seconPerson never reach the JSON; the keys are first_person
     * and second_person.
     */
    @Expose
    @SerializedName("first_person")
    ArrayList<LabelValue> firsPerson;

    @Expose
    @SerializedName("second_person")
    ArrayList<LabelValue> seconPerson;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLabAddress(String labAddress) {
        this.labAddress = labAddress;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setAppoint_date(String appoint_date) {
        this.appoint_date = appoint_date;
    }

    public void setAppoint_time(String appoint_time) {
        this.appoint_time = appoint_time;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setApartmentDepartment(String apartmentDepartment) {
        this.apartmentDepartment = apartmentDepartment;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up in
     * what is serialised.
     */
    public void setAddPhoto(ArrayList<LabelValue> addPhoto) {
        this.addPhoto = addPhoto;
    }

    public void setFirsPerson(ArrayList<LabelValue> firsPerson) {
        this.firsPerson = firsPerson;
    }

    public void setSeconPerson(ArrayList<LabelValue> seconPerson) {
        this.seconPerson = seconPerson;
    }
}
