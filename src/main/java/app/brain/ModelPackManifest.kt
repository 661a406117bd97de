/*
 * Serializes a model pack manifest, made of an optional active model id and its entries, into a
 * JSON object string marked version 1.
 */
package app.brain

import org.json.JSONArray
import org.json.JSONObject

data class ModelPackManifest(
    val activeModelId: String?,
    val models: List<ModelPackEntry>,
) {
    fun toJson(): String {
        val root = JSONObject()
        root.put("version", 1)
        // A null id is written as JSONObject.NULL, so the key stays present with a JSON null value
        // instead of being left out.
        root.put(
            "activeModelId",
            if (activeModelId != null) activeModelId else JSONObject.NULL,
        )

        val array = JSONArray()
        models.forEach { model ->
            val entry = JSONObject()
            entry.put("sha256", model.sha256)
            entry.put("displayName", model.displayName)
            entry.put("sizeBytes", model.sizeBytes)
            array.put(entry)
        }

        root.put("models", array)
        return root.toString()
    }

    override fun hashCode(): Int {
        var hash = models.hashCode()
        hash = 31 * hash + (activeModelId?.hashCode() ?: 0)
        return hash
    }
}
