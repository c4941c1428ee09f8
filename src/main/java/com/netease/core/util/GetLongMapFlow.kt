/*
 * Turns a Preferences flow into a Long flow: each snapshot emits the value under the key, or the
 * default when the key is missing.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetLongMapFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val default: Long
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Collection runs as long as the source keeps emitting and ends only when the source
        // completes or the collector is cancelled.
        source.collect { prefs ->
            collector.emit(prefs[longPreferencesKey(key)] ?: default)
        }
    }
}
