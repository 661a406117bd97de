package app.lorritec.keyboard

import app.brain.PredictionEngine
import app.vietnamese.LexiconSource
import kotlin.jvm.internal.Ref

/**
 * The vocabulary a model tier of [engine] opens with ([PredictionEngine.preloadModels] passes
 * kind 2): the resident one ([residentModel]) when there was one, else the engine's vocabulary
 * loader ([PredictionEngine.settings]) runs once, and both tiers get what it gave.
 */
class ModelOpener(
    val hadModel: Ref.BooleanRef,
    val residentModel: Ref.ObjectRef<LexiconSource?>,
    val engine: PredictionEngine,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        if (!hadModel.element) {
            residentModel.element = engine.settings() as LexiconSource?
            hadModel.element = true
        }
        return residentModel.element
    }
}
