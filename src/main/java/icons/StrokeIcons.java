package icons;

/** A placeholder for an icon the code names but whose art isn't here: one filled square, under the icon's name. */
public final class StrokeIcons {
    private StrokeIcons() {
    }

    public static l0.d_2 of(String name) {
        l0.d_2.a_2 builder = new l0.d_2.a_2(name, 24, 24, 24.0F, 24.0F, 0L, 0, false, 96);
        new IconPathBuilder(builder).addFillPath("M5 5h14v14H5z");
        return builder.b();
    }
}
