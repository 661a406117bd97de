package app.clipboard

/** Why the clipboard panel refused a clip's text ([PanelAction.Reject]); no caller names a reason yet. */
enum class ClipboardRejectReason
