// Stand-in for Jetpack Compose runtime (RecomposeScopeImpl.kt): the change flags that a restart lambda hands on.
package androidx.compose.runtime

fun updateChangedFlags(flags: Int): Int = flags
