/*
 * Function1 that picks between two map-based lookups using a fixed selector. The input must match
 * the branch: a Set for selector 0, an ActionKind for any other value. A mismatched input makes
 * the cast throw ClassCastException.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.ActionKind;
import app.lorritec.keyboard.theme.LookActionKeys;

import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class MappedKeyLookup implements Function1 {
    public final int selector;
    public final Map map;

    public MappedKeyLookup(int selector, Map map) {
        this.selector = selector;
        this.map = map;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any non-zero selector, including negative ones, takes the formatIconEntry path.
        if (this.selector != 0) {
            return LookActionKeys.formatIconEntry(this.map, (ActionKind) obj);
        }
        return DictionaryManager.replaceWithMapKeysForLoad(this.map, (Set) obj);
    }
}
