/*
 * Helpers for word entries and clipboard tags. applyWordAction dispatches on the tab's ordinal to
 * add, remove or look up a word. removeTagEntries strips tags that start with "#t:".
 */
package app.lorritec.keyboard;

import java.util.ArrayList;
import kotlin.text.StringsKt;

public final class WordActionsKt {
    public static final void applyWordAction(ClipboardHistoryService service, KeyboardTab tab, String word) {
        int ordinal = tab.ordinal();
        // Ordinal 1 adds the word, 2 removes it and 0 looks it up. Any other ordinal throws
        // NoWhenBranchMatchedException.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                service.removeEntry(word);
            } else {
                service.addEntry(word);
            }
        } else {
            // Loading happens before the lock is taken. The lookup and history add run under the
            // service lock, and notifyChanged runs after the lock is released.
            service.ensureLoaded();
            synchronized (service.getLock()) {
                String found = service.dictionary.lookup(word);
                // Only a found value that the dictionary does not already have is added to
                // history.
                if (found != null && !service.dictionary.has(found)) {
                    service.history().add(found);
                }
            }
            service.notifyChanged();
        }
    }

    // Drops the "#t:" tag entries; returns the same entry when there are none.
    public static final ClipboardEntry removeTagEntries(ClipboardEntry entry) {
        ArrayList list = new ArrayList<>();
        Iterable tags = entry.getTags();
        for (Object tag : tags) {
            if (!StringsKt.startsWith((String) tag, "#t:", false)) {
                list.add(tag);
            }
        }
        // ArrayList.equals matches only another List with the same elements in the same order. For
        // example, tags [a, #t:x] give [a], so a new entry is built.
        if (list.equals(tags)) {
            return entry;
        }
        // Every field except the tags is copied from the original entry.
        return new ClipboardEntry(entry.getName(), entry.getTimestamp(), entry.getMimeType(), entry.getData(), entry.getPath(), list,
                entry.getSubtitle(), entry.getFlagged(), entry.getOrigin(), entry.getDuration(), entry.sizeBytes);
    }
}
