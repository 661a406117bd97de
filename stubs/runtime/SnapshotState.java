// Stand-in for Jetpack Compose's MutableState (androidx.compose.runtime.MutableState) under its renamed
// compiled-form name runtime.SnapshotState.
package runtime;

public interface SnapshotState<T> extends androidx.compose.runtime.MutableState<T> {
}
