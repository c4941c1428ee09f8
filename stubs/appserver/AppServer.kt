package appserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Stands in for the app's server (https://service.example, the calls of
 * com.netease.daxue.network.ApiService, and the ad report of https://report.example), which can't be
 * had here. Every answer is the app's envelope {code, data, message} (200 = ok) computed from the
 * request, the caller's login headers (User-id, User-tk, Login-Type, Device-Id) and the small data
 * file beside it (appserver-data.json: provinces with their exam policies, schools, plan scores,
 * majors, news, exam-score rows, messages, pop-up dialogs, switches). Per-user state (session,
 * favourites, messages read or deleted, selected subjects, exam year, free trials, orders) lives in
 * memory. A session starts with user/init (the login SDK vouched for the id/token pair); any other
 * token for a known id, or a token for an id with no session, answers 101004 (forced logout).
 * Payment is an app-store-like stand-in: orders are made, never paid.
 * It also stands in for the web container's offline-package list (https://app.example/api/front/offline/list)
 * and serves each package's zip, built from the package's files in the data file.
 *
 * The app is pointed here by the system property [PROPERTY] (see DXApplication; the tests and the
 * start command start this server on 127.0.0.1 with a free port and set it).
 */
class AppServer(private val data: JsonObject = loadData()) {

    companion object {
        const val PROPERTY = "daxue.server"
        const val FORCED_LOGOUT = 101004
        const val NOT_LOGGED_IN = 401

        fun loadData(): JsonObject = StandInData.load(AppServer::class.java, "appserver-data.json")

        /** Starts a server on 127.0.0.1 (free port) unless [PROPERTY] is already set; returns the address. */
        /** The server [startForApp] started (tests read its SMS inbox, [sentCode]). */
        @Volatile
        @JvmStatic
        var running: AppServer? = null
            private set

        @JvmStatic
        @Synchronized
        fun startForApp(): String {
            loginserver.LoginServer.startForApp()
            System.getProperty(PROPERTY)?.takeIf { it.isNotEmpty() }?.let { return it }
            val server = AppServer()
            val url = server.start(0)
            running = server
            System.setProperty(PROPERTY, url)
            return url
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val url = AppServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("app server stand-in: $url")
        }
    }

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    private val ids = AtomicLong(100000)
    private val focusIds = AtomicLong(1)
    private val msgIds = AtomicLong(90000)

    private class Session(val userId: Long, val ursId: String, var token: String, var loginType: String) {
        var phone: String? = null
        var examYear: Int? = null
        var provinceCode: String? = null
        var objects: List<Int> = emptyList()
        var score: Int? = null
        var batch: String? = null
        var editsLeft: Int? = null
        var freeTrialLeft = 0
        val checkedSchools = mutableSetOf<String>()
        val focus = mutableMapOf<Int, LinkedHashMap<String, Long>>()
        val readMessages = mutableSetOf<Long>()
        var deletedBefore = Long.MIN_VALUE
        val ownMessages = mutableListOf<JsonObject>()
        val orders = mutableMapOf<String, JsonObject>()
        var smsMobile: String? = null
        var smsCode: String? = null
        val feedback = mutableListOf<String>()
    }

    private val sessions = mutableMapOf<String, Session>()
    private val dialogsRead = mutableMapOf<String, MutableSet<String>>()
    private val reportedDevices = mutableSetOf<String>()

    private class Answer(val code: Int, override val message: String) : Exception(message)

    private class Call(val ex: HttpExchange, val path: String, val params: Map<String, String>, val body: String) {
        fun header(name: String): String = ex.requestHeaders.getFirst(name).orEmpty()
        fun p(name: String): String? = params[name]?.takeIf { it.isNotEmpty() }
        fun need(name: String): String = p(name) ?: throw Answer(400, "缺少参数 $name")
        fun int(name: String): Int = need(name).toIntOrNull() ?: throw Answer(400, "参数 $name 不是数字")
    }

