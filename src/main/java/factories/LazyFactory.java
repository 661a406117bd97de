package factories;

/**
 * Icons of IconRegistry, built when first read: 1 the activities, 2 an outward arrow.
 */
public final class LazyFactory implements Y3.a_2 {
    public final int id;

    public LazyFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 1:
                return icons.StrokeIcons.of("LorriTecIcons.Apps", "M5 5h4v4H5z", "M15 5h4v4h-4z", "M5 15h4v4H5z", "M15 15h4v4h-4z");
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.ArrowOutward", "M7 17L17 7", "M9 7h8v8");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
