/*
 * Two callbacks of the Vietlish shortcuts settings: one empties a dialog's request state when the
 * removal dialog is cancelled, the other redraws the shortcuts section with its activity and
 * context.
 */
package dialogs

import android.content.Context
import app.lorritec.keyboard.SettingsActivity
import settings.SettingsScreens

/** Kind 4: the removal dialog's cancel clears the request. */
class DialogStateResets(@JvmField val state: P.c0_2<*>, @JvmField val kind: Int) : () -> Unit {
    /**
     * The cast removes the star projection so that null can be written into the state.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as P.c0_2<Any?>).value = null
    }
}

/** The shortcuts section's restart block. */
class ShortcutsSectionRestart(
    @JvmField val changed: Int, @JvmField val kind: Int, @JvmField val activity: SettingsActivity,
    @JvmField val context: Context,
) : Function2<P.i_2, Int, Unit> {
    /**
     * The flags passed on are changed with its lowest bit set, wrapped by B0.d_2.D.
     */
    override fun invoke(composer: P.i_2, flags: Int) =
        SettingsScreens.VietlishShortcutsSection(activity, context, composer, B0.d_2.D(changed or 1))
}
