// Stand-in for Jetpack Compose's MutableIntState (androidx.compose.runtime.MutableIntState) under its shortened
// compiled-form name P.O0_2.
package P;

public interface O0_2 extends androidx.compose.runtime.MutableIntState {
    /** intValue */
    default int h() {
        return getIntValue();
    }

    /** intValue = value */
    default void t(int value) {
        setIntValue(value);
    }
}
