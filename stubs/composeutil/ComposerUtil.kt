// Stand-in for Compose helpers that the compiled form calls under the renamed class composeutil.ComposerUtil:
// stringResource (getString, getString2), mutableStateOf (newStateHolder) and updateChangedFlags (spreadBits).
// Each hands on to the one stand-in of that function.
package composeutil

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotMutationPolicy

object ComposerUtil {
    @JvmStatic
    fun getString(composer: Composer, id: Int): String = B0.d_2.B(composer, id)

    @JvmStatic
    fun getString2(composer: Composer, id: Int): String = B0.d_2.B(composer, id)

    @JvmStatic
    fun <T> newStateHolder(value: T, policy: SnapshotMutationPolicy<T>): P.j0_2<T> = B0.d_2.q(value, policy)

    @JvmStatic
    fun spreadBits(flags: Int): Int = B0.d_2.D(flags)
}
