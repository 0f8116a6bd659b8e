/*
 * Plain Gson bean for a user: each capitalised field maps to a lowercase JSON key, and each field
 * has a getter and a setter.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in user, kept in the session as JSON and sent to updateLogin.
 */
public class User implements Serializable {

    @Expose
    @SerializedName("userid")
    String UserID;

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
    @SerializedName("phone")
    String Phone;

    /**
     * Each getter returns its field as is, which is null until it is set or until the key appears
     * in the parsed JSON.
     */
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }
}
