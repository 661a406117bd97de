package app.lorritec.keyboard

/**
 * The launcher's first pane in compiled form (AdaptiveLayoutComposable hands it to SideBySideLayout): the brand header,
 * shown while [visible], without animation when [reduceMotion]; the mascot [mascotSize] dp with [topSpacing] dp above
 * it, its intro played once ([introPlayed] records it), [onPillClick] on the header's pill.
 */
class ToolbarContentLambda(
    val visible: Boolean,
    val reduceMotion: Boolean,
    val mascotSize: Float,
    val topSpacing: Float,
    val cache: ResourceCache,
    val introPlayed: P.c0_2<Boolean>,
    val onPillClick: ActionThunk,
) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) {
        AnimatedContentGate(visible, reduceMotion) {
            BrandHeader(mascotSize, topSpacing, cache, !introPlayed.value, object : Function0<Any?> {
                override fun invoke(): Any? {
                    introPlayed.value = true
                    return Unit
                }
            },
                onPillClick, composer, 0)
        }
    }
}
