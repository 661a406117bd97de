package app.lorritec.keyboard

/** Whether a typed snippet trigger can be saved, and the trigger (null to remove it). */
class ShortcutValidation(val valid: Boolean, val shortcut: String?) {
    /** The trigger as the preview shows it. */
    val label: String? get() = shortcut
}

/** The snippet editor's preview of a typed trigger. */
typealias ShortcutFeedback = ShortcutValidation

/** The shortcut dictionary the pane checks triggers against. */
internal typealias ShortcutDictionary = ShortcutStore
