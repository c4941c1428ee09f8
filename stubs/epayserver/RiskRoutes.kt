package epayserver

import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/*
 * Stands in for the payment SDK server's risk control (part of EpayServer, the billing service that can't be had here):
 * a pay with a card the data file's "risk" section flags is blocked with the SDK's risk code 050003 until the request
 * carries the right answer to the challenge (challengeInfo); get_risk_challenge_info.htm tells the SDK's risk
 * controller which challenge to show and, for an SMS challenge, sends a new code to the card's mobile (kept in
 * [riskSmsSent], the latest one counts). A balance pay needs the device's pay signature (paySign, made by the SDK's rsa
 * controller) when the data file's "risk" section says so ("balancePaySign"); the stand-in knows no device certificate,
 * so it checks that the signature is there and is Base64.
 */

/** The risk challenge pending per account: its type, the card it was raised for and the SMS code sent (if any). */
internal val riskPending = ConcurrentHashMap<String, JsonObject>()

/** SMS codes "sent" by get_risk_challenge_info.htm, newest last: (masked mobile, code). */
val riskSmsSent = CopyOnWriteArrayList<Pair<String, String>>()

private val random = SecureRandom()

/** Whether a balance pay must carry the device's pay signature (get_pay_method.htm's balanceInfo.needPaySign). */
internal fun EpayServer.balancePaySign(): Boolean = data.getAsJsonObject("risk")?.get("balancePaySign")?.asBoolean == true

/** The data file's risk entry of the paid card (by quick-pay id), or null. */
private fun EpayServer.riskOf(quickPayId: String?): JsonObject? {
    if (quickPayId == null) return null
    val flagged = data.getAsJsonObject("risk")?.getAsJsonObject("cards") ?: return null
    for ((cardNo, entry) in flagged.entrySet()) {
        if ("QP" + md5(cardNo).take(12) == quickPayId) {
            val card = data.getAsJsonObject("account").getAsJsonArray("cards").map { it.asJsonObject }
                .firstOrNull { it.get("cardNo").asString == cardNo }
            return entry.asJsonObject.deepCopy().apply {
                addProperty("mobile", card?.get("mobilePhone")?.asString.orEmpty())
                addProperty("quickPayId", quickPayId)
            }
        }
    }
    return null
}

/**
 * pay.htm's risk check: a flagged card needs the answer to its challenge; without one the pay is blocked (050003), a
 * wrong answer is refused, the right one lets the pay go on.
 */
internal fun EpayServer.riskCheck(accountId: String, p: JsonObject) {
    if (p.get("payMethod")?.takeUnless { it.isJsonNull }?.asString == "balance" && balancePaySign()) {
        val sign = p.get("paySign")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        if (sign.isEmpty() || runCatching { java.util.Base64.getDecoder().decode(sign) }.isFailure) {
            throw EpayServer.Refused("050005", "缺少支付签名")
        }
    }
    val risk = riskOf(p.get("quickPayId")?.takeUnless { it.isJsonNull }?.asString) ?: return
    val answer = p.getAsJsonObject("challengeInfo")
    val pending = riskPending[accountId]
    if (answer == null || pending == null) {
        riskPending[accountId] = risk
        throw EpayServer.Refused("050003", "为保障资金安全，请完成安全验证")
    }
    val expected = when (pending.get("challenge").asString) {
        "sms" -> pending.get("code")?.asString
        else -> null
    }
    val given = answer.get(pending.get("riskType")?.asString ?: "sms")?.takeUnless { it.isJsonNull }?.asString
    if (expected == null || given != expected) throw EpayServer.Refused("050004", "验证码错误，请重新输入")
    riskPending.remove(accountId)
}

/** get_risk_challenge_info.htm: the pending challenge of the account; an SMS challenge sends a new code. */
internal fun EpayServer.riskChallengeInfo(accountId: String): JsonObject {
    val pending = riskPending[accountId] ?: throw EpayServer.Refused(EpayServer.REFUSED, "没有待完成的安全验证")
    val type = pending.get("challenge").asString
    val answer = JsonObject().apply { addProperty("challengeType", type) }
    if (type == "sms") {
        val m = pending.get("mobile").asString
        val masked = if (m.length > 7) m.take(3) + "****" + m.takeLast(4) else m
        val code = "%06d".format(random.nextInt(1_000_000))
        pending.addProperty("code", code)
        riskSmsSent.add(masked to code)
        println("payment SDK server stand-in: risk SMS code $code sent to $masked")
        answer.addProperty("mobile", masked)
        pending.get("riskType")?.let { answer.add("riskType", it) }
    }
    return answer
}

/** Accounts that opened a session from each device (deviceInfo.deviceId of device_regist.htm), in order. */
internal val deviceAccounts = ConcurrentHashMap<String, MutableSet<String>>()

/** device_regist.htm: notes the account on the device it registered from. */
internal fun EpayServer.noteDevice(p: JsonObject, accountId: String) {
    val device = p.getAsJsonObject("deviceInfo")?.get("deviceId")?.takeUnless { it.isJsonNull }?.asString ?: return
    deviceAccounts.getOrPut(device) { java.util.Collections.synchronizedSet(LinkedHashSet()) }.add(accountId)
}

/**
 * can_change_account.htm (switchAccount): the other accounts that registered from the caller's device; switching is
 * offered when there are any and the data file's "switchAccount" section enables it (else its disableReason).
 */
internal fun EpayServer.canChangeAccount(sessionId: String, p: JsonObject): JsonObject {
    val accountId = sessions[sessionId] ?: throw EpayServer.Refused(EpayServer.REFUSED, "会话已失效，请重新进入")
    val conf = data.getAsJsonObject("switchAccount") ?: JsonObject()
    val device = p.getAsJsonObject("deviceInfo")?.get("deviceId")?.takeUnless { it.isJsonNull }?.asString
    val others = device?.let { deviceAccounts[it] }?.filter { it != accountId }.orEmpty()
    val switchable = others.isNotEmpty() && conf.get("enabled")?.asBoolean == true
    return JsonObject().apply {
        add("historyAccountList", com.google.gson.JsonArray().apply {
            others.forEach { add(JsonObject().apply { addProperty("accountId", it); addProperty("useable", true) }) }
        })
        addProperty("switchable", switchable)
        addProperty("smsUseable", conf.get("smsLogin")?.asBoolean == true)
        if (!switchable) addProperty("disableReason", conf.get("disableReason")?.asString.orEmpty())
        addProperty("nonce", md5(sessionId + accountId + System.nanoTime()))
    }
}
