/*
 * A no-argument function whose variant, fixed at construction, picks one of seven actions on the
 * two stored objects, each cast to the type that variant expects. The actions are: running a
 * backup, reading a dip float preference, opening a URI's input stream, importing a pending GIF
 * pack, storing a theme color edit pair, passing a theme option to a callback, or passing a color
 * value to a callback. Any exception, checked ones included, leaves invoke unchanged through
 * rethrow.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.lorritec.keyboard.theme.ThemeColorRole;
import app.lorritec.keyboard.theme.ThemeSpecEdits;

import j2.ThemeExporter;
import app.settings.backup.SettingsGifHandlers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GuardedAction implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;

    public GuardedAction(Object obj, int i, Object obj2) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        try {
            Object obj = this.first;
            Object obj2 = this.second;
            // Variants 0 to 2 return the call's result and the others return Unit. Any value above
            // 5, or a negative one, takes the default branch.
            switch (this.variant) {
                case 0:
                    return BackupRestoreManager.performBackup((ThemeExporter) obj, (BackupRestoreManager) obj2);
                case 1:
                    return Config.Companion.getDipPrefFloat((SharedPreferences) obj, (String) obj2);
                case 2:
                    return ((Context) obj).getContentResolver().openInputStream((Uri) obj2);
                case 3:
                    SettingsActivity settingsActivity = (SettingsActivity) obj;
                    // The view model's pending replace is cleared before the import starts; the
                    // import then takes its URI from the stored PendingGifReplace, not from the
                    // view model.
                    settingsActivity.getViewModel().pendingGifReplace.setValue(null);
                    SettingsGifHandlers.INSTANCE.performGifPackImport(settingsActivity, ((PendingGifReplace) obj2).uri, true);
                    return Unit.INSTANCE;
                case 4:
                    // Pairs ThemeSpecEdits.Mode.BOTH with the role and passes the pair to setValue
                    // on the second object.
                    Pair pair = new Pair<>(ThemeSpecEdits.Mode.BOTH, (ThemeColorRole) obj);
                    ((P.c0_2) obj2).setValue(pair);
                    return Unit.INSTANCE;
                case 5:
                    ((Function1) obj).invoke((ThemeOption) obj2);
                    return Unit.INSTANCE;
                default:
                    G.e_2 shape = ThemeSettingsUi.sectionShape;
                    // Reads the current long held by the second object and wraps it in a new s_2
                    // before handing it to the callback.
                    long color = ((h0.s_2) ((P.b1_2) obj2).getValue()).a;
                    h0.s_2 colorValue = new h0.s_2(color);
                    ((Function1) obj).invoke(colorValue);
                    return Unit.INSTANCE;
            }
        } catch (Throwable e2) {
            throw rethrow(e2);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and the original throwable propagates as is;
        // the RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
