/*
 * Stores a Float under the given key; a null or non-Float value, even a Double, fails the cast.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal fun putFloatValue(mutablePreferences: MutablePreferences, key: String, value: Any?) {
    mutablePreferences[floatPreferencesKey(key)] = value as Float
}
