/*
 * Maps each Preferences snapshot to the String under the given key, using the non-null default
 * when that key is absent, so collectors never receive null.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetStringMapFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val default: String
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // One value is emitted per upstream snapshot, so an unchanged key is emitted again each
        // time other preferences change.
        source.collect { prefs ->
            collector.emit(prefs[stringPreferencesKey(key)] ?: default)
        }
    }
}
