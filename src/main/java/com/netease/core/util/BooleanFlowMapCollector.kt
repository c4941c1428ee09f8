/*
 * Maps each Preferences snapshot to the Boolean stored under key, or defaultValue when absent, and
 * forwards it to upstream cast unchecked as T.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowMapCollector<T>(
    private val upstream: FlowCollector<T>,
    private val key: String,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val result = value[booleanPreferencesKey(key)] ?: defaultValue
        upstream.emit(result as T)
    }
}
