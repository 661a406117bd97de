package suppliers;

/**
 * Icons of IconRegistry, built when first read: 4 the accessibility section.
 */
public final class ValueSupplier implements Y3.a_2 {
    public final int id;

    public ValueSupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 4:
                return icons.StrokeIcons.of("LorriTecIcons.Accessibility", "M12 5h.01", "M5 8l7 1 7-1", "M12 9v5l-3 6", "M12 14l3 6");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
