// Stand-in for Jetpack Compose's MutableFloatState (androidx.compose.runtime.MutableFloatState) under its renamed
// compiled-form name P.MutableFloatState.
package P;

public interface MutableFloatState extends androidx.compose.runtime.MutableFloatState {
    /** floatValue = value */
    default void m(float value) {
        setFloatValue(value);
    }
}
