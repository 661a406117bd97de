/*
 * Draws one voice pack row as a Compose content lambda. The constructor captures the activity, the
 * installed pack, its enabled flag and a callback. Each invoke passes them, with the composer, to
 * VoicePackComposables.VoicePackRow and then returns Unit.
 */
package settings;

import androidx.compose.runtime.Composer;
import app.lorritec.keyboard.SettingsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionContent implements Function2 {
    public final SettingsActivity activity;
    public final voice.VoicePackStore.InstalledPack option;
    public final boolean enabled;
    public final Function0 callback;

    public ActionContent(SettingsActivity settingsActivity, voice.VoicePackStore.InstalledPack installedPack, boolean enabled, Function0 function0, int flags) {
        this.activity = settingsActivity;
        this.option = installedPack;
        this.enabled = enabled;
        this.callback = function0;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ((Integer) o2).getClass();
        int changedFlags = B0.d_2.D(457);
        VoicePackComposables.VoicePackRow(this.activity, this.option, this.enabled, this.callback, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
