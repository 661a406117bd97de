// Stand-in for Jetpack Compose's State (androidx.compose.runtime.State) under its renamed compiled-form name
// runtime.StateHolder.
package runtime;

public interface StateHolder<T> extends androidx.compose.runtime.State<T> {
}
