/*
 * Builds an icon when invoked, from its id: ids 2 and 3 each return the icon StrokeIcons.of gives
 * for a fixed name, and any other id throws IllegalArgumentException.
 */
package sources;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 2 close, 3 the extra keys.
 */
public final class LazySource implements Function0 {
    public final int id;

    public LazySource(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Close");
            case 3:
                return icons.StrokeIcons.of("LorriTecIcons.KeyboardPlus");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
