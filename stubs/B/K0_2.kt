// Stand-in for Jetpack Compose's WindowInsetsHolder (androidx.compose.foundation.layout.WindowInsetsHolder) under its
// shortened compiled-form name B.K0_2: a_2.c(composer) is current(), whose c is the IME insets; c.e() gives their
// Insets, d being the bottom, read from the view's root window insets.
package B

import android.os.Build
import android.view.View
import androidx.compose.ui.platform.LocalView

class K0_2(private val view: View) {
    /** ime */
    @JvmField
    val c = Ime()

    inner class Ime {
        /** getInsets(): the IME's insets now */
        fun e(): Insets {
            val insets = view.rootWindowInsets
            val bottom = if (insets == null || Build.VERSION.SDK_INT < 30) 0
            else insets.getInsets(android.view.WindowInsets.Type.ime()).bottom
            return Insets(bottom)
        }
    }

    /** Insets, d the bottom */
    class Insets(@JvmField val d: Int)

    object a_2 {
        /** current() */
        @JvmStatic
        fun c(composer: androidx.compose.runtime.Composer): K0_2 = K0_2(composer.consume(LocalView))
    }
}
