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
                return icons.StrokeIcons.of("LorriTecIcons.Close");
            case 3:
                return icons.StrokeIcons.of("LorriTecIcons.KeyboardPlus");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
