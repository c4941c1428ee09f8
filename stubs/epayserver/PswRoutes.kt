package epayserver

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for the payment SDK server's password, SMS-code and confirm-ID paths (part of [EpayServer]; data: the
 * "psw" section of epayserver-data.json):
 * - set_short_pay_pwd.htm: decrypts the short password (EncryptUtil's scheme under the session id), refuses one the
 *   data file's rules call too simple (all digits the same, digits in a row) with that rule's code and message, else
 *   keeps it for the account;
 * - validate_pwd.htm: checks a password against the account's (the data file's until one is set);
 * - get_account_info.htm: whether the account has a short password and its secure mobile;
 * - send_phone_auth_code.htm: issues a new 6-digit code to the request's phoneNo (or the account's secure mobile) and
 *   keeps it in [PswState.sentCodes] (the SMS the user would read);
 * - security_validate.htm: checks the code of protectSmsValidItem (the secure mobile) or phoneMsgValidItem (its
 *   phoneNo) against the last one issued, once; a wrong one is refused with the data file's message;
 * - account_identity_main.htm: the agreement address and the account's bound mobile;
 * - real_name_activate.htm: decrypts the name and ID number and records the account as real-named;
 * - get_sdk_secret.htm: the data file's SDK secret of the request's businessType (the quick-login business id);
 * - pre_check_risk.data: asks for the SIM check (CPhoneEntrance) for the data file's pay methods, with the account's
 *   secure mobile; check_device_phone_no.data: the carrier access code (the quick-login stand-in's: a token, ".",
 *   the SHA-256 hex of the SIM's number) must name that mobile; a passed check is kept in [PswState.simChecked].
 */
object PswState {
    /** The last code sent to each phone number. */
    @JvmField
    val sentCodes = ConcurrentHashMap<String, String>()
    /** Short passwords set per account id. */
    @JvmField
    val shortPwds = ConcurrentHashMap<String, String>()
    /** Real names activated per account id. */
    @JvmField
    val realNames = ConcurrentHashMap<String, String>()
    /** Accounts whose SIM check passed. */
    @JvmField
    val simChecked = ConcurrentHashMap.newKeySet<String>()
    private val random = SecureRandom()

    fun newCode(): String = "%06d".format(random.nextInt(1_000_000))
}

private fun EpayServer.psw(): JsonObject = data.getAsJsonObject("psw")

/** EncryptUtil.encrypt's scheme: AES/ECB/PKCS5 under the first 16 bytes of the key text's SHA-256. */
private fun decrypt(bytes: ByteArray, key: String): String? = try {
    val k = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(k, 0, 16, "AES"))
    String(cipher.doFinal(bytes), Charsets.UTF_8)
} catch (e: Exception) {
    null
}

internal fun decryptHex(hex: String?, key: String): String? =
    hex?.takeIf { it.length % 2 == 0 && it.matches(Regex("[0-9a-fA-F]+")) }
        ?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()?.let { decrypt(it, key) }

private fun decryptBase64(text: String?, key: String): String? =
    try { text?.let { decrypt(Base64.getMimeDecoder().decode(it), key) } } catch (e: Exception) { null }

private fun EpayServer.secureMobile(): String = psw().str("mobile").orEmpty()

internal fun EpayServer.setShortPwd(accountId: String, sessionId: String, p: JsonObject): JsonObject {
    val pwd = decryptHex(need(p, "shortPayPwd"), sessionId)?.takeIf { it.matches(Regex("\\d{6}")) }
        ?: throw EpayServer.Refused(EpayServer.REFUSED, "支付密码须为6位数字")
    for (rule in psw().getAsJsonArray("simpleRules").map { it.asJsonObject }) {
        val steps = pwd.zipWithNext { a, b -> b - a }.toSet()
        val broken = when (rule.str("rule")) {
            "repeated" -> steps == setOf(0)
            "sequential" -> steps == setOf(1) || steps == setOf(-1)
            else -> false
        }
        if (broken) throw EpayServer.Refused(rule.str("code")!!, rule.str("message")!!)
    }
    PswState.shortPwds[accountId] = pwd
    return JsonObject()
}

internal fun EpayServer.validatePwd(accountId: String, sessionId: String, p: JsonObject): JsonObject {
    val typed = decryptHex(need(p, "password"), sessionId)
    val wrong = psw().getAsJsonObject("wrongPwd")
    if (typed != (PswState.shortPwds[accountId] ?: psw().str("shortPwd"))) {
        throw EpayServer.Refused(wrong.str("code")!!, wrong.str("message")!!)
    }
    return JsonObject()
}

