// Stand-in for Jetpack Compose's SkippableUpdater (androidx.compose.runtime.SkippableUpdater) under its shortened
// compiled-form name P.H0_2: hands the composer to a node's modifier materializer.
package P

class H0_2<out T>(@JvmField val a: androidx.compose.runtime.Composer)
