/*
 * Wraps a DialogMetaModel with a callback parameter and timing; toString embeds the meta's own
 * string form.
 */
package com.netease.daxue.model

class DialogModel: BaseModel() {
    var callbackParam: String? = null // 回调参数
        private set
    var dialogMeta: DialogMetaModel? = null
        private set
    var timing: Int = 0 //计时
        private set

    override fun toString(): String {
        return "DialogModel{" +
                "callbackParam='" + callbackParam + '\'' +
                ", dialogMeta=" + dialogMeta +
                ", timing=" + timing +
                '}'
    }
}
