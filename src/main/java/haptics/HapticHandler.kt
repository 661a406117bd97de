package haptics

/** What the dictionary review's Confirm hands the chosen words to (KeyboardContent): ComposedCallbackAction, kind 7 applies the plan. */
typealias HapticHandler = popover.subkeyassign.ComposedCallbackAction
