/*
 * Renders one theme editor section for a spec, its current values and a result callback, choosing
 * the section by mode. Mode 0 calls editorSection; any other mode calls editorSectionFor with the
 * same arguments. Both pass the constant 73 through B0.d_2.D with the composer, and p2 is not
 * read.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import app.lorritec.keyboard.theme.ThemeSpec;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThemeDialogLambda implements Function2 {

    public final int mode;
    public final ThemeSpec spec;
    public final Map values;
    public final Function1 onResult;

    /**
     * The fourth int is not stored; only mode selects the section.
     */
    public ThemeDialogLambda(ThemeSpec spec, Map values, Function1 onResult, int ignored, int mode) {
        this.mode = mode;
        this.spec = spec;
        this.values = values;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        Composer composer = (Composer) p1;
        switch (this.mode) {
            case 0: {
                int $dirty = B0.d_2.D(73);
                Map values = this.values;
                Function1 onResult = this.onResult;
                ThemeEditorSections.editorSection(spec, values, onResult, composer, $dirty);
                return Unit.INSTANCE;
            }
            default: {
                int $dirty = B0.d_2.D(73);
                Map values = this.values;
                Function1 onResult = this.onResult;
                ThemeEditorSections.editorSectionFor(spec, values, onResult, composer, $dirty);
                return Unit.INSTANCE;
            }
        }
    }
}
