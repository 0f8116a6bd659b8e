/*
 * This is the top-level saved-card reply, whose response object holds the card list.
 */
package com.fennevex.model

import com.google.gson.annotations.SerializedName

data class ResponseSavedCard(

	@field:SerializedName("response")
	var response: ResponseCard? = ResponseCard()
)
