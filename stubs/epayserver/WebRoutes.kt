package epayserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/*
 * The payment SDK server stand-in's SMS pay and online-bank answers (data file section "web"):
 * - send_pay_authcode.htm: "sends" a pay code to the phone of the chosen card (or the account), kept per charge
 *   (chargeId, attach answered); pay.htm accepts the charge's code in place of the password and still answers not paid;
 * - get_pay_method.htm's ebankInfo: the online banks of the data file and the page of all banks;
 * - query_H5_ebank_url.htm: the bank's pay page of the data file for the request's bankId, carrying the order;
 * - query_ebank_schema_info.htm: the bank app's link (the data file's schema of the request's bankId) carrying the order;
   a bank without one is refused;
 * - query_order_info.htm: the session's order, never paid here.
 */

/** Codes sent per charge: chargeId → {code, quickPayId, phone}. */
internal val smsCharges = ConcurrentHashMap<String, JsonObject>()

private val random = SecureRandom()

internal fun EpayServer.sendPayAuthcode(accountId: String, order: JsonObject, p: JsonObject): JsonObject {
    val quickPayId = p.str("quickPayId")
    val card = quickPayId?.let { id -> cards().firstOrNull { it.str("bankQuickPayId") == id } }
    if (quickPayId != null && card == null) throw EpayServer.Refused(EpayServer.REFUSED, "银行卡不存在")
    val length = data.getAsJsonObject("web").get("smsCodeLength").asInt
    val code = (1..length).joinToString("") { random.nextInt(10).toString() }
    val chargeId = "CH" + md5(accountId + order.str("orderId") + System.nanoTime()).take(16)
    smsCharges[chargeId] = JsonObject().apply {
        addProperty("code", code)
        addProperty("quickPayId", quickPayId)
        addProperty("phone", card?.str("mobilePhone"))
    }
    println("payment SDK server stand-in: pay code $code sent for order ${order.str("orderId")} (charge $chargeId)")
    return JsonObject().apply {
        addProperty("chargeId", chargeId)
        addProperty("attach", md5(chargeId).take(8))
    }
}

/** The charge whose code the request carries (chargeId + authcode), else null. */
internal fun EpayServer.smsCharge(p: JsonObject): JsonObject? =
    p.str("chargeId")?.let { smsCharges[it] }?.takeIf { it.str("code") == p.str("authcode") }

/** The code sent for a charge, as the phone receives it. */
fun sentPayCode(chargeId: String): String? = smsCharges[chargeId]?.get("code")?.asString

internal fun EpayServer.ebankInfo(): JsonObject = JsonObject().apply {
    val banks = JsonArray()
    for (b in data.getAsJsonObject("web").getAsJsonArray("ebanks")) {
        val bank = b.asJsonObject
        banks.add(JsonObject().apply {
            addProperty("bankId", bank.str("bankId"))
            addProperty("bankName", bank.str("bankName"))
            addProperty("payType", bank.get("payType").asInt)
            addProperty("useable", "USEABLE")
        })
    }
    addProperty("isDisplay", banks.size() > 0)
    addProperty("ebankListUrl", data.getAsJsonObject("web").str("ebankListUrl"))
    add("ebanks", banks)
}

internal fun EpayServer.h5EbankUrl(accountId: String, order: JsonObject, p: JsonObject): JsonObject {
    val bankId = need(p, "bankId")
    val bank = data.getAsJsonObject("web").getAsJsonArray("ebanks").map { it.asJsonObject }
        .firstOrNull { it.str("bankId") == bankId } ?: throw EpayServer.Refused(EpayServer.REFUSED, "不支持该银行")
    val query = "orderId=" + URLEncoder.encode(order.str("orderId"), "UTF-8") +
        "&amount=" + order.str("orderAmount") + "&payer=" + accountId
    return JsonObject().apply { addProperty("h5EbankUrl", bank.str("url") + "?" + query) }
}

internal fun EpayServer.ebankSchema(accountId: String, order: JsonObject, p: JsonObject): JsonObject {
    val bankId = need(p, "bankId")
    val schema = data.getAsJsonObject("web").getAsJsonArray("ebanks").map { it.asJsonObject }
        .firstOrNull { it.str("bankId") == bankId }?.str("schema") ?: throw EpayServer.Refused(EpayServer.REFUSED, "该银行不支持客户端支付")
    val query = "orderId=" + URLEncoder.encode(order.str("orderId"), "UTF-8") +
        "&amount=" + order.str("orderAmount") + "&payer=" + accountId
    return JsonObject().apply { addProperty("schema", "$schema?$query") }
}

internal fun EpayServer.orderInfo(accountId: String, order: JsonObject): JsonObject = JsonObject().apply {
    addProperty("orderStatus", "WAIT_PAY")
    add("order", JsonObject().apply {
        addProperty("orderId", order.str("orderId"))
        addProperty("orderAmount", order.str("orderAmount"))
        addProperty("handFee", "0.00")
        addProperty("orderName", order.str("goodsName"))
        addProperty("platformName", data.str("merchantName"))
        addProperty("behavior", "消费")
        addProperty("orderStatusDesc", "待支付")
        addProperty("userNotes", "")
    })
}
