package epayserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Stands in for the payment SDK server's forgot-password paths (part of [EpayServer]; data: the "reset" section of
 * epayserver-data.json):
 * - query_find_pwd_verify_type.htm (TrainConfig): the verification routes the account may use, in the data file's
 *   order: identity ("IDENTITYINFO_FACEDETECT") when the account has a real name, SMS + card ("AUTHCODE_CARDINFO")
 *   when it has a bound card;
 * - security_validate.htm with nameAndIdentityCardValidItemDto: decrypts the name and ID number (EncryptUtil's scheme
 *   under the session id, hex) and checks them against the account's (name: "account", ID number: "reset"); a wrong
 *   pair is refused with the data file's message. (The SMS items of security_validate.htm: PswRoutes.kt.)
 * The new password is then set through set_short_pay_pwd.htm (PswRoutes.kt).
 */
private fun EpayServer.reset(): JsonObject = data.getAsJsonObject("reset")

internal fun EpayServer.findPwdVerifyTypes(accountId: String): JsonObject = JsonObject().apply {
    val account = data.getAsJsonObject("account")
    val list = JsonArray()
    for (route in reset().getAsJsonArray("routes").map { it.asString }) {
        val offered = when (route) {
            "IDENTITYINFO_FACEDETECT" -> !account.str("trueName").isNullOrEmpty()
            "AUTHCODE_CARDINFO" -> (account.getAsJsonArray("cards")?.size() ?: 0) > 0
            else -> false
        }
        if (offered) list.add(route)
    }
    add("resultList", list)
}

internal fun EpayServer.identityValidate(accountId: String, sessionId: String, p: JsonObject): JsonObject {
    val item = p.getAsJsonObject("nameAndIdentityCardValidItemDto")
    val name = decryptHex(item.str("trueName"), sessionId)
    val idNo = decryptHex(item.str("validContent"), sessionId)
    if (name != data.getAsJsonObject("account").str("trueName") || !idNo.equals(reset().str("certNo"), ignoreCase = true)) {
        val wrong = reset().getAsJsonObject("wrongIdentity")
        throw EpayServer.Refused(wrong.str("code")!!, wrong.str("message")!!)
    }
    return JsonObject()
}
