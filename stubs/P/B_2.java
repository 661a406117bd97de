// Stand-in for Jetpack Compose's DerivedStateObserver (androidx.compose.runtime) under its shortened compiled-form
// name P.B_2; no member of it is called.
package P;

public interface B_2 {
}
