/*
 * Declares no fields and passes itself to RestParser to produce the multipart request builder that
 * DtoToRequestBody requires.
 */
package com.fennevex.testpackage;

import com.fennevex.Interfaces.DtoToRequestBody;
import com.fennevex.app.rest.RestParser;

import okhttp3.MultipartBody;

public class UploadImageDto implements DtoToRequestBody{

    @Override
    public MultipartBody.Builder getMultiPartRequestBody() {
        return RestParser.getMultiPartRequestBody(this);

    }
}
