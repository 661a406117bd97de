/*
 * Chooses fill and label colors for keys in latched and locked toggle states so that they stand
 * out against a given color. Candidate colors are forced fully opaque and scanned in order. The
 * first whose ContrastUtils.contrastRatio against the reference meets a threshold wins; otherwise
 * a computed fallback is used. createToggledColors runs pickForegroundColor for the two fills,
 * then findReadableColor for the label over each chosen fill, and returns the four results in a
 * ToggledColors value.
 */
package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class ColorContrastUtils {
    /**
     * Candidates are i followed by backgrounds, each made opaque by OR-ing in the alpha byte; the
     * reference i2 itself is compared as given. The first candidate with contrast of at least 2.0
     * against i2 is returned.
     */
    public static int pickForegroundColor(List backgrounds, int i, int i2) {
        List arrayListV = CollectionsKt.plus(CollectionsKt.listOf(i), backgrounds);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayListV, 10));
        Iterator it = arrayListV.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(((Number) it.next()).intValue() | (-16777216)));
        }
        Iterator it2 = arrayList.iterator();
        Object found;
        while (true) {
            if (!it2.hasNext()) {
                found = null;
                break;
            }
            Object next = it2.next();
            if (ContrastUtils.contrastRatio(((Number) next).intValue(), i2) >= 2.0) {
                found = next;
                break;
            }
        }
        Integer num = (Integer) found;
        if (num != null) {
            return num.intValue();
        }
        // Fallback: the channels of the opaque i2 at shifts 16, 8 and 0 are weighted 0.2126,
        // 0.7152 and 0.0722. Below 0.5 the color is blended 45% toward white; otherwise it is
        // blended 35% toward black.
        int i3 = i2 | (-16777216);
        return N.v1_2.a(0.0722d, N.v1_2.a(0.7152d, ContrastUtils.linearizeChannel(i3, 16) * 0.2126d, i3, 8), i3, 0) < 0.5d ? blend(-1, 0.45f, i3) : blend(-16777216, 0.35f, i3);
    }

    /**
     * Immutable holder of the four resolved colors. equals compares all four ints and hashCode
     * uses all four, so equal instances hash alike.
     */
    public static final class ToggledColors {
        public final int latchedFill;
        public final int latchedLabel;
        public final int lockedFill;
        public final int lockedLabel;

        public ToggledColors(int i, int i2, int i3, int i4) {
            this.latchedFill = i;
            this.latchedLabel = i2;
            this.lockedFill = i3;
            this.lockedLabel = i4;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.lockedLabel) + H.g0_2.a(this.lockedFill, H.g0_2.a(this.latchedLabel, Integer.hashCode(this.latchedFill) * 31, 31), 31);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Toggled(latchedFill=");
            sb.append(this.latchedFill);
            sb.append(", latchedLabel=");
            sb.append(this.latchedLabel);
            sb.append(", lockedFill=");
            sb.append(this.lockedFill);
            sb.append(", lockedLabel=");
            return H.i0_2.f(sb, this.lockedLabel, ")");
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ToggledColors)) {
                return false;
            }
            ToggledColors toggledColors = (ToggledColors) obj;
            return this.latchedFill == toggledColors.latchedFill && this.latchedLabel == toggledColors.latchedLabel && this.lockedFill == toggledColors.lockedFill && this.lockedLabel == toggledColors.lockedLabel;
        }
    }

    /**
     * Mixes weight f of color i with 1 - f of color i2 per RGB channel; alpha is always set to
     * opaque, whatever the inputs carry.
     */
    public static int blend(int i, float f, int i2) {
        return (blendChannel(i, i2, f, 16) << 16) | (-16777216) | (blendChannel(i, i2, f, 8) << 8) | blendChannel(i, i2, f, 0);
    }

    public static final int blendChannel(int i, int i2, float f, int i3) {
        // For a channel of 64 blended toward 255 with f 0.45: 0.55 * 64 + 0.45 * 255 = 149.95,
        // rounded to 150. The clamp keeps results in 0 to 255.
        return RangesKt.coerceIn(Math.round((1 - f) * ((i2 >>> i3) & 255) + (((i >>> i3) & 255) * f)), 0, 255);
    }

    /**
     * Returns the first opaque candidate with contrast of at least 4.5 against i. If none
     * qualifies, it returns black or white, whichever contrasts more, with black winning a tie. An
     * empty list goes straight to that choice.
     */
    public static int findReadableColor(int i, ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        int i2 = -16777216;
        while (it.hasNext()) {
            arrayList2.add(Integer.valueOf(((Number) it.next()).intValue() | (-16777216)));
        }
        Iterator it2 = arrayList2.iterator();
        Object found;
        while (true) {
            if (!it2.hasNext()) {
                found = null;
                break;
            }
            Object next = it2.next();
            if (ContrastUtils.contrastRatio(((Number) next).intValue(), i) >= 4.5) {
                found = next;
                break;
            }
        }
        Integer num = (Integer) found;
        if (num != null) {
            return num.intValue();
        }
        if (!(ContrastUtils.contrastRatio(-16777216, i) >= ContrastUtils.contrastRatio(-1, i))) {
            i2 = -1;
        }
        return i2;
    }

    /**
     * With z true, the latched fill tries i4 then i5 and the locked fill tries i5 then i4. With z
     * false, the latched fill tries a mix of 70% i3 and 30% i, then i3, and the locked fill has no
     * extra candidates. i2 and i3 are always tried first, since pickForegroundColor puts its i
     * argument before the list.
     */
    public static ToggledColors createToggledColors(int i, int i2, int i3, int i4, int i5, int i6, boolean z) {
        List listH = z ? CollectionsKt.listOf(new Integer[]{Integer.valueOf(i4), Integer.valueOf(i5)}) : CollectionsKt.listOf(new Integer[]{Integer.valueOf(blend(i3, 0.7f, i)), Integer.valueOf(i3)});
        List list = CollectionsKt.emptyList();
        List listH2 = z ? CollectionsKt.listOf(new Integer[]{Integer.valueOf(i5), Integer.valueOf(i4)}) : list;
        int iPickForegroundColor = pickForegroundColor(listH, i2, i);
        int iPickForegroundColor2 = pickForegroundColor(listH2, i3, i);
        if (!z) {
            // Extra label candidates are none when z is true and i5 when it is false; they are
            // passed with [i4, i6] to K3.w_2.V.
            list = CollectionsKt.listOf(i5);
        }
        return new ToggledColors(iPickForegroundColor, findReadableColor(iPickForegroundColor, K3.w_2.V(CollectionsKt.listOf(new Integer[]{Integer.valueOf(i4), Integer.valueOf(i6)}), list)), iPickForegroundColor2, findReadableColor(iPickForegroundColor2, K3.w_2.V(CollectionsKt.listOf(new Integer[]{Integer.valueOf(i5), Integer.valueOf(i6)}), list)));
    }
}
