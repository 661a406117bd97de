// Stand-in for Jetpack Compose's Alignment (androidx.compose.ui.Alignment) under its shortened compiled-form name
// b0.b_2: a_2 is its companion, with the real-name alignments in the library's order.
package b0;

import androidx.compose.ui.Alignment;

public interface b_2 {
    /** Alignment.align(size, space, layoutDirection) on packed sizes. */
    default long a(long size, long space, androidx.compose.ui.unit.LayoutDirection layoutDirection) {
        return ((Alignment) this).align(size, space, layoutDirection);
    }

    final class a_2 {
        /** TopStart */
        public static final Alignment a = Alignment.Companion.getTopStart();
        /** TopEnd */
        public static final Alignment c = Alignment.Companion.getTopEnd();
        /** Center */
        public static final Alignment e = Alignment.Companion.getCenter();
        /** BottomCenter */
        public static final Alignment h = Alignment.Companion.getBottomCenter();
        /** Top */
        public static final Alignment.Vertical j = Alignment.Companion.getTop();
        /** CenterVertically */
        public static final Alignment.Vertical k = Alignment.Companion.getCenterVertically();
        /** Start */
        public static final Alignment.Horizontal m = Alignment.Companion.getStart();
        /** End */
        public static final Alignment.Horizontal o = Alignment.Companion.getEnd();

        private a_2() {
        }
    }
}
