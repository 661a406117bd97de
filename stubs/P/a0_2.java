// Stand-in for Jetpack Compose's MutableIntState (androidx.compose.runtime.MutableIntState) under its shortened
// compiled-form name P.a0_2. The engine's int state implements it, so that one state serves every name.
package P;

public interface a0_2 extends O0_2, runtime.IntSetting {
}
