package O2

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * The app's screen frame as the compiled-form screens call it: configureWindow sets up the window (ScreenScaffold),
 * scaffold is scaffold.SettingsScaffold.
 */
object ScreenFrame {
    @JvmStatic
    fun configureWindow(activity: Activity, isDark: Boolean) = ScreenScaffold.configureWindow(activity, isDark)

    /** scaffold(modifier, title, onBack, actions, rootTag, unused, content, composer, changed, defaults): bit 0 of defaults leaves the modifier out. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun scaffold(modifier: androidx.compose.ui.e_2?, title: String, onBack: Function0<*>?, actions: Function3<*, *, *, *>?,
          rootTag: String, unused: Boolean, content: Function3<*, *, *, *>, composer: P.i_2, changed: Int, defaults: Int) {
        val base = if (defaults and 1 == 0 && modifier != null) modifier as Modifier else Modifier
        val bar = actions as Function3<Any?, Any?, Any?, Any?>?
        scaffold.SettingsScaffold(base, title, onBack?.let { { it.invoke() } }, bar?.let { { it.invoke(B.z0_2.a, composer, 0) } }, rootTag) {
            (content as Function3<Any?, Any?, Any?, Any?>).invoke(B.q0_2(0f, 0f, 0f, 0f), composer, 0)
        }
    }
}
