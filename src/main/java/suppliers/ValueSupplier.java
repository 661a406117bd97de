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
                return icons.StrokeIcons.of("LorriTecIcons.Accessibility");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
