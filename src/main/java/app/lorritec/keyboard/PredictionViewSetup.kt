package app.lorritec.keyboard

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * Builds or reuses the suggestion-bar row, puts the keyboard view inside it, and binds the bar and
 * panes.
 */
class PredictionViewSetup(
    @JvmField val service: LorriTecService,
    private val config: Config,
    private val keyboardView: Keyboard2View,
    private val predictionCoordinator: PredictionCoordinator?,
    // Fields below are needed by the suggestion-bar view binding (see setupView/configureSuggestionBar).
    private val predictionPipeline: PredictionController?,
    private val predictionSession: InputSession?,
    private val clipboardController: KeyboardSizeListener?,
    private val container: ViewGroup?,
) {

    /** Return type of [setupView]: the (possibly newly created) input view plus the suggestion-bar /
     *  panel views it builds or reuses. */
    data class SetupResult(
        val inputView: View,
        val suggestionBar: CandidateView?,
        val inputViewContainer: LinearLayout?,
        val contentPaneContainer: FrameLayout?,
        val topPane: FrameLayout?,
        val scrollView: HorizontalScrollView?,
    )

    /**
     * The returned inputView is the row container, or the bare keyboard view when there is no
     * container.
     */
    fun setupView(
        existingSuggestionBar: CandidateView?,
        existingInputViewContainer: LinearLayout?,
        existingContentPaneContainer: FrameLayout?,
        existingTopPane: FrameLayout?,
        existingScrollView: HorizontalScrollView?,
    ): SetupResult {
        // If the keyboard view is attached to another container than the given one,
        // build everything anew
        if (existingInputViewContainer != null && keyboardView.parent != existingInputViewContainer) {
            // With all arguments null, this call takes the create path and returns directly, so
            // the recursion goes one level deep at most.
            return setupView(
                existingSuggestionBar = null,
                existingInputViewContainer = null,
                existingContentPaneContainer = null,
                existingTopPane = null,
                existingScrollView = null
            )
        }

        // Even when word prediction and swipe typing are disabled we still build the
        // LinearLayout container and suggestion bar, but skip initializing predictors.
        if (!config.word_prediction_enabled && !config.swipe_typing_enabled) {
            // This branch does the same view work as the prediction path below, but sets no swipe
            // components and uses a bar height of 0.
            val suggestionBar: CandidateView
            val inputViewContainer: LinearLayout?
            val contentPaneContainer: FrameLayout?
            val topPane: FrameLayout?
            val scrollView: HorizontalScrollView?
            if (existingSuggestionBar == null) {
                // Create suggestion bar row
                val (suggestionContainer, createdSuggestionBar, createdContentPane, createdScrollView, createdTopPane) =
                    SuggestionBarLayout.createSuggestionBar(service, keyboardView.theme, config.suggestion_bar_opacity)

                // The service receives suggestion selections from a newly built bar.
                createdSuggestionBar.onSuggestionSelectedListener = service

                // Remove keyboard view from any existing parent (might be different container)
                (keyboardView.parent as? ViewGroup)?.removeView(keyboardView)

                // Add keyboard view to container
                suggestionContainer.addView(
                    keyboardView,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )

                suggestionBar = createdSuggestionBar
                inputViewContainer = suggestionContainer
                contentPaneContainer = createdContentPane
                topPane = createdTopPane
                scrollView = createdScrollView
            } else {
                suggestionBar = existingSuggestionBar
                inputViewContainer = existingInputViewContainer
                contentPaneContainer = existingContentPaneContainer
                topPane = existingTopPane
                scrollView = existingScrollView
            }

            configureSuggestionBar(suggestionBar)

            // Bind the suggestion bar and panes; there is no prediction bar height here
            val paneHeightPx = SuggestionBarLayout.heightPercent(service, config.clipboard_pane_height_percent)
            // A pane height of 0 is passed for the bar, while the pane keeps its percentage
            // height.
            // The binder takes the service's input view (the strip's holder) and its input controller, by position.
            SuggestionViewBinder(predictionPipeline, service.inputController, clipboardController).bind(service.inputView,
                container, contentPaneContainer, topPane, scrollView, 0, paneHeightPx)

            // If the top pane hosts the scroll view, collapse it to height 0 so it doesn't take space.
            if (topPane != null && scrollView?.parent == topPane) {
                // The height is written only when it differs, so an unchanged pane triggers no
                // extra layout request.
                if (topPane.layoutParams != null && topPane.layoutParams.height != 0) {
                    topPane.layoutParams.height = 0
                    topPane.requestLayout()
                }
            }

            // Use the existing or newly created input view container
            val inputView = inputViewContainer ?: keyboardView

            return SetupResult(
                inputView = inputView,
                suggestionBar = suggestionBar,
                inputViewContainer = inputViewContainer,
                contentPaneContainer = contentPaneContainer,
                topPane = topPane,
                scrollView = scrollView
            )
        }

        // Hand the word predictor to the keyboard view for swipe typing
        predictionCoordinator?.let {
            // The word predictor is handed over only when a coordinator exists. Without one, swipe
            // components are left as they were.
            keyboardView.setSwipeTypingComponents(it.getWordPredictor(), service)
        }

        val suggestionBar: CandidateView
        val inputViewContainer: LinearLayout?
        val contentPaneContainer: FrameLayout?
        val topPane: FrameLayout?
        val scrollView: HorizontalScrollView?
        if (existingSuggestionBar == null) {
            // Create suggestion bar row
            val theme = keyboardView.theme
            val (suggestionContainer, createdSuggestionBar, createdContentPane, createdScrollView, createdTopPane) =
                SuggestionBarLayout.createSuggestionBar(service, theme, config.suggestion_bar_opacity)

            // Diagnostic: log the theme and the resolved suggestion-bar colors.
            if (theme != null) {
                // The log is skipped when the theme is null, because the colour fields come from
                // it.
                Log.i(
                    "PredictionViewSetup",
                    "Suggestion bar built: theme=${config.themeName} " +
                        String.format(
                            "text=#%08X highlight=#%08X bg=#%08X",
                            theme.suggestionTextColor,
                            theme.suggestionHighlightColor,
                            theme.suggestionBackgroundColor,
                        ),
                )
            }

            createdSuggestionBar.onSuggestionSelectedListener = service

            // The bar height is read from the service context each time, not cached.
            val suggestionBarHeight = CandidateView.suggestionBarHeightPx(service)
            val paneHeightPx = SuggestionBarLayout.heightPercent(service, config.clipboard_pane_height_percent)

            // Bind the new views through the binder
            // The binder takes the service's input view (the strip's holder) and its input controller, by position.
            SuggestionViewBinder(predictionPipeline, service.inputController, clipboardController).bind(service.inputView,
                container, createdContentPane, createdTopPane, createdScrollView, suggestionBarHeight, paneHeightPx)

            // Remove keyboard view from any existing parent (might be different container)
            (keyboardView.parent as? ViewGroup)?.removeView(keyboardView)

            // Add keyboard view below container
            suggestionContainer.addView(
                keyboardView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            suggestionBar = createdSuggestionBar
            inputViewContainer = suggestionContainer
            contentPaneContainer = createdContentPane
            topPane = createdTopPane
            scrollView = createdScrollView
        } else {
            // Bind the externally provided views as well
            val suggestionBarHeight = CandidateView.suggestionBarHeightPx(service)
            val paneHeightPx = SuggestionBarLayout.heightPercent(service, config.clipboard_pane_height_percent)

            // Only the reuse path logs the views and heights it binds.
            Log.i(
                "PredictionViewSetup",
                "Else branch: topPane=$existingTopPane, scrollView=$existingScrollView, " +
                    "suggestionBarHeight=$suggestionBarHeight, contentPaneHeight=$paneHeightPx"
            )

            // The binder takes the service's input view (the strip's holder) and its input controller, by position.
            SuggestionViewBinder(predictionPipeline, service.inputController, clipboardController).bind(service.inputView,
                container, existingContentPaneContainer, existingTopPane, existingScrollView, suggestionBarHeight, paneHeightPx)

            suggestionBar = existingSuggestionBar
            inputViewContainer = existingInputViewContainer
            contentPaneContainer = existingContentPaneContainer
            topPane = existingTopPane
            scrollView = existingScrollView
        }
        /**
         * Runs on both paths, so a reused bar is rewired to the current session and service.
         */
        configureSuggestionBar(suggestionBar)

        // Use the existing or newly created input view container
        val inputView = inputViewContainer ?: keyboardView

        // If the top pane hosts the scroll view, size it to the suggestion bar height.
        if (topPane != null && scrollView?.parent == topPane) {
            // Here the top pane matches the suggestion-bar height, where the disabled path
            // collapses it to 0.
            if (topPane.layoutParams != null &&
                topPane.layoutParams.height != CandidateView.suggestionBarHeightPx(service)) {
                topPane.layoutParams.height = CandidateView.suggestionBarHeightPx(service)
                topPane.requestLayout()
            }
        }

        /**
         * The pane views may be null on the reuse path; only suggestionBar is always set.
         */
        return SetupResult(
            inputView = inputView,
            suggestionBar = suggestionBar,
            inputViewContainer = inputViewContainer,
            contentPaneContainer = contentPaneContainer,
            topPane = topPane,
            scrollView = scrollView
        )
    }

    /**
     * Session-dependent listeners are set to null when there is no session. This clears any left
     * on a reused bar.
     */
    fun configureSuggestionBar(suggestionBar: CandidateView) {
        // The revert chip and its listeners are wired only when an input session is
        // available; null disables them.
        val session = predictionSession
        suggestionBar.revertChipSource = session?.let { ss ->
            RevertChipSource { ss.getRevertableWordForUI() }
        }
        suggestionBar.revertChipText = session?.revertChipText()
        suggestionBar.onRevertChipClickListener = session?.let { ss -> Runnable {
            // The input coordinator is looked up when the chip is clicked. A null coordinator
            // makes the click do nothing.
            service.inputCoordinator?.let { ic ->
                ss.tryRevertPhantomResidual(
                    inputCoordinator = ic,
                    currentInputConnection = service.inputConnection
                )
            }
        }}
        suggestionBar.onSuggestionSuppressListener = session?.let { ss ->
            SuggestionSuppressListener { word -> ss.toggleSuppression(word) }
        }
        // Dismiss, quick-settings and edit-panel actions are wired even without a session.
        suggestionBar.onStripDismissKeyboardListener = Runnable { service.dismissKeyboard() }
        // Quick-settings and edit-panel entry buttons on the suggestion strip.
        suggestionBar.quickSettingsContentDescription =
            service.getString(R.string.qs_button_content_description)
        suggestionBar.onQuickSettingsClickListener = Runnable { service.toggleQuickSettings() }
        suggestionBar.onEditPanelClickListener = Runnable { service.toggleEditPanel() }
        // Lets the session cancel the suggestion bar's running animation.
        session?.onAcceptCancelAnimation = Runnable {
            // service.inputView is resolved when the Runnable runs, not when it is created.
            service.inputView?.suggestionBar?.cancelCurrentAnimation()
        }

        // Mirror the current language-switch state into the bar.
        service.syncLanguageSwitch(suggestionBar = suggestionBar)

    }
}
