// Stand-in for androidx.activity (result.ActivityResultLauncher, ActivityResultCallback, ActivityResult).
package androidx.activity.result

import android.content.Intent

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
    /**
     * options is ignored here, unlike androidx.activity.
     */
    fun launch(input: I, options: Any?) = launch(input)
    abstract fun unregister()
}

class ActivityResult(val resultCode: Int, val data: Intent?)
