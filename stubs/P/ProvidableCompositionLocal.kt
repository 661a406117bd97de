// Stand-in for Jetpack Compose's ProvidableCompositionLocal (androidx.compose.runtime.ProvidableCompositionLocal)
// under its renamed compiled-form name P.ProvidableCompositionLocal: b(value) is provides(value).
package P

open class ProvidableCompositionLocal<T>(defaultFactory: () -> T) :
    androidx.compose.runtime.ProvidableCompositionLocal<T>(defaultFactory)
