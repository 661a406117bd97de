/*
 * A two-way Function2 whose kind, fixed by the constructor used, decides how its two arguments are
 * read. Kind 0 draws a FAQ row for an activity and an item, and kind 1 forwards to
 * LorriTecService.buildWave. target and payload hold the pair captured at construction.
 */
package app.lorritec.settings;

import android.view.KeyEvent;

import app.lorritec.keyboard.LorriTecService;
import app.lorritec.keyboard.Keyboard2View;
import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import wave.WaveLayout;

import java.util.List;

/** Either renders a FAQ entry or builds the keyboard's wave, chosen by kind. */
public final class KeyboardActionHandler implements Function2 {
    public final int kind;
    /**
     * The field is typed as KeyEvent.Callback because both a SettingsActivity and a Keyboard2View
     * are stored here, and Android activities and views both implement that interface.
     */
    public final KeyEvent.Callback target;
    public final Object payload;

    public KeyboardActionHandler(SettingsActivity settingsActivity, FaqItem faqItem, int i) {
        this.kind = 0;
        this.target = settingsActivity;
        this.payload = faqItem;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Despite the parameter names, kind 1 casts the first argument to WaveLayout.Params and
        // the second to List and returns buildWave's result, while kind 0 returns Unit.
        switch (this.kind) {
            case 0:
                // The incoming second argument is replaced by ComposeHelpers.spreadBits(9) rather
                // than passed through.
                Settings.faqItemRow((SettingsActivity) this.target, (FaqItem) this.payload, (Composer) composer, ComposeHelpers.spreadBits(9));
                return Unit.INSTANCE;
            default:
                return LorriTecService.buildWave((Keyboard2View) this.target, (LorriTecService) this.payload, (WaveLayout.Params) composer, (List) changed);
        }
    }

    public KeyboardActionHandler(Keyboard2View keyboard2View, LorriTecService lorriTecService) {
        this.kind = 1;
        this.target = keyboard2View;
        this.payload = lorriTecService;
    }
}
