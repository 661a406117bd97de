package O2

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Window set-up shared by the app's screens. */
object ScreenScaffold {
    /** Light or dark system bars to match the app's appearance. */
    @JvmStatic
    fun configureWindow(activity: Activity, isDark: Boolean) {
        val decor = activity.window.decorView
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (isDark) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            (if (Build.VERSION.SDK_INT >= 26) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0)
    }

    /**
     * A screen under a top bar with its [title] and, when [onBack] is given, a back arrow; [content] takes the
     * padding, the composer and the changed flags.
     */
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun Screen(modifier: Any?, title: String?, onBack: Function0<*>?, actions: Any?, testTag: String?, scrollable: Boolean,
               content: Any, composer: Composer, changed: Int, defaults: Int) {
        Scaffold((modifier as? Modifier ?: Modifier).testTag(testTag.orEmpty()), topBar = {
            if (title != null || onBack != null) TopAppBar(title = { Text(title.orEmpty()) }, navigationIcon = {
                if (onBack != null) IconButton(onClick = { onBack.invoke() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            }, actions = { (actions as? (@Composable RowScope.() -> Unit))?.invoke(this) })
        }) { padding -> (content as Function3<Any?, Any?, Any?, Any?>).invoke(padding, ComposerImpl.current(), 0) }
    }
}

/** The screen frame as the Kotlin screens call it: scaffold.SettingsScaffold, with the root's test tag. */
@androidx.compose.runtime.Composable
fun ScreenScaffold(modifier: Modifier = Modifier, title: String, onBack: (() -> Unit)? = null,
                   actions: (@androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.() -> Unit)? = null,
                   testTag: String, unused: Boolean = false,
                   content: @androidx.compose.runtime.Composable (androidx.compose.foundation.layout.PaddingValues) -> Unit) =
    scaffold.SettingsScaffold(modifier, title, onBack, actions, testTag, content)
