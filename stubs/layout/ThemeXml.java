// Stand-in for Jetpack Compose's Placeable (androidx.compose.ui.layout.Placeable) under the compiled form's name
// layout.ThemeXml, and for its PlacementScope under layout.ThemeXml.ThemeXmlWriter (place(scope, placeable, x, y) is
// the compiled form's static place helper). They extend the real-name stand-ins; nothing is laid out, so placing
// changes nothing.
package layout;

public abstract class ThemeXml extends androidx.compose.ui.layout.Placeable {
    /** The measured width and height as the compiled form reads them; nothing measures here, so they stay 0 as e and f do. */
    public int width;
    public int height;

    public abstract static class ThemeXmlWriter extends androidx.compose.ui.layout.Placeable.PlacementScope {
        /** place(placeable, x, y) */
        public static void place(ThemeXmlWriter scope, ThemeXml placeable, int x, int y) {
            u0.Z_2.a_2.d(scope, placeable, x, y);
        }
    }
}
