package epayserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/*
 * The add-card part of the payment SDK's server stand-in (EpayServer), for the "card" controller's pages
 * (AddCardActivity → card number → card info → SMS): answers computed from the session's account, the request and the
 * data file's "card" section (the banks a card can be added from, each with its card-number prefixes and card type).
 * get_account_info.htm, query_bank_info.htm, query_gate_sign_bank_list.htm, upload_risk_info.htm,
 * get_payGate_info_by_bank.htm, get_prefill_mobile_phone.htm, send_sign_authcode.htm (sends a new random 6-digit code
 * for the card: kept in [CardSignState], where a test reads what the user's phone would receive) and sign_card.htm
 * (the code sent binds the card to the account), judge_bank_allow_Upgrade.htm (whether the bank upgrades a card).
 */

/** query_bank_info.htm: the banks of the data file with their card-number prefixes and card type. */
internal fun EpayServer.bankInfos(accountId: String): JsonObject = JsonObject().apply {
    val banks = JsonArray()
    for (b in data.getAsJsonObject("card").getAsJsonArray("banks")) {
        val bank = b.asJsonObject
        banks.add(JsonObject().apply {
            addProperty("bankId", bank.str("bankId"))
            addProperty("bankName", bank.str("bankName"))
            addProperty("cardType", bank.str("cardType"))
            add("cardBins", bank.getAsJsonArray("bins").deepCopy())
        })
    }
    addProperty("accountId", accountId)
    add("bankInfos", banks)
}

/** query_gate_sign_bank_list.htm: the ids of the data file's banks that sign through the gate. */
internal fun EpayServer.gateSignBanks(accountId: String): JsonObject = JsonObject().apply {
    val ids = JsonArray()
    for (b in data.getAsJsonObject("card").getAsJsonArray("banks")) {
        if (b.asJsonObject.get("gateSign")?.asBoolean == true) ids.add(b.asJsonObject.str("bankId"))
    }
    addProperty("accountId", accountId)
    add("bankIds", ids)
    add("bankList", gateSignBankList())
}

/** upload_risk_info.htm: takes the device's risk info; answers whether the request carried it. */
internal fun EpayServer.riskInfo(accountId: String, p: JsonObject): JsonObject = JsonObject().apply {
    addProperty("accountId", accountId)
    addProperty("accepted", p.get("riskInfo")?.isJsonObject == true)
}

/** The data file's bank the card number belongs to (longest matching prefix), or null. */
internal fun EpayServer.bankOf(cardNo: String): JsonObject? {
    var found: JsonObject? = null
    var longest = 0
    for (b in data.getAsJsonObject("card").getAsJsonArray("banks")) {
        for (bin in b.asJsonObject.getAsJsonArray("bins")) {
            if (bin.asString.length > longest && cardNo.startsWith(bin.asString)) {
                found = b.asJsonObject
                longest = bin.asString.length
            }
        }
    }
    return found
}

/** get_payGate_info_by_bank.htm: a credit card's gate asks for CVV2 and validity; the bank's sign agreements. */
internal fun EpayServer.payGateInfo(accountId: String, p: JsonObject): JsonObject {
    val bankId = p.getAsJsonObject("payGateInfo")?.str("bankId") ?: throw EpayServer.Refused(EpayServer.REFUSED, "缺少参数 bankId")
    val banks = data.getAsJsonObject("card").getAsJsonArray("banks").map { it.asJsonObject }.filter { it.str("bankId") == bankId }
    if (banks.isEmpty()) throw EpayServer.Refused(EpayServer.REFUSED, "暂不支持该银行")
    val credit = banks.any { it.str("cardType") == "credit" }
    return JsonObject().apply {
        addProperty("accountId", accountId)
        add("payGateInfo", JsonObject().apply {
            addProperty("isNeedCvv2", credit)
            addProperty("showPeriod", credit)
        })
        add("signAgreementInfos", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("agreementTitle", "《${banks.first().str("bankName")}快捷支付服务协议》")
                addProperty("agreementAddress", data.getAsJsonObject("card").str("agreementAddress") + bankId)
            })
        })
    }
}

/** get_prefill_mobile_phone.htm: the mobile of the account's first bound card (data file "account"). */
internal fun EpayServer.prefillMobile(accountId: String): JsonObject = JsonObject().apply {
    val card = data.getAsJsonObject("account").getAsJsonArray("cards").firstOrNull()?.asJsonObject
    addProperty("accountId", accountId)
    addProperty("mobilePhone", card?.str("mobilePhone"))
    addProperty("phoneType", if (card == null) null else "QuickPay")
    addProperty("quickPayId", card?.let { quickPayId(it.str("cardNo").orEmpty()) })
}

/**
 * The stand-in's add-card state, kept across server instances of the JVM like its orders: the SMS codes sent for cards
 * being added (quick pay id → the code, its token, the card: what the user's phone receives), the cards added per
 * account and the bound cards signed again.
 */
object CardSignState {
    val sentSignCodes = java.util.concurrent.ConcurrentHashMap<String, JsonObject>()
    /** The quick pay ids of bound cards signed again (a re-sign of a card whose gate moved). */
    val resigned: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val addedCards = java.util.concurrent.ConcurrentHashMap<String, MutableList<JsonObject>>()
}

