package epayserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/*
 * The bank-list part of the payment SDK's server stand-in (EpayServer), for the one-click add-card pages of the "card"
 * controller (card number page's bank list → a bank's card types → the bank's sign form; the two-element real-name
 * check before it): answers computed from the session's account, the request, the data file's "card" section (the
 * banks and their card types; those with gateSign sign through the bank's own page) and its "banks" section (banks
 * that add cards only through their own page, banks under maintenance, the sign form's address, accounts without a
 * real name, by login).
 * - query_gate_sign_bank_list.htm's "bankList": the gate-signing banks, one entry per bank with its card types and
 *   agreements;
 * - query_bank_form.htm: the bank's sign form (queryType BANK_FORM: an HTML form posting the bank, the card types and a
 *   token made for the account to the form address) or its app's scheme (SCHEME); a bank that doesn't sign through
 *   the gate, or is under maintenance, is refused;
 * - query_gate_sign_result.htm: a signing through the bank's app is done once the bank confirmed its token
 *   ([BankSignState]); the card is then added to the account;
 * - check_identity_info.htm: the name and ID number (EncryptUtil's scheme under the session id, hex) against the
 *   account's (name: "account", ID number: "reset"); a wrong pair is refused with the "banks" section's message;
 * - get_identity_info.htm's name is left out for an account without a real name; judge_bank_allow_Upgrade.htm also
 *   knows the banks that add cards only through their own page (they sign, without an upgrade).
 */

private fun EpayServer.banks(): JsonObject = data.getAsJsonObject("banks")

/** Whether the account has a real name (the accounts of the "noRealName" logins have none; ids as register makes them). */
internal fun EpayServer.hasRealName(accountId: String): Boolean =
    banks().getAsJsonArray("noRealName").none { accountId == "EP" + md5(it.asString).take(16) }

/** The card types of the banks that sign through the gate: the "card" banks with gateSign, then the "banks" ones. */
private fun EpayServer.gateSignCards(): List<JsonObject> =
    data.getAsJsonObject("card").getAsJsonArray("banks").map { it.asJsonObject }.filter { it.get("gateSign")?.asBoolean == true } +
        banks().getAsJsonArray("gateOnly").map { it.asJsonObject }

/** The card types of a bank that adds cards only through its own page (judge_bank_allow_Upgrade.htm: it signs, plainly). */
internal fun EpayServer.gateOnlyCards(bankId: String): List<JsonObject> =
    banks().getAsJsonArray("gateOnly").map { it.asJsonObject }.filter { it.str("bankId") == bankId }
        .map { c -> c.deepCopy().apply { addProperty("gateSign", true) } }

private fun EpayServer.maintained(bankId: String?): Boolean = banks().getAsJsonArray("maintain").any { it.asString == bankId }

private fun EpayServer.cardAgreement(bankId: String, bankName: String?): JsonObject = JsonObject().apply {
    addProperty("agreementTitle", "《${bankName}快捷支付服务协议》")
    addProperty("agreementAddress", data.getAsJsonObject("card").str("agreementAddress") + bankId)
}

/** The gate-signing banks in the data's order, each with its card types (debit chosen first) and agreements. */
internal fun EpayServer.gateSignBankList(): JsonArray = JsonArray().apply {
    for ((bankId, cards) in gateSignCards().groupBy { it.str("bankId")!! }) {
        val name = cards.first().str("bankName")
        val maintain = maintained(bankId)
        add(JsonObject().apply {
            addProperty("bankName", name)
            addProperty("maintain", maintain)
            addProperty("helpAddress", banks().str("helpAddress") + bankId)
            add("bankCardList", JsonArray().apply {
                for (c in cards) add(JsonObject().apply {
                    addProperty("bankId", bankId)
                    addProperty("bankName", name)
                    addProperty("cardType", c.str("cardType"))
                    addProperty("maintain", maintain)
                    addProperty("defaultSelect", c.str("cardType") == "debit")
                    add("agreementInfo", cardAgreement(bankId, name))
                })
            })
            add("agreementInfos", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("agreementTitle", "《服务协议》")
                    addProperty("agreementAddress", banks().str("serviceAgreement"))
                })
            })
        })
    }
}

