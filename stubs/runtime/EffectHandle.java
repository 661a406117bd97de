// Stand-in for Jetpack Compose's DisposableEffectResult (androidx.compose.runtime.DisposableEffectResult) under its
// renamed compiled-form name runtime.EffectHandle.
package runtime;

public interface EffectHandle extends P.D_2 {
}
