/*
 * Draws TryItSection when invoked with three arguments, using the launcher state captured in the
 * constructor. Only the first argument is read, and it must be a Boolean. The lambdas it hands
 * down write back into the same shared states. A text change stores a new SelectionState that
 * keeps the previous extras. A banner dismiss saves the method choice and reloads the practice
 * config into configState. Tip clicks, show and again go to selectedBeat, showAllTips and
 * StartPracticeAgainAction.
 */
package app.lorritec.keyboard

import android.content.Context
import androidx.compose.runtime.remember

/**
 * The launcher's ready content in compiled form (SearchBarContent hands it to SetupSwap as a composable lambda of the
 * celebrate flag): TryItSection with the launcher's state. [input] is the field's value and [inputState] its saved
 * form; [config]/[configState] the practice config (beats, Telex method, whether to suggest it); [feedback], [selectedBeat],
 * [showAllTips], [finishedOverlay], [resetKey] and [tipCue] the practice progress states; [store] the progress store.
 */
class SearchBarInnerContent(
    val narrow: Boolean,
    val typing: Boolean,
    val input: K0.C_2,
    val inputState: P.c0_2<SelectionState>,
    val focusRequester: f0.r_2,
    val requestFocus: Boolean,
    val onKeyboardRequested: ActionDispatcher3,
    val imeOptions: String,
    val config: TabType,
    val beats: List<FeatureFlag>,
    val currentBeat: Int?,
    val showTips: Boolean,
    val finished: Boolean,
    val beat: z2.l_2?,
    val selectedBeat: P.c0_2<Int>,
    val keyboardController: x0.C0_2?,
    val tipCue: P.a0_2,
    val onSetupAction: (Boolean) -> Any?,
    val onOpenSettings: DeferredAction,
    val onOpenGestureLab: ActionDispatcher2,
    val showAllTips: P.c0_2<Boolean>,
    val configState: P.c0_2<TabType>,
    val context: Context,
    val gestureCount: P.c0_2<*>,
    val feedback: P.c0_2<LauncherTipFlash>,
    val store: LauncherTipsStore,
    val finishedOverlay: P.c0_2<Boolean>,
    val resetKey: P.a0_2,
    val extra: P.c0_2<*>,
) : (Any?, Any?, Any?) -> Unit {
    /**
     * The suppression covers the casts below. celebrate is cast to Boolean, so a null or
     * non-Boolean first argument throws. selectedBeat and feedback are cast to nullable-element
     * states for StartPracticeAgainAction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(celebrate: Any?, composer: Any?, changed: Any?) {
        // The text change packs the selection's packedValue and the new text, and keeps the
        // previous extras. canShow is the inverse of showAllTips. onSkipTip is remembered with
        // store as its key, so the callback is rebuilt only when the store changes. gestureCount
        // falls back to 0 when the state holds anything but an Int.
        TryItSection(
            typing = typing,
            narrow = narrow,
            celebrateReady = celebrate as Boolean,
            value = input,
            onValueChange = { inputState.value = SelectionState(K0.C_2(it.selection.packedValue, 0, it.text), inputState.value.extras) },
            focusRequester = focusRequester,
            requestFocus = requestFocus,
            onKeyboardRequested = { onKeyboardRequested() },
            imeOptions = imeOptions,
            telexBannerVisible = config.suggestMethod,
            telexMode = config.method,
            onChangeMode = { onOpenSettings.invoke() },
            onDismissBanner = {
                saveMethodChosen(context)
                configState.value = loadPracticeConfig(context)
            },
            beats = beats,
            completedMask = store.completedMask.value,
            currentBeat = currentBeat,
            feedback = feedback.value,
            showTips = showTips,
            finished = finished,
            canShow = !showAllTips.value,
            onTipClick = { selectedBeat.value = it },
            coach = PracticeCoach(tipCue),
            onSkipTip = remember(store) { settings.SettingsCallbackLambda(store, selectedBeat, showAllTips, feedback, 1) },
            onShow = { showAllTips.value = true },
            onAgain = StartPracticeAgainAction(store, resetKey, showAllTips, finishedOverlay, selectedBeat as P.c0_2<Int?>, feedback as P.c0_2<LauncherTipFlash?>),
            onReadyAction = { onSetupAction(true) },
            onCta = { onOpenSettings.invoke() },
            gestureCount = (gestureCount.value as? Int) ?: 0,
            onOpenGestureLab = { onOpenGestureLab() },
        )
    }
}
