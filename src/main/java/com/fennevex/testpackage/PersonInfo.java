/*
 * A titled section holding an ordered list of label/value pairs; in JSON the title appears under
 * label and the list under value.
 */
package com.fennevex.testpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonInfo implements Serializable{
    @SerializedName("label")
    @Expose
    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @SerializedName("value")
    @Expose
    ArrayList<LabelValue> person;

    public ArrayList<LabelValue> getPerson() {
        return person;
    }

    public void setPerson(ArrayList<LabelValue> person) {
        this.person = person;
    }

    /**
     * Appends in call order, and duplicate labels are kept as separate entries. The null check
     * covers a list cleared by setPerson(null).
     */
    public void addData(String label, String value){
        if(person==null){
            person=new ArrayList<LabelValue>();
        }
        person.add(new LabelValue(label, value));
    }

    public PersonInfo(String label) {
        this.label = label;
        this.person=new ArrayList<LabelValue>();
    }
}
