/*
 * Two-argument callback whose kind picks what it does with the captured target: kind 0 and any
 * kind outside 1 to 3 render composables, kind 1 saves a named byte array to the target's store,
 * and kinds 2 and 3 read an integer setting with a default. Results of the reading and saving
 * kinds are returned as they come; the composable kinds return Unit.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import j2.LearnedDataImportPlan;

public final class DispatchLambda3 implements Function2 {

    public final int kind;
    public final Object target;

    /**
     * The first int is not stored; only kind and target matter.
     */
    public DispatchLambda3(int ignored, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                // p2 is not read in the composable kinds; only the composer in p1 is used.
                int $dirty = B0.d_2.D(1);
                DiffDialogComponents.ItemCounts((LearnedDataImportPlan) target, composer, $dirty);
                return Unit.INSTANCE;
            case 1:
                String name = (String) p1;
                return ((ClipboardHistoryService) target).store.save(name, (byte[]) p2);
            case 2:
                String key = (String) p1;
                return Config.readOrientedPercent((Config) target, key, (Integer) p2);
            case 3:
                String prefKey = (String) p1;
                return Config.Companion.safeGetInt((SharedPreferences) target, prefKey, (Integer) p2);
            default:
                Composer rowComposer = (Composer) p1;
                int rowDirty = B0.d_2.D(1);
                ThemeSettingsActivity.BuiltinTheme builtinTheme = (ThemeSettingsActivity.BuiltinTheme) target;
                ThemeSettingsUi.keyboardKeyRow(builtinTheme, rowComposer, rowDirty);
                return Unit.INSTANCE;
        }
    }

    public DispatchLambda3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
