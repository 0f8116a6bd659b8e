/*
 * Exception for rejected requests that always carries a status code and an error list but no
 * message.
 */
package com.lanvelio.sezzlemerchantsdkandroid.exception

import com.lanvelio.sezzlemerchantsdkandroid.model.LanvelioError

class InvalidRequestException(statusCode: Int, lanvelioError: List<LanvelioError>, e: Throwable?): LanvelioException(lanvelioError, null, statusCode, e)
