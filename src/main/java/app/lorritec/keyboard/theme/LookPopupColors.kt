package app.lorritec.keyboard.theme

/**
 * The popup colours resolved from a [LookPalette]: fill, label, selected fill and selected label.
 */
data class LookPopupColors(
    val fill: Int,
    val label: Int,
    val selected: Int,
    val selectedLabel: Int,
) {
    companion object {
        /**
         * Resolves [palette]'s popup fields against its own surface colours. `0` means "not set" and
         * falls back to the matching surface colour.
         */
        fun of(palette: LookPalette): LookPopupColors {
            // An explicit 0x00000000, fully transparent, can't be requested here; it reads as
            // unset and takes the surface colour instead.
            val fill = if (palette.popup == 0) palette.key else palette.popup
            val label = if (palette.popupLabel == 0) palette.label else palette.popupLabel
            // Selected fill and label fall back together to the locked-key pair, so an unset
            // selection looks like a locked key.
            val selected = if (palette.popupSelected == 0) palette.keyLocked else palette.popupSelected
            val selectedLabel =
                if (palette.popupSelectedLabel == 0) palette.lockedLabel else palette.popupSelectedLabel
            return LookPopupColors(fill, label, selected, selectedLabel)
        }
    }
}
