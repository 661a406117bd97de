// Stand-in for Jetpack Compose's State (androidx.compose.runtime.State) under its renamed compiled-form name P.State.
package P;

public interface State<T> extends androidx.compose.runtime.State<T> {
}
