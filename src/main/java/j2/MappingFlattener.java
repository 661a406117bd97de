package j2;

import app.lorritec.keyboard.TextQuoter;

import java.util.LinkedHashMap;
import java.util.Map;

/** Flattens a two-level {@code mappings} object into {@code section:variant} keys. */
public final class MappingFlattener {

    /**
     * Returns every object nested two levels under {@code mappings}, keyed by
     * {@code section:variant}, or null if {@code layoutJson} is not an object or has no mappings.
     * Entries that are not objects are skipped.
     */
    public static final LinkedHashMap<String, A3.q_2> flattenMappings(A3.n_2 layoutJson) {
        // A non-object input or a missing mappings field gives null, but an empty mappings object
        // gives an empty map.
        if (!(layoutJson instanceof A3.q_2)) {
            return null;
        }
        A3.q_2 mappings = layoutJson.k().u("mappings");
        if (mappings == null) {
            return null;
        }
        // Insertion order is kept, so keys come out grouped by section and then by variant.
        LinkedHashMap<String, A3.q_2> result = new LinkedHashMap<>();
        for (Map.Entry<String, A3.n_2> section : mappings.e.entrySet()) {
            String sectionName = section.getKey();
            A3.n_2 variantsElement = section.getValue();
            if (!(variantsElement instanceof A3.q_2)) {
                continue;
            }
            for (Map.Entry<String, A3.n_2> variant : variantsElement.k().e.entrySet()) {
                String variantName = variant.getKey();
                A3.n_2 variantElement = variant.getValue();
                if (!(variantElement instanceof A3.q_2)) {
                    continue;
                }
                // Keys can collide: section "a" with variant "b:c" and section "a:b" with variant
                // "c" both give "a:b:c", and the later one wins.
                String fullKey = TextQuoter.concat(sectionName, ":", variantName);
                result.put(fullKey, variantElement.k());
            }
        }

        return result;
    }

}
