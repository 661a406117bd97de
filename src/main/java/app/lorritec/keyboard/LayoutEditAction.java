/*
 * One Function0 serves two edits, picked by which constructor set mode. Mode 0 deletes a layout
 * from the list held in source, saves the remaining layouts to SharedPreferences and clears
 * holder. Mode 1 rebuilds a ThemeSpec with new separators and hands it to a callback.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import app.lorritec.keyboard.theme.ThemeSpec;
import app.lorritec.keyboard.theme.ThemeSpecEdits;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LayoutEditAction implements Function0 {
    public final int index;
    public final Object target;
    public final Object holder;
    public final Object source;
    public final int mode;

    public LayoutEditAction(int index, SharedPreferences target, P.c0_2 source, P.c0_2 holder) {
        mode = 0;
        this.index = index;
        this.target = target;
        this.source = source;
        this.holder = holder;
    }

    public LayoutEditAction(Function1 target, ThemeSpec source, ThemeSpecEdits.Separators holder, int index) {
        mode = 1;
        this.target = target;
        this.source = source;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                int index = this.index;
                // A negative index, or a list with one entry or none, skips the deletion, so the
                // last layout is never removed; an index at or past the size would make remove
                // throw. Example: [A, B, C] with index 1 becomes [A, C].
                if (index >= 0 && ((List) ((P.c0_2) this.source).getValue()).size() > 1) {
                    List currentList = (List) ((P.c0_2) this.source).getValue();
                    // A copy is edited and set back as the new value; the current list itself is
                    // not modified.
                    List mutable = CollectionsKt.toMutableList(currentList);
                    mutable.remove(index);
                    ((P.c0_2) this.source).setValue(mutable);
                    List layoutsList = LayoutManagerScreenKt.extractLayouts((P.c0_2) this.source);
                    LayoutManagerScreenKt.saveLayouts((SharedPreferences) this.target, layoutsList);
                }
                ((P.c0_2) this.holder).setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // The index is passed to withSeparators together with the separators held in
                // holder, and the result goes to the target callback.
                ThemeSpec updated = ThemeSpecEdits.INSTANCE.withSeparators((ThemeSpec) this.source, (ThemeSpecEdits.Separators) this.holder, this.index);
                ((Function1) this.target).invoke(updated);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
