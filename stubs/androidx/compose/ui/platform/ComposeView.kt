// Stand-in for Jetpack Compose ui (platform.ComposeView, AbstractComposeView, ViewCompositionStrategy): a FrameLayout
// whose setContent runs the composable into it as plain views.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionImpl

open class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var composition: CompositionImpl? = null

    fun setContent(content: @Composable () -> Unit) {
        val c = composition ?: CompositionImpl(this, hostLocals(this)).also { composition = it }
        c.setContent(content)
    }

    fun disposeComposition() {
        composition?.dispose()
        composition = null
    }

    fun setViewCompositionStrategy(strategy: ViewCompositionStrategy) {}

    val hasComposition: Boolean get() = composition != null

    /** The soft keyboard's height from the window insets last applied to this view (WindowInsets.ime reads it). */
    var imeBottom: Int = 0
        private set

    override fun onApplyWindowInsets(insets: android.view.WindowInsets): android.view.WindowInsets {
        val bottom = insets.getInsets(android.view.WindowInsets.Type.ime()).bottom
        if (bottom != imeBottom) {
            imeBottom = bottom
            composition?.invalidate()
        }
        return super.onApplyWindowInsets(insets)
    }
}

interface ViewCompositionStrategy {
    object DisposeOnDetachedFromWindow : ViewCompositionStrategy
    object DisposeOnDetachedFromWindowOrReleasedFromPool : ViewCompositionStrategy
    object DisposeOnViewTreeLifecycleDestroyed : ViewCompositionStrategy
}
