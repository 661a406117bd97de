// Stand-in for Jetpack Compose's MutableState (androidx.compose.runtime.MutableState) under its renamed
// compiled-form name runtime.MutableState.
package runtime;

public interface MutableState<T> extends androidx.compose.runtime.MutableState<T> {
}
