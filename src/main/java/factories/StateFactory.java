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
                return icons.StrokeIcons.of("LorriTecIcons.Build", "M14.7 6.3a4 4 0 0 0-5.4 5.4L3 18l3 3 6.3-6.3a4 4 0 0 0 5.4-5.4l-2.5 2.5-2.4-.6-.6-2.4z");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
