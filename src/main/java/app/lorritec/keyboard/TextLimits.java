package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class TextLimits {
    public static final int baseOffset = 0;
    /**
     * The budget is in bytes: limitKb 512 gives 524288.
     */
    public static final long maxBytes = Defaults.CLIPBOARD_MAX_ITEM_SIZE_KB_FALLBACK * 1024L;
    public static final long maxBytesWithSuffix = maxBytes + 327680L;

    /**
     * Takes (id, size) pairs, the last one being the newest. The newest entry and the
     * pinned one count first; the remaining entries are added in order and the ids of
     * those that take the total past the budget are returned.
     */
    public static final List overflowIds(ArrayList arrayList, long budget, long pinnedId) {
        // Empty input returns CollectionsKt.emptyList() at once.
        J3.g_2 pair = (J3.g_2) CollectionsKt.firstOrNull(arrayList);
        if (pair == null) {
            return CollectionsKt.emptyList();
        }
        long newestId = ((Number) pair.e).longValue();

        Iterator it = arrayList.iterator();
        long total = 0;
        while (it.hasNext()) {
            J3.g_2 pair2 = (J3.g_2) it.next();
            long id = ((Number) pair2.e).longValue();
            long size = ((Number) pair2.f).longValue();
            // A pinnedId of zero or below means nothing is pinned. Only entries with the newest id
            // or the pinned id count in this first total.
            if (id != newestId && (pinnedId <= baseOffset || id != pinnedId)) {
                size = 0;
            }
            total += size;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        boolean z = false;
        while (it2.hasNext()) {
            J3.g_2 pair3 = (J3.g_2) it2.next();
            long id = ((Number) pair3.e).longValue();
            long size = ((Number) pair3.f).longValue();
            if (id != newestId && (pinnedId <= baseOffset || id != pinnedId)) {
                // Once the total passes the budget, the flag stays set, so the entry that crossed
                // it and every later one are returned. Example: budget 100, kept size 60, others
                // 30, 20, 10. 90 fits and 110 does not, so the ids sized 20 and 10 come back. With
                // non-negative sizes, kept entries already over budget return every other id.
                if (!z) {
                    total += size;
                    z = total > budget;
                }
                if (z) {
                    arrayList2.add(Long.valueOf(id));
                }
            }
        }
        return arrayList2;
    }

    public static final boolean exceedsLimits(String str, String str2) {
        long j = 262144;
        // The first text may be up to maxBytes. The second is checked only when non-null, against
        // 262144 bytes.
        if (utf8Length(str) <= maxBytes) {
            return (str2 == null || utf8Length(str2) <= j) ? false : true;
        }
        return true;
    }

    /**
     * Counts the UTF-8 bytes of the string; an unpaired surrogate counts as one byte.
     */
    public static final long utf8Length(String str) {
        int i = 0;
        long j = 0;
        while (i < str.length()) {
            int i2 = i + 1;
            char cCharAt = str.charAt(i);
            // A surrogate pair counts 4 bytes, and other chars count 1, 2 or 3 by range. For
            // example, "a€" is 1 + 3 = 4.
            if (cCharAt < 128) {
                j++;
                i = i2;
            } else if (cCharAt < 2048) {
                j += 2;
                i = i2;
            } else if (Character.isHighSurrogate(cCharAt) && i2 < str.length() && Character.isLowSurrogate(str.charAt(i2))) {
                j += 4;
                i += 2;
            } else if (55296 > cCharAt || cCharAt >= 57344) {
                j += 3;
                i = i2;
            } else {
                j += 1;
                i = i2;
            }
        }
        return j;
    }
}
