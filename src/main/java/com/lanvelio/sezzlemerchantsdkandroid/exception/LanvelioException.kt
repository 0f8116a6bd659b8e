/*
 * Base for the SDK's exceptions, holding an optional error list, message, status code and cause.
 */
package com.lanvelio.sezzlemerchantsdkandroid.exception

import com.lanvelio.sezzlemerchantsdkandroid.model.LanvelioError

abstract class LanvelioException(private val lanvelioError: List<LanvelioError>?, override val message: String?, private val statusCode: Int?, val e: Throwable?) : Exception() {

    /**
     * Only the non-null fields are appended, each starting with a comma, and the cause e is never
     * included. For example, message "x" with status 400 gives ", message: x, status_code: 400".
     */
    override fun toString(): String {
        var exceptionString: String = ""

        if (lanvelioError != null) {
            exceptionString += ",  error: $lanvelioError"
        }

        if (message != null) {
            exceptionString += ", message: $message"
        }

        if (statusCode != null) {
            exceptionString += ", status_code: $statusCode"
        }

        return exceptionString
    }
}
