/*
 * Saves a layout under a given name. It builds a CustomEntry from the name plus the language,
 * theme, overrides and base layout of the entry at index, then replaces that entry or appends a
 * new one. Finally it writes all layouts to SharedPreferences and clears the selection state.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class LayoutPreferenceUpdater implements Function1 {
    public final int index;
    public final SharedPreferences prefs;
    public final P.c0_2 selectedState;
    public final P.c0_2 layoutsState;

    public LayoutPreferenceUpdater(int index, SharedPreferences prefs, P.c0_2 layoutsState, P.c0_2 selectedState) {
        this.index = index;
        this.prefs = prefs;
        this.layoutsState = layoutsState;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke(Object p0) {
        String name = (String) p0;
        P.c0_2 layoutsState = this.layoutsState;
        List currentList = (List) layoutsState.getValue();
        int index = this.index;
        // getOrNull gives null for a negative or too large index, so every copied field becomes
        // null and only the name is set.
        LayoutWithId layoutWithId = (LayoutWithId) CollectionsKt.getOrNull(currentList, index);
        LayoutsPreference.LayoutEntry layout = layoutWithId != null ? layoutWithId.layout : null;
        String keys = layout != null ? layout.getLanguage() : null;
        String displayName = layout != null ? layout.getTheme() : null;
        Object variations = layout != null ? layout.getOverrides() : null;
        LayoutsPreference.CustomEntry customEntry = layout instanceof LayoutsPreference.CustomEntry ? (LayoutsPreference.CustomEntry) layout : null;
        // baseLayout is carried over only when the existing entry is already a CustomEntry.
        LayoutsPreference.CustomEntry updatedEntry = new LayoutsPreference.CustomEntry(name, null, keys, displayName, (Map) variations, customEntry != null ? customEntry.baseLayout : null);
        // Replacing keeps the old layoutId; an index of zero or more must lie inside the list, or
        // get throws. Example: index -1 appends a new LayoutWithId whose entry holds only the
        // name.
        if (index >= 0) {
            List latestList = (List) layoutsState.getValue();
            List mutableList = CollectionsKt.toMutableList(latestList);
            LayoutWithId existing = (LayoutWithId) mutableList.get(index);
            mutableList.set(index, new LayoutWithId(existing.layoutId, updatedEntry));
            layoutsState.setValue(mutableList);
        } else {
            List latestList = (List) layoutsState.getValue();
            layoutsState.setValue(CollectionsKt.plus(latestList, new LayoutWithId(updatedEntry)));
        }
        // Persisted from the state just set, after either branch has run.
        List layoutsList = LayoutManagerScreenKt.extractLayouts(layoutsState);
        LayoutManagerScreenKt.saveLayouts(this.prefs, layoutsList);
        this.selectedState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
