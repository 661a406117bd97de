package j2;

import app.lorritec.keyboard.TextQuoter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/** Flattens a two-level {@code mappings} object into {@code section:variant} keys. */
public final class MappingFlattener {

    /**
     * Returns every object nested two levels under {@code mappings}, keyed by
     * {@code section:variant}, or null if {@code layoutJson} is not an object or has no mappings.
     * Entries that are not objects are skipped.
     */
    public static final LinkedHashMap<String, JsonObject> flattenMappings(JsonElement layoutJson) {
        // A non-object input or a missing mappings field gives null, but an empty mappings object
        // gives an empty map.
        if (!(layoutJson instanceof JsonObject)) {
            return null;
        }
        JsonObject mappings = layoutJson.getAsJsonObject().getAsJsonObject("mappings");
        if (mappings == null) {
            return null;
        }
        // Insertion order is kept, so keys come out grouped by section and then by variant.
        LinkedHashMap<String, JsonObject> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> section : mappings.entrySet()) {
            String sectionName = section.getKey();
            JsonElement variantsElement = section.getValue();
            if (!(variantsElement instanceof JsonObject)) {
                continue;
            }
            for (Map.Entry<String, JsonElement> variant : variantsElement.getAsJsonObject().entrySet()) {
                String variantName = variant.getKey();
                JsonElement variantElement = variant.getValue();
                if (!(variantElement instanceof JsonObject)) {
                    continue;
                }
                // Keys can collide: section "a" with variant "b:c" and section "a:b" with variant
                // "c" both give "a:b:c", and the later one wins.
                String fullKey = TextQuoter.concat(sectionName, ":", variantName);
                result.put(fullKey, variantElement.getAsJsonObject());
            }
        }

        return result;
    }

}
