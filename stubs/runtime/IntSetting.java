// Stand-in for Jetpack Compose's MutableIntState (androidx.compose.runtime.MutableIntState) under its renamed
// compiled-form name runtime.IntSetting.
package runtime;

public interface IntSetting extends androidx.compose.runtime.MutableIntState {
    default int get() {
        return getIntValue();
    }

    default void set(int value) {
        setIntValue(value);
    }
}
