/*
 * Message-only exception for connection failures; the single-argument constructor leaves the cause
 * null.
 */
package com.lanvelio.sezzlemerchantsdkandroid.exception

class ConnectionException : LanvelioException {
    constructor(message: String?): this(message, null)
    constructor(message: String?, e: Throwable?) : super(null, message, null, e)
}
