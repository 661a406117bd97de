package app.lorritec.typing

import app.lorritec.keyboard.TelexRomanizer
import app.lorritec.keyboard.ToneStyle

/** The composition configuration. */
internal data class CompositionConfig(
    val method: InputMethod,
    val toneStyle: ToneStyle,
    val enhancedOptions: TelexRomanizer.Options,
    val vietnameseContextBias: Boolean,
)
