/*
 * Saves an edited layout. It replaces one entry of the layouts list held in state, writes the
 * whole list to SharedPreferences, and then closes the editor by clearing the edit state.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SaveLayoutAction implements Function0 {
    public final MutableState $editState;
    public final Integer $id;
    public final MutableState<List<LayoutWithId>> $layoutsState;
    public final LayoutsPreference.LayoutEntry $updatedLayout;
    public final LayoutWithId entry;
    public final SharedPreferences prefs;

    public SaveLayoutAction(SharedPreferences sharedPreferences, MutableState<List<LayoutWithId>> mutableState, Integer id, LayoutWithId layoutWithId, LayoutsPreference.LayoutEntry layout2, MutableState mutableState2) {
        this.prefs = sharedPreferences;
        this.$layoutsState = mutableState;
        this.$id = id;
        this.entry = layoutWithId;
        this.$updatedLayout = layout2;
        this.$editState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState<List<LayoutWithId>> mutableState = this.$layoutsState;
        List<LayoutWithId> list = mutableState.getValue();
        // A copy is edited, so the list currently held in state is never changed in place.
        List arrayList = CollectionsKt.toMutableList(list);
        // Unboxing throws if $id is null, and set throws if the index is outside the list.
        int index = this.$id;
        String layoutId = this.entry.layoutId;
        // The entry keeps its existing layoutId; only its layout content is replaced.
        arrayList.set(index, new LayoutWithId(layoutId, this.$updatedLayout));
        mutableState.setValue(arrayList);
        // Runs after setValue, since extractLayouts reads the layouts back from the same state.
        ArrayList layoutsState$lambda$3 = LayoutManagerScreenKt.extractLayouts(mutableState);
        LayoutManagerScreenKt.saveLayouts(this.prefs, layoutsState$lambda$3);
        this.$editState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
