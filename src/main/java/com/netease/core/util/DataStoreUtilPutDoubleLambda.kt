/*
 * Stores a Double under the given key; the cast throws if the value is null or not a Double.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.doublePreferencesKey

internal fun putDoubleValue(mutablePreferences: MutablePreferences, key: String, value: Any?) {
    mutablePreferences[doublePreferencesKey(key)] = value as Double
}
