/*
 * Holds one selectable product entry: a text label, a price string, a form id, an extra value and
 * two selection flags. It carries no Gson annotations and does not implement Serializable.
 */
package com.fennevex.model;

public class ProductModel {

    String data;
    String price;
    int formID;
    String extraValue;
    /**
     * Both flags start false; the one-argument constructor leaves them false, with price and
     * extraValue null and formID 0.
     */
    boolean IsChecked = false;
    boolean extraSelected = false;

    public boolean isExtraSelected() {
        return extraSelected;
    }

    public void setExtraSelected(boolean extraSelected) {
        this.extraSelected = extraSelected;
    }

    /**
     * The argument order puts isChecked before formID and extraValue, so callers must pass the
     * boolean third.
     */
    public ProductModel(String data, String price, boolean isChecked, int formID, String extraValue) {
        this.data = data;
        IsChecked = isChecked;
        this.price = price;
        this.formID = formID;
        this.extraValue = extraValue;
    }

    public ProductModel(String data) {
        this.data = data;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public int getFormID() {
        return formID;
    }

    public void setFormID(int formID) {
        this.formID = formID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
