// Stands in for the payment SDK server's H5-router check (valid_outer_url.htm) and the face channel a face
// biz type gets (query_face_config.htm): both computed from the request and the "faceHelper" section of
// epayserver-data.json.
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

/** The channel for the request's face biz type: the data file's choice for that type, else the default channel. */
internal fun EpayServer.faceChannel(p: JsonObject): String? =
    data.getAsJsonObject("faceHelper").getAsJsonObject("faceChannelByBizType").get(p.str("faceDetectBizType") ?: "")
        ?.asString ?: data.getAsJsonObject("face").str("channel")
