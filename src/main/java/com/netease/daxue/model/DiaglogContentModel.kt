/*
 * Dialog content with private setters, so only code inside this class can assign fields, which
 * otherwise stay null or zero.
 */
package com.netease.daxue.model

class DiaglogContentModel: BaseModel() {
    var bizKey: String? = null
        private set
    var bizPojo: String? = null
        private set
    var bizType: Int = 0
        private set
    var title: String? = null
        private set

    /**
     * bizKey is left out of this text.
     */
    override fun toString(): String {
        return "DiaglogContentModel{" +
                "bizPojo='" + bizPojo + '\'' +
                ", bizType=" + bizType +
                ", title='" + title + '\'' +
                '}'
    }
}
