package app.clipboard

/** How many selected rows a copy to another tab stored (ClipboardHistoryView.copySelectionTo). */
class CopyResult(@JvmField val copied: Int)
