// Stand-in for Jetpack Compose's MutableState (androidx.compose.runtime.MutableState) under its renamed
// compiled-form name runtime.StateFlow.
package runtime;

public interface StateFlow<T> extends androidx.compose.runtime.MutableState<T> {
}
