package prefsui

import android.content.Context
import app.lorritec.keyboard.SettingsActivity
import settings.setBool
import app.lorritec.keyboard.ShortcutStore
import app.settings.backup.LanguagePackHelpers
import cylebex.LanguagePackManager
import packs.LanguagePack
import settings.PackActions
import settings.SettingsScreens

// The pack manager's and the shortcuts dialog's actions of SettingsScreens, each a class with a kind as its
// compiled form passes them.

/** Kind 3: the pack row's header flips its details open or closed. */
class ExpandToggles(@JvmField val expanded: P.c0_2<Boolean>, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}

/** Kind 4: the packs' second button opens the pack manager. */
class PackButtonActions(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.settingsState().showPackManager.value = true
    }
}

/** Kind 6: the pack manager's close button. */
class PackDialogActions(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.settingsState().showPackManager.value = false
    }
}

/** The pack row's restart block. */
class PackRowRestart(
    @JvmField val activity: SettingsActivity, @JvmField val pack: LanguagePack, @JvmField val actions: PackActions,
    @JvmField val changed: Int, @JvmField val kind: Int,
) : Function2<P.i_2, Int, Unit> {
    override fun invoke(composer: P.i_2, flags: Int) =
        SettingsScreens.PackDetailsSection(activity, pack, actions, composer, B0.d_2.D(changed or 1))
}

/** The removal's confirm: deletes the pack's folder, lists the packs again and closes the request. */
class RemovePackAction(
    @JvmField val removeRequest: P.c0_2<Pair<String, String>?>,
    @JvmField val activity: SettingsActivity,
    @JvmField val packId: String,
) : () -> Unit {
    /**
     * The first commit's SettingsTask kind 2: the request closes and DeleteLanguagePackJob removes the pack as the
     * one language pack operation (its outcome then lists the packs again); refused with a toast while another runs.
     */
    override fun invoke() {
        app.lorritec.settings.SettingsTask(removeRequest, activity, packId).invoke()
    }
}

/** A search anchor: the settings search scrolls to [key]'s place. */
object ScrollAnchor {
    @JvmStatic
    fun register(activity: SettingsActivity, key: String, composer: P.i_2, changed: Int) =
        components.SearchAnchor(activity, key)
}

/** Kind 1: a shortcut row's delete. */
class ShortcutDeleteAction(
    @JvmField val store: ShortcutStore, @JvmField val key: String, @JvmField val entries: P.c0_2<Map<String, String>>,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        store.remove(key)
        entries.value = store.entries()
    }
}

/** Kind 6: dismissing the shortcuts dialog closes it. */
class ShortcutDialogClose(@JvmField val dialogOpen: P.c0_2<Boolean>, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        dialogOpen.value = false
    }
}

/** Kind 2: a shortcut row's tap loads its pair into the fields to be edited. */
class ShortcutEditAction(
    @JvmField val key: String, @JvmField val value: String, @JvmField val keyInput: P.c0_2<String>,
    @JvmField val valueInput: P.c0_2<String>, @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        keyInput.value = key
        valueInput.value = value
    }
}

/** Kind 20 the enhanced Telex shortcuts ([ → ơ, ] → ư), kind 21 the language auto-detection. */
class SwitchActions(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val on = value as Boolean
        when (kind) {
            20 -> activity.setBool(activity.bracketShortcutsEnabled, "vietlish_enhanced_telex", on)
            21 -> activity.setBool(activity.blendEnabled, "pref_auto_detect_language", on)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
