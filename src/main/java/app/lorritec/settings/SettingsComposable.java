/*
 * The SettingsActivity constructor sets kind 0 and the boolean[] constructor sets kind 1. data
 * holds whichever argument was given, so invoke casts it per kind.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Either recomposes the settings info cards (kind 0) or looks up a flag by index.
 */
public final class SettingsComposable implements Function2 {
    public final int kind;
    public final Object data;

    public SettingsComposable(SettingsActivity settingsActivity, int variant) {
        this.kind = 0;
        this.data = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // B0.d_2.D(9) is passed to faqList as the changed value.
                int changed = B0.d_2.D(9);
                SettingsInfoCards.faqList((SettingsActivity) this.data, composer, changed);
                return Unit.INSTANCE;
            default:
                // obj is the index; an index outside the array throws
                // ArrayIndexOutOfBoundsException, and the flag is returned boxed.
                return ((boolean[]) this.data)[(Integer) obj];
        }
    }

    public SettingsComposable(boolean[] zArr) {
        this.kind = 1;
        this.data = zArr;
    }
}
