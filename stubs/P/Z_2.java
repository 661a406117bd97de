// Stand-in for Jetpack Compose's MutableFloatState (androidx.compose.runtime.MutableFloatState) under its shortened
// compiled-form name P.Z_2. The engine's float state implements it, so that one state serves every name.
package P;

public interface Z_2 extends N0_2, runtime.FloatSetting {
}
