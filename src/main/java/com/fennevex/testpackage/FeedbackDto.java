/*
 * Holds one feedback submission for Gson. Each field is @Expose-d and mapped to a snake_case JSON
 * key, and the setters store values exactly as given. There are no getters, so the values leave
 * the object only through serialization or direct package access.
 */
package com.fennevex.testpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackDto implements Serializable {

    @Expose
    @SerializedName("feedback_type")
    String feedBackType;

    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("feedback_text")
    String feedBackText;

    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("image")
    String image;

    /**
     * This field is a primitive, so it serializes as false when never set, while unset String
     * fields stay null.
     */
    @Expose
    @SerializedName("image_upload")
    boolean imageUpload;

    public void setFeedBackType(String feedBackType) {
        this.feedBackType = feedBackType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedBackText(String feedBackText) {
        this.feedBackText = feedBackText;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUpload(boolean imageUpload) {
        this.imageUpload = imageUpload;
    }
}
