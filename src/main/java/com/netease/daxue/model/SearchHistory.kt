/*
 * Wraps past search terms as a read-only list that is empty by default.
 */
package com.netease.daxue.model

data class SearchHistory(val list: List<String> = listOf()) : BaseModel()
