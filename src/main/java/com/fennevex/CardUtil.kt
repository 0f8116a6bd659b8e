/*
 * Classifies a card number string by brand. getType tests it against a fixed, ordered set of
 * prefix regexes and returns the CardType constant of the first pattern that matches, or
 * CardType.UNKNOWN if none does.
 */
package com.fennevex

class CardUtil {

    companion object {

        /**
         * Matches any string whose first character is 4, whatever follows, even non-digits, so
         * "4x" counts as visa.
         */
        val TYPE_REGEX_VISA = "^[4]+.*"
        val TYPE_REGEX_MASTER_CARD = "^[5]+.*"
        val TYPE_REGEX_AMEX = "^3[47]+.*"
        val TYPE_REGEX_DINERS_CLUB = "^3(?:0[0-5]|[68][0-9])+.*"
        val TYPE_REGEX_DISCOVER = "^6(?:011|5[0-9]{2})+.*"
        /**
         * Needs 35 followed by at least three more digits, so "35281" is JCB but "3528" is not.
         * The amex and diners patterns never match a 35 prefix.
         */
        val TYPE_REGEX_JCB = "^35\\d{3}+.*"
        val TYPE_REGEX_JCB15 = "^(?:2131|1800)+.*"
        val TYPE_REGEX_MADA =
                "^(58845|440647|440795|410621|420132|457997|474491|558563|446404|457865|968208|636120|417633|468540|468541|468542|468543|968201|446393|409201|458456|484783|968205|462220|455708|588848|455036|968203|486094|486095|486096|504300|440533|489318|489319|445564|968211|410685|406996|432328|428671|428672|428673|968206|446672|543357|434107|407197|407395|412565|431361|604906|521076|588850|968202|529415|535825|543085|524130|554180|549760|968209|524514|529741|537767|535989|536023|513213|520058|585265|588983|588982|589005|508160|531095|530906|532013|605141|968204|422817|422818|422819|428331|483010|483011|483012|589206|968207|419593|439954|423117|445682|465002|530060|531196)+.*"

        fun getType(cardNumber: String): String {
            println("CardUtil.getType")

            val NUMBER_TYPE_PATTERNS = mapOf(
                    TYPE_REGEX_MADA to CardType.MADA,
                    TYPE_REGEX_VISA to CardType.VISA,
                    TYPE_REGEX_MASTER_CARD to CardType.MASTER_CARD,
                    TYPE_REGEX_AMEX to CardType.AMERICAN_EXPRESS,
                    TYPE_REGEX_DINERS_CLUB to CardType.DINERS_CLUB,
                    TYPE_REGEX_DISCOVER to CardType.DISCOVER,
                    TYPE_REGEX_JCB to CardType.JCB,
                    TYPE_REGEX_JCB15 to CardType.JCB
            )

            // mapOf keeps insertion order and the first match wins, so for a number that fits
            // several patterns, reordering the entries changes the result: mada comes first, as its
            // prefixes also fit visa and master.
            for ((regex, type) in NUMBER_TYPE_PATTERNS) {
                // matches requires the whole string to fit, which the trailing .* allows. An empty
                // or space-led string fits no pattern and falls through to UNKNOWN. Each Regex is
                // compiled anew on every call.
                if (Regex(regex).matches(cardNumber)) {
                    return type
                }
            }

            return CardType.UNKNOWN
        }
    }
}
