/*
 * Builds, once at class load, the preference key names for keyboard margins. Each base key comes
 * in four variants: portrait or landscape, folded or unfolded. The static block derives the
 * side-key list, the combined list and the table that maps each horizontal-margin key to the left
 * and right keys that replace it. marginSlot maps a base key and orientation to a slot number.
 */
package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;

public final class MarginKeys {
    /**
     * This initializer runs before the static block, and rawOffsetKeys refers to this same list
     * object.
     */
    public static final ArrayList<String> bottomKeys = buildVariants("margin_bottom");
    public static final ArrayList<String> sideKeys;
    public static final ArrayList allMarginKeys;
    /** Each horizontal margin key with the left and right keys that replaced it, variant by variant. */
    public static final ArrayList<kotlin.Pair<String, java.util.List<String>>> supersededPairs = new ArrayList<>();
    /** The bottom margins, stored as a percentage of the screen height. */
    public static final ArrayList<String> rawOffsetKeys = bottomKeys;

    static {
        ArrayList horizontal = buildVariants("horizontal_margin");
        ArrayList left = buildVariants("margin_left");
        ArrayList right = buildVariants("margin_right");
        Iterator i = left.iterator();
        Iterator j = right.iterator();
        // The left and right lists are zipped into [left, right] pairs. The zip stops at the
        // shorter list, which is not an issue here because both have four entries.
        ArrayList pairs = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(left, 10), CollectionsKt.collectionSizeOrDefault(right, 10)));
        while (i.hasNext() && j.hasNext()) {
            pairs.add(CollectionsKt.listOf(new String[]{(String) i.next(), (String) j.next()}));
        }
        sideKeys = K3.w_2.V(left, right);
        for (int k = 0; k < horizontal.size(); k++) {
            // Matching by index relies on every list from buildVariants having the same length and
            // variant order. A shorter left or right list would throw here.
            supersededPairs.add(new kotlin.Pair<>((String) horizontal.get(k), java.util.List.of((String) left.get(k), (String) right.get(k))));
        }
        allMarginKeys = K3.w_2.m0(pairs, horizontal);
    }

    public static ArrayList buildVariants(String key) {
        // The outer loop runs the unfolded flag false then true, and the inner loop runs the
        // landscape flag false then true. The order is therefore portrait, landscape, portrait
        // unfolded, landscape unfolded.
        Iterable pairs = CollectionsKt.listOf(new Boolean[]{false, true});
                ArrayList outer = new ArrayList();
        for (Boolean unfoldedRaw : (Iterable<Boolean>) pairs) {
            boolean unfolded = unfoldedRaw;
            Iterable orientations = CollectionsKt.listOf(new Boolean[]{false, true});
                        ArrayList inner = new ArrayList(CollectionsKt.collectionSizeOrDefault(orientations, 10));
            for (Boolean landscapeRaw : (Iterable<Boolean>) orientations) {
                boolean landscape = landscapeRaw;
                inner.add(variantName(key, landscape, unfolded));
            }                        CollectionsKt.addAll(outer, inner);
        }                return outer;
    }

    public static String variantName(String key, boolean landscape, boolean unfolded) {
        // The key is followed by "_landscape" or "_portrait", and then by "_unfolded" only for the
        // unfolded variant; for example, margin_bottom, landscape and unfolded are passed as
        // margin_bottom, _landscape and _unfolded.
        return TextQuoter.concat(key, landscape ? "_landscape" : "_portrait", unfolded ? "_unfolded" : "");
    }

    public static int marginSlot(String key, boolean landscape) {
        // Switching on hashCode and then calling equals guards against hash collisions. Bottom
        // gives 0 in either orientation, and left and right both give 5 in landscape and 1 in
        // portrait. Every other key, including horizontal_margin, throws IllegalArgumentException.
        switch (key.hashCode()) {
            case -783420964:
                if (!key.equals("margin_bottom")) break;
                return 0;
            case 543502411:
                if (!key.equals("margin_right")) break;
                return landscape ? 5 : 1;
            case 987181048:
                if (!key.equals("margin_left")) break;
                return landscape ? 5 : 1;
        }        throw new IllegalArgumentException("not a margin: ".concat(String.valueOf(key)));
    }
}
