package app.lorritec.keyboard.customization

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/** An intent that a short swipe sends, stored as JSON in the mapping's action value. */
data class IntentDefinition(
    val name: String = "",
    val targetType: IntentTargetType = IntentTargetType.ACTIVITY,
    val action: String? = null,
    val data: String? = null,
    val type: String? = null,
    val packageName: String? = null,
    val className: String? = null,
    val extras: Map<String, String>? = null
) {
    fun toJson(): String = gson.toJson(this)

    companion object {
        private val gson = Gson()

        /** Null for text that is not an intent definition's JSON. */
        fun parseFromGson(json: String): IntentDefinition? = try {
            gson.fromJson(json, IntentDefinition::class.java)?.takeIf { it.name != null && it.targetType != null }
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
