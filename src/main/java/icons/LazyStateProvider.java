package icons;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 1 the per-key actions, 2 a swipe gesture.
 */
public final class LazyStateProvider implements Function0 {
    public final int id;

    public LazyStateProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 1:
                return icons.StrokeIcons.of("LorriTecIcons.TouchApp");
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Gesture");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