    fun start(port: Int): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "app-server").apply { isDaemon = true } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    fun stop() {
        server?.stop(0)
    }

    /** The last code sent by user/mobile/sendCode to [mobile] (the stand-in's "SMS inbox"). */
    @Synchronized
    fun sentCode(mobile: String): String? = sessions.values.firstOrNull { it.smsMobile == mobile }?.smsCode
    /** Whether the ad report of this device (its OAID, else its device id) came in (tests read it). */
    @Synchronized
    fun reported(device: String): Boolean = device in reportedDevices

    private fun handle(ex: HttpExchange) {
        if (ex.requestMethod == "GET" && ex.requestURI.path.startsWith("/offline/zip/")) return sendZip(ex)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = LinkedHashMap<String, String>()
        parseForm(ex.requestURI.rawQuery, params)
        if (ex.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params)
        }
        val call = Call(ex, ex.requestURI.path, params, body)
        var status = 200
        val envelope = JsonObject()
        try {
            val result = synchronized(this) { route(call) }
            if (result == null) {
                status = 404
                envelope.addProperty("code", 404)
                envelope.add("data", JsonNull.INSTANCE)
                envelope.addProperty("message", "not found: ${call.path}")
            } else {
                envelope.addProperty("code", 200)
                envelope.add("data", result)
                envelope.addProperty("message", "success")
            }
        } catch (a: Answer) {
            envelope.addProperty("code", a.code)
            envelope.add("data", JsonNull.INSTANCE)
            envelope.addProperty("message", a.message)
        } catch (e: Exception) {
            status = 500
            envelope.addProperty("code", 500)
            envelope.add("data", JsonNull.INSTANCE)
            envelope.addProperty("message", e.toString())
        }
        val bytes = gson.toJson(envelope).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(raw: String?, into: MutableMap<String, String>) {
        raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            val v = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
            into[k] = v
        }
    }

    // ---- sessions ----

    /** The caller's session; null when no token is sent; 101004 for a token the server didn't start. */
    private fun session(c: Call): Session? {
        val token = c.header("User-tk")
        if (token.isEmpty()) return null
        val s = sessions[c.header("User-id")]
        if (s == null || s.token != token) throw Answer(FORCED_LOGOUT, "登录已失效，请重新登录")
        return s
    }

    private fun user(c: Call): Session = session(c) ?: throw Answer(NOT_LOGGED_IN, "请先登录")

    // ---- routing ----

    private fun route(c: Call): JsonElement? {
        val m = c.ex.requestMethod
        val seg = c.path.trim('/').split('/')
        fun page(): Pair<Int, Int> {
            val n = seg.size
            val offset = seg[n - 2].toIntOrNull() ?: throw Answer(400, "offset 不是数字")
            val limit = seg[n - 1].toIntOrNull() ?: throw Answer(400, "limit 不是数字")
            if (offset < 0 || limit <= 0) throw Answer(400, "分页参数错误")
            return offset to limit
        }
        val p = c.path
        return when {
            m == "POST" && p == "/api/front/user/init" -> initUser(c)
            m == "GET" && p == "/api/front/user/getUserInfo" -> userModel(user(c))
            m == "GET" && p == "/api/front/myPage/info" -> session(c)?.let { userModel(it) } ?: obj("vipStatus" to obj("serviceStatus" to 0, "serviceTip" to "未开通会员"))
            m == "POST" && p == "/api/front/user/mobile/sendCode" -> sendCode(c)
            m == "POST" && p == "/api/front/user/mobile/bindMobile" -> bindMobile(c)
            m == "POST" && p == "/api/front/user/update/exam/year" -> updateExamYear(c)
            m == "GET" && p == "/api/front/index/v2" -> homePage(c)
            m == "GET" && p == "/api/front/dialogbox/list" -> dialogList(c)
            m == "POST" && p == "/api/front/dialogbox/read" -> readDialog(c)
            m == "GET" && p == "/api/front/recommend/index/info" -> freeTrial(c)
            m == "GET" && p == "/api/front/recommend/check/school" -> checkSchool(c)
            m == "GET" && p == "/api/front/switch/v1/map" -> switchMap(c)
            m == "GET" && p == "/api/front/offline/list" -> offlineList(c)
            m == "POST" && p == "/api/front/user/object/add" -> addObject(c)
            m == "POST" && p == "/api/front/user/object/update/batch" -> updateBatch(c)
            m == "GET" && p == "/api/front/user/object/select/info" -> selectInfo(c)
            m == "POST" && p == "/api/front/pay" -> payOrder(c)
            m == "POST" && p == "/front/pay/status/check" -> payStatus(c)
            m == "POST" && p == "/api/cpa/app/reported/add/daxue" -> report(c)
            m == "GET" && p == "/api/front/examScore/getTopChart" -> topChart(c)
            m == "GET" && p == "/api/front/examScore/getExamScoreList" -> examScoreList(c)
            m == "GET" && p == "/api/front/school/schoolSearchCondition" -> schoolConditions()
            m == "GET" && p == "/api/front/focus/on" -> focus(c, true)
            m == "GET" && p == "/api/front/focus/off" -> focus(c, false)
            m == "GET" && p.startsWith("/api/front/focus/list/") && seg.size == 5 -> focusList(c, seg[4])
            m == "POST" && p == "/api/front/message/v1/coupleBack/send" -> feedback(c)
            m == "POST" && p == "/api/front/message/v1/updateAllMsgToRead" -> markAllRead(c)
            m == "POST" && p == "/api/front/message/v1/delAllMessage" -> deleteAll(c)
            m == "GET" && p.startsWith("/api/front/message/v1/page/") && seg.size == 7 -> page().let { messagePage(c, it.first, it.second) }
            m == "GET" && p.trimEnd('/') == "/api/front/message/v1/getMessageInfo" -> messageInfo(c)
            m == "GET" && p == "/api/front/message/v1/getNotReadListCount" -> JsonPrimitiveOf(unread(user(c)))
            m == "GET" && p == "/api/front/major/base/list" -> majorConditions()
            m == "GET" && p.startsWith("/api/front/free/getFreeNewsList/") && seg.size == 6 -> page().let { newsPage(it.first, it.second) }
            m == "GET" && p.startsWith("/api/front/major/list/") && seg.size == 6 -> page().let { majorPage(c, it.first, it.second) }
            m == "GET" && p.startsWith("/api/front/school/planScore/") && seg.size == 6 -> page().let { planScorePage(c, it.first, it.second) }
            m == "GET" && p.startsWith("/api/front/school/v2/search/") && seg.size == 7 -> page().let { schoolPage(c, it.first, it.second) }
            else -> null
        }
    }

    @Suppress("FunctionName")
    private fun JsonPrimitiveOf(v: Any?): JsonElement = gson.toJsonTree(v)

    private fun arr(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }
    private fun JsonObject.s(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.i(name: String): Int? = get(name)?.takeUnless { it.isJsonNull }?.asInt
    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject {
        val o = JsonObject()
        pairs.forEach { (k, v) -> o.add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
        return o
    }
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())

    // ---- offline packages of the web container ----

    private fun offlinePackages(): List<JsonObject> = data.getAsJsonObject("offline").getAsJsonArray("packages").map { it.asJsonObject }

    /** The package list: the hosts served offline and, per package, its pages, zip address and zip md5. */
    private fun offlineList(c: Call): JsonElement {
        val base = "http://" + c.header("Host")
        val packages = JsonObject()
        for (p in offlinePackages()) {
            val id = p.s("id")!!
            val md5 = java.security.MessageDigest.getInstance("MD5").digest(zipOf(p)).joinToString("") { "%02x".format(it) }
            packages.add(id, obj("url" to p.get("url"), "zipUrl" to "$base/offline/zip/$id.zip", "md5" to md5))
        }
        return obj("hosts" to data.getAsJsonObject("offline").get("hosts"), "reportHosts" to JsonArray(), "offLines" to packages)
    }

    /** A package's zip, built from its files with fixed entry times (the same bytes, so the same md5, every time). */
    private fun zipOf(p: JsonObject): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            for ((name, content) in p.getAsJsonObject("files").entrySet()) {
                zip.putNextEntry(ZipEntry(name).apply { time = 315532800000L })
                zip.write(content.asString.toByteArray(Charsets.UTF_8))
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun sendZip(ex: HttpExchange) {
        val id = ex.requestURI.path.removePrefix("/offline/zip/").removeSuffix(".zip")
        val bytes = offlinePackages().firstOrNull { it.s("id") == id }?.let { zipOf(it) }
        ex.responseHeaders.add("Content-Type", "application/zip")
        ex.sendResponseHeaders(if (bytes == null) 404 else 200, if (bytes == null) -1 else bytes.size.toLong())
        ex.responseBody.use { if (bytes != null) it.write(bytes) }
    }

    // ---- user ----

    private fun initUser(c: Call): JsonElement {
        val ursId = c.header("User-id")
        val token = c.header("User-tk")
        if (ursId.isEmpty() || token.isEmpty()) throw Answer(FORCED_LOGOUT, "登录信息缺失，请重新登录")
        val loginType = c.p("loginType") ?: c.header("Login-Type")
        var s = sessions[ursId]
        val isNew = s == null
        if (s == null) {
            s = Session(ids.incrementAndGet(), ursId, token, loginType)
            s.freeTrialLeft = data.get("freeTrialNum").asInt
            if (loginType == "phone" && ursId.matches(Regex("1\\d{10}"))) s.phone = ursId
            sessions[ursId] = s
        } else {
            s.token = token
            s.loginType = loginType
        }
        return userModel(s).apply { addProperty("isNewUser", isNew) }
    }

    private fun userModel(s: Session): JsonObject {
        val nowYear = data.get("nowYear").asInt
        return obj(
            "userId" to s.userId, "account" to s.ursId, "loginToken" to s.token, "nickname" to "用户${s.userId % 100000}",
            "phone" to s.phone, "areaCode" to "86", "gender" to 0, "isNewUser" to false,
            "bindingStr" to (s.phone?.let { it.take(3) + "****" + it.takeLast(4) } ?: ""),
            "hasSelectObject" to (s.provinceCode != null), "userSelectObject" to selectObject(s),
            "examYear" to (s.examYear ?: nowYear), "examYearList" to data.get("examYears"), "nowYear" to nowYear,
            "redCurrency" to 0.0,
            "vipStatus" to obj("serviceStatus" to 0, "serviceTip" to "未开通会员")
        )
    }

    private fun sendCode(c: Call): JsonElement {
        val s = user(c)
        val mobile = c.need("mobile")
        if (!mobile.matches(Regex("1\\d{10}"))) throw Answer(400, "手机号格式不正确")
        if (sessions.values.any { it !== s && it.phone == mobile }) throw Answer(400, "该手机号已绑定其他账号")
        s.smsMobile = mobile
        s.smsCode = (100000 + (Math.random() * 900000).toInt()).toString()
        println("app server stand-in: SMS code ${s.smsCode} to $mobile")
        return JsonNull.INSTANCE
    }

    private fun bindMobile(c: Call): JsonElement {
        val s = user(c)
        val mobile = c.need("mobile")
        val code = c.need("code")
        if (s.smsMobile != mobile || s.smsCode != code) throw Answer(400, "验证码错误")
        s.phone = mobile
        s.smsCode = null
        addMessage(s, "手机号绑定成功", "您的账号已绑定手机 ${mobile.take(3)}****${mobile.takeLast(4)}。")
        return JsonNull.INSTANCE
    }

    private fun updateExamYear(c: Call): JsonElement {
        val s = user(c)
        val year = c.int("year")
        if (data.getAsJsonArray("examYears").none { it.asInt == year }) throw Answer(400, "不支持的高考年份")
        s.examYear = year
        return JsonNull.INSTANCE
    }

    // ---- provinces, subjects, batches ----

    private fun province(code: String?): JsonObject? = arr("provinces").firstOrNull { it.s("provinceCode") == code }

    private fun subjects(prov: JsonObject): List<JsonObject> =
        (prov.getAsJsonArray("required") + prov.getAsJsonArray("optional")).map { it.asJsonObject }

    /** The classify (物理类, 理科 ...) of a selection: the batchKey of its first subject. */
    private fun classifyOf(prov: JsonObject, objects: List<Int>): String {
        val first = objects.firstNotNullOfOrNull { code -> subjects(prov).firstOrNull { it.i("objectCode") == code } }
        return first?.s("batchKey") ?: prov.s("classify")!!
    }

    private fun batches(prov: JsonObject, classify: String): List<String> =
        prov.getAsJsonObject("batchLineInfo").getAsJsonArray(classify)?.map { it.asJsonObject.s("batchName")!! } ?: emptyList()

    private fun provinceInfo(prov: JsonObject, current: String?): JsonObject {
        val o = prov.deepCopy()
        o.remove("classify")
        if (o.getAsJsonArray("required").isEmpty) o.remove("required") // the app reads a province with no required subjects as required == null
        o.addProperty("isCurrentProvince", prov.s("provinceCode") == current)
        return o
    }

    private fun selectObject(s: Session): JsonObject? {
        val prov = province(s.provinceCode) ?: return null
        val names = s.objects.mapNotNull { code -> subjects(prov).firstOrNull { it.i("objectCode") == code }?.s("objectName") }
        val (rush, safe, floor) = recommendCounts(s)
        return obj(
            "batch" to s.batch, "provinceCode" to s.provinceCode, "provinceName" to prov.s("provinceName"),
            "provinceFullName" to prov.s("provinceName") + "省", "policyType" to prov.i("gKPolicy"),
            "objectSelect" to names.joinToString("/"), "objectFull" to names.joinToString(","),
            "score" to s.score, "rank" to rankOf(s), "rush" to rush, "safe" to safe, "floor" to floor,
            "userId" to s.userId, "year" to (s.examYear ?: data.get("nowYear").asInt)
        )
    }

    private fun subjectModel(s: Session?, provinceCode: String?): JsonObject {
        val provs = arr("provinces")
        val prov = province(provinceCode) ?: province(s?.provinceCode) ?: provs.first()
        val mine = s != null && s.provinceCode == prov.s("provinceCode")
        val chosen = if (mine) s!!.objects.mapNotNull { code -> subjects(prov).firstOrNull { it.i("objectCode") == code } } else emptyList()
        return obj(
            "batch" to (if (mine) s!!.batch else null),
            "direction" to (if (mine) prov.getAsJsonObject("batchLineInfo").keySet().indexOf(classifyOf(prov, s!!.objects)) else null),
            "objectList" to JsonArray().apply { chosen.forEach { add(it) } },
            "provinceInfo" to provinceInfo(prov, s?.provinceCode),
            "provinceInfoList" to JsonArray().apply { provs.forEach { add(provinceInfo(it, s?.provinceCode)) } },
            "score" to (if (mine) s!!.score else null),
            "updateCountLess" to s?.editsLeft, "userId" to s?.userId,
            "year" to (s?.examYear ?: data.get("nowYear").asInt)
        )
    }

    private fun selectInfo(c: Call): JsonElement = session(c).let { subjectModel(it, c.p("provinceCode") ?: it?.provinceCode) }

    private fun addObject(c: Call): JsonElement {
        val s = user(c)
        val prov = province(c.need("provinceCode")) ?: throw Answer(400, "暂不支持该省份")
        if (s.editsLeft == 0) throw Answer(400, "修改次数已用完")
        val codes = c.need("object").split(',').filter { it.isNotBlank() }.map { it.trim().toIntOrNull() ?: throw Answer(400, "选科参数错误") }
        val required = prov.getAsJsonArray("required").map { it.asJsonObject.i("objectCode") }
        val optional = prov.getAsJsonArray("optional").map { it.asJsonObject.i("objectCode") }
        val nReq = codes.count { it in required }
        val nOpt = codes.count { it in optional }
        val ok = nReq + nOpt == codes.size && codes.toSet().size == codes.size && when (prov.i("gKPolicy")) {
            1 -> nReq == 1 && nOpt == 0
            2 -> nReq == 1 && nOpt == 2
            else -> nReq == 0 && nOpt == 3
        }
        if (!ok) throw Answer(400, "选科不符合${prov.s("gKPolicyName")}要求")
        val score = c.need("score").toIntOrNull()
        if (score == null || score < 0 || score > prov.i("highestScore")!!) throw Answer(400, "请输入正确的分数")
        val batch = c.need("batch")
        if (batch !in batches(prov, classifyOf(prov, codes))) throw Answer(400, "批次不存在")
        val first = s.provinceCode == null
        s.provinceCode = prov.s("provinceCode")
        s.objects = codes
        s.score = score
        s.batch = batch
        s.editsLeft = if (first) data.get("objectEdits").asInt else s.editsLeft!! - 1
        addMessage(s, "选科信息已保存", "${prov.s("provinceName")} ${score}分，$batch。")
        return subjectModel(s, s.provinceCode)
    }

    private fun updateBatch(c: Call): JsonElement {
        val s = user(c)
        val prov = province(s.provinceCode) ?: throw Answer(400, "请先填写选科信息")
        val batch = c.need("batch")
        if (batch !in batches(prov, classifyOf(prov, s.objects))) throw Answer(400, "批次不存在")
        s.batch = batch
        return subjectModel(s, s.provinceCode)
    }

    // ---- exam scores ----

    private class Row(val score: Int, val num: Int, val rank: Int)

    private fun table(provinceCode: String?, year: Int?, classify: String?): List<Row> {
        val t = arr("examScores").firstOrNull {
            it.s("provinceCode") == provinceCode && (year == null || it.i("year") == year) && (classify == null || it.s("classify") == classify)
        } ?: return emptyList()
        var rank = 0
        return t.getAsJsonArray("rows").map { r -> val a = r.asJsonArray; rank += a[1].asInt; Row(a[0].asInt, a[1].asInt, rank) }
    }

    private fun rankOf(s: Session): Int? {
        val prov = province(s.provinceCode) ?: return null
        val score = s.score ?: return null
        val rows = table(s.provinceCode, null, classifyOf(prov, s.objects))
        return (rows.lastOrNull { it.score > score }?.rank ?: 0) + 1
    }

    private fun topChart(c: Call): JsonElement {
        val s = user(c)
        val prov = province(s.provinceCode) ?: throw Answer(400, "请先填写选科信息")
        val classify = classifyOf(prov, s.objects)
        val rows = table(s.provinceCode, null, classify)
        if (rows.isEmpty()) throw Answer(400, "暂无该省份一分一段数据")
        val score = s.score!!
        val bucket = rows.firstOrNull { it.score <= score } ?: rows.last()
        val rank = rankOf(s)!!
        val total = rows.last().rank
        val upper = rows.lastOrNull { it.score > score }
        return obj(
            "chartList" to rows.map { obj("x" to it.score, "y" to it.num) },
            "objectSelect" to selectObject(s)?.s("objectSelect"), "pointX" to bucket.score, "pointY" to bucket.num,
            "rankPercent" to (100f * rank / total).coerceAtMost(100f),
            "rankRegion" to "${upper?.rank?.plus(1) ?: 1}-${bucket.rank}", "sameScoreNum" to bucket.num,
            "score" to score.toString(), "userId" to s.userId,
            "year" to arr("examScores").first { it.s("provinceCode") == s.provinceCode && it.s("classify") == classify }.i("year"),
            "desc" to "${prov.s("provinceName")}${classify}考生中位次约 $rank"
        )
    }

    private fun examScoreList(c: Call): JsonElement {
        val s = session(c)
        val provinceCode = c.p("provinceCode") ?: s?.provinceCode ?: arr("provinces").first().s("provinceCode")
        val prov = province(provinceCode) ?: throw Answer(400, "暂不支持该省份")
        val tables = arr("examScores").filter { it.s("provinceCode") == provinceCode }
        val classifyList = tables.map { it.s("classify")!! }.distinct()
        val classify = c.p("classify")?.takeIf { it in classifyList }
            ?: (if (s?.provinceCode == provinceCode) classifyOf(prov, s!!.objects) else null)?.takeIf { it in classifyList }
            ?: classifyList.firstOrNull() ?: prov.s("classify")!!
        val yearList = tables.filter { it.s("classify") == classify }.map { it.i("year")!! }.sortedDescending()
        val year = c.p("year")?.toIntOrNull()?.takeIf { it in yearList } ?: yearList.firstOrNull()
        val bands = listOf("650分以上" to (650..1000), "600-649分" to (600..649), "550-599分" to (550..599), "550分以下" to (0..549))
        val band = bands.firstOrNull { it.first == c.p("score") }?.second
        val rows = table(provinceCode, year, classify).filter { band == null || it.score in band }
        val highlight = s?.score?.takeIf { s.provinceCode == provinceCode }?.let { sc -> rows.indexOfFirst { it.score <= sc } }?.takeIf { it >= 0 }
        return obj(
            "classify" to classifyList.indexOf(classify), "classifyList" to classifyList, "classifyName" to classify,
            "highLightLine" to highlight,
            "list" to rows.map { obj("score" to it.score.toString(), "num" to it.num.toString(), "rank" to it.rank.toString()) },
            "provinceCode" to provinceCode, "provinceName" to prov.s("provinceName"),
            "scoreList" to bands.map { it.first }, "year" to year, "yearList" to yearList.map { it.toString() }
        )
    }

    // ---- schools ----

    private fun schoolConditions(): JsonElement {
        val schools = arr("schools")
        fun distinct(f: (JsonObject) -> List<String>) = schools.flatMap(f).filter { it.isNotEmpty() }.distinct()
        return obj(
            "level" to distinct { listOf(it.s("level")!!) }, "property" to distinct { listOf(it.s("property")!!) },
            "province" to distinct { listOf(it.s("province")!!) }, "tag" to distinct { it.s("tags")!!.split(',') },
            "type" to distinct { listOf(it.s("schoolType")!!) }
        )
    }

    private fun schoolMatches(school: JsonObject, c: Call): Boolean {
        fun f(key: String, field: String) = c.p(key)?.let { v -> school.s(field) == v } ?: true
        return f("province", "province") && f("level", "level") && f("property", "property") && f("type", "schoolType") &&
            (c.p("tag")?.let { t -> t in school.s("tags")!!.split(',') } ?: true) &&
            ((c.p("name") ?: c.p("queryText"))?.let { q -> school.s("name")!!.contains(q) } ?: true)
    }

    private fun focusOf(s: Session?, type: Int, id: String): Long? = s?.focus?.get(type)?.get(id)

    private fun schoolJson(school: JsonObject, s: Session?): JsonObject {
        val o = school.deepCopy()
        val id = school.s("schoolId")!!
        o.addProperty("noStyleName", school.s("name"))
        o.addProperty("dataId", id)
        o.addProperty("logo", "https://app.example/logo/$id.png")
        val f = focusOf(s, 1, id)
        o.addProperty("focus", f != null)
        if (f != null) o.addProperty("focusId", f)
        return o
    }

    /** Sorts by the order label the screens send (综合排序, 最低分, 最低位次, 招生数); sort 1 = ascending, 0 = descending. */
    private fun <T> sorted(items: List<T>, c: Call, key: (T, String) -> Int?): List<T> {
        val order = c.p("order") ?: "综合排序"
        val cmp = compareBy<T> { key(it, order) ?: Int.MAX_VALUE }
        return items.sortedWith(if (c.p("sort") == "0") cmp.reversed() else cmp)
    }

    private fun pageOf(list: List<JsonObject>, offset: Int, limit: Int): JsonObject =
        obj("result" to list.drop(offset).take(limit), "totalHits" to list.size)

    private fun schoolPage(c: Call, offset: Int, limit: Int): JsonElement {
        val s = session(c)
        val list = sorted(arr("schools").filter { schoolMatches(it, c) }, c) { o, _ -> o.i("rank") }
        return pageOf(list.map { schoolJson(it, s) }, offset, limit)
    }

    private fun planScorePage(c: Call, offset: Int, limit: Int): JsonElement {
        val s = session(c)
        val provinceCode = c.p("provinceCode") ?: s?.provinceCode ?: arr("provinces").first().s("provinceCode")
        val schools = arr("schools").associateBy { it.s("schoolId") }
        val rows = arr("planScores").filter { it.s("provinceCode") == provinceCode && (c.p("batch") == null || it.s("batch") == c.p("batch")) }
            .mapNotNull { r -> schools[r.s("schoolId")]?.takeIf { schoolMatches(it, c) }?.let { sc -> schoolJson(sc, s).also { o -> r.entrySet().filter { it.key.startsWith("plan") || it.key.startsWith("score") || it.key == "minScore" }.forEach { o.add(it.key, it.value) } } } }
        val list = sorted(rows, c) { o, order ->
            when (order) { "最低分" -> o.i("minScore"); "最低位次" -> o.i("scoreRank"); "招生数" -> o.i("planNum"); else -> o.i("rank") }
        }
        return pageOf(list, offset, limit)
    }

    // ---- majors ----

    private fun majorConditions(): JsonElement {
        val majors = arr("majors")
        var id = 0
        return JsonArray().apply {
            majors.map { it.s("level")!! }.distinct().forEach { level ->
                val inLevel = majors.filter { it.s("level") == level }
                add(obj("id" to ++id, "name" to level, "voList" to inLevel.map { it.s("firstCategoryName")!! }.distinct().map { first ->
                    obj("id" to ++id, "name" to first, "voList" to inLevel.filter { it.s("firstCategoryName") == first }
                        .map { it.s("secondCategoryName")!! }.distinct().map { second -> obj("id" to ++id, "name" to second, "voList" to null) })
                }))
            }
        }
    }

    private fun majorJson(m: JsonObject, s: Session?): JsonObject {
        val o = m.deepCopy()
        val f = focusOf(s, 2, m.s("majorId")!!)
        o.addProperty("focus", f != null)
        if (f != null) o.addProperty("focusId", f)
        return o
    }

    private fun majorPage(c: Call, offset: Int, limit: Int): JsonElement {
        val s = session(c)
        fun f(key: String, field: String, all: String) = { m: JsonObject -> c.p(key)?.takeIf { it != all }?.let { m.s(field) == it } ?: true }
        // sift=true: only majors whose subject limits the user's chosen subjects meet
        val mine = if (c.p("sift") == "true") province(s?.provinceCode)?.let { prov ->
            s!!.objects.mapNotNull { code -> subjects(prov).firstOrNull { it.i("objectCode") == code }?.s("objectName") } } else null
        val list = arr("majors").filter {
            f("level", "level", "")(it) && f("firstCategory", "firstCategoryName", "全部")(it) && f("secondCategory", "secondCategoryName", "不限")(it) &&
                (c.p("queryText")?.let { q -> it.s("name")!!.contains(q) } ?: true) &&
                (mine == null || it.getAsJsonArray("limitTag").all { t -> t.asString in mine })
        }
        return pageOf(list.map { majorJson(it, s) }, offset, limit)
    }

    // ---- news, home ----

    private fun news(): List<JsonObject> = arr("news").sortedByDescending { it.s("ptime") }.map { n ->
        n.deepCopy().apply { addProperty("imgsrc", "https://app.example/img/${n.s("docId")}.png"); addProperty("nickname", n.s("source")) }
    }

    private fun newsPage(offset: Int, limit: Int): JsonElement = gson.toJsonTree(news().drop(offset).take(limit))

    private fun recommendCounts(s: Session): Triple<Int, Int, Int> {
        val score = s.score ?: return Triple(0, 0, 0)
        val rows = arr("planScores").filter { it.s("provinceCode") == s.provinceCode && it.s("batch") == s.batch }
        val rush = rows.count { it.i("minScore")!! in (score + 1)..(score + 20) }
        val safe = rows.count { it.i("minScore")!! in (score - 20)..score }
        val floor = rows.count { it.i("minScore")!! < score - 20 }
        return Triple(rush, safe, floor)
    }

    private fun homePage(c: Call): JsonElement {
        val s = session(c)
        val home = data.getAsJsonObject("home")
        val o = obj(
            "advertiseVos" to home.get("advertiseVos"), "config" to home.get("config"), "indexTopic" to home.get("indexTopic"),
            "specialRecommend" to home.get("specialRecommend"), "cmsDocList" to news().take(home.get("newsCount").asInt)
        )
        if (s != null) {
            val so = selectObject(s)
            o.add("userSelectObject", so)
            if (so != null) {
                val (rush, safe, floor) = recommendCounts(s)
                val matched = arr("planScores").filter { it.s("provinceCode") == s.provinceCode && it.s("batch") == s.batch }
                val schools = arr("schools").associateBy { it.s("schoolId") }
                o.add("indexUserVo", obj(
                    "type" to 1, "event" to "${so.s("provinceName")} ${s.score}分", "rush" to rush, "safe" to safe, "floor" to floor,
                    "schoolNum" to matched.size, "cityNum" to matched.mapNotNull { schools[it.s("schoolId")]?.s("city") }.distinct().size,
                    "majorNum" to arr("majors").count { it.s("level") == (if (s.batch!!.contains("专科")) "专科" else "本科") }
                ))
            }
        }
        return o
    }

    // ---- dialogs, switches ----

    private fun dialogKey(c: Call, s: Session?) = s?.ursId ?: "device:" + c.header("Device-Id")

    private fun dialogList(c: Call): JsonElement {
        val s = session(c)
        val read = dialogsRead[dialogKey(c, s)].orEmpty()
        val timing = c.p("timing")?.toIntOrNull()
        return JsonArray().apply {
            arr("dialogs").filter {
                it.s("callbackParam") !in read && (timing == null || it.i("timing") == timing || it.i("timing") == 0) &&
                    !(s != null && it.get("loggedOutOnly")?.asBoolean == true) && !(s == null && it.get("loggedInOnly")?.asBoolean == true)
            }.forEach { d -> add(d.deepCopy().apply { remove("loggedOutOnly"); remove("loggedInOnly") }) }
        }
    }

    private fun readDialog(c: Call): JsonElement {
        val s = session(c)
        val id = c.need("callback")
        if (arr("dialogs").none { it.s("callbackParam") == id }) throw Answer(400, "弹窗不存在")
        dialogsRead.getOrPut(dialogKey(c, s)) { mutableSetOf() }.add(id)
        return JsonNull.INSTANCE
    }

    private fun versionAtLeast(v: String, min: String): Boolean {
        val a = v.split('.').map { it.toIntOrNull() ?: 0 }
        val b = min.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return true
    }

    private fun switchMap(c: Call): JsonElement {
        val version = c.need("version")
        val sw = data.getAsJsonObject("switches")
        val info = sw.getAsJsonObject("switchInfo").deepCopy()
        sw.getAsJsonObject("sinceVersion").entrySet().forEach { (k, min) -> if (!versionAtLeast(version, min.asString)) info.addProperty(k, 0) }
        return obj("switchInfo" to info, "configInfo" to sw.get("configInfo"))
    }

    // ---- free trial, pay, report ----

    private fun freeTrial(c: Call): JsonElement {
        val s = user(c)
        val prov = province(s.provinceCode)
        return obj("batchList" to (prov?.let { batches(it, classifyOf(it, s.objects)) } ?: emptyList()), "freeTrialNum" to s.freeTrialLeft)
    }

    private fun checkSchool(c: Call): JsonElement {
        val s = user(c)
        val schoolId = c.need("schoolId")
        val batch = c.need("batch")
        if (arr("planScores").none { it.s("schoolId") == schoolId && it.s("provinceCode") == s.provinceCode && it.s("batch") == batch }) {
            throw Answer(400, "该院校在此批次无招生计划")
        }
        val key = "$schoolId@$batch"
        if (key !in s.checkedSchools) {
            if (s.freeTrialLeft <= 0) throw Answer(400, "免费次数已用完")
            s.freeTrialLeft--
            s.checkedSchools.add(key)
        }
        return JsonPrimitiveOf(true)
    }

    private fun payOrder(c: Call): JsonElement {
        val s = user(c)
        val goodsId = c.need("goodsId")
        val goods = data.getAsJsonObject("goods").getAsJsonObject(goodsId) ?: throw Answer(400, "商品不存在")
        // appPay sends num 0 with a goods id (one of it) and a count only with goodsId "0"
        val num = c.p("num")?.toIntOrNull()?.takeIf { it != 0 || goodsId == "0" } ?: 1
        if (num <= 0) throw Answer(400, "购买数量错误")
        val tradeId = "T" + s.userId + "-" + ids.incrementAndGet()
        val amount = goods.i("price")!! * num
        s.orders[tradeId] = obj("tradeId" to tradeId, "goodsId" to goodsId, "amount" to amount, "paid" to false)
        epayserver.EpayServer.placeOrder(tradeId, amount.toLong(), goods.s("name").orEmpty())
        addMessage(s, "订单已创建", "${goods.s("name")} ×$num，待支付 ${amount / 100}.${"%02d".format(amount % 100)} 元。")
        return JsonPrimitiveOf("tradeId=$tradeId&goodsId=$goodsId&num=$num&amount=$amount&channelId=${c.p("channelId").orEmpty()}&orderTypeId=${c.p("orderTypeId").orEmpty()}")
    }

    private fun payStatus(c: Call): JsonElement {
        val s = user(c)
        val order = s.orders[c.need("tradeId")] ?: throw Answer(400, "订单不存在")
        if (!order.get("paid").asBoolean) throw Answer(400, "订单未支付")
        return order
    }

    private fun report(c: Call): JsonElement {
        val device = c.p("oaid") ?: c.p("deviceId") ?: c.header("Device-Id")
        val first = reportedDevices.add(device)
        return obj("reported" to true, "first" to first)
    }

    // ---- favourites ----

    private fun exists(type: Int, id: String): Boolean = when (type) {
        1 -> arr("schools").any { it.s("schoolId") == id }
        2 -> arr("majors").any { it.s("majorId") == id }
        3 -> arr("news").any { it.s("id") == id || it.s("docId") == id }
        else -> throw Answer(400, "收藏类型错误")
    }

    private fun focus(c: Call, on: Boolean): JsonElement {
        val s = user(c)
        val type = c.int("type")
        val list = c.need("ids").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        list.forEach { if (!exists(type, it)) throw Answer(400, "内容不存在") }
        val mine = s.focus.getOrPut(type) { LinkedHashMap() }
        list.forEach { if (on) mine.getOrPut(it) { focusIds.incrementAndGet() } else mine.remove(it) }
        return JsonNull.INSTANCE
    }

    private fun focusList(c: Call, limitSeg: String): JsonElement {
        val s = user(c)
        val limit = limitSeg.toIntOrNull()?.takeIf { it > 0 } ?: throw Answer(400, "limit 不是数字")
        val type = c.int("type")
        val before = c.p("focusId")?.toLongOrNull() ?: Long.MAX_VALUE
        val items = s.focus[type].orEmpty().entries.filter { it.value < before }.sortedByDescending { it.value }.take(limit)
        return JsonArray().apply {
            items.forEach { (id, focusId) ->
                val o = when (type) {
                    1 -> schoolJson(arr("schools").first { it.s("schoolId") == id }, s)
                    2 -> majorJson(arr("majors").first { it.s("majorId") == id }, s)
                    else -> news().first { it.s("id") == id || it.s("docId") == id }
                }
                o.addProperty("focusId", focusId)
                add(o)
            }
        }
    }

    // ---- messages ----

    private fun addMessage(s: Session, title: String, text: String) {
        s.ownMessages.add(obj(
            "msgLogId" to msgIds.incrementAndGet(), "msgTypeId" to 1, "msgTypeName" to "系统通知", "msgTitle" to title,
            "msgAbstract" to text, "msgTime" to now(), "redirectType" to 0
        ))
    }

    private fun messages(s: Session): List<JsonObject> =
        (arr("messages") + s.ownMessages).filter { it.get("msgLogId").asLong > s.deletedBefore }
            .sortedByDescending { it.s("msgTime") }
            .map { m -> m.deepCopy().apply { addProperty("isRead", m.get("msgLogId").asLong in s.readMessages) } }

    private fun unread(s: Session): Int = messages(s).count { !it.get("isRead").asBoolean }

    private fun messagePage(c: Call, offset: Int, limit: Int): JsonElement = gson.toJsonTree(messages(user(c)).drop(offset).take(limit))

    private fun messageInfo(c: Call): JsonElement {
        val s = user(c)
        val id = c.need("msgLogId").toLongOrNull() ?: throw Answer(400, "参数 msgLogId 不是数字")
        if (messages(s).none { it.get("msgLogId").asLong == id }) throw Answer(400, "消息不存在")
        s.readMessages.add(id)
        return JsonPrimitiveOf(unread(s))
    }

    private fun markAllRead(c: Call): JsonElement {
        val s = user(c)
        messages(s).forEach { s.readMessages.add(it.get("msgLogId").asLong) }
        return JsonNull.INSTANCE
    }

    private fun deleteAll(c: Call): JsonElement {
        val s = user(c)
        s.deletedBefore = maxOf(msgIds.get(), messages(s).maxOfOrNull { it.get("msgLogId").asLong } ?: s.deletedBefore)
        return JsonNull.INSTANCE
    }

    private fun feedback(c: Call): JsonElement {
        val s = user(c)
        val content = Regex("name=\"content\"\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([\\s\\S]*?)\\r?\\n--").find(c.body)?.groupValues?.get(1)?.trim()
        if (content.isNullOrEmpty()) throw Answer(400, "反馈内容不能为空")
        s.feedback.add(content)
        addMessage(s, "感谢您的反馈", "我们已收到您的第${s.feedback.size}条反馈，会尽快处理。")
        return JsonNull.INSTANCE
    }
}
