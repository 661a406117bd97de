package app.lorritec.keyboard.theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The extended colours' composition local, which LorriTecColorsKt holds. */
val LocalLorriTecColors: ProvidableCompositionLocal<LorriTecExtendedColors>
    get() = LorriTecColorsKt.getLocalLorriTecColors()
