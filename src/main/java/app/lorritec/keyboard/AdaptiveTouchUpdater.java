/*
 * Learns a per-word touch offset. It is invoked with the committed text and finds the key for the
 * first character of that text. It then measures how far the recorded touch fell from that key's
 * center, in key widths and heights, and folds that offset into the word's stored statistics. All
 * reads and writes of the offset model happen while holding the model's monitor, so concurrent
 * updates of the same statistics do not interleave. The model is marked dirty only after the lock
 * is released and only when learning was allowed; every early return inside the lock skips that
 * mark.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;

import java.util.List;

import touch.AdaptiveTouchOffsetModel;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function1;

public final class AdaptiveTouchUpdater implements Function1 {
    public final PredictionController controller;
    public final List keys;
    public final boolean enabled;
    public final EditorInfo editorInfo;
    public final float touchX;
    public final float touchY;
    public final String word;

    public AdaptiveTouchUpdater(PredictionController inputCoordinator, String str, float f, float f2, List list, boolean z, EditorInfo editorInfo) {
        this.controller = inputCoordinator;
        this.word = str;
        this.touchX = f;
        this.touchY = f2;
        this.keys = list;
        this.enabled = z;
        this.editorInfo = editorInfo;
    }

    @Override
    public final Object invoke(Object obj) {
        PredictionController inputCoordinator = this.controller;
        String str = this.word;
        float f = this.touchX;
        float f2 = this.touchY;
        List list = this.keys;
        boolean z = this.enabled;
        EditorInfo editorInfo = this.editorInfo;
        String text = (String) obj;
        // Nothing is learned, and the model is not touched, when the controller reports that
        // personal learning is off for this editor.
        if (inputCoordinator.isPersonalLearningAllowed(z, editorInfo)) {
            AdaptiveTouchOffsetModel model = inputCoordinator.predictionCoordinator.getAdaptiveTouchOffsetModel();
            List<String> list2 = AdaptiveTouchOffsetModel.keyRows;
            AdaptiveTouchOffsetModel.Scope scope = AdaptiveTouchOffsetModel.Scope.FULL;
            synchronized (model) {
                if (!AdaptiveTouchOffsetModel.isTrackable(str)) {
                    return kotlin.Unit.INSTANCE;
                }
                // Leading whitespace is trimmed first, so empty text or text made only of spaces
                // yields null and ends the update.
                Character firstChar = StringsKt.firstOrNull(StringsKt.trimStart(text).toString());
                if (firstChar == null) {
                    return kotlin.Unit.INSTANCE;
                }
                char lowerCase = Character.toLowerCase(firstChar.charValue());
                // '{' is the character right after 'z', so this branch handles anything outside a
                // to z. Such a character is kept only when Uj.d_2.f turns it into exactly one
                // character.
                if ('a' > lowerCase || lowerCase >= '{') {
                    Character mapped = StringsKt.singleOrNull(Uj.d_2.f(String.valueOf(lowerCase)));
                    if (mapped == null) {
                        return kotlin.Unit.INSTANCE;
                    }
                    lowerCase = mapped.charValue();
                }
                List<String> list3 = AdaptiveTouchOffsetModel.keyRows;
                int keyIndex = AdaptiveTouchOffsetModel.Geometry.keyIndex(lowerCase);
                // A character with no key (negative index) or a touch coordinate that is NaN or
                // infinite is dropped before any division.
                if (keyIndex < 0 || Float.isInfinite(f) || Float.isNaN(f) || Float.isInfinite(f2) || Float.isNaN(f2)) {
                    return kotlin.Unit.INSTANCE;
                }
                AdaptiveTouchOffsetModel.KeyBounds bounds = AdaptiveTouchOffsetModel.Geometry.keyBounds(list)[keyIndex];
                if (bounds == null) {
                    return kotlin.Unit.INSTANCE;
                }
                // Offsets are in key units: a touch at x 130 on a key centered at 120 and 40 wide
                // gives (130 - 120) / 40 = 0.25.
                float f3 = (f - bounds.centerX) / bounds.width;
                float f4 = (f2 - bounds.centerY) / bounds.height;
                if (!AdaptiveTouchOffsetModel.Geometry.isWithinKey(f3, f4)) {
                    return kotlin.Unit.INSTANCE;
                }
                AdaptiveTouchOffsetModel.OffsetStats stats = model.statsFor(str, scope);
                // Running average of the normalized offset over at most 64 samples
                int iMin = Math.min(stats.samples + 1, 64);
                // The count grows by one per sample but stops at 64.
                stats.samples = iMin;
                // The weight is 1/n, floored at 1/64 (0.015625). The first sample gets weight 1
                // and the eleventh 1/11, and from the 64th on every sample gets 1/64, so the
                // average keeps adapting.
                float fMax = Math.max(1.0f / iMin, 0.015625f);
                float f5 = stats.offsetX;
                // Each axis is updated from H.y_2.a with the new offset, the old offset and the
                // weight, then clamped to the range -0.3 to 0.3.
                stats.offsetX = RangesKt.coerceIn(H.y_2.a(f3, f5, fMax, f5), -0.3f, 0.3f);
                float f6 = stats.offsetY;
                stats.offsetY = RangesKt.coerceIn(H.y_2.a(f4, f6, fMax, f6), -0.3f, 0.3f);
            }
            inputCoordinator.predictionCoordinator.markAdaptiveTouchOffsetsDirty();
        }
        return kotlin.Unit.INSTANCE;
    }
}
