// Stand-in for Jetpack Compose's Placeable (androidx.compose.ui.layout.Placeable) under its shortened compiled-form
// name u0.Z_2: e and f are its width and height; a_2 is its PlacementScope with the compiled form's static place
// helpers (d place, g placeRelative, i placeWithLayer). The real-name Placeable and PlacementScope extend these. As in
// the Compose stand-in, nothing is laid out here, so placing a placeable changes nothing.
package u0;

public abstract class Z_2 {
    public int e;
    public int f;

    public abstract static class a_2 {
        /** place(placeable, x, y) */
        public static void d(a_2 scope, Z_2 placeable, int x, int y) {
        }

        /** placeRelative(placeable, x, y) */
        public static void g(a_2 scope, Z_2 placeable, int x, int y) {
        }

        /** placeWithLayer(placeable, x, y, layerBlock) */
        public static void i(Z_2 placeable, int x, int y, Object layerBlock) {
        }
    }
}
