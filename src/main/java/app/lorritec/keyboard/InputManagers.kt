/*
 * Defers building the seven per-service managers and the word predictor until each is first read,
 * so none of them are created when this object is constructed.
 */
package app.lorritec.keyboard

import android.os.Handler

/**
 * Holds the service's managers, created lazily on first use.
 */
class InputManagers(
    val service: LorriTecService,
    @JvmField val config: Config,
    val contextTracker: ServiceSupplier,
    val keyboardHost: KeyboardView,
    val handler: Handler,
    val serviceRef: PredictionController
) {
    /**
     * Kotlin's default lazy is synchronized, so the invoker runs once even with concurrent
     * readers; a result that is not a Managers fails the cast.
     */
    val managersLazy: Lazy<Managers> = lazy {
        voice.ActionInvoker(8, this).invoke() as Managers
    }

    val predictorLazy = lazy { WordPredictor() }
    val lazyIndexLazy = lazy { ComposableLambdaHolder() }

    val predictor get() = predictorLazy.value

    fun getManagers(): Managers = managersLazy.value

    /**
     * Returns the same cached instance as getManagers.
     */
    fun getComponents(): Managers = managersLazy.value

    data class Managers(
        @JvmField val contractionManager: ContractionManager,
        @JvmField val clipboardManager: ClipboardPanelController,
        @JvmField val contextTracker: WordComposer,
        @JvmField val predictionCoordinator: PredictionCoordinator,
        @JvmField val inputCoordinator: PredictionController,
        @JvmField val suggestionHandler: InputSession,
        @JvmField val mlDataCollector: SwipeDataCollector
    )
}
