/*
 * Restart block that recomposes one settings section for the held activity: mode 0 gives the
 * advanced section, and any other mode gives the voice input section.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.jvm.functions.Function2;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import kotlin.Unit;

public final class SectionActionHandler implements Function2 {
    public final int mode;
    public final SettingsActivity activity;

    /**
     * The middle argument is ignored; the third sets the mode.
     */
    public SectionActionHandler(SettingsActivity settingsActivity, int i, int i2) {
        this.mode = i2;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        if (mode != 0) {
            Composer composer = (Composer) obj;
            ((Number) obj2).intValue();
            // The flags come from ComposeHelpers.bitmaskIterator, not from the incoming value.
            int xors = ComposeHelpers.bitmaskIterator(9);
            VoiceInputSectionKt.VoiceInputSection(activity, composer, xors);
            return Unit.INSTANCE;
        }
        Composer composer2 = (Composer) obj;
        ((Number) obj2).intValue();
        int xors2 = ComposeHelpers.bitmaskIterator(9);
        AdvancedSectionKt.advancedSection(activity, composer2, xors2);
        return Unit.INSTANCE;
    }
}
