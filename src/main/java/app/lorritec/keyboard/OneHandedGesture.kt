package app.lorritec.keyboard

/**
 * The one-handed tile's drag in the quick-settings drawer, as OneHandedCommitRef and
 * OneHandedPreviewRef hand it to the service: the mode the drag points at, or null once the
 * preview is over (QuickSettingsView's onOneHandedPreview and onOneHandedCommit).
 */
typealias OneHandedGesture = OneHandedMode?
