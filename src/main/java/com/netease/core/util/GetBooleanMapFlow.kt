/*
 * Maps each Preferences snapshot from the source flow to the Boolean stored under the given key,
 * or to the default when that key is absent.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetBooleanMapFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val default: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The result is emitted once per upstream snapshot, with no filtering of repeated equal
        // values.
        source.collect { prefs ->
            collector.emit(prefs[booleanPreferencesKey(key)] ?: default)
        }
    }
}
