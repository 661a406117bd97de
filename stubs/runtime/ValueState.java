// Stand-in for Jetpack Compose's State (androidx.compose.runtime.State) under its renamed compiled-form name
// runtime.ValueState.
package runtime;

public interface ValueState<T> extends androidx.compose.runtime.State<T> {
}
