package app.effects

import android.content.ContentResolver
import android.database.ContentObserver
import androidx.compose.runtime.DisposableEffectResult

/** What an effect that registered [observer] with [resolver] hands back: leaving the composition unregisters it. */
class ContentObserverDisposable(
    @JvmField val scope: P.E_2,
    @JvmField val resolver: ContentResolver,
    @JvmField val observer: ContentObserver,
) : DisposableEffectResult {
    override fun dispose() {
        resolver.unregisterContentObserver(observer)
    }
}
