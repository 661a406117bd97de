// Stand-in for Jetpack Compose's MutableState (androidx.compose.runtime.MutableState) under its shortened
// compiled-form name P.c0_2. It joins every name of a mutable state, so that the engine's state, which implements
// it, serves them all.
package P;

public interface c0_2<T> extends androidx.compose.runtime.MutableState<T>, Q0_2<T>, b1_2<T> {
}
