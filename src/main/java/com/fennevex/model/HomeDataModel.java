/*
 * Mirrors the JSON that UserSessionImpl caches as home data: a url object parsed into the inner
 * UrlData, and two FormModel lists under the keys forms and icons. Because UserSessionImpl saves
 * and reloads it through Gson, the @SerializedName keys here also shape the cached copy. The lists
 * and the url object are null when their keys are absent, since no constructor sets defaults.
 */
package com.fennevex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDataModel implements Serializable {

    @Expose
    @SerializedName("url")
    UrlData urlData;

    @Expose
    @SerializedName("forms")
    ArrayList<FormModel> formModels;

    /**
     * Icons reuse FormModel, so only the fields present in each icon object are filled and the
     * rest keep their defaults.
     */
    @Expose
    @SerializedName("icons")
    ArrayList<FormModel> iconModels;

    public ArrayList<FormModel> getFormModels() {
        return formModels;
    }

    public void setFormModels(ArrayList<FormModel> formModels) {
        this.formModels = formModels;
    }

    public ArrayList<FormModel> getIconModels() {
        return iconModels;
    }

    public void setIconModels(ArrayList<FormModel> iconModels) {
        this.iconModels = iconModels;
    }

    public UrlData getUrlData() {
        return urlData;
    }

    public void setUrlData(UrlData urlData) {
        this.urlData = urlData;
    }

    /**
     * A non-static inner class: each instance keeps a hidden reference to its enclosing
     * HomeDataModel. Java serialization of a UrlData writes that outer object as well.
     */
    public class UrlData implements Serializable {

        @Expose
        @SerializedName("sampleimg1")
        String sampleimg1;

        @Expose
        @SerializedName("sampleimg2")
        String sampleimg2;

        @Expose
        @SerializedName("samplevideo1")
        String samplevideo1;

        @Expose
        @SerializedName("samplevideo2")
        String samplevideo2;

        @Expose
        @SerializedName("packdiff")
        String packdiff;

        public String getSamplevideo1() {
            return samplevideo1;
        }

        public void setSamplevideo1(String samplevideo1) {
            this.samplevideo1 = samplevideo1;
        }

        public String getSamplevideo2() {
            return samplevideo2;
        }

        public void setSamplevideo2(String samplevideo2) {
            this.samplevideo2 = samplevideo2;
        }

        public String getSampleimg1() {
            return sampleimg1;
        }

        public void setSampleimg1(String sampleimg1) {
            this.sampleimg1 = sampleimg1;
        }

        public String getSampleimg2() {
            return sampleimg2;
        }

        public void setSampleimg2(String sampleimg2) {
            this.sampleimg2 = sampleimg2;
        }

        public String getPackdiff() {
            return packdiff;
        }

        public void setPackdiff(String packdiff) {
            this.packdiff = packdiff;
        }
    }
}
