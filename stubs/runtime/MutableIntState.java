// Stand-in for Jetpack Compose's MutableIntState (androidx.compose.runtime.MutableIntState) under its renamed
// compiled-form name runtime.MutableIntState; P.a0_2 extends it, so the engine's int state serves this name too.
package runtime;

public interface MutableIntState extends androidx.compose.runtime.MutableIntState {
}
