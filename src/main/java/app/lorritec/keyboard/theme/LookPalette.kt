package app.lorritec.keyboard.theme

/**
 * The resolved colour set for one look: the pad, the keys, the function bar, the swipe trail
 * and the popups, as `0xAARRGGBB` ints.
 */
data class LookPalette(
    val keyboardBackground: Int,
    val key: Int,
    val keyPressed: Int,
    val keyLocked: Int,
    val lockedLabel: Int,
    val modifierKey: Int,
    val enterKey: Int,
    val enterLabel: Int,
    val actionKey: Int,
    val label: Int,
    val modifierLabel: Int,
    val actionLabel: Int,
    val hint: Int,
    val keyShadow: Int,
    val keyBorder: Int,
    val barBackground: Int,
    val barText: Int,
    val barHighlight: Int,
    val barSeparator: Int,
    val swipeTrail: Int,
    // Popup colours: `0` (the default) means "not set"; [LookPopupColors] resolves a 0 to the
    // matching surface colour.
    val popup: Int = 0,
    val popupLabel: Int = 0,
    val popupSelected: Int = 0,
    val popupSelectedLabel: Int = 0,
    // Held-modifier colours, optional like the popup fields.
    val latchedKey: Int = 0,
    val latchedLabel: Int = 0,
    // Optional backdrop; null by default.
    val backdrop: LookBackdrop? = null,
    // Optional key-shadow offset in dp; null by default.
    val keyShadowDyDp: Float? = null,
)
