package appserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader

/** Reads a stand-in's data file, a resource beside its server class: one loader for all the stand-ins. */
object StandInData {
    @JvmStatic
    fun load(owner: Class<*>, name: String): JsonObject {
        val stream = owner.getResourceAsStream(name) ?: throw IllegalStateException("$name is not on the class path")
        return InputStreamReader(stream, Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    }
}
