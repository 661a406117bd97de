package j2

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/** The dictionary keys of a settings file, which go to the dictionary import instead of the preferences. */
object WordImports {
    enum class Captured { YES, UNREADABLE, TOO_MANY }

    /** A word object, given as one or as a string holding one (as the preferences store it); null otherwise. */
    fun asWordObject(element: JsonElement): JsonObject? = when {
        element is JsonObject -> element
        element is JsonPrimitive && element.isString -> runCatching { JsonParser.parseString(element.asString) }.getOrNull() as? JsonObject
        else -> null
    }
}
