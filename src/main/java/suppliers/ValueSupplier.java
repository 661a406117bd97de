/*
 * Builds an icon when invoked: id 4 returns the icon StrokeIcons.of gives for a fixed name, and
 * every other id throws IllegalArgumentException.
 */
package suppliers;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 4 the accessibility section.
 */
public final class ValueSupplier implements Function0 {
    public final int id;

    public ValueSupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 4:
                return icons.StrokeIcons.of("LorriTecIcons.Accessibility");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
