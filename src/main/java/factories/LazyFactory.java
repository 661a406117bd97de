package factories;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 1 the activities, 2 an outward arrow.
 */
public final class LazyFactory implements Function0 {
    public final int id;

    public LazyFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 1:
                return icons.StrokeIcons.of("LorriTecIcons.Apps");
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.ArrowOutward");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
