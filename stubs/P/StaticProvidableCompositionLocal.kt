// Stand-in for Jetpack Compose's StaticProvidableCompositionLocal
// (androidx.compose.runtime.staticCompositionLocalOf) under its renamed compiled-form name
// P.StaticProvidableCompositionLocal: a local whose default comes from defaultFactory.
package P

class StaticProvidableCompositionLocal<T>(defaultFactory: () -> T) : c1_2<T>(defaultFactory)
