/*
 * A single-method callback taking a ResponseHandler, so it can be written as a lambda.
 */
package com.fennevex.app.rest;

public interface ResponseCallBackHandler {
    void returnResponse(ResponseHandler responseHandler);
}
