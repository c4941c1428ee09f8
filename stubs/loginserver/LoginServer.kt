package loginserver

import appserver.StandInData
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Stands in for the login SDK's sign-in server (https://sdk.login.example), which can't be had here.
 * It answers the SDK's own requests (com.netease.loginapi.expose.URSAPIBuilder: form posts to the
 * paths of com.netease.loginapi.URSUrl) in the SDK's reply form {code, message, account}, 201 = ok:
 * - sms/send.do (mobile): makes a login code and "sends" it (kept; [sentCode] reads the inbox);
 * - sms/login.do (mobile, smsCode): the code sent to that mobile signs it in;
 * - login.do (username, password as MD5 hex): the accounts of the data file (loginserver-data.json),
 *   an unknown account or a wrong password refused with its message;
 * - oauth/wx.do (code): a WeChat authorization code signs in the WeChat account it stands for;
 * - device/upload.do: accepted;
 * - init.do (product): SDK init, the product's app id (from its name) and a new key;
 * - token/check.do (id, token): a live token is replaced by a new one (refresh), the old one ends;
 *   token/vertify.do only checks it;
 * - qrcode/auth.do (id, token, uuid, action scan|confirm): the signed-in account scans a QR code
 *   (201) and then confirms its login (200); a confirm before the scan or a second one is refused;
 * - mail/register.do (username, password MD5): a new mail account, signed in (login.do knows it);
 * - secondcheck/send.do (id, token): a code to the account's mobile; secondcheck/confirm.do (code);
 * - onepass/ticket.do (ydToken, accessToken, mobile): a one-click ticket for the mobile;
 *   onepass/login.do (ticket): the ticket, once, signs the mobile in;
 * - token2ticket.do (id, token): a web ticket for the account; ticket/exchange.do (ticket) signs it in;
 * - oauth/exchange.do (target 0|1|3|13, token, openId): a third party's token signs in its account.
 * A sign-in issues a new token for the account (id = its SSN: the mobile, the mail, or wx_…), the
 * only live one of that account.
 *
 * The SDK is pointed here by the system property [PROPERTY] (URSURLBuilder; unset = the SDK's own
 * host). It is started with the app-server stand-in (AppServer.startForApp) on 127.0.0.1, free port.
 */
class LoginServer(private val data: JsonObject = loadData()) {

    companion object {
        const val PROPERTY = "daxue.login.server"
        const val OK = 201

        @Volatile
        private var running: LoginServer? = null

        fun loadData(): JsonObject = StandInData.load(LoginServer::class.java, "loginserver-data.json")

        /** Starts a server on 127.0.0.1 (free port) unless [PROPERTY] is already set; returns the address. */
        @JvmStatic
        @Synchronized
        fun startForApp(): String {
            System.getProperty(PROPERTY)?.takeIf { it.isNotEmpty() }?.let { return it }
            val server = LoginServer()
            val url = server.start(0)
            running = server
            System.setProperty(PROPERTY, url)
            return url
        }

        /** The last login code sent to [mobile] by the server started with [startForApp]. */
        @JvmStatic
        fun sentCode(mobile: String): String? = running?.codeFor(mobile)

        @JvmStatic
        fun main(args: Array<String>) {
            val url = LoginServer().start(args.firstOrNull()?.toInt() ?: 8081)
            println("sign-in server stand-in: $url")
        }
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    private val smsCodes = mutableMapOf<String, String>()
    /** The live token of each signed-in id. */
    private val tokens = mutableMapOf<String, String>()
    /** Accounts registered here: name → password MD5. */
    private val registered = mutableMapOf<String, String>()
    /** QR codes scanned (uuid → id) and those whose login is confirmed. */
    private val qrScanned = mutableMapOf<String, String>()
    private val qrConfirmed = mutableSetOf<String>()
    /** Second-check codes sent, by id. */
    private val checkCodes = mutableMapOf<String, String>()
    /** One-click and web tickets, each good once: ticket → id (and its mobile for one-click). */
    private val tickets = mutableMapOf<String, Pair<String, String?>>()

    fun start(port: Int): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "login-server").apply { isDaemon = true } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    fun stop() {
        server?.stop(0)
    }

