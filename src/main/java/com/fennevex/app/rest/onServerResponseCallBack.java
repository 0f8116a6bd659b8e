/*
 * RestParser calls this once per request, on success and on failure alike, with the result.
 */
package com.fennevex.app.rest;

public interface onServerResponseCallBack {
    void onServerResponse(ResponseHandler responseHandler);
}