internal fun EpayServer.accountInfo(accountId: String): JsonObject = JsonObject().apply {
    add("accountInfo", JsonObject().apply {
        addProperty("accountId", accountId)
        addProperty("hasShortPwd", PswState.shortPwds.containsKey(accountId) || psw().str("shortPwd") != null)
        addProperty("mobile", secureMobile().let { it.take(3) + "****" + it.takeLast(4) })
    })
}

internal fun EpayServer.sendAuthCode(accountId: String, p: JsonObject): JsonObject {
    val phone = p.str("phoneNo")?.takeIf { it.isNotEmpty() } ?: secureMobile()
    if (!phone.matches(Regex("1\\d{10}"))) throw EpayServer.Refused(EpayServer.REFUSED, "手机号格式不正确")
    val code = PswState.newCode()
    PswState.sentCodes[phone] = code
    println("payment SDK server stand-in: SMS code for $accountId sent to $phone")
    return JsonObject()
}

internal fun EpayServer.securityValidate(accountId: String, sessionId: String, p: JsonObject): JsonObject {
    val protect = p.getAsJsonObject("protectSmsValidItem")
    val phoneMsg = p.getAsJsonObject("phoneMsgValidItem")
    val (phone, item) = when {
        protect != null -> secureMobile() to protect
        phoneMsg != null -> need(phoneMsg, "phoneNo") to phoneMsg
        else -> throw EpayServer.Refused(EpayServer.REFUSED, "缺少验证信息")
    }
    val wrong = psw().getAsJsonObject("wrongCode")
    val sent = PswState.sentCodes[phone]
    if (sent == null || sent != item.str("validContent")) throw EpayServer.Refused(wrong.str("code")!!, wrong.str("message")!!)
    PswState.sentCodes.remove(phone, sent)
    return JsonObject()
}

internal fun EpayServer.identityMain(accountId: String): JsonObject = JsonObject().apply {
    addProperty("protocolAdd", psw().str("protocolAdd"))
    addProperty("hasValidRiskSms", false)
    add("userInfo", JsonObject().apply {
        addProperty("bindMobile", secureMobile())
        addProperty("isBindMobile", true)
    })
}

internal fun EpayServer.realNameActivate(accountId: String, sessionId: String, p: JsonObject): JsonObject {
    val info = p.getAsJsonObject("activateInfo") ?: throw EpayServer.Refused(EpayServer.REFUSED, "缺少实名信息")
    val name = decryptBase64(info.str("realNameEncrypt"), sessionId)?.takeIf { it.isNotBlank() }
    val idNo = decryptBase64(info.str("identityNoEncrypt"), sessionId)?.takeIf { it.matches(Regex("\\d{17}[\\dXx]")) }
    if (name == null || idNo == null) {
        val wrong = psw().getAsJsonObject("wrongIdentity")
        throw EpayServer.Refused(wrong.str("code")!!, wrong.str("message")!!)
    }
    PswState.realNames[accountId] = name
    return JsonObject()
}

internal fun EpayServer.preCheckRisk(accountId: String, p: JsonObject): JsonObject = JsonObject().apply {
    val need = psw().getAsJsonArray("simCheckBizTypes").any { it.asString == p.str("checkSimBizType") }
    addProperty("needCheckPhoneNo", need)
    if (need) addProperty("phoneNo", secureMobile())
}

internal fun EpayServer.checkDevicePhone(accountId: String, p: JsonObject): JsonObject {
    need(p, "simToken")
    val named = need(p, "accessToken").substringAfterLast('.', "")
    val expected = MessageDigest.getInstance("SHA-256").digest(secureMobile().toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
    if (named != expected) {
        val wrong = psw().getAsJsonObject("wrongSim")
        throw EpayServer.Refused(wrong.str("code")!!, wrong.str("message")!!)
    }
    PswState.simChecked.add(accountId)
    return JsonObject()
}

internal fun EpayServer.sdkSecrets(accountId: String, p: JsonObject): JsonObject = JsonObject().apply {
    val list = com.google.gson.JsonArray()
    psw().getAsJsonObject("sdkSecrets").get(need(p, "businessType"))?.let { secret ->
        list.add(JsonObject().apply { addProperty("businessType", p.str("businessType")); add("secret", secret) })
    }
    add("sdkSecretInfoList", list)
}
