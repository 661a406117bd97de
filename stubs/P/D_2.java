// Stand-in for Jetpack Compose's DisposableEffectResult (androidx.compose.runtime.DisposableEffectResult) under its
// shortened compiled-form name P.D_2.
package P;

import androidx.compose.runtime.DisposableEffectResult;

public interface D_2 extends DisposableEffectResult {
}
