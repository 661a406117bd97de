package app.lorritec.keyboard

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * Builds the suggestion bar host views and switches the top pane to the content pane.
 */
object SuggestionBarLayout {

    data class InitializationResult(
        val inputViewContainer: LinearLayout,
        val suggestionBar: CandidateView,
        val contentPaneContainer: FrameLayout,
        val scrollView: FadingScrollView,
        val topPane: FrameLayout,
    )

    /**
     * Resolve window height and return [percent] of it in pixels. Prefers API 30+ maximum window
     * metrics and falls back to [android.util.DisplayMetrics.heightPixels].
     */
    fun heightPercent(context: Context, percent: Int): Int {
        /**
         * maximumWindowMetrics needs API 30 (R). Older releases read displayMetrics directly.
         */
        val displayHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                context.getSystemService(WindowManager::class.java)?.maximumWindowMetrics?.bounds?.height() ?: 0
            } catch (e: RuntimeException) {
                // A thrown exception or a missing WindowManager gives 0, which then falls back to
                // heightPixels.
                0
            }.let { windowHeight ->
                if (windowHeight > 0) windowHeight else context.resources.displayMetrics.heightPixels
            }
        } else {
            context.resources.displayMetrics.heightPixels
        }
        /**
         * Integer division truncates. For example, 2401 px at 35 percent gives 84035 / 100 = 840.
         */
        return (displayHeight * percent) / 100
    }

    /**
     * Create and configure the input view container, suggestion bar, and content pane container.
     *
     * @param context Context for creating views
     * @param appFonts AppFonts for KeyboardView initialization
     * @param opacity Opacity applied to the suggestion bar
     * @return InitializationResult containing all initialized views
     */
    fun createSuggestionBar(
        context: Context,
        appFonts: AppFonts?,
        opacity: Int
    ): InitializationResult {
        val inputViewContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        // Fonts are optional. With null fonts, the context-only KeyboardView constructor is used.
        val suggestionBar = appFonts?.let { fonts ->
            CandidateView(context, fonts)
        } ?: CandidateView(context)

        suggestionBar.setOpacity(opacity)

        // The fade length is 30 dp in pixels, clamped to at least 1. For example, density 2.75
        // gives 82.
        val scrollView = FadingScrollView(context).apply {
            isHorizontalFadingEdgeEnabled = false
            (context.resources.displayMetrics.density * 30f).toInt().let { scrollViewFaderLength ->
                setFadingEdgeLength(if (scrollViewFaderLength < 1) 1 else scrollViewFaderLength)
            }
            isHorizontalScrollBarEnabled = false
            // Stretches the bar to the viewport width when its content is narrower.
            isFillViewport = true
        }

        // A WRAP_CONTENT width lets the bar grow wider than the viewport, so it scrolls
        // horizontally.
        suggestionBar.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        scrollView.addView(suggestionBar)

        // Created detached. Only switchToContentPaneMode attaches it to topPane.
        val contentPane = FrameLayout(context)

        // The top pane starts at the bar height until switchToContentPaneMode resizes it.
        val initialHeight = ImeOptionsCheck.barHeight(context)
        val systemBar = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                initialHeight
            )
        }
        scrollView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        systemBar.addView(scrollView)
        inputViewContainer.addView(systemBar)

        return InitializationResult(
            inputViewContainer = inputViewContainer,
            suggestionBar = suggestionBar,
            contentPaneContainer = contentPane,
            scrollView = scrollView,
            topPane = systemBar
        )
    }

    /**
     * Switch UI to content pane mode (pane becomes primary view).
     *
     * @param topPane The FrameLayout container for the suggestion bar or pane
     * @param contentPane The content pane to show
     * @param scrollView The suggestion bar scroll view to remove
     * @param height The height in pixels to set for the topPane
     */
    fun switchToContentPaneMode(
        topPane: FrameLayout,
        contentPane: FrameLayout,
        scrollView: HorizontalScrollView,
        height: Int
    ) {
        Log.i("SuggestionBarInit", "switchToContentPaneMode: height=$height, contentPane.childCount=${contentPane.childCount}")

        // Removed only while topPane is its parent, so a repeated switch does nothing here.
        if (scrollView.parent == topPane) {
            topPane.removeView(scrollView)
        }

        // Reassigning layoutParams, rather than only mutating height, makes the view request a new
        // layout.
        topPane.layoutParams = topPane.layoutParams.apply { this.height = height }
        contentPane.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height
        )
        // A view can have only one parent. Adding it before detaching it from another parent
        // throws IllegalStateException.
        if (contentPane.parent != topPane) {
            (contentPane.parent as? ViewGroup)?.removeView(contentPane)
            topPane.addView(contentPane)
        }
        topPane.requestLayout()

        Log.i("SuggestionBarInit", "switchToContentPaneMode complete: topPane.childCount=${topPane.childCount}")
    }
}
