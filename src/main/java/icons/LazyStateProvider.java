package icons;

/**
 * Icons of IconRegistry, built when first read: 1 the per-key actions, 2 a swipe gesture.
 */
public final class LazyStateProvider implements Y3.a_2 {
    public final int id;

    public LazyStateProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 1:
                return icons.StrokeIcons.of("LorriTecIcons.TouchApp", "M9 11V5a1.5 1.5 0 0 1 3 0v5", "M12 10h4a3 3 0 0 1 3 3v3a5 5 0 0 1-5 5h-1.5a5 5 0 0 1-4.1-2.2L5 14.5a1.5 1.5 0 0 1 2.4-1.8L9 14");
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Gesture", "M3 16c3-6 5-9 7-7s-3 8 0 9 5-9 8-9 2 5 3 5");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
