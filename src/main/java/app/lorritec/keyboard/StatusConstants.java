/*
 * Holds the set of three accepted status strings and a small parser that turns JSON array text
 * into a list of strings.
 */
package app.lorritec.keyboard;

import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/** Allowed status values. */
public final class StatusConstants {
    /**
     * Membership is an exact, case-sensitive match, so "Active" is not in the set.
     */
    public static final Set<String> statuses = SetsKt.setOf(new String[]{"active", "planned", "completed"});

    /** Minimal decode of a JSON array of strings; null, blank, "[]" or malformed input gives an
     * empty list. */
    public static final class JsonListParser {

        /**
         * Blank text and "[]" skip parsing and return EmptyList; otherwise elements are read with
         * getString in index order, so ["a","b"] gives [a, b]. Any exception returns the empty
         * list rather than a partial result, because list is assigned only after the loop.
         */
        public static List parseStringList(String str) {
            List list = EmptyList.INSTANCE;
            if (str != null && !StringsKt.isBlank(str) && !str.equals("[]")) {
                try {
                    JSONArray jArray = new JSONArray(str);
                    IntRange range = RangesKt.until(0, jArray.length());
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                    Iterator iterator = range.iterator();
                    while (((IntProgressionIterator) iterator).hasNext()) {
                        arrayList.add(jArray.getString(((IntIterator) iterator).nextInt()));
                    }
                    list = arrayList;
                } catch (Exception unused) {
                    // Malformed input keeps the empty list.
                }
            }
            return list;
        }
    }
}
