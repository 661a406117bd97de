/*
 * Picks the size animation spec for a transition segment from the owner's enter or exit stats.
 */
package app.animation

class TransitionSpecLambda(private val owner: EnterExitAnimation) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val state = value as x.h0_2.b_2<EngineFactory>
        val preEnter = EngineFactory.PreEnter
        val visible = EngineFactory.Visible
        val entering = state.b(preEnter, visible)
        var spec: x.C_2<*>? = null
        // PreEnter to Visible uses the enter spec and Visible to PostExit uses the exit spec; any
        // other segment uses the default.
        if (entering) {
            val stats = owner.enterTransition.state().stats
            if (stats != null) spec = stats.spec
        } else if (state.b(visible, EngineFactory.PostExit)) {
            val stats = owner.exitTransition.state().stats
            if (stats != null) spec = stats.spec
        } else {
            spec = PackValidator.defaultSizeSpec
        }
        // Missing stats or a null spec also fall back to defaultSizeSpec.
        return spec ?: PackValidator.defaultSizeSpec
    }
}
