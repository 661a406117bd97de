package app.lorritec.keyboard

import android.content.Context
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The Gesture Lab screen's (GestureLabKt) body, top-bar actions, content slots and hole actions.

/**
 * The screen's scrolling body: the hole card with its field and actions, then the list of holes, then the atlas of
 * zones. Every action moves or restarts a hole through advanceHole.
 */
class GestureLabBody(
    private val scrollState: ScrollState,
    private val gutter: Dp,
    @Suppress("unused") private val imeVisible: Boolean,
    private val reducedMotion: Boolean,
    private val hole: GestureHole,
    private val displayedStrokes: Int,
    private val imeOptions: String,
    private val focusRequester: f0.r_2,
    private val clearedMask: P.c0_2<PowerAtlasState>,
    private val scope: n4.f_2,
    private val selectedHole: P.a0_2,
    private val retryCount: P.a0_2,
    private val context: Context,
    private val textFieldValue: P.c0_2<K0.C_2>,
    private val result: P.c0_2<HoleResult?>,
    private val finalStrokes: P.a0_2,
    private val pendingCheck: P.c0_2<Boolean>,
    private val strokeLog: P.b0_2<*>,
    private val lastText: P.c0_2<String>,
    private val progress: GestureLabProgress,
    private val view: View,
    private val tally: P.c0_2<StrokeTally>,
    private val backtracked: P.c0_2<Boolean>,
    private val reportedStrokes: P.c0_2<Int>,
    private val keyboardController: x0.C0_2?,
    private val cueCounter: P.a0_2,
) : (Any?, P.i_2, Int) -> Unit {
    override fun invoke(columnScope: Any?, composer: P.i_2, changed: Int) {
        Column(Modifier.verticalScroll(scrollState).padding(horizontal = gutter)) {
            GestureLabContent(
                hole, textFieldValue.value, displayedStrokes, result.value, imeOptions, focusRequester, reducedMotion,
                TextStateSyncHandler(textFieldValue, result, pendingCheck, strokeLog, lastText, hole, progress, view, tally,
                    backtracked, reportedStrokes, finalStrokes),
                NextSlotAction(hole, clearedMask, scrollState, scope, selectedHole, retryCount, reducedMotion, context),
                RetryHoleAction(hole, scrollState, scope, selectedHole, retryCount, reducedMotion, context),
                ReplayGhostAction(keyboardController, cueCounter, focusRequester, context, view, hole),
                CandidateLayoutAction(hole, clearedMask, scrollState, scope, selectedHole, retryCount, reducedMotion, context),
                composer, 0,
            )
            Spacer(Modifier.height(16.dp))
            HoleList(clearedMask.value, selectedHole.h(),
                ApplyLayoutHandler(scrollState, scope, selectedHole, retryCount, reducedMotion, context), composer, 0)
            Spacer(Modifier.height(16.dp))
            GestureAtlas(clearedMask.value, hole.zone,
                LayoutSelectionAction(clearedMask, scrollState, scope, selectedHole, retryCount, reducedMotion, context),
                composer, 0)
        }
    }
}

/** The top bar's actions: the progress pill, with the cleared count of the nine holes (the first commit's KeyRowContent). */
typealias GestureLabTopBarActions = KeyRowContent

/** The hole card's fixed slots: the field's placeholder and the labels of the action buttons. */
object GestureLabSlots {
    private class Label(private val id: Int) : (Any?, P.i_2, Int) -> Unit {
        override fun invoke(scope: Any?, composer: P.i_2, changed: Int) = Text(stringResource(id))
    }

    @JvmField
    val inputPlaceholder: Function2<P.i_2, Int, Unit> = { _, _ -> Text(stringResource(R.string.gesture_lab_input_placeholder)) }

    @JvmField
    val retryAfterClearContent: Function3<Any?, P.i_2, Int, Unit> = Label(R.string.gesture_lab_play_again)

    @JvmField
    val nextContent: Function3<Any?, P.i_2, Int, Unit> = Label(R.string.gesture_lab_next)

    @JvmField
    val watchProContent: Function3<Any?, P.i_2, Int, Unit> = Label(R.string.gesture_lab_watch_pro)

    @JvmField
    val retryContent: Function3<Any?, P.i_2, Int, Unit> = Label(R.string.gesture_lab_retry)

    @JvmField
    val skipContent: Function3<Any?, P.i_2, Int, Unit> = Label(R.string.gesture_lab_skip)
}

/** The hole badge: the hole's number. */
class HoleBadgeContent(private val hole: GestureHole) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) =
        Text(stringResource(R.string.gesture_lab_hole_badge, hole.number), Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
}

/** The text the hole asks for, in the scheme's text colour. */
class TargetTextContent(private val hole: GestureHole, private val colorScheme: N.U0_2) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) =
        Text(hole.targetText, Modifier.padding(12.dp), color = Color(colorScheme.q.toULong()))
}

/** Next, after a result: the first hole not yet cleared, else the one after this; scrolls back to the top. */
class NextSlotAction(
    private val hole: GestureHole,
    private val clearedMask: P.c0_2<PowerAtlasState>,
    private val scrollState: y.u0_2,
    private val scope: n4.f_2,
    private val selectedHole: P.a0_2,
    private val retryCount: P.a0_2,
    private val reducedMotion: Boolean,
    private val context: Context,
) : Function0<Unit?> {
    override fun invoke(): Unit? {
        val next = GestureLabHoles.findHoleId(clearedMask.value) ?: (hole.number % 9 + 1)
        advanceHole(scrollState, scope, selectedHole, retryCount, reducedMotion, context, next, true)
        return null
    }
}

/** Retry: choosing the current hole again restarts it. */
class RetryHoleAction(
    private val hole: GestureHole,
    private val scrollState: y.u0_2,
    private val scope: n4.f_2,
    private val selectedHole: P.a0_2,
    private val retryCount: P.a0_2,
    private val reducedMotion: Boolean,
    private val context: Context,
) : Function0<Unit?> {
    override fun invoke(): Unit? {
        advanceHole(scrollState, scope, selectedHole, retryCount, reducedMotion, context, hole.number, false)
        return null
    }
}

/** Scrolls the screen back to the top: at once when motion is reduced, else animated. */
class ScrollToTopJob(
    private val reducedMotion: Boolean,
    @Suppress("unused") private val context: Context,
    private val scrollState: y.u0_2,
    @Suppress("unused") private val completion: Continuation<*>?,
) : (Any?, Continuation<Any?>) -> Any? {
    override fun invoke(scope: Any?, continuation: Continuation<Any?>): Any? {
        val state = scrollState as ScrollState
        val job: suspend () -> Any? = { if (reducedMotion) state.scrollTo(0) else state.animateScrollTo(0) }
        return job.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** A zone chip for callers written without the Compose compiler: runs with the current composer. */
fun ZoneChip(zone: GestureZone, label: String, selected: Boolean, complete: Boolean, onClick: () -> Unit,
             modifier: Modifier, holeCount: Int = 0, wide: Boolean = false) =
    ZoneChip(zone, label, selected, complete, object : Function0<Unit?> {
        override fun invoke(): Unit? {
            onClick()
            return null
        }
    }, modifier, holeCount, wide, androidx.compose.runtime.ComposerImpl.current() as P.i_2, 0, 0)
