// Stand-in for Jetpack Compose's SkippableUpdater constructor (androidx.compose.runtime.SkippableUpdater) under its
// renamed compiled-form name runtime.SkippableUpdater: the one updater, P.H0_2.
package runtime

fun SkippableUpdater(composer: androidx.compose.runtime.Composer): P.H0_2<Any?> = P.H0_2(composer)
