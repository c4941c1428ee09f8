/*
 * Stores an Int under the given key; a null or non-Int value, even a Long, fails the cast.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal fun putIntValue(mutablePreferences: MutablePreferences, key: String, value: Any?) {
    mutablePreferences[intPreferencesKey(key)] = value as Int
}
