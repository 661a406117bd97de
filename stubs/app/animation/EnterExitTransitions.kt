// Stand-ins for Jetpack Compose animation's enter/exit internals (androidx.compose.animation.EnterExitTransition.kt)
// under their renamed compiled-form names in app.animation: EngineFactory is EnterExitState; ControllerEvent and
// ImportIssueType are EnterTransition and ExitTransition, whose state() is their TransitionData (stats: the
// ChangeSize, scaleOrigin: the Scale); ConfigExportResult is GraphicsLayerBlockForEnterExit (the transition, the
// enter and exit, and the deferred alpha, scale and origin animations); CommitCallback is the layout modifier node
// that EnterExitAnimation (EnterExitTransitionModifierNode) is; the spec lambdas give the spec a segment runs on.
// Nothing measures, draws or animates here beyond the plain views.
package app.animation

/** EnterExitState */
enum class EngineFactory { PreEnter, Visible, PostExit }

/** ChangeSize: the alignment, the size transform and the spec a size change runs on. */
class ChangeSize(
    @JvmField val alignment: b0.b_2?,
    @JvmField val sizeTransform: ((Q0.l_2) -> Q0.l_2)?,
    @JvmField val spec: x.C_2<*>?,
)

/** Scale: the transform origin it scales around. */
class Scale(@JvmField val transformOrigin: Long)

/** TransitionData: what an enter or exit does. */
class TransitionData(@JvmField val stats: ChangeSize? = null, @JvmField val scaleOrigin: Scale? = null)

/** EnterTransition */
abstract class ControllerEvent {
    abstract fun state(): TransitionData
}

/** ExitTransition */
abstract class ImportIssueType {
    abstract fun state(): TransitionData
}

/** GraphicsLayerBlockForEnterExit */
class ConfigExportResult(
    @JvmField val transition: x.h0_2<EngineFactory>,
    @JvmField val firstLayerAnimation: x.h0_2<EngineFactory>.a_2<Float, x.o_2>?,
    @JvmField val secondLayerAnimation: x.h0_2<EngineFactory>.a_2<Float, x.o_2>?,
    @JvmField val originAnimation: x.h0_2<EngineFactory>.a_2<colorspace.U_2, x.o_2>?,
    @JvmField val enter: ControllerEvent,
    @JvmField val exit: ImportIssueType,
)

/** The layout modifier node: measure(scope, measurable, constraints), reset() when it is detached. */
abstract class CommitCallback {
    abstract fun measure(scope: u0.H_2, measurable: u0.E_2, observer: Long): u0.G_2

    open fun reset() {}
}

/** The node's slide spec lambda: a segment's offset runs on the default offset spring. */
class EnterExitAnimationLambda(@Suppress("unused") private val owner: EnterExitAnimation) : (Any?) -> Any? {
    override fun invoke(segment: Any?): Any? = PackValidator.defaultOffsetSpec
}

/** The alpha animation's spec for a segment. */
class FirstLayerSpecLambda(@Suppress("unused") private val enter: ControllerEvent,
                           @Suppress("unused") private val exit: ImportIssueType) : (Any?) -> Any? {
    override fun invoke(segment: Any?): Any? = PackValidator.defaultLayerSpec
}

/** The scale animation's spec for a segment. */
class SecondLayerSpecLambda(@Suppress("unused") private val enter: ControllerEvent,
                            @Suppress("unused") private val exit: ImportIssueType) : (Any?) -> Any? {
    override fun invoke(segment: Any?): Any? = PackValidator.defaultLayerSpec
}

/** The transform origin animation's spec for a segment. */
class OriginSpecLambda : (Any?) -> Any? {
    override fun invoke(segment: Any?): Any? = PackValidator.defaultLayerSpec

    companion object {
        @JvmField
        val Instance = OriginSpecLambda()
    }
}
