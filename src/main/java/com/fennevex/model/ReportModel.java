/*
 * Holds one report entry as received in JSON, with every value, including ids and amounts, kept as
 * a string under the key named in its @SerializedName annotation. The entry_detail value is itself
 * JSON text. getEntryDetail returns it raw, and getEntryDetailAsModel parses it on demand through
 * the Gson returned by MyApplication. The other accessors only read and write fields.
 */
package com.fennevex.model;

import com.fennevex.app.MyApplication;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class ReportModel implements Serializable {

    /**
     * Raw JSON text of the entry's detail, left unparsed here; getEntryDetailAsModel turns it into
     * an EntryDetailModel each time it is called.
     */
    @Expose
    @SerializedName("entry_detail")
    String entryDetail;

    @Expose
    @SerializedName("entry_id")
    String entryId;

    @Expose
    @SerializedName("form_id")
    String formId;

    @Expose
    @SerializedName("entry_created")
    String entryCreated;

    @Expose
    @SerializedName("token")
    String Token;

    @Expose
    @SerializedName("nonce")
    String Nonce;

    @Expose
    @SerializedName("report")
    String Report;

    /**
     * Amounts are strings, so callers must parse them before doing arithmetic.
     */
    @Expose
    @SerializedName("payable_amount")
    String payableAmount;

    @Expose
    @SerializedName("discount_id")
    String discountID;

    @Expose
    @SerializedName("formname")
    String formName;

    @Expose
    @SerializedName("status")
    String Status;

    @Expose
    @SerializedName("user_id")
    String userId;

    @Expose
    @SerializedName("total_amount")
    String totalAmount;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getEntryDetail() {
        return entryDetail;
    }

    /**
     * Parses entryDetail again on every call, so edits to the returned object are not written
     * back; call setEntryDetail with new JSON to change the stored text. Gson returns null when
     * entryDetail is null and throws JsonSyntaxException when the text is not valid JSON. The
     * anonymous TypeToken subclass supplies the target type.
     */
    public EntryDetailModel getEntryDetailAsModel() {
        return MyApplication.getMyApplicationInstance().getGson().fromJson(entryDetail, new TypeToken<EntryDetailModel>() {
        }.getType());
    }

    public void setEntryDetail(String entryDetail) {
        this.entryDetail = entryDetail;
    }

    public String getEntryCreated() {
        return entryCreated;
    }

    public void setEntryCreated(String entryCreated) {
        this.entryCreated = entryCreated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDiscountID() {
        return discountID;
    }

    public void setDiscountID(String discountID) {
        this.discountID = discountID;
    }

    public String getPayableAmount() {

        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getNonce() {
        return Nonce;
    }

    public void setNonce(String nonce) {
        Nonce = nonce;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReport() {
        return Report;
    }

    public void setReport(String report) {
        Report = report;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }
}
