/*
 * A two-argument composable callback that picks one of three appearance or backup screens by kind.
 * It casts first and second to the types that screen needs. Kind 0 shows a mode radio list, kind 1
 * a selection menu drawn with the composer, and any other kind a passphrase field.
 */
package settings;

import app.lorritec.keyboard.SettingsViewModel;
import app.lorritec.keyboard.theme.AppAppearanceMode;
import kotlin.Function;
import kotlin.Unit;
import decode.FilterCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import app.compose.text.ComposeHelpers;

public final class ThemeActionLambda implements Function2 {

    public final int kind;
    public final Object first;
    public final Function second;

    public ThemeActionLambda(Object action, Function target, int payload, int kind) {
        this.kind = kind;
        this.first = action;
        this.second = target;
    }

    @Override
    public final Object invoke(Object v, Object s) {
        Composer composer = (Composer) v;
        ((Integer) s).getClass();

        // s has already been cast to Integer, so a non-Integer throws before any kind runs.
        Object action = this.first;
        Function target = this.second;

        switch (this.kind) {
            case 0: {
                int mask = ComposeHelpers.spreadBits(1);
                // second is cast to FilterCallback and then passed on as a Function1, so it must
                // be both.
                FilterCallback callback = (FilterCallback) target;
                AppearanceSettings.ModeRadioList((AppAppearanceMode) action, (kotlin.jvm.functions.Function1) callback);
                break;
            }
            case 1: {
                int mask = ComposeHelpers.spreadBits(1);
                // first must be a SettingsViewModel. This is the only branch that hands the
                // composer and mask to the screen.
                BackupRestoreAction restoreAction = (BackupRestoreAction) target;
                SelectionMenu.showMenu((SettingsViewModel) action, restoreAction, composer, mask);
                break;
            }
            default: {
                int mask = ComposeHelpers.spreadBits(7);
                // second must be a SettingsActionHandler4 usable as a Function1, and first must be
                // a Function0.
                SettingsActionHandler4 actionHandler = (SettingsActionHandler4) target;
                BackupRestoreSectionKt.PassphraseField((Function0) action, (kotlin.jvm.functions.Function1) actionHandler);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
