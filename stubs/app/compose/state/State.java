package app.compose.state;

/** Stands in for Jetpack Compose's runtime State under the name app.compose.state.State: the Compose stand-in's State. */
public interface State<T> extends androidx.compose.runtime.State<T> {
}
