/*
 * One-argument function over a map. Kind 0 returns the string stored under a key, and any other
 * kind scores the argument against the map with WordPredictor.fuzzyCandidateFrequency.
 */
package app.lorritec.keyboard;

import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class MapLookupFunction implements Function1 {
    public final int kind;
    public final Map map;

    public MapLookupFunction(int kind, Map map) {
        this.kind = kind;
        this.map = map;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Object obj2 = this.map.get((String) obj);
                // Missing keys and non-string values both give null.
                if (obj2 instanceof String) {
                    return (String) obj2;
                }
                return null;
            default:
                return WordPredictor.fuzzyCandidateFrequency((String) obj, (Map) this.map);
        }
    }
}
