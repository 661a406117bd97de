// Stand-in for Jetpack Compose's MutableFloatState (androidx.compose.runtime.MutableFloatState) under its shortened
// compiled-form name P.N0_2.
package P;

public interface N0_2 extends MutableFloatState {
    /** floatValue */
    default float q() {
        return getFloatValue();
    }
}
