/*
 * Gathers device and user details into one Gson payload. It holds a device token, a user IP, a
 * logged-in flag, the logged-in user's email, billing details and a list of label-value pairs. The
 * login flag uses the YESNO type rather than a boolean, and billing is nested as a BillingDto
 * object. Both are serialized in whatever form those types define.
 */
package com.fennevex.model.dto;

import com.fennevex.testpackage.LabelValue;
import com.fennevex.testpackage.YESNO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DNAPackageDTO implements Serializable {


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

    @Expose
    @SerializedName("billingdetail")
    BillingDto billDetail;

    /**
     * This field has only a setter, so other code can fill the list for serialization but cannot
     * read it back through this class.
     */
    @Expose
    @SerializedName("user_detail")
    ArrayList<LabelValue> userDetail;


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

    public BillingDto getBillDetail() {
        return billDetail;
    }

    public void setBillDetail(BillingDto billDetail) {
        this.billDetail = billDetail;
    }

    public void setUserDetail(ArrayList<LabelValue> userDetail) {
        this.userDetail = userDetail;
    }
}
