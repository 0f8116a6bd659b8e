/*
 * Holds one package as parsed by Gson, with each field bound to a lowercase JSON key and marked
 * for Expose-based filtering. Being Serializable lets a package travel in an Intent or Bundle
 * extra. The getters and setters read and write the fields directly.
 */
package com.fennevex.controllers.activities.packs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackagesModel implements Serializable {

    @SerializedName("packagecode")
    @Expose
    int PackageCode;

    @SerializedName("packagename")
    @Expose
    String PackageName;

    @SerializedName("packagedetail")
    @Expose
    String PackageDetail;

    /**
     * Price and discount amount are kept as the strings received, so any arithmetic on them needs
     * parsing first.
     */
    @SerializedName("packageprice")
    @Expose
    String PackagePrice;

    @SerializedName("discountid")
    @Expose
    int DiscountID;

    /**
     * A boxed Boolean, so it stays null when the JSON lacks the key, and callers that unbox
     * getDiscountAvailable must allow for that.
     */
    @SerializedName("isdiscountavailable")
    @Expose
    Boolean IsDiscountAvailable;

    @SerializedName("discountcode")
    @Expose
    String DiscountCode;

    @SerializedName("discountamount")
    @Expose
    String DiscountAmount;

    public int getPackageCode() {
        return PackageCode;
    }

    public void setPackageCode(int packageCode) {
        PackageCode = packageCode;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPackageDetail() {
        return PackageDetail;
    }

    public void setPackageDetail(String packageDetail) {
        PackageDetail = packageDetail;
    }

    public String getPackagePrice() {
        return PackagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        PackagePrice = packagePrice;
    }

    public int getDiscountID() {
        return DiscountID;
    }

    public void setDiscountID(int discountID) {
        DiscountID = discountID;
    }

    public Boolean getDiscountAvailable() {
        return IsDiscountAvailable;
    }

    public void setDiscountAvailable(Boolean discountAvailable) {
        IsDiscountAvailable = discountAvailable;
    }

    public String getDiscountCode() {
        return DiscountCode;
    }

    public void setDiscountCode(String discountCode) {
        DiscountCode = discountCode;
    }

    public String getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        DiscountAmount = discountAmount;
    }
}
