// Stand-in for androidx.lifecycle's lifecycleScope (lifecycle-runtime-ktx, AAR-only): the owner's coroutine scope,
// one per owner, on the main thread (the same scope C3.b_2.n hands out).
package androidx.lifecycle

val LifecycleOwner.lifecycleScope: kotlinx.coroutines.CoroutineScope get() = C3.b_2.n(this)
