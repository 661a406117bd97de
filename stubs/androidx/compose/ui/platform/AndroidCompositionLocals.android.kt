// Stand-in for Jetpack Compose ui (platform.LocalContext, LocalView, LocalConfiguration, LocalLifecycleOwner,
// LocalDensity, LocalFocusManager, LocalSoftwareKeyboardController, LocalWindowInfo, LocalLayoutDirection,
// LocalClipboardManager, LocalUriHandler): the locals that the host (ComposeView, setContent) provides.
package androidx.compose.ui.platform

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.LifecycleOwner

/**
 * Declares the host locals, most of which throw when read unprovided, and hostLocals fills them
 * from a View: its context, configuration, density, focus and keyboard controls, window focus, URI
 * opening, and the first LifecycleOwner up the context's wrapper chain.
 */
val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }
val LocalConfiguration = staticCompositionLocalOf<Configuration> { error("CompositionLocal LocalConfiguration not present") }
val LocalLifecycleOwner = staticCompositionLocalOf<LifecycleOwner> { error("CompositionLocal LocalLifecycleOwner not present") }
val LocalDensity = staticCompositionLocalOf<Density> { error("CompositionLocal LocalDensity not present") }
/**
 * Reading this with nothing provided gives Ltr here, whereas Compose throws.
 */
val LocalLayoutDirection = staticCompositionLocalOf { LayoutDirection.Ltr }
val LocalFocusManager = staticCompositionLocalOf<FocusManager> { error("CompositionLocal LocalFocusManager not present") }
val LocalSoftwareKeyboardController = staticCompositionLocalOf<SoftwareKeyboardController?> { null }
val LocalWindowInfo = staticCompositionLocalOf<WindowInfo> { error("CompositionLocal LocalWindowInfo not present") }
val LocalUriHandler = staticCompositionLocalOf<UriHandler> { error("CompositionLocal LocalUriHandler not present") }

interface FocusManager {
    fun clearFocus(force: Boolean = false)
    fun moveFocus(focusDirection: FocusDirection): Boolean
}

interface SoftwareKeyboardController {
    fun show()
    fun hide()
}

interface WindowInfo {
    val isWindowFocused: Boolean
}

interface UriHandler {
    fun openUri(uri: String)
}

/** The locals for a composition hosted in view. */
internal fun hostLocals(view: View): Map<CompositionLocal<*>, Any?> {
    val context = view.context
    val dm = context.resources.displayMetrics
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    val map = HashMap<CompositionLocal<*>, Any?>()
    map[LocalContext] = context
    map[LocalView] = view
    map[LocalConfiguration] = context.resources.configuration
    map[LocalDensity] = Density(dm.density, context.resources.configuration.fontScale)
    map[LocalFocusManager] = object : f0.i_2 {
        override fun clearFocus(force: Boolean) { view.rootView.findFocus()?.clearFocus() }
        // Focus is never moved here and false is always returned, unlike Compose, which moves
        // focus in the given direction.
        override fun moveFocus(focusDirection: FocusDirection) = false
    }
    map[LocalSoftwareKeyboardController] = object : SoftwareKeyboardController, x0.C0_2 {
        override fun show() { view.rootView.findFocus()?.let { imm?.showSoftInput(it, 0) } }
        override fun hide() { imm?.hideSoftInputFromWindow(view.windowToken, 0) }
    }
    map[LocalWindowInfo] = object : WindowInfo {
        override val isWindowFocused: Boolean get() = view.hasWindowFocus()
    }
    map[LocalUriHandler] = object : UriHandler {
        override fun openUri(uri: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
    var c: Context? = context
    while (c != null) {
        if (c is LifecycleOwner) { map[LocalLifecycleOwner] = c; break }
        c = (c as? ContextWrapper)?.baseContext
    }
    // A host that is no LifecycleOwner (the keyboard's own window) counts as resumed while it shows.
    if (!map.containsKey(LocalLifecycleOwner)) map[LocalLifecycleOwner] = ResumedOwner()
    return map
}

private class ResumedOwner : LifecycleOwner, androidx.lifecycle.r_2 {
    private val registry = androidx.lifecycle.LifecycleRegistry(this).apply { setCurrentState(androidx.lifecycle.Lifecycle.State.RESUMED) }
    override val lifecycle: androidx.lifecycle.Lifecycle get() = registry
    override fun z(): androidx.lifecycle.LifecycleRegistry = registry
}