/** query_bank_form.htm: the bank's sign form or its app's scheme, for a gate-signing bank not under maintenance. */
internal fun EpayServer.bankForm(accountId: String, p: JsonObject): JsonObject {
    val bankId = need(p, "bankId")
    val cards = gateSignCards().filter { it.str("bankId") == bankId }
    if (cards.isEmpty()) throw EpayServer.Refused(EpayServer.REFUSED, "该银行暂不支持一键绑卡")
    if (maintained(bankId)) throw EpayServer.Refused(EpayServer.REFUSED, "${cards.first().str("bankName")}系统维护中，请稍后再试")
    val token = md5(accountId + bankId + System.nanoTime())
    return JsonObject().apply {
        when (need(p, "queryType")) {
            "SCHEME" -> {
                val quickPayId = "QP" + md5(accountId + bankId).take(12)
                addProperty("bankScheme", banks().str("schemePrefix") + "sign?bankId=$bankId&token=$token")
                addProperty("quickPayId", quickPayId)
                BankSignState.pending[quickPayId] = JsonObject().apply {
                    addProperty("accountId", accountId)
                    addProperty("token", token)
                    addProperty("bankId", bankId)
                    addProperty("bankName", cards.first().str("bankName"))
                    addProperty("cardType", cards.first().str("cardType"))
                }
            }
            else -> addProperty("bankForm", buildString {
                append("<form id=\"sign\" method=\"post\" action=\"").append(banks().str("formAddress")).append("\">")
                append("<input type=\"hidden\" name=\"bankId\" value=\"").append(bankId).append("\"/>")
                append("<input type=\"hidden\" name=\"cardTypes\" value=\"")
                    .append(cards.joinToString(",") { it.str("cardType").orEmpty() }).append("\"/>")
                append("<input type=\"hidden\" name=\"token\" value=\"").append(token).append("\"/>")
                append("</form>")
            })
        }
    }
}

/** check_identity_info.htm: the two elements must be the account's own name and ID number. */
internal fun EpayServer.checkIdentity(accountId: String, sessionId: String, p: JsonObject): JsonObject {
    val name = decryptHex(p.str("trueName"), sessionId)
    val idNo = decryptHex(p.str("certNo"), sessionId)
    if (name != data.getAsJsonObject("account").str("trueName") ||
        !idNo.equals(data.getAsJsonObject("reset").str("certNo"), ignoreCase = true)) {
        val wrong = banks().getAsJsonObject("wrongIdentity")
        throw EpayServer.Refused(wrong.str("code")!!, wrong.str("message")!!)
    }
    return JsonObject().apply { addProperty("accountId", accountId) }
}

/**
 * The signings started through a bank's app (query_bank_form.htm, SCHEME): quick pay id → the account, the bank and the
 * token the scheme carried. The bank's side is not here: a test confirms a token as the bank's app would ([confirm]).
 */
object BankSignState {
    val pending = java.util.concurrent.ConcurrentHashMap<String, JsonObject>()
    val confirmed: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    fun confirm(token: String) { confirmed += token }
}

/** query_gate_sign_result.htm: signed once the bank confirmed the scheme's token; the card is then the account's. */
internal fun EpayServer.gateSignResult(accountId: String, p: JsonObject): JsonObject {
    val quickPayId = need(p, "quickPayId")
    val pending = BankSignState.pending[quickPayId]?.takeIf { it.str("accountId") == accountId }
        ?: throw EpayServer.Refused(EpayServer.REFUSED, "签约记录不存在")
    val signed = pending.str("token") in BankSignState.confirmed
    if (signed && BankSignState.pending.remove(quickPayId) != null) {
        CardSignState.addedCards.getOrPut(accountId) { java.util.concurrent.CopyOnWriteArrayList() }.add(JsonObject().apply {
            addProperty("bankQuickPayId", quickPayId)
            for (k in listOf("bankId", "bankName", "cardType")) addProperty(k, pending.str(k))
        })
    }
    return JsonObject().apply {
        addProperty("isSignSuccess", signed)
        addProperty("quickPayId", quickPayId)
    }
}
