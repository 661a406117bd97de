/*
 * Pairs an installed model file with its model pack entry.
 */
package app.brain

import java.io.File

public data class InstalledAiModel(public val file: File, public val entry: ModelPackEntry)
