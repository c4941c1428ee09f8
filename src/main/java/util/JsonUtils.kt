/*
 * Wraps one shared Gson instance. toJson serialises anything, null included, and both fromJson
 * overloads return null for null, empty or unparsable input instead of throwing.
 */
package util

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Thin Gson wrapper. Empty or malformed JSON reads as null instead of throwing.
 */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            // The parse error is only printed, and the caller gets null.
            e.printStackTrace()
            null
        }
    }

    /**
     * The Type overload serves generic targets such as a list of a class, where a Class token
     * would lose the element type.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
