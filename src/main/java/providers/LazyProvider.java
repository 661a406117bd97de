/*
 * Builds one of three stroke icons by name, chosen by the id given at construction; any other id
 * throws.
 */
package providers;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 2 the theme, 3 a forward chevron, 5 hidden.
 */
public final class LazyProvider implements Function0 {
    public final int id;

    public LazyProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Each call builds the icon anew through StrokeIcons.of, and this method keeps no copy.
        switch (id) {
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Palette");
            case 3:
                return icons.StrokeIcons.of("LorriTecIcons.ChevronRight");
            case 5:
                return icons.StrokeIcons.of("LorriTecIcons.VisibilityOff");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
