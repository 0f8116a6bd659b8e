package com.fennevex.model;

/**
 * One FAQ row: the question, its answer and whether the row is expanded.
 */
public class FaqModel {

    public String title;
    public String description;
    public boolean isSelected;

    public FaqModel(String title, String description, boolean isSelected) {
        this.title = title;
        this.description = description;
        this.isSelected = isSelected;
    }
}
