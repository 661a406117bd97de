/*
 * Measures one child and places it with a size and offset driven by enter/exit transition state.
 * It does this as the measure step of a CommitCallback subclass. The held alignment depends on
 * whether the transition state's current value has reached its target. sizeAnimation and
 * offsetAnimation are asked for values keyed by EngineFactory state, using the enter and exit
 * stats for specs, size transforms and alignments. Layers built from transitionData are applied at
 * placement, and lastSize carries a size across measure passes until reset.
 */
package app.animation

import app.textfield.TransitionBundle
import app.textfield.TransitionRef

class EnterExitAnimation(
    var transitionState: x.h0_2<EngineFactory>,
    var sizeAnimation: x.h0_2<EngineFactory>.a_2<Q0.l_2, x.o_2>?,
    var offsetAnimation: x.h0_2<EngineFactory>.a_2<Q0.j_2, x.o_2>?,
    var enterTransition: ControllerEvent,
    var exitTransition: ImportIssueType,
    var transitionData: ConfigExportResult,
) : CommitCallback() {
    /**
     * Held while the transition is moving and cleared once current and target values match; it
     * sets the placement offset and is the baseline for the exit offset delta.
     */
    var alignment: b0.b_2? = null
    /**
     * Packed size recorded in the measure branch where scope.S() is true; later passes reuse it as
     * the target size until reset restores the initial value.
     */
    var lastSize: Long = androidx.compose.animation.b_2.a

    init {
        Q0.b_2.b(0, 0, 0, 15)
    }

    /**
     * Passed to sizeAnimation so each transition segment gets its own spec.
     */
    val transitionSpecs = TransitionSpecLambda(this)

    init {
        EnterExitAnimationLambda(this)
    }

    /** Alignment of the side that is animating, falling back to the other side's. */
    val targetAlignment: b0.b_2?
        get() {
            // Entering (PreEnter to Visible) prefers the enter side's alignment; any other segment
            // prefers the exit side's.
            return if (transitionState.b().b(EngineFactory.PreEnter, EngineFactory.Visible)) {
                enterTransition.state().stats?.alignment ?: exitTransition.state().stats?.alignment
            } else {
                exitTransition.state().stats?.alignment ?: enterTransition.state().stats?.alignment
            }
        }

    override fun measure(scope: u0.H_2, measurable: u0.E_2, observer: Long): u0.G_2 {
        // The alignment is only kept while the transition has not reached its target.
        if (transitionState.a.b.value == transitionState.c.value) {
            alignment = null
        } else if (alignment == null) {
            // Seeded only once per transition, so later changes to targetAlignment show up as the
            // exit offset delta instead of moving the held alignment.
            alignment = targetAlignment ?: b0.b_2.a_2.a
        }

        // In this branch the child is placed at (0,0) at its own size with no layers, and that
        // size becomes lastSize for later passes.
        if (scope.S()) {
            val placeable = measurable.l(observer)
            val packedSize = B.s0_2.a(placeable.e, placeable.f)
            lastSize = packedSize
            return scope.Y((packedSize shr 32).toInt(), (packedSize and 0xffffffffL).toInt(), emptyMap()) { placementScope: u0.Z_2.a_2 ->
                u0.Z_2.a_2.d(placementScope, placeable, 0, 0)
            }
        }

        val data = transitionData
        val enter = data.enter
        val exit = data.exit
        // A layer is null when transitionData has no animation for it, and that null is passed on
        // into the TransitionBundle.
        val firstLayer = data.firstLayerAnimation?.a(FirstLayerSpecLambda(enter, exit), TransitionRef(enter, 1, exit))
        val secondLayer = data.secondLayerAnimation?.a(SecondLayerSpecLambda(enter, exit), N.C2_2(enter, 2, exit))

        // Transform origin of the side that is animating, falling back to the other side's.
        val origin = if (data.transition.a.b.value == EngineFactory.PreEnter) {
            val enterOrigin = enter.state().scaleOrigin
            if (enterOrigin != null) {
                colorspace.U_2(enterOrigin.transformOrigin)
            } else {
                val exitOrigin = exit.state().scaleOrigin
                if (exitOrigin != null) colorspace.U_2(exitOrigin.transformOrigin) else null
            }
        } else {
            val exitOrigin = exit.state().scaleOrigin
            if (exitOrigin != null) {
                colorspace.U_2(exitOrigin.transformOrigin)
            } else {
                val enterOrigin = enter.state().scaleOrigin
                if (enterOrigin != null) colorspace.U_2(enterOrigin.transformOrigin) else null
            }
        }

        val originAnimation = data.originAnimation
        val originLayer = if (originAnimation != null) {
            originAnimation.a(OriginSpecLambda.Instance, c.d_2(origin, enter, exit, 1))
        } else {
            null
        }
        val layerBlock = TransitionBundle(firstLayer, secondLayer, originLayer, 1)

        val placeable = measurable.l(observer)
        val measuredSize = B.s0_2.a(placeable.e, placeable.f)
        // The target is lastSize once one has been recorded, otherwise this pass's measured size;
        // with lastSize at 100x40 the target stays 100x40 even if the child now measures 80x40.
        val targetSize = if (!Q0.l_2.a(lastSize, androidx.compose.animation.b_2.a)) lastSize else measuredSize

        val currentSizeAnimation = sizeAnimation
        val animatedSize = if (currentSizeAnimation != null) {
            currentSizeAnimation.a(transitionSpecs) { state: EngineFactory ->
                var size = targetSize
                // Ordinal 0 applies the enter side's sizeTransform, ordinal 1 keeps the target
                // size and ordinal 2 applies the exit side's; with no transform the target size
                // passes through.
                when (state.ordinal) {
                    0 -> {
                        val sizeTransform = enterTransition.state().stats?.sizeTransform
                        if (sizeTransform != null) {
                            size = sizeTransform(Q0.l_2(size)).a
                        }
                    }
                    1 -> {}
                    2 -> {
                        val sizeTransform = exitTransition.state().stats?.sizeTransform
                        if (sizeTransform != null) {
                            size = sizeTransform(Q0.l_2(size)).a
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Q0.l_2(size)
            }
        } else {
            null
        }
        // Without a size animation the measured size is used directly; either way the value goes
        // through Q0.b_2.c with observer before layout.
        val size = Q0.b_2.c(observer, if (animatedSize != null) (animatedSize.value as Q0.l_2).a else measuredSize)

        val currentOffsetAnimation = offsetAnimation
        val animatedOffset = if (currentOffsetAnimation != null) {
            (currentOffsetAnimation.a(TransitionDataLambda.Instance) { state: EngineFactory ->
                // While exiting, shifts from the stored alignment to the target alignment.
                val offset = if (alignment == null || targetAlignment == null || alignment == targetAlignment) {
                    Q0.j_2.b
                } else {
                    when (state.ordinal) {
                        0, 1 -> Q0.j_2.b
                        2 -> {
                            val stats = exitTransition.state().stats
                            if (stats != null) {
                                val exitSize = stats.sizeTransform!!(Q0.l_2(targetSize)).a
                                // The delta is the target alignment's offset minus the held
                                // alignment's, both resolved against the exit-transformed size;
                                // for example, (10,0) minus (4,0) gives (6,0).
                                val targetOffset = targetAlignment!!.a(targetSize, exitSize, Q0.m_2.Ltr)
                                val currentOffset = alignment!!.a(targetSize, exitSize, Q0.m_2.Ltr)
                                A2.l_2.a(
                                    (targetOffset shr 32).toInt() - (currentOffset shr 32).toInt(),
                                    (targetOffset and 0xffffffffL).toInt() - (currentOffset and 0xffffffffL).toInt()
                                )
                            } else {
                                Q0.j_2.b
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                Q0.j_2(offset)
            }.value as Q0.j_2).a
        } else {
            Q0.j_2.b
        }

        val zero = Q0.j_2.b
        val currentAlignment = alignment
        // The held alignment resolves an offset from targetSize and the final size, left-to-right;
        // with no alignment held the offset is zero.
        val alignedOffset = if (currentAlignment != null) {
            currentAlignment.a(targetSize, size, Q0.m_2.Ltr)
        } else {
            zero
        }
        val offset = A2.l_2.a(
            (alignedOffset shr 32).toInt() + (zero shr 32).toInt(),
            (alignedOffset and 0xffffffffL).toInt() + (zero and 0xffffffffL).toInt()
        )

        // The animated offset is added component-wise to the alignment offset, and the layer
        // bundle is applied when placing.
        return scope.Y((size shr 32).toInt(), (size and 0xffffffffL).toInt(), emptyMap()) { _: u0.Z_2.a_2 ->
            u0.Z_2.a_2.i(
                placeable,
                (offset shr 32).toInt() + (animatedOffset shr 32).toInt(),
                (offset and 0xffffffffL).toInt() + (animatedOffset and 0xffffffffL).toInt(),
                layerBlock
            )
        }
    }

    /**
     * Restores the initial value, so the next measure falls back to the measured size.
     */
    override fun reset() {
        lastSize = androidx.compose.animation.b_2.a
    }
}
