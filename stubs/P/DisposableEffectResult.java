// Stand-in for Jetpack Compose's DisposableEffectResult (androidx.compose.runtime.DisposableEffectResult) under its
// renamed compiled-form name P.DisposableEffectResult.
package P;

public interface DisposableEffectResult extends androidx.compose.runtime.DisposableEffectResult {
}
