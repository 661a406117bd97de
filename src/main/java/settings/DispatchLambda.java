/*
 * Serves two callers with one class. Built from a SettingsActivity with kinds 0 to 4, it draws a
 * settings section through the composer. Built from a ClipboardPanelController, it gets kind 5 and
 * turns two counts into formatted labels. Each branch casts the stored receiver to the type its
 * kind expects, so a mismatched kind and receiver throws ClassCastException.
 */
package settings;

import app.lorritec.keyboard.ClipboardPanelController;
import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;

public final class DispatchLambda implements Function2 {

    public final int kind;
    /**
     * Typed as Object because it may hold either a SettingsActivity or a ClipboardPanelController.
     */
    public final Object activity;

    public DispatchLambda(SettingsActivity a, int r, int k) {
        this.kind = k;
        this.activity = a;
    }

    public DispatchLambda(ClipboardPanelController a) {
        // Kind 5 has no case of its own and reaches the default branch.
        this.kind = 5;
        this.activity = a;
    }

    @Override
    public final Object invoke(Object v, Object s) {
        Object target = this.activity;
        // The composable kinds treat v as the Composer and only cast s to Integer. The flags they
        // pass on come from spreadBits(9).
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) v;
                ((Integer) s).getClass();
                int mask = ComposeHelpers.spreadBits(9);
                ClipboardSettingsKt.clipboardSection((SettingsActivity) target, composer, mask);
                break;
            }
            case 1: {
                Composer composer = (Composer) v;
                ((Integer) s).getClass();
                int mask = ComposeHelpers.spreadBits(9);
                SettingsSections.appearanceSection((SettingsActivity) target, composer, mask);
                break;
            }
            case 2: {
                Composer composer = (Composer) v;
                ((Integer) s).getClass();
                int mask = ComposeHelpers.spreadBits(9);
                SettingsScreen.SettingsContent((SettingsActivity) target, composer, mask);
                break;
            }
            case 3: {
                Composer composer = (Composer) v;
                ((Integer) s).getClass();
                int mask = ComposeHelpers.spreadBits(9);
                SwipeTypingSection.swipeTypingSection((SettingsActivity) target, composer, mask);
                break;
            }
            case 4: {
                Composer composer = (Composer) v;
                ((Integer) s).getClass();
                int mask = ComposeHelpers.spreadBits(9);
                TestKeyboardSection.testKeyboardSection((SettingsActivity) target, composer, mask);
                break;
            }
            // Here v and s are counts, not a composer and flags. A count of zero or below yields
            // null for that slot instead of a formatted string.
            default: {
                Integer lightCount = (Integer) v;
                int light = lightCount.intValue();
                Integer darkCount = (Integer) s;
                int dark = darkCount.intValue();
                // formatCount receives a resource id and the count. With counts 3 and 0, the
                // result is the label for 3 followed by null.
                String lightLabel = light > 0 ? ((ClipboardPanelController) target).formatCount(2131689491, lightCount.intValue()) : null;
                String darkLabel = dark > 0 ? ((ClipboardPanelController) target).formatCount(2131689490, darkCount.intValue()) : null;
                // This branch returns the two-element array instead of Unit, so the clipboard
                // caller gets labels while every other kind gets Unit.INSTANCE.
                return new String[]{lightLabel, darkLabel};
            }
        }
        return Unit.INSTANCE;
    }
}
