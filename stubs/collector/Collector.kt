package collector

import appserver.StandInData
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

/**
 * Stands in for the analytics collector (http://m.analytics.example/news/c, ReportEndpoint), which can't be had here.
 * `POST /news/c` carries one session payload of the analytics SDK (JSON: "s" session, "u" device, "id" app key, device
 * fields, "e" the events with "n" name, "seq", "ts", "g" tag, ...), gzip when Content-Encoding says so. A readable
 * payload of an app key its data file (collector-data.json) knows is recorded: its events are added to that device's
 * list, a repeated event (same session, name and seq) once. Answers {code, data, message}: 200 with the number of
 * events taken; 404 for an unknown app key. A body that is not plain JSON (the SDK re-encodes report bodies with its
 * own key, which this stand-in doesn't hold) is kept as received and answered 200 with no events read.
 *
 * The app is pointed here by the system property [PROPERTY] (see ReportEndpoint; the tests and the start command
 * start this server on 127.0.0.1 with a free port and set it).
 */
class Collector(private val data: JsonObject = loadData()) {

    companion object {
        const val PROPERTY = "daxue.analytics.server"

        @Volatile
        var running: Collector? = null
            private set

        fun loadData(): JsonObject = StandInData.load(Collector::class.java, "collector-data.json")

        /** Starts a collector on 127.0.0.1 (free port) once per class loader and sets [PROPERTY]; returns it. */
        @JvmStatic
        @Synchronized
        fun startForApp(): Collector {
            running?.let { return it }
            val collector = Collector()
            System.setProperty(PROPERTY, collector.start(0))
            running = collector
            return collector
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println("analytics collector stand-in: " + Collector().start(args.firstOrNull()?.toInt() ?: 8082))
        }
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    private val events = LinkedHashMap<String, MutableList<JsonObject>>()
    private val unread = mutableListOf<String>()

    fun start(port: Int): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newSingleThreadExecutor { r -> Thread(r, "collector").apply { isDaemon = true } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    /** The events recorded for a device, in arrival order, each with its payload's session ("s") and app key ("id"). */
    @Synchronized
    fun events(deviceId: String): List<JsonObject> = events[deviceId].orEmpty().map { it.deepCopy() }

    /** Bodies that were not plain JSON, as received. */
    @Synchronized
    fun unreadBodies(): List<String> = unread.toList()

    private class Answer(val code: Int, override val message: String) : Exception(message)

    private fun handle(ex: HttpExchange) {
        val raw = ex.requestBody.readBytes()
        val gzip = ex.requestHeaders.getFirst("Content-Encoding").orEmpty().equals("gzip", ignoreCase = true)
        val body = (if (gzip) GZIPInputStream(raw.inputStream()).readBytes() else raw).toString(Charsets.UTF_8)
        val envelope = JsonObject()
        try {
            if (ex.requestMethod != "POST" || ex.requestURI.path != "/news/c") throw Answer(404, "not found: ${ex.requestURI.path}")
            envelope.add("data", synchronized(this) { take(body) })
            envelope.addProperty("code", 200)
            envelope.addProperty("message", "success")
        } catch (a: Answer) {
            envelope.addProperty("code", a.code)
            envelope.add("data", null)
            envelope.addProperty("message", a.message)
        }
        val bytes = gson.toJson(envelope).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (envelope.get("code").asInt == 200) 200 else 400, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun take(body: String): JsonObject {
        val payload = try {
            JsonParser.parseString(body).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        if (payload == null) {
            unread += body
            return JsonObject().apply { addProperty("events", 0) }
        }
        fun str(o: JsonObject, name: String) = o.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        val appKey = str(payload, "id")
        if (data.getAsJsonArray("apps").none { str(it.asJsonObject, "appKey") == appKey }) throw Answer(404, "unknown app key $appKey")
        val device = str(payload, "u")
        val session = str(payload, "s")
        val list = events.getOrPut(device) { mutableListOf() }
        var taken = 0
        for (e in payload.get("e")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()) {
            if (!e.isJsonObject) continue
            val event = e.asJsonObject.deepCopy().apply { addProperty("s", session); addProperty("id", appKey) }
            if (list.none { str(it, "s") == session && str(it, "n") == str(event, "n") && str(it, "seq") == str(event, "seq") }) {
                list += event
                taken++
            }
        }
        return JsonObject().apply { addProperty("events", taken) }
    }
}
