package httpdnsserver

import appserver.StandInData
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Stands in for the HTTP-DNS servers of the HTTP-DNS SDK (com.netease.httpdns, HttpDnsRequestUtil), which can't be had
 * here. HTTPS, as the SDK asks (a key made with the JDK's keytool at start; startForApp makes this JVM's HTTPS trust it).
 * - `GET /httpdns/v2/s`: the server list, {"ips": ["<address>:<port>"], "ipv6s": [], "ipv6Prefer": false} (this server).
 * - `GET /httpdns/v2/d?domain=a,b[&scope=]`: {"data": [{"host", "ips", "ipv6s", "ttl", "score", "scorePrefer"}]} per
 *   domain; a domain under a suffix its data file (httpdnsserver-data.json) serves gets this machine's address (the
 *   address the request came in on), other domains no IP. The TTL comes from the data file.
 * Gzip when the request accepts it. Requests are counted per domain ([lookups]).
 *
 * The SDK is pointed here by the system property [PROPERTY] ("host:port", see ServerCacheManager; the tests and the
 * start command start this server on 127.0.0.1 with a free port and set it).
 */
class HttpDnsServer(private val data: JsonObject = loadData()) {

    companion object {
        const val PROPERTY = "daxue.httpdns.server"

        @Volatile
        var running: HttpDnsServer? = null
            private set

        fun loadData(): JsonObject = StandInData.load(HttpDnsServer::class.java, "httpdnsserver-data.json")

        /** Starts a server on 127.0.0.1 (free port) once per class loader, trusts its key and sets [PROPERTY]; returns it. */
        @JvmStatic
        @Synchronized
        fun startForApp(): HttpDnsServer {
            running?.let { return it }
            val server = HttpDnsServer()
            System.setProperty(PROPERTY, server.start(0))
            HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingContext().socketFactory)
            running = server
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println("HTTP-DNS server stand-in: " + HttpDnsServer().start(args.firstOrNull()?.toInt() ?: 8443))
        }
    }

    private val gson = Gson()
    private val password = "httpdns-stand-in".toCharArray()
    private lateinit var keyStore: KeyStore
    private var server: HttpsServer? = null
    private val lookups = HashMap<String, Int>()

    /** How many /d requests asked for the domain. */
    @Synchronized
    fun lookups(domain: String): Int = lookups[domain] ?: 0

    /** Starts on 127.0.0.1; returns "127.0.0.1:port". */
    fun start(port: Int): String {
        keyStore = makeKeyStore()
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val s = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newSingleThreadExecutor { r -> Thread(r, "httpdns-server").apply { isDaemon = true } }
        s.start()
        server = s
        return "127.0.0.1:${s.address.port}"
    }

    /** A TLS context that trusts this server's key. */
    fun trustingContext(): SSLContext {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        return SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
    }

    private fun makeKeyStore(): KeyStore {
        val file = File.createTempFile("httpdns", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "httpdns", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", String(password), "-keypass", String(password)
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { "keytool failed: $output" }
        return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
    }

    private fun handle(ex: HttpExchange) {
        val here = ex.localAddress.address.hostAddress
        val (status, body) = when (ex.requestURI.path) {
            "/httpdns/v2/s" -> 200 to serverList(here, ex.localAddress.port)
            "/httpdns/v2/d" -> {
                val domains = query(ex.requestURI.rawQuery)["domain"].orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
                if (domains.isEmpty()) 400 to JsonObject().apply { addProperty("message", "no domain") }
                else 200 to JsonObject().apply { add("data", JsonArray().apply { domains.forEach { add(answer(it, here)) } }) }
            }
            else -> 404 to JsonObject().apply { addProperty("message", "not found: ${ex.requestURI.path}") }
        }
        var bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        if (ex.requestHeaders.getFirst("Accept-Encoding").orEmpty().contains("gzip")) {
            bytes = java.io.ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()
            ex.responseHeaders.add("Content-Encoding", "gzip")
        }
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun serverList(here: String, port: Int) = JsonObject().apply {
        add("ips", JsonArray().apply { add("$here:$port") })
        add("ipv6s", JsonArray())
        addProperty("ipv6Prefer", false)
    }

    private fun answer(domain: String, here: String): JsonObject {
        synchronized(this) { lookups[domain] = (lookups[domain] ?: 0) + 1 }
        val served = data.getAsJsonArray("servedSuffixes").any { domain == it.asString.trimStart('.') || domain.endsWith(it.asString) }
        return JsonObject().apply {
            addProperty("host", domain)
            add("ips", JsonArray().apply { if (served) add(here) })
            add("ipv6s", JsonArray())
            addProperty("ttl", data.get("ttl").asLong)
            addProperty("score", false)
            addProperty("scorePrefer", "ipv4")
        }
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.contains("=") }.associate {
            java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
}
