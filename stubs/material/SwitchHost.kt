// Stand-in for Jetpack Compose animation's AnimatedVisibility(visible, content) under the renamed name
// material.SwitchHost.instance.show that the compiled form calls: the content (a composable lambda of composer and
// changed flags) shows while visible and goes at once when not.
package material

class SwitchHost private constructor() {
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun show(visible: Boolean, content: Any?, composer: Any?, changed: Int, defaults: Int) {
        if (visible) (content as Function2<Any?, Any?, Any?>).invoke(composer, 0)
    }

    companion object {
        @JvmField val instance = SwitchHost()
    }
}
