/*
 * Collects one entry's data for JSON exchange: four lists of LabelValue items plus a device token,
 * a user IP, a YESNO login marker and the logged-in email. The constructor makes all four lists
 * non-null. Gson uses that no-arg constructor, so a JSON object missing a list key leaves an empty
 * list rather than null.
 */
package com.fennevex.model;

import com.fennevex.testpackage.LabelValue;
import com.fennevex.testpackage.YESNO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryDetailModel implements Serializable {


    @Expose
    @SerializedName("picture")
    ArrayList<LabelValue> addPhoto;

    @Expose
    @SerializedName("first_person")
    ArrayList<LabelValue> firsPerson;

    @Expose
    @SerializedName("second_person")
    ArrayList<LabelValue> seconPerson;

    @Expose
    @SerializedName("user_detail")
    ArrayList<LabelValue> userDetail;

    @Expose
    @SerializedName("device_token")
    String deviceToken;

    @Expose
    @SerializedName("user_ip")
    String userIP;

    @Expose
    @SerializedName("user_logged_in")
    YESNO isUserLoggedIn;

    @Expose
    @SerializedName("loggedin_user_email")
    String loggedinUserEmail;

    public EntryDetailModel() {
        addPhoto = new ArrayList<>();
        firsPerson = new ArrayList<>();
        seconPerson = new ArrayList<>();
        userDetail = new ArrayList<>();
    }

    public ArrayList<LabelValue> getAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(ArrayList<LabelValue> addPhoto) {
        // Appends rather than replaces, so calling it twice keeps both batches; for example, 2
        // existing items plus a 3-item list gives 5. A null argument throws a
        // NullPointerException.
        this.addPhoto.addAll(addPhoto);
    }

    public ArrayList<LabelValue> getFirsPerson() {
        return firsPerson;
    }

    public void setFirsPerson(ArrayList<LabelValue> firsPerson) {
        // This and the other list setters store the caller's list itself, so later changes to that
        // list show up here; null is accepted.
        this.firsPerson = firsPerson;
    }

    public ArrayList<LabelValue> getSeconPerson() {
        return seconPerson;
    }

    public void setSeconPerson(ArrayList<LabelValue> seconPerson) {
        this.seconPerson = seconPerson;
    }

    public ArrayList<LabelValue> getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(ArrayList<LabelValue> userDetail) {
        this.userDetail = userDetail;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    public YESNO getIsUserLoggedIn() {
        return isUserLoggedIn;
    }

    public void setIsUserLoggedIn(YESNO isUserLoggedIn) {
        this.isUserLoggedIn = isUserLoggedIn;
    }

    public String getLoggedinUserEmail() {
        return loggedinUserEmail;
    }

    public void setLoggedinUserEmail(String loggedinUserEmail) {
        this.loggedinUserEmail = loggedinUserEmail;
    }
}
