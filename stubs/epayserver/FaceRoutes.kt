// Stands in for the payment SDK server's H5-router check (valid_outer_url.htm), the face channel a face biz type
// gets and the SenseTime channel's liveness options (query_face_config.htm), and the SenseTime channel's liveness
// check and image upload (validate_liveness_info_v2.data, liveness_img_upload.data): computed from the request and
// the "faceHelper" section of epayserver-data.json.
package epayserver

import com.google.gson.JsonObject
import java.net.URI

/** An outer URL passes when its host is one of the data file's allowed hosts (or a subdomain of one). */
internal fun EpayServer.validOuterUrl(p: JsonObject): JsonObject {
    val url = need(p, "requestUrl")
    val host = runCatching { URI(url).host }.getOrNull()?.lowercase()
    val allowed = data.getAsJsonObject("faceHelper").getAsJsonArray("outerUrlHosts").map { it.asString }
    if (host == null || allowed.none { host == it || host.endsWith(".$it") }) {
        throw EpayServer.Refused(EpayServer.REFUSED, "该地址不在可跳转范围内")
    }
    return JsonObject().apply { addProperty("requestUrl", url) }
}

/** The SenseTime channel's liveness options (motions, difficulty, timeout, hack threshold) from the data file. */
internal fun EpayServer.livenessOptions(channel: String?, into: JsonObject) {
    if (channel == "ST") data.getAsJsonObject("faceHelper").getAsJsonObject("liveness").entrySet().forEach { into.add(it.key, it.value) }
}

/** The channel for the request's face biz type: the data file's choice for that type, else the default channel. */
internal fun EpayServer.faceChannel(p: JsonObject): String? =
    data.getAsJsonObject("faceHelper").getAsJsonObject("faceChannelByBizType").get(p.str("faceDetectBizType") ?: "")
        ?.asString ?: data.getAsJsonObject("face").str("channel")

/** Liveness checks passed, by livenessId: whom each verified. */
private val livenessChecks = java.util.concurrent.ConcurrentHashMap<String, String>()

/**
 * The SenseTime channel's liveness result (validate_liveness_info_v2.data): the liveness data the SDK produced
 * (livenessInfo.livenessEncodeFile, Base64) must name the motions done and come with its signature; it passes with a
 * new livenessId for the user.
 */
internal fun EpayServer.validateLiveness(user: String, p: JsonObject): JsonObject {
    val encoded = p.getAsJsonObject("livenessInfo")?.str("livenessEncodeFile").orEmpty()
    val liveness = runCatching {
        com.google.gson.JsonParser.parseString(String(java.util.Base64.getMimeDecoder().decode(encoded), Charsets.UTF_8)).asJsonObject
    }.getOrNull()
    val motions = liveness?.getAsJsonArray("motions")
    if (motions == null || motions.size() == 0 || p.str("signature").isNullOrEmpty()) {
        throw EpayServer.Refused("090083", "活体检测数据无效，请重新识别")
    }
    val livenessId = "LV" + md5(user + encoded + System.nanoTime()).take(20)
    livenessChecks[livenessId] = user
    return JsonObject().apply { addProperty("livenessId", livenessId) }
}

/** The images of a passed liveness check (liveness_img_upload.data), for the user it verified. */
internal fun EpayServer.livenessImages(user: String, p: JsonObject): JsonObject {
    val livenessId = need(p, "livenessId")
    if (livenessChecks[livenessId] != user) throw EpayServer.Refused(EpayServer.REFUSED, "活体检测记录不存在")
    return JsonObject().apply { addProperty("livenessId", livenessId) }
}
