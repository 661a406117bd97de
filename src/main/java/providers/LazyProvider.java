package providers;

/**
 * Icons of IconRegistry, built when first read: 2 the theme, 3 a forward chevron, 5 hidden.
 */
public final class LazyProvider implements Y3.a_2 {
    public final int id;

    public LazyProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Palette", "M12 3a9 9 0 1 0 0 18c1.1 0 1.6-.9 1.2-1.8-.5-1 .2-2.2 1.3-2.2H17a4 4 0 0 0 4-4c0-5-4-10-9-10z", "M7.5 11.5h.01", "M10.5 7.5h.01", "M15.5 8.5h.01");
            case 3:
                return icons.StrokeIcons.of("LorriTecIcons.ChevronRight", "M9 6l6 6-6 6");
            case 5:
                return icons.StrokeIcons.of("LorriTecIcons.VisibilityOff", "M3 3l18 18", "M10.6 6.1A9.7 9.7 0 0 1 12 6c5 0 9 6 9 6a16 16 0 0 1-2.6 3.2", "M6.6 7.6C4.4 9.1 3 12 3 12s4 6 9 6a8.7 8.7 0 0 0 4.4-1.2");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
