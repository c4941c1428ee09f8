/*
 * Writes a value into the app's Preferences DataStore, using DataStoreUtil's store for
 * DataStoreUtil.application. The key's type follows the value's runtime class.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

suspend fun Any.putValue(key: String) {
    // Matches the exact runtime class. For example, 5.putValue("count") stores under
    // intPreferencesKey("count"), while types outside these six, such as Short or a List, fall
    // through and write nothing.
    when {
        // Each branch suspends until edit has applied the change atomically to the store, so the
        // caller resumes only after the write.
        this::class == Int::class -> DataStoreUtil.getDataStore(DataStoreUtil.application).edit {
            val key = intPreferencesKey(key)
            it[key] = this@putValue as Int
        }
        this::class == Double::class -> DataStoreUtil.getDataStore(DataStoreUtil.application).edit {
            val key = doublePreferencesKey(key)
            it[key] = this@putValue as Double
        }
        this::class == Long::class -> DataStoreUtil.getDataStore(DataStoreUtil.application).edit {
            val key = longPreferencesKey(key)
            it[key] = this@putValue as Long
        }
        this::class == Float::class -> DataStoreUtil.getDataStore(DataStoreUtil.application).edit {
            val key = floatPreferencesKey(key)
            it[key] = this@putValue as Float
        }
        this::class == Boolean::class -> DataStoreUtil.getDataStore(DataStoreUtil.application).edit {
            val key = booleanPreferencesKey(key)
            it[key] = this@putValue as Boolean
        }
        this::class == String::class -> DataStoreUtil.getDataStore(DataStoreUtil.application).edit {
            val key = stringPreferencesKey(key)
            it[key] = this@putValue as String
        }
    }
}
