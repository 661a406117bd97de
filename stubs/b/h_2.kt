// Stand-in for androidx.activity's back-invoker observer (ComponentActivity.addObserverForBackInvoker's
// LifecycleEventObserver) under its compiled-form name b.h_2: once the activity is created, on Android 13+ a
// system back gesture goes to the dispatcher.
package b

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class h_2(private val dispatcher: r_2, private val activity: i_2) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, OnBackInvokedCallback { dispatcher.onBackPressed() })
        }
    }
}
