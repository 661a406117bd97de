package app.brain

import app.vietnamese.CpetDecodeConfig
import app.vietnamese.DecodeResult
import app.vietnamese.TokenSlate
import java.io.Closeable

/** A loaded tone decoder: its calibrations by name, its thread budget, and the decoding itself. */
interface ConfigExportResult : Closeable {
    val calibrations: Map<String, CpetDecodeConfig>
    val pointerThreads: Int
    val alpha: Float

    /** The decoder's output for [slate], or null when it can't decode it. */
    fun predict(slate: TokenSlate): DecodeResult?

    fun decode(slate: TokenSlate): DecodeResult? = predict(slate)

    fun score(slate: TokenSlate): DecodeResult? = predict(slate)

    fun threadCount(): Int = pointerThreads

    fun settingsByName(): Map<String, CpetDecodeConfig> = calibrations
}
