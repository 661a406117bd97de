// Stand-in for Jetpack Compose's State (androidx.compose.runtime.State) under its shortened compiled-form name P.b1_2.
// The engine's states implement it, so that one state serves every name.
package P;

public interface b1_2<T> extends androidx.compose.runtime.State<T> {
}
