/*
 * Holds one score row as three optional strings that can be changed after construction.
 */
package com.netease.daxue.model

data class ScoreModel(
    var num: String? = null,
    var rank: String? = null,
    var score: String? = null
) : BaseModel() {
    override fun toString(): String {
        return "ScoreModel(num=$num, rank=$rank, score=$score)"
    }
}