/**
 * The card a sign code is asked for: a card number of a data-file bank (by prefix, the request's bankId), a mobile and,
 * when given, the account's own name; a credit card also its validity and CVV2. Answers the card's bank.
 */
internal fun EpayServer.signCard(p: JsonObject): JsonObject {
    val cardNo = need(p, "cardNo")
    val bank = bankOf(cardNo)?.takeIf { it.str("bankId") == p.str("bankId") }
        ?: throw EpayServer.Refused(EpayServer.REFUSED, "暂不支持该银行卡")
    if (!need(p, "mobilePhone").matches(Regex("1\\d{10}"))) throw EpayServer.Refused(EpayServer.REFUSED, "请输入正确的手机号")
    val name = p.str("cardAccountName").orEmpty()
    if (name.isNotEmpty() && name != data.getAsJsonObject("account").str("trueName")) {
        throw EpayServer.Refused(EpayServer.REFUSED, "持卡人须为账户本人")
    }
    if (bank.str("cardType") == "credit") { need(p, "validDate"); need(p, "cvv2") }
    return bank
}

/**
 * A re-sign names the bound card (prefillQuickPayId) and sends its number or mobile masked as the page showed them: a
 * masked value stands for the bound card's own.
 */
internal fun EpayServer.resignedCard(p: JsonObject): JsonObject {
    val bound = p.str("prefillQuickPayId")?.let { id ->
        data.getAsJsonObject("account").getAsJsonArray("cards").map { it.asJsonObject }
            .firstOrNull { quickPayId(it.str("cardNo").orEmpty()) == id }
    } ?: return p
    return p.deepCopy().apply {
        for (k in listOf("cardNo", "mobilePhone")) if (str(k)?.contains('*') == true) addProperty(k, bound.str(k))
    }
}

/**
 * send_sign_authcode.htm: for the card [signCard] takes, sends a new 6-digit code and answers its quick pay id with a
 * token the bind sends back.
 */
internal fun EpayServer.sendSignAuthCode(accountId: String, request: JsonObject): JsonObject {
    val p = resignedCard(request)
    val bank = signCard(p)
    val cardNo = need(p, "cardNo")
    val mobile = need(p, "mobilePhone")
    val quickPayId = quickPayId(cardNo)
    val code = String.format("%06d", java.security.SecureRandom().nextInt(1_000_000))
    val attach = md5(accountId + quickPayId + code + System.nanoTime())
    CardSignState.sentSignCodes[quickPayId] = JsonObject().apply {
        addProperty("accountId", accountId)
        addProperty("code", code)
        addProperty("attach", attach)
        addProperty("mobilePhone", mobile)
        addProperty("bankId", bank.str("bankId"))
        addProperty("bankName", bank.str("bankName"))
        addProperty("cardType", bank.str("cardType"))
        addProperty("cardNoTail", cardNo.takeLast(4))
    }
    return JsonObject().apply {
        addProperty("quickPayId", quickPayId)
        addProperty("attach", attach)
    }
}

/** sign_card.htm: the code sent for the card (same account and token) binds it to the account. */
internal fun EpayServer.signCard(accountId: String, p: JsonObject): JsonObject {
    val quickPayId = need(p, "quickPayId")
    val sent = CardSignState.sentSignCodes[quickPayId]?.takeIf { it.str("accountId") == accountId && it.str("attach") == p.str("attach") }
        ?: throw EpayServer.Refused(EpayServer.REFUSED, "请先获取验证码")
    if (sent.str("code") != p.str("authCode")) throw EpayServer.Refused(data.getAsJsonObject("card").str("wrongCode")!!, "验证码错误，请重新输入")
    CardSignState.sentSignCodes.remove(quickPayId)
    CardSignState.resigned.add(quickPayId)
    val card = JsonObject().apply {
        addProperty("bankQuickPayId", quickPayId)
        for (k in listOf("bankId", "bankName", "cardType", "cardNoTail", "mobilePhone")) addProperty(k, sent.str(k))
    }
    CardSignState.addedCards.getOrPut(accountId) { java.util.concurrent.CopyOnWriteArrayList() }.add(card)
    return JsonObject().apply {
        addProperty("quickPayId", quickPayId)
        add("card", card)
    }
}

/**
 * judge_bank_allow_Upgrade.htm: whether the request's bank signs an upgraded card (data file "upgrade"); a bank that
 * doesn't still signs a plain card when it signs through the gate.
 */
internal fun EpayServer.judgeUpgrade(accountId: String, p: JsonObject): JsonObject {
    val bankId = need(p, "bankId")
    val banks = data.getAsJsonObject("card").getAsJsonArray("banks").map { it.asJsonObject }.filter { it.str("bankId") == bankId } +
        gateOnlyCards(bankId)
    if (banks.isEmpty()) throw EpayServer.Refused(EpayServer.REFUSED, "暂不支持该银行")
    val upgrade = banks.any { it.get("upgrade")?.asBoolean == true }
    return JsonObject().apply {
        addProperty("accountId", accountId)
        addProperty("isAllowUpgrade", upgrade)
        addProperty("isAllowSign", banks.any { it.get("gateSign")?.asBoolean == true })
        addProperty("unSupportDesc", if (upgrade) "" else "${banks.first().str("bankName")}暂不支持升级，请更换银行卡")
    }
}
