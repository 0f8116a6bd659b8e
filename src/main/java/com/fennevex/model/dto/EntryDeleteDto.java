/*
 * Write-only Gson body pairing a userid with an entryid and a request_by value; setters are the
 * only way to fill it, and it has no getters.
 */
package com.fennevex.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntryDeleteDto implements Serializable {

    @Expose
    @SerializedName("userid")
    String userid;

    /**
     * entryid is a string like userid, so numeric ids are sent as JSON strings.
     */
    @Expose
    @SerializedName("entryid")
    String entryid;

    @Expose
    @SerializedName("request_by")
    String requestBy;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setEntryid(String entryid) {
        this.entryid = entryid;
    }

    public void setRequestBy(String requestBy) {
        this.requestBy = requestBy;
    }
}
