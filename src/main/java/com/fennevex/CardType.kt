/*
 * String constants naming card brands; CardUtil.getType returns one of them, or UNKNOWN when no
 * brand pattern matches.
 */
package com.fennevex

class CardType {

    companion object {
        const val UNKNOWN = "unknown"

        const val VISA = "visa"

        const val MASTER_CARD = "master"

        const val AMERICAN_EXPRESS = "american"

        const val UNION_PAY = "union"

        const val DISCOVER = "discover"

        const val DINERS_CLUB = "diner"

        const val JCB = "jcb"

        const val MADA = "mada"

        const val MAESTRO = "maestro"
    }
}
