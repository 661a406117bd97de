/*
 * Bundles several unrelated one-argument callbacks into one Function1 class. The constructor
 * stores three captured objects and a kind code, and invoke casts those objects back to the types
 * that kind expects before running its branch. Kind 0 applies and saves a style preset. Kind 1
 * hands a drag stop to Pointers. Kind 2 copies an offset into two states and sets a flag. Kind 3
 * passes a navigation event to the screen controller. Any other kind changes a theme preview's
 * background alpha. Only kind 1 returns a result of its own; every other branch returns Unit.
 */
package settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.Pointers
import app.lorritec.keyboard.ScreenController
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.customization.SwipeDirection
import app.lorritec.keyboard.theme.LookPreview
import app.lorritec.keyboard.theme.ThemeSpec
import config.KeyboardConfig
import config.KeyboardStyle
import config.StylePreset
import navigation.NavEvent
import navigation.NavStack
import widgets.saveSetting

/**
 * How target, source and extra are cast depends on kind alone, so building an instance with
 * objects that don't match its kind throws ClassCastException only when invoke runs.
 */
class SettingsCallback(
    @JvmField val target: Any,
    @JvmField val source: Any,
    @JvmField val extra: Any,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                // p is an ordinal into StylePreset.entries; an index outside the entries throws
                // IndexOutOfBoundsException.
                val preset = StylePreset.entries[p as Int]
                val style = (extra as KeyboardStyle).copy(preset = preset)
                // The config is copied with only its style's preset changed, so every other field
                // of both objects is kept.
                val config = (source as KeyboardConfig).copy(style = style)
                val activity = target as SettingsActivity
                activity.applyConfig(config)
                activity.saveSetting(KeyboardConfig.Keys.PRESET.key, preset.id)
            }
            1 ->
                return Pointers.onDragStop(
                    target as Pointers,
                    source as KeyboardData.Key,
                    extra as Pointers.Modifiers,
                    p as SwipeDirection,
                )
            2 -> {
                val v = p as Offset
                (target as MutableState<Offset>).value = v
                (source as MutableState<Offset>).value = v
                (extra as MutableState<Boolean?>).value = true
            }
            3 -> {
                var ev = p as NavEvent
                // A selection only stands when its index lies past the root inside the stack
                // and still points at the same entry; otherwise it becomes a reset.
                if (ev is NavEvent.Select) {
                    val stack = target as NavStack
                    val depth = stack.size()
                    // With a depth of 3, indices 1 and 2 can stand; index 0 (the root) or 3 turns
                    // into Reset.
                    val index = ev.index
                    if (!(index in 1..<depth && ev.entry == stack.entries[index])) ev = NavEvent.Reset
                }
                (source as ScreenController).onNavEvent(extra as ScreenController.Screen, ev)
            }
            else ->
                (extra as LookPreview).let { orig ->
                    val nextLook = orig.copy(bgImageAlpha = p as Float)
                    // Only the preview's bgImageAlpha changes; the target function receives the
                    // new theme, and its return value is dropped in favor of Unit.
                    val newTheme = (source as ThemeSpec).copy(preview = nextLook)
                    (target as (ThemeSpec) -> Any?).invoke(newTheme)
                }
        }
        return Unit
    }
}
