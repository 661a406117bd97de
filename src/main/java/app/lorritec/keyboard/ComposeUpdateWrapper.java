/*
 * Stores the arguments of a LauncherUiKt.PracticePanelSwitch call (enabled, a TelexMode, a
 * SettingsActionHandler and a LauncherMethodAction) and replays that call on each invoke. The
 * changed argument only has to be a non-null Integer, and its value does not reach the call.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.settings.backup.SettingsActionHandler;
import app.lorritec.settings.LauncherMethodAction;
import vietlish.TelexMode;
import kotlin.jvm.functions.Function2;

public final class ComposeUpdateWrapper implements Function2 {
    public final boolean enabled;
    public final TelexMode colors;
    public final SettingsActionHandler layout;
    public final LauncherMethodAction settings;
    public final int flags;

    public ComposeUpdateWrapper(boolean enabled, TelexMode colors, SettingsActionHandler layout, LauncherMethodAction settings, int flags) {
        this.enabled = enabled;
        this.colors = colors;
        this.layout = layout;
        this.settings = settings;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        i_2 composer2 = (i_2) composer;
        ((Integer) changed).getClass();
        // Bit 0 of flags is forced on before B0.d_2.D, so stored flags 4 are passed on as 5.
        int c = B0.d_2.D(this.flags | 1);
        LauncherUiKt.PracticePanelSwitch(this.enabled, this.colors, this.layout, this.settings, composer2, c);
        return kotlin.Unit.INSTANCE;
    }
}
