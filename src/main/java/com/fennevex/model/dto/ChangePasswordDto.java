/*
 * Write-only Gson body carrying email, old_password, new_password and otp; setters fill it, and
 * serialisation is the only reader.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordDto implements Serializable {

    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("old_password")
    String oldPassword;

    @Expose
    @SerializedName("new_password")
    String newPassword;

    /**
     * otp is a separate field from the passwords, so a body may carry an old password, an otp,
     * both or neither; unset fields stay null.
     */
    @Expose
    @SerializedName("otp")
    String otp;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