    @Synchronized
    fun codeFor(mobile: String): String? = smsCodes[mobile]

    private class Refused(val code: Int, override val message: String) : Exception(message)

    /** A reply other than the plain ok: its code and message, and a field of its own. */
    private class Answer(val code: Int, override val message: String, val fields: Map<String, String> = emptyMap()) : Exception(message)

    private fun handle(ex: HttpExchange) {
        val params = LinkedHashMap<String, String>()
        parseForm(ex.requestURI.rawQuery, params)
        parseForm(ex.requestBody.readBytes().toString(Charsets.UTF_8), params)
        val reply = JsonObject()
        try {
            if (ex.requestMethod != "POST") throw Refused(405, "请求方式错误")
            if (params["product"].isNullOrEmpty()) throw Refused(400, "缺少产品")
            val account = synchronized(this) { route(ex.requestURI.path, params) }
            reply.addProperty("code", OK)
            reply.addProperty("message", "ok")
            if (account != null) reply.add("account", account)
        } catch (r: Refused) {
            reply.addProperty("code", r.code)
            reply.addProperty("message", r.message)
        } catch (a: Answer) {
            reply.addProperty("code", a.code)
            reply.addProperty("message", a.message)
            a.fields.forEach { (k, v) -> reply.addProperty(k, v) }
        }
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(raw: String?, into: MutableMap<String, String>) {
        raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            into[k] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    private fun need(p: Map<String, String>, name: String): String =
        p[name]?.takeIf { it.isNotEmpty() } ?: throw Refused(400, "缺少参数 $name")

    /** The account's reply (null for requests that sign nobody in). */
    private fun route(path: String, p: Map<String, String>): JsonObject? = when (path) {
        "/yd/login/client/sms/send.do" -> {
            val mobile = mobile(p)
            val length = data.get("smsCodeLength").asInt
            val code = (1..length).map { (0..9).random() }.joinToString("")
            smsCodes[mobile] = code
            println("sign-in server stand-in: login code $code to $mobile")
            null
        }
        "/yd/login/client/sms/login.do" -> {
            val mobile = mobile(p)
            val code = need(p, "smsCode")
            if (smsCodes[mobile] != code) throw Refused(413, "验证码错误")
            smsCodes.remove(mobile)
            signIn(mobile, mobile, mobile)
        }
        "/yd/login/client/login.do" -> {
            val name = need(p, "username").trim()
            registered.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.let {
                if (it.value != need(p, "password")) throw Refused(460, "密码错误")
                return signIn(it.key, it.key, null)
            }
            val account = data.getAsJsonArray("accounts").map { it.asJsonObject }
                .firstOrNull { it.get("username").asString.equals(name, ignoreCase = true) }
                ?: throw Refused(420, "账号不存在")
            if (md5(account.get("password").asString) != need(p, "password")) throw Refused(460, "密码错误")
            val username = account.get("username").asString
            signIn(username, username, account.get("mobile")?.takeUnless { it.isJsonNull }?.asString)
        }
        "/yd/login/client/oauth/wx.do" -> {
            val code = need(p, "code")
            if (!code.matches(Regex("[A-Za-z0-9_-]{4,64}"))) throw Refused(416, "微信授权无效")
            val id = "wx_" + md5(code).take(12)
            signIn(id, id, null)
        }
        "/yd/login/client/device/upload.do" -> null
        "/yd/login/client/init.do" -> {
            val appId = md5(need(p, "product")).take(16)
            throw Answer(OK, "ok", mapOf("appId" to appId, "key" to UUID.randomUUID().toString().replace("-", "")))
        }
        "/yd/login/client/token/check.do" -> {
            val id = signedIn(p)
            signIn(id, id, mobileOf(id))
        }
        "/yd/login/client/token/vertify.do" -> { signedIn(p); null }
        "/yd/login/client/qrcode/auth.do" -> {
            val id = signedIn(p)
            val uuid = need(p, "uuid")
            if (!uuid.matches(Regex("[A-Za-z0-9-]{8,64}"))) throw Refused(414, "二维码无效")
            if (uuid in qrConfirmed) throw Refused(415, "二维码已失效")
            when (need(p, "action")) {
                "scan" -> { qrScanned[uuid] = id; throw Answer(201, "已扫码，请确认登录") }
                "confirm" -> {
                    if (qrScanned[uuid] != id) throw Refused(416, "请先扫码")
                    qrConfirmed += uuid
                    throw Answer(200, "已确认登录")
                }
                else -> throw Refused(400, "参数错误 action")
            }
        }
        "/yd/login/client/mail/register.do" -> {
            val name = need(p, "username").trim()
            if (!name.matches(Regex("[A-Za-z0-9._-]+@[A-Za-z0-9.-]+\\.[A-Za-z]+"))) throw Refused(417, "邮箱格式不正确")
            val taken = name.lowercase() in registered.keys.map { it.lowercase() } ||
                data.getAsJsonArray("accounts").any { it.asJsonObject.get("username").asString.equals(name, ignoreCase = true) }
            if (taken) throw Refused(418, "该邮箱已注册")
            registered[name] = need(p, "password")
            signIn(name, name, null)
        }
        "/yd/login/client/secondcheck/send.do" -> {
            val id = signedIn(p)
            val mobile = mobileOf(id) ?: throw Refused(419, "账号未绑定手机")
            val code = (1..data.get("smsCodeLength").asInt).map { (0..9).random() }.joinToString("")
            checkCodes[id] = code
            smsCodes[mobile] = code
            null
        }
        "/yd/login/client/secondcheck/confirm.do" -> {
            val id = signedIn(p)
            if (checkCodes[id] == null || checkCodes[id] != need(p, "code")) throw Refused(413, "验证码错误")
            checkCodes.remove(id)
            null
        }
        "/yd/login/client/onepass/ticket.do" -> {
            need(p, "ydToken"); need(p, "accessToken")
            val mobile = mobile(p)
            ticket(mobile, mobile)
        }
        "/yd/login/client/onepass/login.do" -> {
            val (id, mobile) = tickets.remove(need(p, "ticket")) ?: throw Refused(421, "票据无效")
            signIn(id, id, mobile)
        }
        "/yd/login/client/token2ticket.do" -> ticket(signedIn(p), null)
        "/yd/login/client/ticket/exchange.do" -> {
            val (id, mobile) = tickets.remove(need(p, "ticket")) ?: throw Refused(421, "票据无效")
            signIn(id, id, mobile)
        }
        "/yd/login/client/oauth/exchange.do" -> {
            val prefix = when (need(p, "target")) { "0" -> "alipay_"; "1" -> "qq_"; "3" -> "weibo_"; "13" -> "wx_"; else -> throw Refused(400, "参数错误 target") }
            val id = prefix + md5(p["openId"].orEmpty().ifEmpty { need(p, "token") }).take(12)
            signIn(id, id, null)
        }
        else -> throw Refused(404, "not found: $path")
    }

    private fun mobile(p: Map<String, String>): String {
        val mobile = need(p, "mobile")
        if (!mobile.matches(Regex("1\\d{10}"))) throw Refused(412, "手机号格式不正确")
        return mobile
    }

    /** The id of the request's live login (id, token), else refused. */
    private fun signedIn(p: Map<String, String>): String {
        val id = need(p, "id")
        if (tokens[id] == null || tokens[id] != p["token"]) throw Refused(401, "登录已失效，请重新登录")
        return id
    }

    private fun mobileOf(id: String): String? = if (id.matches(Regex("1\\d{10}"))) id else
        data.getAsJsonArray("accounts").map { it.asJsonObject }.firstOrNull { it.get("username").asString == id }
            ?.get("mobile")?.takeUnless { it.isJsonNull }?.asString

    /** A new ticket good once for [id]; the reply's own fields carry it. */
    private fun ticket(id: String, mobile: String?): JsonObject? {
        val ticket = UUID.randomUUID().toString().replace("-", "")
        tickets[ticket] = id to mobile
        throw Answer(OK, "ok", mapOf("ticket" to ticket))
    }

    private fun signIn(username: String, ssn: String, mobile: String?): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[ssn] = token
        return JsonObject().apply {
            addProperty("username", username)
            addProperty("ssn", ssn)
            addProperty("token", token)
            addProperty("mobile", mobile)
        }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
