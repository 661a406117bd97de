/*
 * Bundles several settings-screen actions into one Function0, picked by mode. Mode 0 builds a
 * search index that maps localized setting titles to setting ids. Modes 1 through 5 call one of
 * the activity's show methods with true and return Unit. Any other mode clears the view model's
 * restorePreview.
 */
package app.lorritec.keyboard;

import kotlin.text.Regex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class SettingsActionSupplier implements Function0 {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsActionSupplier(SettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.mode) {
            case 0:
                Set<String> set = SettingsActivity.vietlishToggleKeys;
                Regex pattern = Q2.SettingsSearchPatterns.combiningMarks;
                Iterable iterable = SettingsCatalog.settingItems;
                ArrayList arrayList = new ArrayList();
                Iterator it = iterable.iterator();
                // Every catalog entry is copied in order; none is filtered out.
                while (it.hasNext()) {
                    Object next = it.next();
                    int i = ((GeneratedSearchEntry) next).titleRes;
                    arrayList.add(next);
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    GeneratedSearchEntry entry = (GeneratedSearchEntry) it2.next();
                    // Titles are resolved to strings through the activity, so the map keys are the
                    // displayed titles, not resource ids.
                    String string = settingsActivity.getString(entry.titleRes);
                    arrayList2.add(new J3.g_2(string, entry.settingId));
                }
                // Grouping keeps the order in which each title first appears. Entries titled Theme
                // with ids a, b and a give Theme mapped to a, b, a here, and to a, b after the
                // next step.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    J3.g_2 pair = (J3.g_2) it3.next();
                    String str = (String) pair.e;
                    Object arrayList3 = linkedHashMap.get(str);
                    if (arrayList3 == null) {
                        arrayList3 = new ArrayList();
                        linkedHashMap.put(str, arrayList3);
                    }
                    ((List) arrayList3).add((String) pair.f);
                }
                // Each id list is replaced by its distinct elements, keeping first occurrences in
                // order; the new map is sized from the group count.
                Map linkedHashMap2 = new LinkedHashMap(MapsKt.mapCapacity(linkedHashMap.size()));
                Iterator it4 = linkedHashMap.entrySet().iterator();
                while (it4.hasNext()) {
                    Map.Entry mapEntry = (Map.Entry) it4.next();
                    linkedHashMap2.put(mapEntry.getKey(), CollectionsKt.distinct((List) mapEntry.getValue()));
                }
                return linkedHashMap2;
            case 1:
                Set<String> set2 = SettingsActivity.vietlishToggleKeys;
                settingsActivity.showPanel(true);
                return kotlin.Unit.INSTANCE;
            case 2:
                Set<String> set3 = SettingsActivity.vietlishToggleKeys;
                settingsActivity.showOverlay(true);
                return kotlin.Unit.INSTANCE;
            case 3:
                Set<String> set4 = SettingsActivity.vietlishToggleKeys;
                settingsActivity.showPrompt(true);
                return kotlin.Unit.INSTANCE;
            case 4:
                Set<String> set5 = SettingsActivity.vietlishToggleKeys;
                settingsActivity.showSheet(true);
                return kotlin.Unit.INSTANCE;
            // Mode 5 performs the same call as mode 4.
            case 5:
                Set<String> set6 = SettingsActivity.vietlishToggleKeys;
                settingsActivity.showSheet(true);
                return kotlin.Unit.INSTANCE;
            // Any mode outside 0 to 5 lands here and sets restorePreview to null.
            default:
                settingsActivity.getViewModel().restorePreview.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
