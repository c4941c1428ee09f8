package epayserver

import com.google.gson.JsonObject
import java.math.BigDecimal

/*
 * The new-card pay part of the payment SDK's server stand-in (EpayServer), for the pay screen's "new card" pages
 * (CardPayActivity → card number → card info → SMS → sign and pay): answers computed from the session's account, the
 * order, the request and the data file's "card" banks (their card-number prefixes and kinds) and "cardpay" section (the
 * banks whose new cards may pay an order).
 * - query_pay_support.htm (a name of the stand-in's own: the tree names no endpoint for BankCardPresenter's support
 *   check): whether a bank's card of the given kind may pay;
 * - get_deduction_by_bank.htm: the order's best usable voucher and the prepaid cards' part (section "web2");
 * - send_sign_pay_authcode.htm: checks the card as send_sign_authcode.htm does and sends a new 6-digit code for the
 *   charge (kept in [CardpayState], where a test reads what the user's phone receives), with the pay's amounts;
 * - sign_pay.htm: the code sent for the charge binds the card to the account (isSignSuccess) and pays the order, which
 *   like every pay ends not paid.
 */

/** The codes sent for charges of the new-card pay: chargeId → the code, its token, the order, the card. */
object CardpayState {
    val sentCodes = java.util.concurrent.ConcurrentHashMap<String, JsonObject>()

    /** The code the user's phone received for the charge (read by tests). */
    @JvmStatic
    fun sentCode(chargeId: String): String? = sentCodes[chargeId]?.get("code")?.asString
}

/** query_pay_support.htm: a card of a data-file bank and kind whose bank pays orders with new cards. */
internal fun EpayServer.paySupport(accountId: String, p: JsonObject): JsonObject {
    val bankId = need(p, "bankId")
    val kind = p.str("cardType") ?: "debit"
    val known = data.getAsJsonObject("card").getAsJsonArray("banks").map { it.asJsonObject }
        .any { it.str("bankId") == bankId && it.str("cardType") == kind }
    val paying = data.getAsJsonObject("cardpay").getAsJsonArray("payBanks").any { it.asString == bankId }
    return JsonObject().apply {
        addProperty("accountId", accountId)
        addProperty("isSupport", known && paying)
    }
}

/** get_deduction_by_bank.htm: the order's largest usable voucher and the bound prepaid cards' part of the order. */
internal fun EpayServer.deductionByBank(accountId: String, order: JsonObject, p: JsonObject): JsonObject {
    need(p, "bankId")
    val voucher = deductionInfo(order).getAsJsonObject("voucherInfo").getAsJsonArray("vouchers").map { it.asJsonObject }
        .filter { it.get("useable").asBoolean }.maxByOrNull { BigDecimal(it.str("voucherAmount")) }
    val precard = precardInfo(order)
    return JsonObject().apply {
        addProperty("accountId", accountId)
        addProperty("couponDeductionAmount", voucher?.let { "-¥" + it.str("voucherAmount") })
        addProperty("precardDeductionAmount", precard.str("deductionAmount")?.takeIf { BigDecimal(it).signum() > 0 }?.let { "-¥$it" })
        add("deductionDetail", JsonObject().apply {
            addProperty("hasRandomPromotion", false)
            if (voucher != null) add("vouchers", JsonObject().apply {
                addProperty("id", voucher.str("voucherId"))
                addProperty("amount", voucher.str("voucherAmount"))
                addProperty("amountDesc", voucher.str("voucherName"))
            })
        })
    }
}

/**
 * send_sign_pay_authcode.htm: for the card [signCard] takes, sends a new code for a charge of the order and
 * answers the card's quick pay id, the charge and the pay's amounts (the order less the voucher chosen).
 */
internal fun EpayServer.sendSignPayAuthCode(accountId: String, order: JsonObject, p: JsonObject): JsonObject {
    val bank = signCard(p)
    val cardNo = need(p, "cardNo")
    val mobile = need(p, "mobilePhone")
    val quickPayId = quickPayId(cardNo)
    val chargeId = "CH" + md5(accountId + order.str("orderId") + quickPayId + System.nanoTime()).take(16)
    val code = String.format("%06d", java.security.SecureRandom().nextInt(1_000_000))
    val attach = md5(chargeId + code).take(16)
    val pay = payAmount(order, p)
    CardpayState.sentCodes[chargeId] = JsonObject().apply {
        addProperty("accountId", accountId)
        addProperty("orderId", order.str("orderId"))
        addProperty("quickPayId", quickPayId)
        addProperty("code", code)
        addProperty("attach", attach)
        addProperty("amount", pay)
        addProperty("mobilePhone", mobile)
        for (k in listOf("bankId", "bankName", "cardType")) addProperty(k, bank.str(k))
        addProperty("cardNoTail", cardNo.takeLast(4))
    }
    println("payment SDK server stand-in: sign-and-pay code $code sent for order ${order.str("orderId")} (charge $chargeId)")
    val orderAmount = BigDecimal(order.str("orderAmount")).setScale(2).toPlainString()
    return JsonObject().apply {
        addProperty("quickPayId", quickPayId)
        addProperty("chargeId", chargeId)
        addProperty("attach", attach)
        addProperty("paySchemaId", "PS" + md5(chargeId).take(8))
        add("amount", JsonObject().apply {
            addProperty("orderAmount", orderAmount)
            addProperty("payOrderAmount", pay)
            addProperty("deductionAmount", BigDecimal(orderAmount).subtract(BigDecimal(pay)).setScale(2).toPlainString())
            addProperty("prepayAmount", "0.00")
            addProperty("hasRandomPromotion", false)
        })
    }
}

/**
 * sign_pay.htm: the code sent for the charge (same account, order, card and token) binds the card to the account,
 * then the pay ends not paid with the order's figures; a wrong code is refused with the data file's code.
 */
internal fun EpayServer.signPay(accountId: String, order: JsonObject, p: JsonObject): JsonObject {
    val chargeId = need(p, "chargeId")
    val sent = CardpayState.sentCodes[chargeId]?.takeIf {
        it.str("accountId") == accountId && it.str("orderId") == order.str("orderId") &&
            it.str("quickPayId") == p.str("quickPayId") && it.str("attach") == p.str("attach")
    } ?: throw EpayServer.Refused(EpayServer.REFUSED, "请先获取验证码")
    if (sent.str("code") != p.str("authCode")) {
        throw EpayServer.Refused(data.getAsJsonObject("card").str("wrongCode")!!, "验证码错误，请重新输入")
    }
    CardpayState.sentCodes.remove(chargeId)
    CardSignState.addedCards.getOrPut(accountId) { java.util.concurrent.CopyOnWriteArrayList() }.add(JsonObject().apply {
        addProperty("bankQuickPayId", sent.str("quickPayId"))
        for (k in listOf("bankId", "bankName", "cardType", "cardNoTail", "mobilePhone")) addProperty(k, sent.str(k))
    })
    val notPaid = data.getAsJsonObject("notPaid")
    println("payment SDK server stand-in: order ${order.str("orderId")} of $accountId not paid (new card ${sent.str("quickPayId")})")
    throw EpayServer.Refused(notPaid.str("code")!!, notPaid.str("message")!!, JsonObject().apply {
        addProperty("isSignSuccess", true)
        addProperty("orderAmount", sent.str("amount"))
        add("refundPageInfo", JsonObject().apply {
            addProperty("refundSec", "0")
            addProperty("bankName", sent.str("bankName"))
            addProperty("cardNo", sent.str("cardNoTail"))
        })
    })
}
