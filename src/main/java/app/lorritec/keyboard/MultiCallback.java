/*
 * A single Function2 whose kind selects one of four jobs on target. Kind 0 renders a ChangeSummary
 * for an ImportDiff. Kind 1 forwards a selection value to a ClipboardHistoryView. Kind 2 reads an
 * int preference through Config.Companion.safeGetInt and returns it. Every other kind saves a
 * theme selection in a ThemeSettingsActivity and confirms it with a toast.
 */
package app.lorritec.keyboard;

import composeutil.ComposerUtil;
import kotlin.Unit;
import importing.ImportDiff;
import runtime.ComposerHandle;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.List;
import kotlin.jvm.functions.Function2;

public final class MultiCallback implements Function2 {
    public final int kind;
    public final Object target;

    public MultiCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3 = this.target;
        switch (this.kind) {
            case 0:
                ComposerHandle composerHandle = (ComposerHandle) obj;
                ((Number) obj2).intValue();
                int iSpreadBits = ComposerUtil.spreadBits(9);
                DiffDialogComponents.ChangeSummary((ImportDiff) obj3, composerHandle, iSpreadBits);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj).intValue();
                ((ClipboardHistoryView) obj3).onEditFieldSelectionChanged(((Number) obj2).intValue());
                return Unit.INSTANCE;
            case 2:
                // Kind 2 is the only kind whose result is not Unit. The first argument is the
                // preference key and the second is the default value.
                return Config.Companion.safeGetInt((SharedPreferences) obj3, (String) obj, ((Number) obj2).intValue());
            default:
                // The first argument is the theme selection that gets saved, and the second fills
                // the format argument of the toast message.
                String str = (String) obj;
                Object[] objArr = {(String) obj2};
                List<ThemeSettingsActivity.ThemeOption> themeOptions = ThemeSettingsActivity.themeOptions;
                Context context = (ThemeSettingsActivity) obj3;
                ThemeSettingsActivity.ThemePersistence.saveThemeSelection(context, str);
                String message = context.getString(2131823492, objArr);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, message, 0).show();
                return Unit.INSTANCE;
        }
    }

    /**
     * Always builds the kind-0 ChangeSummary callback for the given diff.
     */
    public MultiCallback(ImportDiff importDiff, int i) {
        this.kind = 0;
        this.target = importDiff;
    }
}
