package app.lorritec.keyboard

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Reads again, each time the screen resumes, whether the keyboard is enabled in the system's settings, into [state]. */
class StateLifecycleObserver(private val state: MutableState<Boolean>, private val context: Context) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) state.value = ImeSetupStatus.isImeEnabled(context)
    }
}
