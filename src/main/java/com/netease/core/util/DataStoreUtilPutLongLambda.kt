/*
 * Stores a Long under the given key; a null or non-Long value, even an Int, fails the cast.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal fun putLongValue(mutablePreferences: MutablePreferences, key: String, value: Any?) {
    mutablePreferences[longPreferencesKey(key)] = value as Long
}
