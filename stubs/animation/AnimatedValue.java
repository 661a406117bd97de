// Stand-in for Jetpack Compose's State of an animated value (androidx.compose.runtime.State, as animate*AsState hands
// it out) under the compiled form's name animation.AnimatedValue: getValue() is the current value.
package animation;

public interface AnimatedValue<T> extends androidx.compose.runtime.State<T> {
}
