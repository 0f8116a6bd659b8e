/*
 * Describes one form offer, as HomeDataModel receives in its forms and icons lists, with code,
 * type, name, details, price, discount and icon. Prices and the discount id stay strings. formCode
 * is an int, so a missing key gives 0. Three fields, doller, cent and packageType, carry no JSON
 * key annotation and are filled through their setters.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormModel implements Serializable {

    @Expose
    @SerializedName("formcode")
    int formCode;

    @Expose
    @SerializedName("formtype")
    String formType;

    @Expose
    @SerializedName("formname")
    String formName;

    @Expose
    @SerializedName("formdetail")
    String formDetail;

    /**
     * A separate JSON key from formdetail; both are kept and neither replaces the other.
     */
    @Expose
    @SerializedName("formdetail_new")
    String formDetailNew;

    @Expose
    @SerializedName("formprice")
    String formPrice;

    @Expose
    @SerializedName("discount_price")
    String discountPrice;

    @Expose
    @SerializedName("discountid")
    String discountId;

    @Expose
    @SerializedName("formicon")
    String formIcon;

    /**
     * A primitive, so an absent key reads as false and no offer is flagged.
     */
    @Expose
    @SerializedName("is_offer_available")
    boolean isOfferAvailable;

    String doller;
    String cent;
    int packageType;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getFormDetailNew() {
        return formDetailNew;
    }

    public void setFormDetailNew(String formDetailNew) {
        this.formDetailNew = formDetailNew;
    }

    public String getDoller() {
        return doller;
    }

    public void setDoller(String doller) {
        this.doller = doller;
    }

    public String getCent() {
        return cent;
    }

    public void setCent(String cent) {
        this.cent = cent;
    }

    public int getFormCode() {
        return formCode;
    }

    public void setFormCode(int formCode) {
        this.formCode = formCode;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormDetail() {
        return formDetail;
    }

    public void setFormDetail(String formDetail) {
        this.formDetail = formDetail;
    }

    public String getFormPrice() {
        return formPrice;
    }

    public void setFormPrice(String formPrice) {
        this.formPrice = formPrice;
    }

    public boolean isOfferAvailable() {
        return isOfferAvailable;
    }

    public void setOfferAvailable(boolean offerAvailable) {
        isOfferAvailable = offerAvailable;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getFormIcon() {
        return formIcon;
    }

    public void setFormIcon(String formIcon) {
        this.formIcon = formIcon;
    }
}
