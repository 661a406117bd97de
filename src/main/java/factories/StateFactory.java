package factories;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 2 the advanced section.
 */
public final class StateFactory implements Function0 {
    public final int id;

    public StateFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Build");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
