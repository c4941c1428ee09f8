/*
 * Reads one Long preference by collecting the mapped DataStore flow only until its first value
 * arrives, then returning that value or the default.
 */
package com.netease.core.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class GetLongBlock(
    private val key: String,
    private val default: Long
) {
    suspend operator fun invoke(scope: CoroutineScope): Long = GetLongMapFlow(
        DataStoreUtil.getDataStore(DataStoreUtil.application).data,
        key,
        default
    ).first()
}
