/*
 * Parses a push payload string into flat fields as soon as the object is built. The payload is
 * JSON whose alert becomes message and whose content field holds a second, escaped JSON object
 * with the other fields. The bean is Serializable, so it can be passed as an Intent extra.
 */
package com.netease.daxue.push

import org.json.JSONObject
import java.io.Serializable

class NotifyBean(json: String) : Serializable {
    var message: String? = null
    var pushType: String? = null
    var typeID: String? = null
    var title: String? = null
    var pushMsgId: String? = null
    var taskId: String? = null
    var msgId: Long = 0L
    var frontHide = false

    init {
        friendlyJSON(json)
    }

    override fun toString(): String {
        return "NotifyBean{" +
                "message='" + message + '\''.toString() +
                ", pushType='" + pushType + '\''.toString() +
                ", typeID='" + typeID + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", pushMsgId='" + pushMsgId + '\''.toString() +
                ", taskId='" + taskId + '\''.toString() +
                ", msgId=" + msgId +
                ", frontHide=" + frontHide +
                '}'.toString()
    }

    /**
     * Any parse failure is swallowed, and each field keeps whatever it held at that point. For
     * example, a payload with no content key still sets message, but the inner parse of "" throws,
     * so the rest stay null, 0 and false.
     */
    private fun friendlyJSON(jsonBody: String) {
        try {
            val jsonObject = JSONObject(jsonBody)
            message = jsonObject.optString("alert")
            var content = jsonObject.optString("content")
            // Every backslash is stripped before the second parse, so escaped quotes inside
            // content become plain quotes.
            content = content.replace("\\", "")
            val contentObject = JSONObject(content)
            pushType = contentObject.optString("pushType")
            // typeID is read from the inner content key, not from a key named typeID.
            typeID = contentObject.optString("content")
            title = contentObject.optString("title")
            pushMsgId = contentObject.optString("pushMsgId")
            taskId = contentObject.optString("taskId")
            msgId = contentObject.optLong("msgId", 0L)
            frontHide = contentObject.optBoolean("frontHide", false)
        } catch (e: Exception) {
        }
    }
}
