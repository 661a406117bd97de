package icons;

/** Builds a 24 by 24 line icon from path strings, each drawn as a 2-unit stroke. */
public final class StrokeIcons {
    private StrokeIcons() {
    }

    public static l0.d_2 of(String name, String... paths) {
        l0.d_2.a_2 builder = new l0.d_2.a_2(name, 24, 24, 24.0F, 24.0F, 0L, 0, false, 96);
        IconPathBuilder pathBuilder = new IconPathBuilder(builder);
        for (String path : paths) {
            pathBuilder.addStrokePath(path, 2.0f);
        }
        return builder.b();
    }
}
