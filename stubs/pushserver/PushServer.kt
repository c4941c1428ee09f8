package pushserver

import appserver.StandInData
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for the push registration server (https://push.example, PushManager.registerPush), which can't be had
 * here. `POST /media/push/register/android/{appKey}` carries the device's registration (JSON, AES/ECB with the app's
 * key, Base64); the server decrypts it with the key its data file (pushserver-data.json) holds for that app key and
 * records it per device id (a later registration of the same device replaces the earlier one). Answers
 * {code, data, message}: 200 with the device id and the number of registered devices, 404 for an unknown app key,
 * 400 for a body it can't decrypt or read.
 *
 * The app is pointed here by the system property [PROPERTY] (see PushManager; the tests and the start command start
 * this server on 127.0.0.1 with a free port and set it).
 */
class PushServer(private val data: JsonObject = loadData()) {

    companion object {
        const val PROPERTY = "daxue.push.server"

        @Volatile
        var running: PushServer? = null
            private set

        fun loadData(): JsonObject = StandInData.load(PushServer::class.java, "pushserver-data.json")

        /** Starts a server on 127.0.0.1 (free port) once per JVM and sets [PROPERTY]; returns it. */
        @JvmStatic
        @Synchronized
        fun startForApp(): PushServer {
            running?.let { return it }
            val server = PushServer()
            System.setProperty(PROPERTY, server.start(0))
            running = server
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println("push server stand-in: " + PushServer().start(args.firstOrNull()?.toInt() ?: 8081))
        }
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    private val devices = LinkedHashMap<String, JsonObject>()

    fun start(port: Int): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newSingleThreadExecutor { r -> Thread(r, "push-server").apply { isDaemon = true } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    /** The latest registration of every device, oldest device first. */
    @Synchronized
    fun registrations(): List<JsonObject> = devices.values.map { it.deepCopy() }

    private class Answer(val code: Int, override val message: String) : Exception(message)

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val envelope = JsonObject()
        try {
            val seg = ex.requestURI.path.trim('/').split('/')
            if (ex.requestMethod != "POST" || seg.size != 5 || seg.subList(0, 4) != listOf("media", "push", "register", "android")) {
                throw Answer(404, "not found: ${ex.requestURI.path}")
            }
            envelope.add("data", synchronized(this) { register(seg[4], body) })
            envelope.addProperty("code", 200)
            envelope.addProperty("message", "success")
        } catch (a: Answer) {
            envelope.addProperty("code", a.code)
            envelope.add("data", null)
            envelope.addProperty("message", a.message)
        }
        val bytes = gson.toJson(envelope).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun register(appKey: String, body: String): JsonObject {
        val app = data.getAsJsonArray("apps").map { it.asJsonObject }.firstOrNull { it.get("appKey").asString == appKey }
            ?: throw Answer(404, "unknown app key $appKey")
        val registration = try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(app.get("aesKey").asString.toByteArray(), "AES"))
            val json = cipher.doFinal(Base64.getMimeDecoder().decode(body)).toString(Charsets.UTF_8)
            JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            throw Answer(400, "registration can't be read: $e")
        }
        val deviceId = registration.get("deviceId")?.takeUnless { it.isJsonNull }?.asString
        if (deviceId.isNullOrEmpty()) throw Answer(400, "registration without deviceId")
        registration.addProperty("appKey", appKey)
        devices.remove(deviceId)
        devices[deviceId] = registration
        return JsonObject().apply {
            addProperty("deviceId", deviceId)
            addProperty("devices", devices.size)
        }
    }
}
