/*
 * Writes a Boolean under the given key into mutable preferences; a null or non-Boolean value fails
 * the cast.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal fun putBooleanValue(mutablePreferences: MutablePreferences, key: String, value: Any?) {
    mutablePreferences[booleanPreferencesKey(key)] = value as Boolean
}
