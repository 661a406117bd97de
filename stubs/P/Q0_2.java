// Stand-in for Jetpack Compose's MutableState (androidx.compose.runtime.MutableState) under its shortened
// compiled-form name P.Q0_2.
package P;

public interface Q0_2<T> extends androidx.compose.runtime.MutableState<T> {
}
