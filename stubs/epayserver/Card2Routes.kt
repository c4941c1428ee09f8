package epayserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/*
 * The payment SDK server stand-in's part for ValidateCardActivity ("card" controller, types 5, 6, 7):
 * get_pay_quickPay_list.htm answers the session account's signed cards (the data file's bound cards, as the pay-method
 * list gives them).
 */

/** get_pay_quickPay_list.htm: the account's signed cards. */
internal fun EpayServer.quickPayList(accountId: String): JsonObject = JsonObject().apply {
    val cards = JsonArray()
    for (card in cards()) cards.add(card)
    addProperty("accountId", accountId)
    add("cardInfos", cards)
}
