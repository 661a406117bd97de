/*
 * Undoes the IME setup watch when the effect leaves composition: the settings content observer is
 * unregistered only if the shared flag says it was registered, and then the lifecycle observer is
 * removed.
 */
package app.lorritec.keyboard

import android.content.ContentResolver
import android.database.ContentObserver
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/** Stops watching the IME setup: the settings observer, if it was registered, and the lifecycle observer. */
class ImeSetupObserverHandle(
    private val registered: Ref.BooleanRef,
    private val resolver: ContentResolver,
    private val observer: ContentObserver,
    private val lifecycleOwner: LifecycleOwner,
    private val resumeObserver: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        if (registered.element) resolver.unregisterContentObserver(observer)
        // The flag is a shared Ref, so clearing it means a repeated dispose skips the unregister
        // call.
        registered.element = false
        lifecycleOwner.lifecycle.removeObserver(resumeObserver)
    }
}
