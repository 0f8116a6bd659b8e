/*
 * Write-only Gson body of userid, password and request_by; it has setters only, so its values are
 * read solely by serialisation.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountDeleteDto implements Serializable {

    @Expose
    @SerializedName("userid")
    String userid;

    @Expose
    @SerializedName("password")
    String password;

    /**
     * request_by travels with every body built here; it is null if setRequestBy is never called.
     */
    @Expose
    @SerializedName("request_by")
    String requestBy;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRequestBy(String requestBy) {
        this.requestBy = requestBy;
    }
}
