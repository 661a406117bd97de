/*
 * Tears down effect setup when a Compose DisposableEffect leaves. It detaches the lifecycle
 * observer, unregisters the settings content observer, then resets the resource cache.
 */
package app.lorritec.keyboard

import android.content.ContentResolver
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

private class ObserverDisposable(
    private val lifecycle: Lifecycle,
    private val lifecycleObserver: LifecycleStateObserver,
    private val resolver: ContentResolver,
    private val settingObserver: SettingObserver,
    private val cache: ResourceCache
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(lifecycleObserver)
        resolver.unregisterContentObserver(settingObserver)
        cache.reset()
    }
}
