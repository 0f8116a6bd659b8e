/*
 * Holds one row record as eight strings, each bound by Gson to the JSON key named in its
 * @SerializedName annotation. Parsing a JSON object with keys such as rowid or fetched_at fills
 * the matching fields. A key missing from the JSON leaves its field null. Ids, timestamps and
 * status all stay strings, so callers must parse them themselves. The getters and setters only
 * read and write the package-private fields, with no checks.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written with Java serialization; every field is a
 * String, which is itself serializable, so no extra handling is needed.
 */
public class LinkModel  implements Serializable {

    @Expose
    @SerializedName("rowid")
    String rowid;
    @Expose
    @SerializedName("identifier")
    String identifier;
    @Expose
    @SerializedName("formid")
    String formid;
    @Expose
    @SerializedName("formname")
            String formname;
    @Expose
    @SerializedName("validation")
    String validation;
    @Expose
    @SerializedName("fetched_by")
    String fetched_by;
    @Expose
    @SerializedName("fetched_at")
    String fetched_at;
    @Expose
    @SerializedName("status")
    String status;

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getFormname() {
        return formname;
    }

    public void setFormname(String formname) {
        this.formname = formname;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public String getFetched_by() {
        return fetched_by;
    }

    public void setFetched_by(String fetched_by) {
        this.fetched_by = fetched_by;
    }

    public String getFetched_at() {
        return fetched_at;
    }

    public void setFetched_at(String fetched_at) {
        this.fetched_at = fetched_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
