package voice

import app.asr.ZipformerRecognizer

/** The speech engines the app can run, and which of them runs a pack's manifest. */
class EngineRegistry(private val engines: List<VoiceEngineFactory>) {
    sealed interface ResolveResult {
        data class Supported(val factory: VoiceEngineFactory) : ResolveResult
        data class Unsupported(val failure: VoicePackError) : ResolveResult
    }

    fun resolve(manifest: VoicePackManifest): ResolveResult {
        val factory = engines.firstOrNull { it.name() == manifest.engineId }
            ?: return ResolveResult.Unsupported(VoicePackError.InvalidManifest("unknown engine ${manifest.engineId}"))
        if (manifest.engineVersion !in factory.config()) {
            return ResolveResult.Unsupported(VoicePackError.NeedsNewerApp("${manifest.engineId} v${manifest.engineVersion}"))
        }
        if (manifest.sampleRate != 16000) return ResolveResult.Unsupported(VoicePackError.UnsupportedSampleRate(manifest.sampleRate))
        return ResolveResult.Supported(factory)
    }

    companion object {
        @JvmField
        val builtInEngines: List<VoiceEngineFactory> = listOf(ZipformerRecognizer.ModelLoader)

        /** One registry for the process. */
        @JvmField
        val shared: Lazy<EngineRegistry> = lazy { EngineRegistry(builtInEngines) }
    }
}
