/*
 * Describes how a dialog is shown: dialogTypeId picks the presentation, whose values the companion
 * constants name, while image URL, web content, content model and jump target carry its data.
 */
package com.netease.daxue.model

class DialogMetaModel: BaseModel() {
    var diaglogContent: DiaglogContentModel? = null
        private set
    var dialogImageUrl: String? = null
        private set
    var dialogTypeId: Int? = null //open dialog type, 0: IMAGE dialog, 1: ALERT dialog, 2: WEBVIEW dialog
        private set
    var jumpMeta: JumpMetaModel? = null
        private set
    var webContent: String? = null
        private set

    override fun toString(): String {
        return "DialogMetaModel{" +
                "diaglogContent=" + diaglogContent +
                ", dialogImageUrl='" + dialogImageUrl + '\'' +
                ", dialogTypeId=" + dialogTypeId +
                ", jumpMeta=" + jumpMeta +
                ", webContent='" + webContent + '\'' +
                '}'
    }

    /**
     * Named values for dialogTypeId; a null dialogTypeId equals none of them.
     */
    companion object {
        const val IMAGE: Int = 0
        const val ALERT: Int = 1
        const val WEBVIEW: Int = 2
    }
}
