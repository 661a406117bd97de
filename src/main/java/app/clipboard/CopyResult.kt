package app.clipboard

/** How many selected rows a copy to another tab stored (ClipboardHistoryView.copySelectionTo); a ClipboardItem. */
class CopyResult(@JvmField val copied: Int) : clipboard.ClipboardItem(copied)
