package com.fennevex.model;

/**
 * A label in a choice list and whether it is chosen.
 */
public class InfoModel {

    private String data;
    private boolean checked;

    public InfoModel(String data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public String getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
