/*
 * Emits the String stored under the key for every Preferences snapshot, or null when the key has
 * no entry.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetStringFlowMapFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<String?> {
    /**
     * Fixed at null, so an absent key yields null rather than a fallback string.
     */
    private val default: String? = null

    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect { prefs ->
            collector.emit(prefs[stringPreferencesKey(key)] ?: default)
        }
    }
}
