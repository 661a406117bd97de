/*
 * Clears the customization of one layout in a Compose-held list. It copies the list and replaces
 * the entry at index with a LayoutWithId that keeps the same id but has a customization-free
 * layout. It then publishes the copy, saves the layouts extracted from that state to
 * SharedPreferences, and finally sets the editing state to null.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

/** Replaces one entry of the layout list with a copy whose customization is cleared, saves the
 * list and ends editing. */
public final class LayoutEntryUpdate implements Function0 {
    public final MutableState layoutsState;
    public final Integer index;
    public final LayoutWithId entry;
    public final MutableState editingState;
    public final SharedPreferences prefs;

    public LayoutEntryUpdate(MutableState layoutsState, MutableState editingState, SharedPreferences prefs,
            LayoutWithId entry, Integer index) {
        this.prefs = prefs;
        this.layoutsState = layoutsState;
        this.index = index;
        this.entry = entry;
        this.editingState = editingState;
    }

    @Override
    public final Object invoke() {
        MutableState layoutsState = this.layoutsState;
        // Works on a copy, so the list currently held by the state is never modified in place and
        // the state receives a new list object.
        final List list = CollectionsKt.toMutableList(
            (List) layoutsState.getValue()
        );
        // Unboxing index throws NullPointerException if it is null, and list.set throws
        // IndexOutOfBoundsException unless 0 <= index < size.
        final int i = this.index;
        LayoutWithId layoutWithId = entry;
        LayoutsPreference.LayoutEntry layout2 = layoutWithId.layout.withCustomization(null);
        String layoutId = layoutWithId.layoutId;
        list.set(i, new LayoutWithId(
            layoutId,
            layout2
        ));
        layoutsState.setValue(list);
        // Saving reads back from layoutsState after setValue, so the stored list includes this
        // replacement.
        final ArrayList list2 = LayoutManagerScreenKt.extractLayouts(layoutsState);
        LayoutManagerScreenKt.saveLayouts(
            prefs,
            list2
        );
        editingState.setValue(null);
        return Unit.INSTANCE;
    }
}
