package app.lorritec.keyboard

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

// Disposable effect handle exposing an unregister hook.
class LayoutsDisposable(
    val onRegister: SharedPreferences,
    val onForgetEverywhere: SharedPreferences.OnSharedPreferenceChangeListener,
    val resolveLibStamp: Lifecycle?,
    val observer: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * Undoes both registrations made in LayoutManagerScreen. The lifecycle may be null because the
     * context need not be a LifecycleOwner.
     */
    override fun dispose() {
        onRegister.unregisterOnSharedPreferenceChangeListener(onForgetEverywhere)
        resolveLibStamp?.removeObserver(observer)
    }
}
