/*
 * Holds the list of stored cards, which defaults to empty.
 */
package com.fennevex.model

import com.google.gson.annotations.SerializedName

data class ResponseCard(

	@field:SerializedName("creditCards")
	var creditCards: ArrayList<CreditCards> = ArrayList()
)
