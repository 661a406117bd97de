package sources;

/**
 * Icons of IconRegistry, built when first read: 2 close, 3 the extra keys.
 */
public final class LazySource implements Y3.a_2 {
    public final int id;

    public LazySource(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Close", "M6 6l12 12", "M18 6L6 18");
            case 3:
                return icons.StrokeIcons.of("LorriTecIcons.KeyboardPlus", "M3 7h18v10H3z", "M7 10h.01", "M11 10h.01", "M15 10h.01", "M8 14h8");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
