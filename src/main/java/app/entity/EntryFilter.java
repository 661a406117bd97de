/*
 * Acts as a predicate over tendency map entries (TendencyKey to TendencyValue), returning a
 * Boolean for use as a filter. Both kinds reject an entry whose timestamp `store.isRecent` accepts
 * against the `cutoff` given at construction. They differ in the extra test applied first. Kind 0
 * requires a "rewrite:" key name, and the other kind requires a count of at least 2.
 */
package app.entity;

import app.lorritec.keyboard.personalization.PersonalizationModel;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.Map;

public final class EntryFilter implements Function1 {
    public final int kind;
    public final PersonalizationModel store;
    public final long cutoff;

    public EntryFilter(PersonalizationModel store, long cutoff, int kind) {
        this.kind = kind;
        this.store = store;
        this.cutoff = cutoff;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Map.Entry entry = (Map.Entry) obj;
        switch (kind) {
            case 0: {
                // Matches "rewrite:" entries that are not recent.
                String name = ((PersonalizationModel.TendencyKey) entry.getKey()).name;
                boolean matches = false;
                // The ignoreCase argument is false, so a name starting "Rewrite:" does not match.
                // The timestamp is read, and the store asked, only when the prefix is present.
                if (StringsKt.startsWith(name, "rewrite:", false)) {
                    long timestamp = ((PersonalizationModel.TendencyValue) entry.getValue()).timestamp;
                    // The store and cutoff are shared by every entry this instance tests, so one
                    // filtering pass uses one reference point.
                    if (!this.store.isRecent(timestamp, this.cutoff)) {
                        matches = true;
                    }
                }
                return Boolean.valueOf(matches);
            }
            default: {
                // Matches entries seen at least twice that are not recent.
                boolean matches;
                // A count of 1 or less is rejected without consulting the store. A count of 2
                // passes only when isRecent returns false.
                if (((PersonalizationModel.TendencyValue) entry.getValue()).count >= 2) {
                    long timestamp = ((PersonalizationModel.TendencyValue) entry.getValue()).timestamp;
                    matches = !this.store.isRecent(timestamp, this.cutoff);
                } else {
                    matches = false;
                }
                return Boolean.valueOf(matches);
            }
        }
    }
}
