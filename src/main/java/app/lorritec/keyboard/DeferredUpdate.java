/*
 * Applies one batched keyboard update later, and only if the owner's updateGeneration still equals
 * the token captured when the update was scheduled. It first merges the added keys and entries
 * into the controller's extraKeys and extraEntries, replacing each field with a new collection. It
 * then joins the old and new key, label and value lists and hands the three results to
 * KeyboardView.updateLists.
 */
package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class DeferredUpdate implements Runnable {

    public final KeyboardView owner;
    /**
     * The generation captured at scheduling time, which run compares against
     * owner.updateGeneration.
     */
    public final int        token;
    public final HashSet    addedKeys;
    public final InputController      target;
    public final HashMap    addedEntries;
    public final List          oldKeys;
    public final ArrayList               newKeys;
    public final List          oldLabels;
    public final ArrayList               newLabels;
    public final List          oldValues;
    public final ArrayList               newValues;

    public DeferredUpdate(KeyboardView owner, int token, HashSet addedKeys, InputController target,
            HashMap addedEntries, List oldKeys, ArrayList newKeys, List oldLabels, ArrayList newLabels,
            List oldValues, ArrayList newValues) {
        this.owner        = owner;
        this.token        = token;
        this.addedKeys    = addedKeys;
        this.target       = target;
        this.addedEntries = addedEntries;
        this.oldKeys      = oldKeys;
        this.newKeys      = newKeys;
        this.oldLabels    = oldLabels;
        this.newLabels    = newLabels;
        this.oldValues    = oldValues;
        this.newValues    = newValues;
    }

    @Override
    public void run() {
        int myToken = this.token;
        KeyboardView s = this.owner;
        // Skip if a newer update has started since this one was scheduled.
        if (s.updateGeneration != myToken) return;
        Set existingKeys = this.addedKeys;
        // An empty set leaves extraKeys untouched, even when it is null.
        if (!existingKeys.isEmpty()) {
            Set cur = this.target.extraKeys;
            // Set and map are reassigned, not changed in place. A null current value is swapped
            // for SetsKt.emptySet() or MapsKt.emptyMap() first.
            this.target.extraKeys = SetsKt.plus(cur == null ? SetsKt.emptySet() : cur, existingKeys);
        }
        Map convertedMap = this.addedEntries;
        if (!convertedMap.isEmpty()) {
            Map fetched = this.target.extraEntries;
            // When a key is present in both maps, the value from addedEntries wins.
            this.target.extraEntries = MapsKt.plus(fetched == null ? MapsKt.emptyMap() : fetched, convertedMap);
        }
        // Old items come first and duplicates are kept, so [a, b] plus [b] gives [a, b, b].
        List defaultKeys = CollectionsKt.plus(this.oldKeys, this.newKeys);
        List fetchedLabels = CollectionsKt.plus(this.oldLabels, this.newLabels);
        List mergedLabels = CollectionsKt.plus(this.oldValues, this.newValues);
        KeyboardView.updateLists(this.owner, defaultKeys, fetchedLabels, mergedLabels, null, null, null, 56);
    }
}
