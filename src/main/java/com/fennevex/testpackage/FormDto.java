/*
 * Wraps an EntryDetailDto with a form id, a creation string and a status code, each mapped to a
 * snake_case JSON key for Gson.
 */
package com.fennevex.testpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormDto implements Serializable{
    @SerializedName("form_id")
    @Expose
    int form_id;

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    @SerializedName("entry_detail")
    @Expose
    EntryDetailDto entryDetail;

    public EntryDetailDto getEntryDetail() {
        return entryDetail;
    }

    public void setEntryDetail(EntryDetailDto entryDetail) {
        this.entryDetail = entryDetail;
    }
    @SerializedName("entry_created")
    @Expose
    String entryCreated;

    public String getEntryCreated() {
        return entryCreated;
    }

    public void setEntryCreated(String entryCreated) {
        this.entryCreated = entryCreated;
    }
    /**
     * Stays 0 when never set or absent from the JSON, so 0 cannot be told apart from a missing
     * status.
     */
    @SerializedName("status")
    @Expose
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
