/*
 * Contract for objects that return an OkHttp multipart body builder filled from their own fields.
 */
package com.fennevex.Interfaces;

import okhttp3.MultipartBody;

public interface DtoToRequestBody {
    MultipartBody.Builder getMultiPartRequestBody();
}
