/*
 * Gathers the settings screen's icons as ImageVectors, each made by materialIcon under a
 * "Settings." name the first time it is read and kept afterwards. Many members are aliases rather
 * than icons of their own: the JvmName getters and top-level values such as CheckIcon or
 * PrivacyIcon return an icon of SettingsIcons, so reading one builds that icon if it isn't made
 * yet. Three members are Lazy objects themselves and are read through value.
 */
package icons

import androidx.compose.material.icons.materialIcon
import androidx.compose.ui.graphics.vector.ImageVector

/** The settings screen's icons: one per section, and the few its rows show. */
object SettingsIcons {
    val AiModels: ImageVector by lazy { materialIcon("Settings.AiModels") }
    val Clipboard: ImageVector by lazy { materialIcon("Settings.Clipboard") }
    val MultiLang: ImageVector by lazy { materialIcon("Settings.MultiLang") }
    val BackupRestore: ImageVector by lazy { materialIcon("Settings.BackupRestore") }
    val Advanced: ImageVector by lazy { materialIcon("Settings.Advanced") }
    val SwipeCorrections: ImageVector by lazy { materialIcon("Settings.SwipeCorrections") }
    val Privacy: ImageVector by lazy { materialIcon("Settings.Privacy") }
    val ExtraKeys: ImageVector by lazy { materialIcon("Settings.ExtraKeys") }
    val Accessibility: ImageVector by lazy { materialIcon("Settings.Accessibility") }
    val Gif: ImageVector by lazy { materialIcon("Settings.Gif") }
    val Help: ImageVector by lazy { materialIcon("Settings.Help") }
    val Info: ImageVector by lazy { materialIcon("Settings.Info") }
    val Input: ImageVector by lazy { materialIcon("Settings.Input") }
    val Voice: ImageVector by lazy { materialIcon("Settings.Voice") }
    val GestureTuning: ImageVector by lazy { materialIcon("Settings.GestureTuning") }
    val SwipeTrail: ImageVector by lazy { materialIcon("Settings.SwipeTrail") }
    val SwipeTyping: ImageVector by lazy { materialIcon("Settings.SwipeTyping") }
    val TestKeyboard: ImageVector by lazy { materialIcon("Settings.TestKeyboard") }
    val Appearance: ImageVector by lazy { materialIcon("Settings.Appearance") }
    val Activities: ImageVector by lazy { materialIcon("Settings.Activities") }
    val Check: ImageVector by lazy { materialIcon("Settings.Check") }

    /**
     * These getters get JVM names ending in Icon, so Java callers see swipeTypingIcon and
     * testKeyboardIcon; each returns the same instance as its capitalised property.
     */
    @get:JvmName("swipeTypingIcon")
    val swipeTyping: ImageVector get() = SwipeTyping
    @get:JvmName("testKeyboardIcon")
    val testKeyboard: ImageVector get() = TestKeyboard
    val powerTools: ImageVector by lazy { materialIcon("Settings.PowerTools") }
    /**
     * The chevron asks for an auto-mirrored vector, so it can point the other way in right-to-left
     * layouts.
     */
    val chevron: ImageVector by lazy { materialIcon("Settings.Chevron", autoMirror = true) }

    /**
     * Unlike the properties above, these fields are Lazy objects, so callers read value; multilang
     * builds nothing new and returns the MultiLang instance.
     */
    val gestures: Lazy<ImageVector> = lazy { materialIcon("Settings.Gestures") }
    val multilang: Lazy<ImageVector> = lazy { MultiLang }
    val shortcuts: Lazy<ImageVector> = lazy { materialIcon("Settings.Shortcuts") }
}

// The icons of the essentials cards, under the names the sections call them by.
val AppearanceIcon: ImageVector get() = SettingsIcons.Appearance
val CheckIcon: ImageVector get() = SettingsIcons.Check
/**
 * CollapseIcon and ExpandIcon are built once here; ExpandMoreIcon at the end returns this same
 * ExpandIcon instance.
 */
val CollapseIcon: ImageVector by lazy { materialIcon("Settings.Collapse") }
val ExpandIcon: ImageVector by lazy { materialIcon("Settings.Expand") }
val ComfortIcon: ImageVector by lazy { materialIcon("Settings.Comfort") }
val GesturesIcon: ImageVector get() = SettingsIcons.gestures.value
val LanguageIcon: ImageVector get() = SettingsIcons.MultiLang
val LayoutManagerIcon: ImageVector by lazy { materialIcon("Settings.LayoutManager") }
/**
 * InputSectionIcon makes its own vector under the same name as SettingsIcons.Input, so the two are
 * separate instances.
 */
val InputSectionIcon: ImageVector by lazy { materialIcon("Settings.Input") }

object AppIcons {
    val Tune: ImageVector by lazy { materialIcon("Settings.Tune") }
}
val LicensesIcon: ImageVector by lazy { materialIcon("Settings.Licenses") }
val PrivacyIcon: ImageVector get() = SettingsIcons.Privacy
val ThemeManagerIcon: ImageVector by lazy { materialIcon("Settings.ThemeManager") }
val ExpandMoreIcon: ImageVector get() = ExpandIcon
