// Stand-in for Jetpack Compose's MutableFloatState (androidx.compose.runtime.MutableFloatState) under its renamed
// compiled-form name runtime.FloatSetting.
package runtime;

public interface FloatSetting extends androidx.compose.runtime.MutableFloatState {
    default float get() {
        return getFloatValue();
    }

    default void set(float value) {
        setFloatValue(value);
    }
}
