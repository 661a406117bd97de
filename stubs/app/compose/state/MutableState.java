package app.compose.state;

/** Stands in for Jetpack Compose's runtime MutableState under the name app.compose.state.MutableState. */
public interface MutableState<T> extends State<T>, androidx.compose.runtime.MutableState<T> {
}
