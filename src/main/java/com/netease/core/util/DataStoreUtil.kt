/*
 * Wraps one Preferences DataStore, reached through the application from AppHolder, in static
 * setters and getters for String, Boolean and Long values. Setters and one-shot getters use
 * runBlocking, so they block whichever thread calls them until the write commits or the first
 * snapshot arrives. The Flow getters emit again after each later change. Keys are typed per call,
 * so one name stored as a String and as a Boolean gives two separate entries.
 */
package com.netease.core.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import config.AppHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

object DataStoreUtil {

    val application by lazy { AppHolder.application }
    // Preferences file named after the application's package
    private val Context.dataStore by preferencesDataStore(name = AppHolder.application.packageName)

    /**
     * Hands out the same store that every reader and writer here uses.
     */
    @JvmStatic
    @JvmName("dataStoreOf")
    fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

    /**
     * Emits the stored Boolean on every change of the store; a missing key reads as default.
     */
    @JvmStatic
    fun readBooleanFlow(key: String, default: Boolean): Flow<Boolean> =
        GetBooleanMapFlow(application.dataStore.data, key, default)

    @JvmStatic
    fun setString(key: String, value: String) {
        // edit suspends until the change is persisted, so this returns only after the write.
        runBlocking { application.dataStore.edit { it[stringPreferencesKey(key)] = value } }
    }

    @JvmStatic
    fun getStringFlow(key: String): Flow<String?> = application.dataStore.data.map { it[stringPreferencesKey(key)] }

    @JvmStatic
    fun getString(key: String, default: String) = runBlocking { application.dataStore.data.map { it[stringPreferencesKey(key)] ?: default }.first() }

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        runBlocking { application.dataStore.edit { it[booleanPreferencesKey(key)] = value } }
    }

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false) = runBlocking { application.dataStore.data.map { it[booleanPreferencesKey(key)] ?: default }.first() }

    @JvmStatic
    fun setLong(key: String, value: Long) {
        runBlocking { application.dataStore.edit { it[longPreferencesKey(key)] = value } }
    }

    @JvmStatic
    fun getLong(key: String) = runBlocking { application.dataStore.data.map { it[longPreferencesKey(key)] ?: 0L }.first() }

}
