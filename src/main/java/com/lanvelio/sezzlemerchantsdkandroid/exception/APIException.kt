/*
 * Exception for API failures, built either from a status code and error list or from a plain
 * message.
 */
package com.lanvelio.sezzlemerchantsdkandroid.exception

import com.lanvelio.sezzlemerchantsdkandroid.model.LanvelioError

class APIException : LanvelioException {
    constructor(statusCode: Int?, lanvelioError: List<LanvelioError>?, e: Throwable?) : super(lanvelioError, null, statusCode, e)

    constructor(message: String?, e: Throwable?) : super(null, message, null, e)
}
