package com.netease.core.util

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.AppHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * AppHolder.application must be set before first access; the store's name reads it during
 * initialization.
 */
object DataStoreUtil {

    val application by lazy { AppHolder.application }
    // Preferences file named after the application's package
    private val Context.dataStore by preferencesDataStore(name = AppHolder.application.packageName)

    /**
     * Blocks the caller until the edit is written; the other setters behave alike.
     */
    fun setString(key: String, value: String) {
        runBlocking { application.dataStore.edit { it[stringPreferencesKey(key)] = value } }
    }

    /**
     * Emits null while the key is absent, then again on each change.
     */
    fun getStringFlow(key: String): Flow<String?> = application.dataStore.data.map { it[stringPreferencesKey(key)] }

    fun getString(key: String, default: String) = runBlocking { application.dataStore.data.map { it[stringPreferencesKey(key)] ?: default }.first() }

    fun setBoolean(key: String, value: Boolean) {
        runBlocking { application.dataStore.edit { it[booleanPreferencesKey(key)] = value } }
    }

    fun getBoolean(key: String, default: Boolean = false) = runBlocking { application.dataStore.data.map { it[booleanPreferencesKey(key)] ?: default }.first() }

    fun setLong(key: String, value: Long) {
        runBlocking { application.dataStore.edit { it[longPreferencesKey(key)] = value } }
    }

    /**
     * A missing key reads as 0L.
     */
    fun getLong(key: String) = runBlocking { application.dataStore.data.map { it[longPreferencesKey(key)] ?: 0L }.first() }

}
