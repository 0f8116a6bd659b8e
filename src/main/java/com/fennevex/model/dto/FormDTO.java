/*
 * Carries one form submission for Gson, with ids, amounts, coupon data, payment fields and entry
 * details, each bound to the key in its @SerializedName annotation. The entry detail is stored as
 * JSON text. setEntryDetail(EntryDetailModel) and setAppointmentDetail(MouthSwapModel) serialize
 * an object into it with a new Gson, and getEntryDetailInJson parses it back. Because all the
 * entry setters write the same field, whichever runs last decides its content.
 */
package com.fennevex.model.dto;

import com.fennevex.model.EntryDetailModel;
import com.fennevex.model.MouthSwapModel;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class FormDTO implements Serializable {




    /**
     * discountID, coupons and identifier default to empty strings, so they serialize as empty
     * values rather than being left out when never set.
     */
    @Expose
    @SerializedName("discount_id")
    String discountID = "";


    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("product_type")
    String product_type;

    public int getForm_id() {
        return form_id;
    }

    public void setForm_id(int form_id) {
        this.form_id = form_id;
    }

    /**
     * form_id, status and entry_id are primitive ints, so when unset they serialize as 0 instead
     * of being omitted.
     */
    @Expose
    @SerializedName("form_id")
    int form_id;



    @Expose
    @SerializedName("user_id")
    String userID;


    @Expose
    @SerializedName("package_name")
    String packageName;


    @Expose
    @SerializedName("coupons")
    String coupons = "";

    @Expose
    @SerializedName("identifier")
    String identifier = "";

    @Expose
    @SerializedName("total_amount")
    String totalAmount;

    @Expose
    @SerializedName("lab_address")
    String lab_address;


    @Expose
    @SerializedName("payable_amount")
    String payableAmount;

    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("payment_method")
    String paymentMethod;

    @Expose
    @SerializedName("extra_amount")
    String extraAmount;

    String paymentStatus;

    @Expose
    @SerializedName("nonce")
    String nonce;

    /**
     * Defaults to android, so a payload reports that OS unless setDeviceOS changes it.
     */
    @Expose
    @SerializedName("device_os")
    String deviceOS = "android";

    @Expose
    @SerializedName("entry_detail")
    String entryDetail;


    @Expose
    @SerializedName("entry_created")
    String entryCreated;


    /**
     * Primitive boolean, so it serializes as false when never set.
     */
    @Expose
    @SerializedName("express_delivery")
    boolean expressDelivery;

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public boolean isExpressDelivery() {
        return expressDelivery;
    }

    public void setExpressDelivery(boolean expressDelivery) {
        this.expressDelivery = expressDelivery;
    }

    public String getExtraAmount() {
        return extraAmount;
    }

    public void setExtraAmount(String extraAmount) {
        this.extraAmount = extraAmount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEntryDetail() {
        return entryDetail;
    }

    /**
     * Builds a fresh Gson on each call and parses entryDetail. It returns null when entryDetail is
     * null and throws JsonSyntaxException on malformed text. If the text came from
     * setAppointmentDetail, Gson silently drops any MouthSwapModel fields that EntryDetailModel
     * lacks.
     */
    public EntryDetailModel getEntryDetailInJson() {
        return new Gson().fromJson(entryDetail,new TypeToken<EntryDetailModel>(){}.getType());
    }

    public void setEntryDetail(String entryDetail) {
        this.entryDetail = entryDetail;
    }

    public void setEntryDetail(EntryDetailModel model){
        entryDetail = new Gson().toJson(model);
    }

    /**
     * Writes the same entryDetail field as setEntryDetail, replacing any earlier value.
     */
    public void setAppointmentDetail(MouthSwapModel detail) {
        entryDetail = new Gson().toJson(detail);
    }

    public String getEntryCreated() {
        return entryCreated;
    }

    public void setEntryCreated(String entryCreated) {
        this.entryCreated = entryCreated;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Expose
    @SerializedName("entry_id")
    int entry_id;

    public int getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(int entry_id) {
        this.entry_id = entry_id;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getDiscountID() {
        return discountID;
    }

    public void setDiscountID(String discountID) {
        this.discountID = discountID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }


    /**
     * product_type and lab_address have only setters; no getter exposes them.
     */
    public void setProductType(String product_type) {

        this.product_type = product_type;
    }

    public void setLabAddress(String lab_address) {
        this.lab_address = lab_address;
    }
}
