/*
 * Composable content lambda that draws the practice screen. It holds the twenty-eight arguments of
 * PracticeScreenKt.PracticeScreen plus one int, frame. On each call it passes those arguments in
 * the same order, together with the composer and a value derived from frame. Fields are assigned
 * once in the constructor and never changed.
 */
package app.lorritec.keyboard;

import P.Composer;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThemedKeyboardContent implements Function2 {
    public final boolean gate;
    public final boolean grabbing;
    public final boolean keyboard;
    public final K0.C_2 layoutsState;
    public final Function1 startBackupState;
    public final f0.r_2 languageState;
    public final boolean layoutState;
    public final PracticeMode keybindings;
    public final String tips;
    public final boolean onDismiss;
    public final vietlish.TelexMode popupState;
    public final Function0 snippet;
    public final Q2.DismissTelexBanner repeatState;
    public final List vibrate;
    public final int callbacks;
    public final Integer onKeyAction;
    public final LauncherTipFlash nextToggleValue;
    public final boolean nextToggleBinding;
    public final boolean extras;
    public final boolean snippetTooltip;
    public final Function1 keyLayoutState;
    public final PracticeCoach backupState;
    public final Function0 enabledLanguages;
    public final PracticeActions disabledLanguages;
    public final Function0 layoutStateAction;
    public final PracticeKeyboard category;
    public final int animState;
    public final PracticeStyle gestureState;
    public final int frame;

    /**
     * Parameters map one-to-one onto fields of the same name, in the order PracticeScreen expects.
     * Adding an argument therefore means adding it in three places: the parameter list, a field,
     * and the call in invoke.
     */
    public ThemedKeyboardContent(boolean gate, boolean grabbing, boolean keyboard, K0.C_2 layoutsState, Function1 startBackupState, f0.r_2 languageState, boolean layoutState, PracticeMode keybindings, String tips, boolean onDismiss, vietlish.TelexMode popupState, Function0 snippet, Q2.DismissTelexBanner repeatState, List vibrate, int callbacks, Integer onKeyAction, LauncherTipFlash nextToggleValue, boolean nextToggleBinding, boolean extras, boolean snippetTooltip, Function1 keyLayoutState, PracticeCoach backupState, Function0 enabledLanguages, PracticeActions disabledLanguages, Function0 layoutStateAction, PracticeKeyboard category, int animState, PracticeStyle gestureState, int frame) {
        this.gate = gate;
        this.grabbing = grabbing;
        this.keyboard = keyboard;
        this.layoutsState = layoutsState;
        this.startBackupState = startBackupState;
        this.languageState = languageState;
        this.layoutState = layoutState;
        this.keybindings = keybindings;
        this.tips = tips;
        this.onDismiss = onDismiss;
        this.popupState = popupState;
        this.snippet = snippet;
        this.repeatState = repeatState;
        this.vibrate = vibrate;
        this.callbacks = callbacks;
        this.onKeyAction = onKeyAction;
        this.nextToggleValue = nextToggleValue;
        this.nextToggleBinding = nextToggleBinding;
        this.extras = extras;
        this.snippetTooltip = snippetTooltip;
        this.keyLayoutState = keyLayoutState;
        this.backupState = backupState;
        this.enabledLanguages = enabledLanguages;
        this.disabledLanguages = disabledLanguages;
        this.layoutStateAction = layoutStateAction;
        this.category = category;
        this.animState = animState;
        this.gestureState = gestureState;
        this.frame = frame;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer _this$ThemedKeyboardContent = (Composer) obj;
        ((Integer) obj2).getClass();
        // frame is combined with bit 1 before B0.d_2.D, so the low bit is set whatever frame
        // holds; e.g. frame 6 gives 7.
        int changed = B0.d_2.D(this.frame | 1);
        // The composer and changed go last, after the twenty-eight stored values, matching
        // PracticeScreen's parameter order.
        PracticeScreenKt.PracticeScreen(this.gate, this.grabbing, this.keyboard, this.layoutsState, this.startBackupState, this.languageState, this.layoutState, this.keybindings, this.tips, this.onDismiss, this.popupState, this.snippet, this.repeatState, this.vibrate, this.callbacks, this.onKeyAction, this.nextToggleValue, this.nextToggleBinding, this.extras, this.snippetTooltip, this.keyLayoutState, this.backupState, this.enabledLanguages, this.disabledLanguages, this.layoutStateAction, this.category, this.animState, this.gestureState, _this$ThemedKeyboardContent, changed);
        return kotlin.Unit.INSTANCE;
    }
}
