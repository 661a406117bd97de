package app.lorritec.keyboard

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

// The Gesture Lab screen's drawings, semantics and recompose blocks (GestureLabKt).

/** The hole card's backdrop: the fill with its outline, and one mark per stroke of the hole. */
class HoleCanvasDrawing(private val fill: Long, private val outline: Long, private val count: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val radius = CornerRadius(8f * scope.density, 8f * scope.density)
        scope.drawRoundRect(Color(fill.toULong()), cornerRadius = radius)
        scope.drawRoundRect(Color(outline.toULong()), cornerRadius = radius, style = Stroke(scope.density))
        drawMarks(scope, count, Color(outline.toULong()))
    }
}

/** A zone chip's fill: the focus fill while selected, else the press fill, and one mark per hole of the zone. */
class ZoneChipDrawing(
    private val selected: Boolean,
    private val pressFill: Long,
    private val count: Int,
    private val focusFill: Long,
    private val wide: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val radius = CornerRadius(10f * scope.density, 10f * scope.density)
        scope.drawRoundRect(Color((if (selected) focusFill else pressFill).toULong()), cornerRadius = radius)
        drawMarks(scope, if (wide) count else minOf(count, 3), Color((if (selected) pressFill else focusFill).toULong()))
    }
}

private fun drawMarks(scope: DrawScope, count: Int, color: Color) {
    if (count <= 0) return
    val step = scope.size.width / (count + 1)
    for (i in 1..count) {
        scope.drawCircle(color, 2f * scope.density, Offset(step * i, scope.size.height - 6f * scope.density))
    }
}

/** A hole row reads its selected or idle description and says whether it is selected. */
class HoleRowSemantics(
    private val selectedDescription: String,
    private val idleDescription: String,
    private val selected: Boolean,
    @Suppress("unused") private val cleared: Boolean,
) : (C0.C_2) -> Unit {
    override fun invoke(receiver: C0.C_2) {
        C0.y_2.g(receiver, if (selected) selectedDescription else idleDescription)
        C0.y_2.j(receiver, selected)
    }
}

/** The progress pill reads its formatted description. */
class ProgressSemantics(private val description: String, @Suppress("unused") private val kind: Int) : (C0.C_2) -> Unit {
    override fun invoke(receiver: C0.C_2) = C0.y_2.g(receiver, description)
}

/** Marks a title as a heading. */
open class HeadingSemantics(@Suppress("unused") private val kind: Int) : (C0.C_2) -> Unit {
    override fun invoke(receiver: C0.C_2) {
        C0.y_2.f(receiver)
    }
}

/**
 * Runs when the keyboard's visibility changes: when it goes from shown to hidden the practice field gives up focus;
 * the state then holds the new reading.
 */
class ImeVisibilityEffect(
    private val wasVisible: P.c0_2<Boolean>,
    private val visible: Boolean,
    private val focusManager: f0.i_2,
    @Suppress("unused") private val completion: kotlin.coroutines.Continuation<*>?,
) : (Any?, kotlin.coroutines.Continuation<Any?>) -> Any? {
    override fun invoke(scope: Any?, continuation: kotlin.coroutines.Continuation<Any?>): Any? {
        if (wasVisible.value && !visible) {
            focusManager.clearFocus(false)
        }
        wasVisible.value = visible
        return Unit
    }
}

/** The saved counter's first value (the cue counter starts at it). */
class SavedCounterInit(private val initial: Int) : () -> P.a0_2 {
    override fun invoke(): P.a0_2 = B.s0_2.S(initial)
}

/** The progress pill's content: a check once every hole is cleared, then the cleared count of nine. */
class ProgressPillContent(private val clearedCount: Int, private val contentColor: Long, private val allCleared: Boolean) :
    (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) {
        val companion = androidx.compose.ui.e_2.a_2.e
        if (allCleared) {
            N.G1_2.b(P2.e_2.a(), null, androidx.compose.foundation.layout.f_2.l(companion, 16f), contentColor, composer,
                0x1b0, 0)
        }
        N.I5.b("$clearedCount/9", androidx.compose.foundation.layout.e_2.h(companion, 10f, 4f, 0), contentColor, 0L,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, app.lorritec.keyboard.theme.LorriTecType.caption, composer,
            0, 0, 65528)
    }
}
