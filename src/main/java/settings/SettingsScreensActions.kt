package settings

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ShortcutStore
import app.lorritec.keyboard.theme.LorriTecType
import app.settings.backup.LanguagePackHelpers
import app.settings.backup.LoadLanguagePackNoticeJob
import androidx.lifecycle.lifecycleScope
import cylebex.LanguagePackManager
import kotlinx.coroutines.launch
import packs.LanguagePack
import packs.PackDescription

// The row, dialog and restart callbacks of SettingsScreens (the languages section, the pack manager and the
// Vietnamese shortcuts), each a class with a kind as its compiled form passes them.

/** A switch of the languages section: the kind names the setting it writes. */
class PreferenceToggles(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val on = value as Boolean
        when (kind) {
            // The section's header: opens or closes the languages section.
            15 -> activity.showMultiLang = on
            // Vietnamese–English typing.
            16 -> activity.setBool(activity.viModeEnabled, "vietlish_bilingual_enabled", on)
            // Typing in more than one language.
            17 -> activity.setBool(activity.enableMultilang, "pref_enable_multilang", on)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}

/** Language lookups of the section: kind 16 a layout name's language, kind 17 a code's display name. */
class LanguageCallbacks(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (String?) -> String {
    override fun invoke(value: String?): String = when (kind) {
        16 -> if (value == null) "" else activity.languageOf(value)
        17 -> LanguagePackHelpers.localizedLanguageName(activity, value ?: "none")
        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Choices and sliders: kind 16 the live Telex mode by its index in methodOptions, kind 17 the secondary weight. */
class ValueSetters(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            16 -> activity.setString(activity.typingMode, "vietlish_live_telex_mode",
                SettingsScreens.methodOptions[(value as Number).toInt()])
            17 -> {
                activity.secondaryWeight.floatValue = (value as Number).toFloat()
                activity.saveSetting("pref_secondary_prediction_weight", activity.secondaryWeight.floatValue)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}

/** Kind 15 the multi-word context correction switch, kind 16 the detection sensitivity slider. */
class PreferenceSetters(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            15 -> activity.setBool(activity.typoFixEnabled, "vietlish_retroactive_autocorrect", value as Boolean)
            16 -> {
                activity.blendThreshold.floatValue = (value as Number).toFloat()
                activity.saveSetting("pref_language_detection_sensitivity", activity.blendThreshold.floatValue)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}

/** Kind 14: adaptive typing and touch learning. */
class PreferenceSwitches(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.setBool(activity.phraseModeEnabled, "vietlish_tendency_learning", value as Boolean)
    }
}

/** Kind 17: the Vietnamese text shortcuts. */
class OptionToggles(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.setBool(activity.shortcutsEnabled, "vietlish_user_shortcuts_enabled", value as Boolean)
    }
}

/** Kind 17: Swiss spelling (ss for ß). */
class FlagToggles(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.setBool(activity.sharpSEnabled, "pref_german_swiss_spelling", value as Boolean)
    }
}

/** Kind 4: the "get language packs" link opens the pack manager. */
class LinkActions(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.settingsState().showPackManager.value = true
    }
}

/** Kind 4 picks a language pack file to import; kind 5 closes the import progress. */
class ButtonActions(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> activity.languagePackImportLauncher.launch(arrayOf("application/zip", "application/octet-stream", "*/*"))
            5 -> activity.showPackProgress.value = false
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}

/** Kind 4: dismissing the import progress closes it. */
class DismissActions(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.showPackProgress.value = false
    }
}

/** Kind 2: dismissing the pack manager closes it. */
class DialogDismissals(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.settingsState().showPackManager.value = false
    }
}

/** A state holder's reset: kind 2 clears a removal request. */
class StateClearActions(@JvmField val state: P.c0_2<*>, @JvmField val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as P.c0_2<Any?>).value = null
    }
}

/** Kind 3: dismissing the details dialog clears its request. */
class StateResets(@JvmField val state: P.c0_2<*>, @JvmField val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as P.c0_2<Any?>).value = null
    }
}

/** Kind 2: the details dialog's close button clears its request. */
class RequestClearActions(@JvmField val state: P.c0_2<*>, @JvmField val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as P.c0_2<Any?>).value = null
    }
}

/** Kind 5: the shortcuts dialog's done button closes it. */
class StateResetActions(@JvmField val dialogOpen: P.c0_2<Boolean>, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        dialogOpen.value = false
    }
}

/** A pack the details dialog shows: its name, whether its notice was read, and the notice (null if it has none). */
class PackDetailsRequest(@JvmField val name: String, @JvmField val loaded: Boolean, @JvmField val content: String?)

