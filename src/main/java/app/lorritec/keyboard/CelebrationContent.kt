/*
 * Composes a celebration banner for a gesture-lab hole: an outer column holds a leading element
 * and a bordered card whose row carries an icon, a gap and a text column with a title and caption.
 * Whether the outcome is a hole in one picks the palette, icon and title, while strokes and the
 * hole label feed the caption. Each of the three layout nodes is emitted through the Composer with
 * the same sequence: open groups, start the node, apply setters, run the content, then close.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.lorritec.keyboard.theme.LorriTecExtendedColors
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import semanticsblocks.SemanticsLambda

class CelebrationContent(
    val outcome: HoleOutcome?,
    val colors: LorriTecExtendedColors,
    val strokes: Int,
    val hole: GestureLabHole
) : Function3<w.n_2, Composer, Int, Unit> {
    override fun invoke(scope: w.n_2, composer: Composer, changed: Int) {
        // A null outcome is treated as CLEARED, so only an explicit HOLE_IN_ONE leaves the theme's
        // success colours; for example, null gives false.
        val isHoleInOne = (outcome ?: HoleOutcome.CLEARED) == HoleOutcome.HOLE_IN_ONE
        // The three colours split the same three ways. A hole in one on a dark theme uses Ink,
        // Mist and Amber, and on a light theme Cream, Coral and Slate. Any other outcome takes the
        // theme's success container, success and on-success-container values.
        val containerColor = if (isHoleInOne && colors.isDark) InkColor else if (isHoleInOne) CreamColor else colors.successContainer.value.toLong()
        val borderColor = if (isHoleInOne && colors.isDark) MistColor else if (isHoleInOne) CoralColor else colors.success.value.toLong()
        val contentColor = if (isHoleInOne && colors.isDark) AmberColor else if (isHoleInOne) SlateColor else colors.onSuccessContainer.value.toLong()

        // Outer column
        val columnModifier = androidx.compose.foundation.layout.f_2.d(Modifier, 1.0f)
        composer.startReplaceableGroup(-483455358)
        val verticalArrangement = B.b_2.c
        val startAlignment = b0.b_2.a_2.m
        val columnPolicy = B.p_2.a(verticalArrangement, startAlignment, composer)
        composer.startReplaceableGroup(-1323940314)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        // One node factory serves all three nodes, as do the setters fetched below.
        val nodeFactory = w0.e_2.a_2.b_4
        val columnContent = u0.v_2.a(columnModifier)
        if (composer.applier !is Applier<*>) {
            A1.d_2.p()
        }
        composer.startReusableNode()
        // When inserting, a new node is created from the factory; on recomposition the node
        // already at this position is reused, and either call must follow startReusableNode.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = w0.e_2.a_2.g_4
        A2.l_2.B(composer, setMeasurePolicy, columnPolicy)
        val setLocals = w0.e_2.a_2.f_4
        A2.l_2.B(composer, setLocals, columnLocals)
        val setKeyHash = w0.e_2.a_2.j
        // The key-hash setter runs only on insertion or when the remembered value differs from the
        // current compound key hash, so an unchanged node skips it.
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            D1.v_2.e(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        J.p0_2.f(0, columnContent, P.H0_2(composer), composer, 2058660585)
        // The same 12 is used before the card, as the card modifier's last argument, and between
        // icon and text.
        val spacing = 12f
        p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(Modifier, spacing))

        // Bordered card row
        val rowModifier = androidx.compose.foundation.layout.e_2.g(
            C0.o_2.b(
                x0.D0_2.a(
                    A.g_2.g(
                        androidx.compose.foundation.c_2.b(
                            B.s0_2.m(androidx.compose.foundation.layout.f_2.d(Modifier, 1.0f), LorriTecShapes.input),
                            containerColor, colorspace.J_2.a
                        ),
                        1.5f, borderColor, LorriTecShapes.input
                    ),
                    "lorritec:gesture_lab:celebration"
                ),
                true, SemanticsLambda(6)
            ),
            14f, spacing
        )
        val centerVertically = b0.b_2.a_2.k
        composer.startReplaceableGroup(693286680)
        val rowPolicy = B.x0_2.a(B.b_2.a, centerVertically, composer)
        composer.startReplaceableGroup(-1323940314)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val rowContent = u0.v_2.a(rowModifier)
        if (composer.applier !is Applier<*>) {
            A1.d_2.p()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        A2.l_2.B(composer, setMeasurePolicy, rowPolicy)
        A2.l_2.B(composer, setLocals, rowLocals)
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            D1.v_2.e(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        J.p0_2.f(0, rowContent, P.H0_2(composer), composer, 2058660585)
        val rowScope = B.z0_2.a
        // The icon source depends on the outcome, and the icon gets the same contentColor as the
        // two texts below.
        N.G1_2.b(
            if (isHoleInOne) P2.e_2.H.value as l0.d_2 else P2.e_2.a(), null,
            androidx.compose.foundation.layout.f_2.l(Modifier, 22f), contentColor, composer, 432, 0
        )
        p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(Modifier, spacing))

        // Text column filling the rest of the row
        val textModifier = rowScope.a(Modifier, 1.0f, true)
        composer.startReplaceableGroup(-483455358)
        val textPolicy = B.p_2.a(verticalArrangement, startAlignment, composer)
        composer.startReplaceableGroup(-1323940314)
        val textKeyHash = composer.compoundKeyHash
        val textLocals = composer.currentCompositionLocalMap
        val textContent = u0.v_2.a(textModifier)
        if (composer.applier !is Applier<*>) {
            A1.d_2.p()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        A2.l_2.B(composer, setMeasurePolicy, textPolicy)
        A2.l_2.B(composer, setLocals, textLocals)
        if (composer.inserting || composer.rememberedValue() != textKeyHash) {
            D1.v_2.e(textKeyHash, composer, textKeyHash, setKeyHash)
        }
        J.p0_2.f(0, textContent, P.H0_2(composer), composer, 2058660585)
        // The title id also follows isHoleInOne, while the caption always uses one id with strokes
        // and hole.label as its arguments, in that order.
        val title = B0.d_2.B(composer, if (isHoleInOne) 2131822083 else 2131822054)
        N.I5.b(title, null, contentColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.titleSection, composer, 0, 0, 65530)
        val caption = B0.d_2.A(2131822092, arrayOf<Any?>(strokes, hole.label), composer)
        N.I5.b(caption, null, contentColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.caption, composer, 0, 0, 65530)
        // Each node closes with one endReplaceableGroup, endNode, then two more
        // endReplaceableGroup calls. The innermost node closes first: text column, then row, then
        // outer column. These calls must stay matched to the starts above.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
