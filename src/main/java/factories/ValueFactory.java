package factories;

/**
 * Icons of IconRegistry, built when first read: 2 save, 3 more, 4 the calibration, 5 help.
 */
public final class ValueFactory implements Y3.a_2 {
    public final int id;

    public ValueFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Save", "M5 4h11l3 3v13H5z", "M8 4v5h7V4", "M8 20v-6h8v6");
            case 3:
                return icons.StrokeIcons.of("LorriTecIcons.MoreVert", "M12 6h.01", "M12 12h.01", "M12 18h.01");
            case 4:
                return icons.StrokeIcons.of("LorriTecIcons.Tune", "M4 7h10", "M18 7h2", "M16 5v4", "M4 17h4", "M12 17h8", "M10 15v4");
            case 5:
                return icons.StrokeIcons.of("LorriTecIcons.Help", "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18z", "M9.5 9a2.5 2.5 0 1 1 3.5 2.3c-.6.3-1 .9-1 1.6V14", "M12 17h.01");
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
