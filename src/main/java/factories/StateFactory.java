package factories;

/**
 * Icons of IconRegistry, built when first read: 2 the advanced section.
 */
public final class StateFactory implements Y3.a_2 {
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
