/*
 * Holds one coupon as Gson reads it from JSON, and is Serializable so instances can be passed in
 * Bundles. Each @SerializedName pins a field to its JSON key, so Java field names can change
 * without affecting parsing. @Expose matters only if the Gson instance excludes unannotated
 * fields. Every value stays a string except the applied flag, so callers parse amounts and expiry
 * values themselves.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape. Adding or
 * removing fields changes it and makes older serialized instances unreadable.
 */
public class CouponModel implements Serializable {

    @Expose
    @SerializedName("couponid")
    String couponId;


    @Expose
    @SerializedName("form_id")
    String formId;

    @Expose
    @SerializedName("coupontitle")
    String couponTitle;

    @Expose
    @SerializedName("coupondetail1")
    String couponDetail1;

    @Expose
    @SerializedName("coupondetail2")
    String couponDetail2;

    @Expose
    @SerializedName("couponnote")
    String couponNote;

    @Expose
    @SerializedName("couponcode")
    String couponCode;

    /**
     * Kept as the raw JSON string; no numeric conversion happens in this class.
     */
    @Expose
    @SerializedName("coupondiscount")
    String couponDiscount;

    @Expose
    @SerializedName("couponexpiry")
    String couponExpiry;

    /**
     * A primitive, so a JSON object without this key yields false rather than null.
     */
    @Expose
    @SerializedName("is_coupon_applied")
    boolean isCouponApplied;

    /**
     * Capitalised field name; its setter assigns without this because the parameter name differs
     * in case.
     */
    @Expose
    @SerializedName("available_expire")
    String AvailableExpire;

    @Expose
    @SerializedName("discount_in")
    String discountIn;

    public boolean isCouponApplied() {
        return isCouponApplied;
    }

    public void setCouponApplied(boolean couponApplied) {
        isCouponApplied = couponApplied;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponDetail1() {
        return couponDetail1;
    }

    public void setCouponDetail1(String couponDetail1) {
        this.couponDetail1 = couponDetail1;
    }

    public String getCouponDetail2() {
        return couponDetail2;
    }

    public void setCouponDetail2(String couponDetail2) {
        this.couponDetail2 = couponDetail2;
    }

    public String getCouponNote() {
        return couponNote;
    }

    public void setCouponNote(String couponNote) {
        this.couponNote = couponNote;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getCouponExpiry() {
        return couponExpiry;
    }

    public void setCouponExpiry(String couponExpiry) {
        this.couponExpiry = couponExpiry;
    }

    public String getAvailableExpire() {
        return AvailableExpire;
    }

    public void setAvailableExpire(String availableExpire) {
        AvailableExpire = availableExpire;
    }

    public String getDiscountIn() {
        return discountIn;
    }

    public void setDiscountIn(String discountIn) {
        this.discountIn = discountIn;
    }
}
