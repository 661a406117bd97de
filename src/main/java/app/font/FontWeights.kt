package app.font

import androidx.compose.ui.text.font.FontWeight

/** The weights the settings sections give their texts. */
object FontWeights {
    /** A group's title inside a section card. */
    @JvmField
    val titleWeight: FontWeight = FontWeight.SemiBold

    /** A label's line, such as a pack's licence and its sources heading. */
    @JvmField
    val labelWeight: FontWeight = FontWeight.Medium
}
