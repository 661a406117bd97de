// Stand-in for Jetpack Compose's DisposableEffectScope (androidx.compose.runtime.DisposableEffectScope) under its
// shortened compiled-form name P.E_2: the receiver of a DisposableEffect's effect.
package P;

public final class E_2 {
}
