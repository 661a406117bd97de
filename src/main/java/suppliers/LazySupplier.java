/*
 * Builds an icon when invoked, from its id: ids 5 and 6 each return the icon StrokeIcons.of gives
 * for a fixed name, and any other id throws IllegalArgumentException.
 */
package suppliers;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 5 contacts, 6 information.
 */
public final class LazySupplier implements Function0 {
    public final int id;

    public LazySupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 5:
                return icons.StrokeIcons.of("LorriTecIcons.Contacts");
            case 6:
                return icons.StrokeIcons.of("LorriTecIcons.Info");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
