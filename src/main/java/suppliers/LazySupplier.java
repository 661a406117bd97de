package suppliers;

/**
 * Icons of IconRegistry, built when first read: 5 contacts, 6 information.
 */
public final class LazySupplier implements Y3.a_2 {
    public final int id;

    public LazySupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 5:
                return icons.StrokeIcons.of("LorriTecIcons.Contacts", "M12 12a3.5 3.5 0 1 0 0-7 3.5 3.5 0 0 0 0 7z", "M5 20a7 7 0 0 1 14 0");
            case 6:
                return icons.StrokeIcons.of("LorriTecIcons.Info", "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18z", "M12 11v5", "M12 8h.01");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
