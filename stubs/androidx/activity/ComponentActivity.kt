// Stand-in for androidx.activity (ComponentActivity, OnBackPressedDispatcher, ActivityResultRegistry): an Activity
// that is a LifecycleOwner (also under its compiled-form name androidx.lifecycle.r_2) and a ViewModelStoreOwner, and starts activities for results.
package androidx.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class ComponentActivity : Activity(), LifecycleOwner, androidx.lifecycle.r_2, ViewModelStoreOwner, d1.i_2 {
    private val registry = LifecycleRegistry(this)
    private val store = ViewModelStore()
    private val pending = HashMap<Int, (Int, Intent?) -> Unit>()
    private var nextRequest = 0x10000

    override val lifecycle: Lifecycle get() = registry
    override fun z(): androidx.lifecycle.LifecycleRegistry = registry
    override val e: androidx.lifecycle.LifecycleRegistry get() = registry
    override val viewModelStore: ViewModelStore get() = store

    val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }

    /** The dispatcher's fallback: the Activity's own back (b.i_2.h). */
    internal fun activityBack() = super.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        if (!isChangingConfigurations) store.clear()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    /** Starts intents for the launcher and hands the result to onResult when it comes back. */
    fun startForResult(intent: Intent, onResult: (Int, Intent?) -> Unit) {
        val request = nextRequest++
        pending[request] = onResult
        @Suppress("DEPRECATION")
        startActivityForResult(intent, request)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val r = pending.remove(requestCode)
        if (r != null) r(resultCode, data) else @Suppress("DEPRECATION") super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Here registration is allowed at any time and pending results live only in this instance,
     * whereas androidx.activity throws once the lifecycle is at least STARTED and keeps pending
     * results across recreation.
     */
    fun <I, O> registerForActivityResult(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I> =
        object : ActivityResultLauncher<I>() {
            override fun launch(input: I) {
                startForResult(contract.createIntent(this@ComponentActivity, input)) { code, data ->
                    callback.onActivityResult(contract.parseResult(code, data))
                }
            }
            // This does nothing here, so the launcher keeps working; in androidx.activity it
            // unregisters the launcher from the registry.
            override fun unregister() {}
        }
}

abstract class OnBackPressedCallback(enabled: Boolean) {
    var isEnabled: Boolean = enabled
    abstract fun handleOnBackPressed()
    fun remove() {
        dispatcher?.callbacks?.remove(this)
    }
    internal var dispatcher: OnBackPressedDispatcher? = null
}

class OnBackPressedDispatcher(private val fallback: () -> Unit) {
    internal val callbacks = ArrayList<OnBackPressedCallback>()

    fun addCallback(callback: OnBackPressedCallback) {
        callback.dispatcher = this
        callbacks.add(callback)
    }

    /**
     * The owner is ignored here; in androidx.activity, the callback is active only while the owner
     * is started and is removed when the owner is destroyed.
     */
    fun addCallback(owner: LifecycleOwner, callback: OnBackPressedCallback) = addCallback(callback)

    fun onBackPressed() {
        val cb = callbacks.lastOrNull { it.isEnabled }
        if (cb != null) cb.handleOnBackPressed() else fallback()
    }

    /** onBackPressed under its compiled-form name (b.r_2.b). */
    fun b() = onBackPressed()

    /** updateEnabledCallbacks under its compiled-form name (b.r_2.c): the stand-in keeps no platform callback to update. */
    fun c() {}
}
