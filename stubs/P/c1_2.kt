// Stand-in for Jetpack Compose's ProvidableCompositionLocal (androidx.compose.runtime.ProvidableCompositionLocal)
// under its shortened compiled-form name P.c1_2.
package P

import androidx.compose.runtime.ProvidableCompositionLocal

open class c1_2<T>(defaultFactory: () -> T) : ProvidableCompositionLocal<T>(defaultFactory)
