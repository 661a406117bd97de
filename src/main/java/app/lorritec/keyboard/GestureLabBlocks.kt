package app.lorritec.keyboard

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import P.i_2

// The Gesture Lab screen's (GestureLabKt) blocks: recompose blocks of its parts and the check effect; and the names it
// gives the handlers and content slots that other files hold under theirs.

typealias GestureLabContentRecompose = KeyboardContentLambda2
typealias OnInputChange = TextStateSyncHandler
typealias OnSkipHole = CandidateLayoutAction
typealias OnHoleSelected = ApplyLayoutHandler
typealias OnZoneSelected = LayoutSelectionAction
typealias OnNextHole = NextSlotAction
typealias OnWatchPro = ReplayGhostAction
typealias AtlasGridContent = ToolbarStripContent
typealias GestureAtlasRecompose = SymbolPanelLambda
typealias HoleResultBanner = CelebrationContent
typealias StrokeCountContent = CaptionTextComposable

class HoleCanvasRecompose(
    private val modifier: androidx.compose.ui.e_2,
    private val count: Int,
    private val changed: Int,
    @Suppress("unused") private val kind: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, flags: Int) = HoleCanvas(count, modifier, composer, changed or 1)
}

class HoleStatusIconRecompose(
    private val hole: Int,
    private val complete: Boolean,
    private val selected: Boolean,
    private val completeContainer: Long,
    private val completeContent: Long,
    private val changed: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, flags: Int) =
        HoleStatusIcon(hole, complete, selected, completeContainer, completeContent, composer, changed or 1)
}

class HoleListRecompose(
    private val atlas: ClearedHoles,
    private val selectedHole: Int,
    private val onSelect: OnHoleSelected,
    private val changed: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, flags: Int) = HoleList(atlas, selectedHole, onSelect, composer, changed or 1)
}

class ProgressPillRecompose(
    private val clearedCount: Int,
    private val allCleared: Boolean,
    private val modifier: androidx.compose.ui.e_2,
    private val changed: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, flags: Int) = ProgressPill(clearedCount, allCleared, modifier, composer, changed or 1)
}

class ZoneChipRecompose(
    private val zone: GestureZone,
    private val label: String,
    private val selected: Boolean,
    private val complete: Boolean,
    private val onClick: Function0<Unit?>,
    private val modifier: androidx.compose.ui.e_2,
    private val count: Int,
    private val wide: Boolean,
    private val changed: Int,
    private val defaults: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, flags: Int) =
        ZoneChip(zone, label, selected, complete, onClick, modifier, count, wide, composer, changed or 1, defaults)
}

/**
 * Runs when a check is pending (keyed on the pending flag, the hole and the retry count): the first commit's
 * GestureLabEffect waits for the keyboard's gesture to finish, then scores the field's text if a gesture finished since
 * the check was armed.
 */
class HoleCheckEffect(
    private val pendingCheck: P.c0_2<Boolean>,
    private val result: P.c0_2<HoleResult?>,
    private val strokeLog: Any?,
    private val textFieldValue: P.c0_2<K0.C_2>,
    private val hole: GestureHole,
    private val progress: GestureLabProgress,
    private val view: android.view.View,
    private val tally: P.c0_2<StrokeTally>,
    private val lastText: P.c0_2<String>,
    private val backtracked: P.c0_2<Boolean>,
    private val reportedStrokes: P.c0_2<Int>,
    private val finalStrokes: P.a0_2,
    @Suppress("unused") private val completion: kotlin.coroutines.Continuation<*>?,
) : (Any?, kotlin.coroutines.Continuation<Any?>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: kotlin.coroutines.Continuation<Any?>): Any? {
        // The gesture count when the check was armed, as GestureLabEffect compares it
        val lastCount = object : androidx.compose.runtime.IntState {
            override val intValue: Int get() = (strokeLog as P.b0_2<*>).b() as Int
        }
        val effect: suspend () -> Unit = {
            GestureLabEffect(pendingCheck, result, lastCount, textFieldValue as androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>,
                hole, GestureLabProgressStore(view.context), view, tally, lastText, backtracked, reportedStrokes,
                finalStrokes)
        }
        return effect.startCoroutineUninterceptedOrReturn(continuation)
    }
}
