package app.vietnamese

/** How the tone-restoring decoder is asked: silently while typing, for a chip, or to restore text typed without accents. */
enum class RestoreMode { AUTO_SILENT, BALANCED_CHIP, EXPLICIT_STRIPPED_RESTORE }
