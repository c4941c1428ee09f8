package epayserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal

/*
 * The payment SDK server stand-in's coupons and prepaid cards of an order (data file section "web2"), carried by the
 * answer of get_pay_method.htm:
 * - deductionInfo (app.payment.model.DeductionInfo): the account's vouchers, each usable when the order reaches its
 *   threshold (else its message says why); hasDeduction when the order has a usable one. None is chosen: the payer
 *   picks one on the pay screen, which takes its amount off the order;
 * - precardInfo (app.payment.model.PrecardState): the account's prepaid cards; the bound ones' balances are the total
 *   that may pay part of the order (deductionAmount: the total, at most the order).
 */

internal fun EpayServer.deductionInfo(order: JsonObject): JsonObject {
    val amount = BigDecimal(order.str("orderAmount"))
    val vouchers = JsonArray()
    for (v in data.getAsJsonObject("web2").getAsJsonArray("vouchers")) {
        val voucher = v.asJsonObject
        val threshold = BigDecimal(voucher.str("threshold"))
        vouchers.add(JsonObject().apply {
            addProperty("voucherId", voucher.str("voucherId"))
            addProperty("voucherName", voucher.str("voucherName"))
            addProperty("voucherAmount", voucher.str("voucherAmount"))
            addProperty("deadline", voucher.str("deadline"))
            addProperty("useable", amount >= threshold)
            addProperty("msg", if (amount >= threshold) "" else "订单满${threshold.toPlainString()}元可用")
            addProperty("isMark", false)
        })
    }
    return JsonObject().apply {
        addProperty("hasDeduction", vouchers.any { it.asJsonObject.get("useable").asBoolean })
        add("voucherInfo", JsonObject().apply { add("vouchers", vouchers) })
    }
}

internal fun EpayServer.precardInfo(order: JsonObject): JsonObject {
    val cards = data.getAsJsonObject("web2").getAsJsonArray("precards").map { it.asJsonObject }
    val bound = cards.filter { it.str("status") == "BIND" }
    val total = bound.fold(BigDecimal("0.00")) { sum, c -> sum + BigDecimal(c.str("balance")) }
    val amount = BigDecimal(order.str("orderAmount"))
    return JsonObject().apply {
        addProperty("isShowPrecard", cards.isNotEmpty())
        addProperty("isUseable", total.signum() > 0)
        addProperty("totalBalance", total.toPlainString())
        addProperty("totalDenomination", bound.fold(BigDecimal("0.00")) { s, c -> s + BigDecimal(c.str("denomination")) }.toPlainString())
        addProperty("deductionAmount", total.min(amount).toPlainString())
        add("precardList", JsonArray().apply {
            // the bound cards first, as the prepaid-card page lists them
            for (c in bound + (cards - bound.toSet())) add(JsonObject().apply {
                addProperty("precardId", c.str("precardId"))
                addProperty("status", c.str("status"))
                addProperty("denominationDesc", "面值" + c.str("denomination") + "元")
                addProperty("balance", c.str("balance"))
                addProperty("expireTime", c.str("expireTime"))
                addProperty("precardDesc", if (c.str("status") == "BIND") "可抵扣本单" else "")
                addProperty("unavailableReason", if (c.str("status") == "BIND") "" else "已过期")
            })
        })
    }
}

/**
 * pay.htm's amount of the pay: the order less the chosen voucher (voucherId, one of the order's usable ones) and the
 * prepaid cards' part (precardInfo: the account's bound cards, at most their balance).
 */
internal fun EpayServer.payAmount(order: JsonObject, p: JsonObject): String {
    var amount = BigDecimal(order.str("orderAmount"))
    p.str("voucherId")?.takeIf { it.isNotEmpty() }?.let { id ->
        val voucher = deductionInfo(order).getAsJsonObject("voucherInfo").getAsJsonArray("vouchers").map { it.asJsonObject }
            .firstOrNull { it.str("voucherId") == id && it.get("useable").asBoolean }
            ?: throw EpayServer.Refused(EpayServer.REFUSED, "优惠券不可用")
        amount -= BigDecimal(voucher.str("voucherAmount"))
    }
    p.getAsJsonObject("precardInfo")?.let { pre ->
        val ids = pre.getAsJsonArray("precardIds")?.map { it.asString }.orEmpty()
        val bound = data.getAsJsonObject("web2").getAsJsonArray("precards").map { it.asJsonObject }
            .filter { it.str("status") == "BIND" && it.str("precardId") in ids }
        if (bound.size != ids.size) throw EpayServer.Refused(EpayServer.REFUSED, "预付卡不可用")
        val total = bound.fold(BigDecimal("0.00")) { sum, c -> sum + BigDecimal(c.str("balance")) }
        val asked = BigDecimal(pre.str("deductionAmount") ?: "0")
        if (asked > total) throw EpayServer.Refused(EpayServer.REFUSED, "预付卡余额不足")
        amount -= asked
    }
    return amount.max(BigDecimal("0.00")).setScale(2).toPlainString()
}
