// Stand-in for Jetpack Compose's Composer (androidx.compose.runtime.Composer) under its renamed compiled-form name
// P.Composer; its members are P.i_2's and the real-name ones.
package P;

public interface Composer extends i_2 {

    /** Hides the inherited Companion field, so that Java's Composer.Companion.a names the class below. */
    Companion Companion = null;

    /** Composer.Companion: a is Composer.Empty. */
    final class Companion {
        public static final Object a = androidx.compose.runtime.Composer.Companion.getEmpty();

        private Companion() {
        }

        public static Object getEmpty() {
            return a;
        }
    }
}
