package app.lorritec.keyboard

import android.graphics.Color

/** Makes the quick-settings panel for the service: its state from the settings, its labels, colors and controls. */
internal object QuickSettingsPanel {
    fun create(service: LorriTecService): QuickSettingsView = QuickSettingsView(service).apply {
        labels = QuickSettingsLabels("Quick settings", "Close", "Telex", "Simple", "Off", "Vietlish", "On", "Off",
            "Autocorrect", "Swipe", "Tone style", "Model", "Modern", "Traditional", "Incognito", "One-handed", "Full",
            "All settings", "Open", "On", "Off", "Height", "Reset height", "Short swipes only", "Smart auto", "VNI",
            "Edit panel", "Auto", "Vietnamese", "English", "Balanced")
        palette = QuickSettingsView.Palette.ColorMath.create(Color.WHITE, 0xFFEEEEEE.toInt(), 0, Color.BLACK,
            Color.DKGRAY, 0xFF1A73E8.toInt(), Color.WHITE)
        onHeightChanged = QuickSettingsHeightRef(service)
        // The one-handed tile's drag previews the mode on the strip and keeps the one let go on
        onOneHandedPreview = OneHandedPreviewRef(service)
        onOneHandedCommit = OneHandedCommitRef(service)
        actionRef = { action ->
            service.onQuickSettingsAction(action)
            state = stateOf(service)
            refresh()
        }
        slotHolder.onReset = { actionRef?.invoke(QuickSettingsAction.RESET_HEIGHT) }
        state = stateOf(service)
        slider.progress = (state.heightScreenPercent ?: 0) - state.heightRange.start
        refresh()
    }

    fun stateOf(service: LorriTecService): QuickSettingsState = service.config.let {
        // The Vietlish tile shows its switch (the settings' Essentials), which can always be turned on again
        QuickSettingsState(liveTelexMode = it.vietlish_live_telex_mode, vietlishEnabled = it.vietlish_bilingual_enabled,
            canEnableBilingualFlag = true, toneStyle = it.vietlishToneStyle(),
            autocorrectEnabled = it.autocorrect_enabled, swipeEnabled = it.swipe_typing_enabled,
            swipeForcedOffByShortSwipesOnly = it.short_swipes_only,
            incognitoEnabled = service.sessionIncognito, languagePriorityPref = it.vietlish_primary_language_bias,
            heightScreenPercent = it.keyboardHeightPercent,
            oneHandedMode = OneHandedLayout.readMode(DirectBootAwarePreferences.get_shared_preferences(service),
                it.orientation_landscape, it.foldable_unfolded))
    }
}
