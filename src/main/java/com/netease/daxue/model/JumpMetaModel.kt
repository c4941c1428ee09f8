/*
 * Holds a jump target's parameter string and type id; setters are private, so outside code can
 * only read them.
 */
package com.netease.daxue.model

class JumpMetaModel : BaseModel() {
    var jumpParam: String? = null
        private set
    var jumpTypeId: Int = 0
        private set

    override fun toString(): String {
        return "JumpMetaModel{" +
                "jumpParam='" + jumpParam + '\''.toString() +
                ", jumpTypeId=" + jumpTypeId +
                '}'.toString()
    }
}
