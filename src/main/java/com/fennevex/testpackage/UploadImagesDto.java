/*
 * Carries a single File under the JSON name file and, as a DtoToRequestBody, delegates building
 * its multipart request to RestParser with itself as the argument.
 */
package com.fennevex.testpackage;

import com.fennevex.Interfaces.DtoToRequestBody;
import com.fennevex.app.rest.RestParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

import okhttp3.MultipartBody;

public class UploadImagesDto implements DtoToRequestBody {
    @SerializedName("file")
    @Expose
    private File images;

    public File getImages() {
        return images;
    }

    public void setImages(File images) {
        this.images = images;
    }

    @Override
    public MultipartBody.Builder getMultiPartRequestBody() {
        return RestParser.getMultiPartRequestBody(this);

    }
}
