// Stand-in for androidx.activity's ManagedActivityResultLauncher under its shortened compiled-form name c.j_2:
// J(input) launches the contract's activity for the input; the result goes to the callback it was made with.
package c

import androidx.activity.result.ActivityResultLauncher

open class j_2<I, O>(val launcher: ActivityResultLauncher<I>) {
    fun J(input: I) = launcher.launch(input)
}
