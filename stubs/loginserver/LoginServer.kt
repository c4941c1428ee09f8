package loginserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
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
 * - device/upload.do: accepted.
 * A sign-in issues a new token for the account (id = its SSN: the mobile, the mail, or wx_…).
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

        fun loadData(): JsonObject {
            val stream = LoginServer::class.java.getResourceAsStream("loginserver-data.json")
                ?: throw IllegalStateException("loginserver-data.json is not on the class path")
            return InputStreamReader(stream, Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
        }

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
        else -> throw Refused(404, "not found: $path")
    }

    private fun mobile(p: Map<String, String>): String {
        val mobile = need(p, "mobile")
        if (!mobile.matches(Regex("1\\d{10}"))) throw Refused(412, "手机号格式不正确")
        return mobile
    }

    private fun signIn(username: String, ssn: String, mobile: String?): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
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
