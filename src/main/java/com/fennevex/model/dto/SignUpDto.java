/*
 * Carries one user account record as eight strings, each bound by Gson to the JSON key in its
 * @SerializedName annotation. The accessors only read and write fields and do no checks or
 * conversion.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpDto implements Serializable {

    @Expose
    @SerializedName("username")
    String Username;

    @Expose
    @SerializedName("email")
    String Email;

    @Expose
    @SerializedName("password")
    String Password;

    @Expose
    @SerializedName("device")
    String device;

    /**
     * The Java field entryCreatedOn maps to the JSON key entry_created, so the accessor names
     * differ from the wire name.
     */
    @Expose
    @SerializedName("entry_created")
    String entryCreatedOn;

    /**
     * Dates such as entry_created and lastlogin are plain strings; no format is checked or parsed
     * here.
     */
    @Expose
    @SerializedName("lastlogin")
    String lastLogin;

    /**
     * The JSON key is userid, all lowercase, while other models in this package send user_id;
     * requests must use the key each endpoint expects.
     */
    @Expose
    @SerializedName("userid")
    String UserID;

    @Expose
    @SerializedName("phone")
    String phone;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getEntryCreatedOn() {
        return entryCreatedOn;
    }

    public void setEntryCreatedOn(String entryCreatedOn) {
        this.entryCreatedOn = entryCreatedOn;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
