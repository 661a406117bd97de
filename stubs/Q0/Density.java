// Stand-in for Jetpack Compose's Density (androidx.compose.ui.unit.Density) under the compiled form's name
// Q0.Density: the real-name Density extends it, so one density object serves Q0.Density, Q0.c_2 and the real name.
package Q0;

public interface Density extends c_2 {
}
