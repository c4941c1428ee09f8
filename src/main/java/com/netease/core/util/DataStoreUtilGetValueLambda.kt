/*
 * Reads one stored value from the app's preferences DataStore, picking the typed key from the
 * runtime class of the default value. Each branch maps the data flow to the stored value or the
 * default and takes only its first emission, so callers get a single snapshot, not later updates.
 */
package com.netease.core.util

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal suspend fun CoroutineScope.getValueLambda(defaultValue: Any, key: String): Any {
    // Dispatch is on the exact runtime class, so a default of 5 selects the Int branch and reads
    // through intPreferencesKey.
    return when (defaultValue::class) {
        Int::class -> {
            DataStoreUtil.getDataStore(DataStoreUtil.application).data.map {
                // A missing key falls back to the default: with no entry for the key and a default
                // of 0, the result is 0.
                it[intPreferencesKey(key)] ?: defaultValue
            }.first()
        }
        Double::class -> {
            DataStoreUtil.getDataStore(DataStoreUtil.application).data.map {
                it[doublePreferencesKey(key)] ?: defaultValue
            }.first()
        }
        Long::class -> {
            DataStoreUtil.getDataStore(DataStoreUtil.application).data.map {
                it[longPreferencesKey(key)] ?: defaultValue
            }.first()
        }
        Float::class -> {
            DataStoreUtil.getDataStore(DataStoreUtil.application).data.map {
                it[floatPreferencesKey(key)] ?: defaultValue
            }.first()
        }
        Boolean::class -> {
            DataStoreUtil.getDataStore(DataStoreUtil.application).data.map {
                it[booleanPreferencesKey(key)] ?: defaultValue
            }.first()
        }
        String::class -> {
            DataStoreUtil.getDataStore(DataStoreUtil.application).data.map {
                it[stringPreferencesKey(key)] ?: defaultValue
            }.first()
        }
        else -> {
            throw IllegalArgumentException("不支持的类: ${defaultValue.javaClass}")
        }
    }
}