/** What a pack's row offers: removing it and showing its details. */
class PackActions(@JvmField val remove: () -> Unit, @JvmField val details: () -> Unit)

/** The installed pack's row in the pack manager: its collapsible details, with remove and details. */
class InstalledPackRow(
    @JvmField val activity: SettingsActivity,
    @JvmField val pack: LanguagePack,
    @JvmField val palette: Any?,
    @JvmField val removeRequest: P.c0_2<Pair<String, String>?>,
    @JvmField val detailsRequest: P.c0_2<PackDetailsRequest?>,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val inner = composer as P.i_2
        if (((changed as Number).toInt() and 0x51) == 16 && inner.y()) {
            inner.e()
            return
        }
        val actions = PackActions(
            { removeRequest.value = pack.id to pack.title },
            {
                // The dialog opens empty until the first commit's LoadLanguagePackNoticeJob has read the pack's NOTICE.txt.
                detailsRequest.value = PackDetailsRequest(pack.title, false, null)
                activity.lifecycleScope.launch {
                    LoadLanguagePackNoticeJob({ detailsRequest.value = PackDetailsRequest(pack.title, true, it) },
                        LanguagePackManager.get(activity), pack.id).run()
                }
            },
        )
        SettingsScreens.PackDetailsSection(activity, pack, actions, inner, 0)
    }
}

/** A pack's details body: the summary and the description's parts, then details and remove. */
class PackDetailsContent(
    @JvmField val description: PackDescription,
    @JvmField val actions: PackActions,
    @JvmField val activity: SettingsActivity,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val inner = composer as P.i_2
        N.I5.b(description.title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.titleRow,
            inner, 0, 0, 65534)
        description.summary?.let {
            N.I5.b(it, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.caption, inner, 0, 0, 65534)
        }
        for (part in description.parts) {
            N.I5.b(if (part.isItem) "• " + part.text else part.text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                LorriTecType.body, inner, 0, 0, 65534)
        }
        N.k0_2.d(actions.details, null, false, null, null, null, null, detailsLabel, inner, 805306368, 510)
        N.k0_2.d(actions.remove, null, false, null, null, null, null, SettingsSingletons.removeConfirmContent, inner, 805306368, 510)
    }
}

/** The details button's label. */
private val detailsLabel: (Any?, P.i_2, Int) -> Unit = { _, composer, _ ->
    N.I5.b(B0.d_2.B(composer, app.lorritec.keyboard.R.string.settings_pack_details), null, 0L, 0L, null, null, 0L, null, null,
        0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
}

/** The details dialog's body: the pack's notice. */
class PackSummaryContent(@JvmField val details: PackDetailsRequest) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, changed: Any?) {
        N.I5.b(details.content ?: "", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.body,
            composer as P.i_2, 0, 0, 65534)
    }
}

/** The languages section's restart block. */
class MultilangRestart(@JvmField val activity: SettingsActivity, @JvmField val changed: Int, @JvmField val kind: Int) :
    Function2<P.i_2, Int, Unit> {
    override fun invoke(composer: P.i_2, flags: Int) = SettingsScreens.SettingsPage(activity, composer, B0.d_2.D(changed or 1))
}

/** The usage counter's restart block. */
class UsageCounterRestart(@JvmField val activity: SettingsActivity, @JvmField val isVietnamese: Boolean, @JvmField val changed: Int) :
    Function2<P.i_2, Int, Unit> {
    override fun invoke(composer: P.i_2, flags: Int) =
        SettingsScreens.UsageCounter(activity, isVietnamese, composer, B0.d_2.D(changed or 1))
}

/** The shortcuts section's restart block when no store could be opened. */
class ShortcutsRestart(
    @JvmField val changed: Int, @JvmField val kind: Int, @JvmField val activity: SettingsActivity,
    @JvmField val context: android.content.Context,
) : Function2<P.i_2, Int, Unit> {
    override fun invoke(composer: P.i_2, flags: Int) =
        SettingsScreens.VietlishShortcutsSection(activity, context, composer, B0.d_2.D(changed or 1))
}

/** Kind 2: the shortcuts row opens the dialog with the stored entries read again. */
class ShortcutDialogOpener(
    @JvmField val store: ShortcutStore, @JvmField val entries: P.c0_2<Map<String, String>>,
    @JvmField val dialogOpen: P.c0_2<Boolean>, @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        entries.value = store.entries()
        dialogOpen.value = true
    }
}

/** Kind 0: the key field's text. */
class KeyFieldUpdate(@JvmField val keyInput: P.c0_2<String>, @JvmField val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        keyInput.value = text
    }
}

/** Kind 0: the value field's text. */
class ValueFieldUpdate(@JvmField val valueInput: P.c0_2<String>, @JvmField val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        valueInput.value = text
    }
}
