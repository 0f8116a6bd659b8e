package com.fennevex.model;

/**
 * A colour choice: its label, its swatch drawable and whether it is chosen.
 */
public class HairColorModel {

    private String data;
    private int image;
    private boolean checked;

    public HairColorModel(String data, int image, boolean checked) {
        this.data = data;
        this.image = image;
        this.checked = checked;
    }

    public String getData() {
        return data;
    }

    public int getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
