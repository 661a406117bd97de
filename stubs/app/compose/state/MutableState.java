package app.compose.state;

import androidx.compose.runtime.State;

/** Stands in for Jetpack Compose's runtime MutableState under the name app.compose.state.MutableState. */
public interface MutableState<T> extends State<T>, androidx.compose.runtime.MutableState<T> {
}
