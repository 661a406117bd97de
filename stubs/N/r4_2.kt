// Stand-in for Jetpack Compose material3's SnackbarHostState under its shortened compiled-form name N.r4_2 (with
// SnackbarResult as N.B4): a(visuals) is showSnackbar, which shows one snackbar at a time in [current] and returns how
// it ended; b_2 is the snackbar's message and action label.
package N

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CompletableDeferred

enum class B4 { Dismissed, ActionPerformed }

class r4_2 {
    class b_2(@JvmField val message: String, @JvmField val actionLabel: String?) {
        internal val result = CompletableDeferred<B4>()
        fun performAction() { result.complete(B4.ActionPerformed) }
        fun dismiss() { result.complete(B4.Dismissed) }
        /** performAction under its compiled-form name. */
        fun b() = performAction()
    }

    private val shown = mutableStateOf<b_2?>(null)

    /** The snackbar being shown, or null. */
    val current: b_2? get() = shown.value

    suspend fun a(visuals: b_2): B4 {
        shown.value = visuals
        try {
            return visuals.result.await()
        } finally {
            if (shown.value === visuals) shown.value = null
        }
    }
}
