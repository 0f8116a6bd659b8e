/*
 * Holds one stored card parsed by Gson; any JSON key that is absent leaves its field null.
 */
package com.fennevex.model

import com.google.gson.annotations.SerializedName

data class CreditCards(

	@field:SerializedName("cardType")
	var cardType: String? = null,

	@field:SerializedName("cardholderName")
	var cardholderName: String? = null,

	@field:SerializedName("token")
	var token: String? = null,

	@field:SerializedName("maskedNumber")
	var maskedNumber: String? = null
)
