package com.lanvelio.sezzlemerchantsdkandroid.model

/**
 * One error the pay-later checkout reports: its code, message and the field it concerns.
 */
data class LanvelioError(val code: String?, val message: String?, val location: String?)
