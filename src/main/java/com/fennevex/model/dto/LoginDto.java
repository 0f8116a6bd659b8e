/*
 * Write-only Gson body of email, password, device and lastlogin, set through setters and read only
 * by serialisation.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDto implements Serializable {

    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("password")
    String password;

    @Expose
    @SerializedName("device")
    String device;

    /**
     * lastLogin goes out under the key lastlogin; it is plain text, so the caller chooses its
     * format.
     */
    @Expose
    @SerializedName("lastlogin")
    String lastLogin;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }
}
