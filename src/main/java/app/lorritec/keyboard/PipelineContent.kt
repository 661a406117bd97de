package app.lorritec.keyboard

/**
 * The launcher's content in compiled form (PipelineLauncher): [LauncherContent] with the activity's actions as the
 * compiled form's thunks, in the same order (close, the picker with its flag, enable, clear the prompt, privacy,
 * whether the prompt shows, settings).
 */
object PipelineContent {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun content(
        config: MultiActionThunk,
        onResult: Function1<*, *>,
        store: DeferredAction,
        source: ActionThunk,
        sink: ActionDispatcher2,
        enabled: Boolean,
        options: ActionDispatcher3,
        composer: P.i_2?,
        changed: Int,
    ) = LauncherContent(
        onClose = { config.invoke() },
        onShowImePicker = { visible -> (onResult as Function1<Boolean, Any?>).invoke(visible) },
        onEnableClick = { store.invoke() },
        onClearShowPrompt = { source.invoke() },
        onEagerFiles = { sink.invoke() },
        showPrompt = enabled,
        onSettings = { options.invoke() },
    )
}
