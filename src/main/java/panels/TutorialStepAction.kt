package panels

import screens.TutorialController

/**
 * The tip card's button handler, kept per step: kind 1 (Skip) hands [step] to the card's [controller].
 */
class TutorialStepAction(private val step: Int, private val kind: Int, private val controller: TutorialController) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> controller.invoke(step)
            else -> throw UnsupportedOperationException("TutorialStepAction kind $kind is not written yet")
        }
    }
}
