/*
 * Both modes use the first argument only for its cast to Y.p_2. Mode 0 captures the field text and
 * selection, caps the saved text, pending text and earlier snapshot at 4096 characters combined,
 * and flattens the result into eight slots. Every other mode flattens each LangWord in the set
 * into its two strings, one after the other, in the set's iteration order.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 turns a SelectionState into an 8-slot list for saving. Any other mode walks a set of
 * j2.LangWord items.
 */
public final class ModeDispatchFunction implements Function2 {

    public final int mode;

    public ModeDispatchFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Y.p_2 saverScope = (Y.p_2) p1;
        switch (this.mode) {
        case 0: {
            SelectionState state = (SelectionState) p2;
            K0.C_2 value = state.value;
            // The selection start is the high 32 bits and the end is the low 32, so (3L << 32) | 7
            // gives start 3 and end 7.
            long sel = value.b;
            List<String> keys = WordUtils.keys;
            String text = value.a.e;
            int rangeValue = E0.A_2.c;
            WordUtils.FieldSnapshot current = new WordUtils.FieldSnapshot(
                    text, (int) (sel >> 32), (int) (sel & 0xFFFFFFFFL));
            int length = text.length();
            WordUtils.WordDragProgress extras = state.extras;
            kotlin.Pair guarded;

            // Saved state is limited to 4096 characters in total.
            if (length > 4096) {
                WordUtils.FieldSnapshot empty = new WordUtils.FieldSnapshot("", 0, 0);
                boolean done = extras.done;
                WordUtils.WordDragProgress cleared = new WordUtils.WordDragProgress(null, done, 3);
                guarded = new kotlin.Pair<>(empty, cleared);
            } else {
                // For example, 4000 characters leave 96. A 50-character pending text fits and
                // leaves 46, so a previous snapshot of 60 characters is dropped while one of 40 is
                // kept.
                int remaining = 4096 - text.length();
                String pending = extras.text;
                // Pending text that is too long is dropped whole, never truncated.
                if (pending == null || pending.length() > remaining) {
                    pending = null;
                }
                int left = remaining - (pending != null ? pending.length() : 0);
                WordUtils.FieldSnapshot previous = extras.snapshot;
                WordUtils.FieldSnapshot kept = previous == null || previous.text.length() > left ? null : previous;
                boolean done = extras.done;
                WordUtils.WordDragProgress trimmed = new WordUtils.WordDragProgress(pending, kept, done);
                guarded = new kotlin.Pair<>(current, trimmed);
            }

            WordUtils.FieldSnapshot field = (WordUtils.FieldSnapshot) guarded.getFirst();
            WordUtils.WordDragProgress saved = (WordUtils.WordDragProgress) guarded.getSecond();
            WordUtils.FieldSnapshot from = saved.snapshot;
            // The slots hold the text, start and end, then the pending text, then the previous
            // snapshot's text, start and end, then done. The three snapshot slots are null when
            // the snapshot was dropped or absent.
            Object[] fields = new Object[8];
            fields[0] = field.text;
            fields[1] = Integer.valueOf(field.selectionStart);
            fields[2] = Integer.valueOf(field.selectionEnd);
            fields[3] = saved.text;
            fields[4] = from != null ? from.text : null;
            fields[5] = from != null ? Integer.valueOf(from.selectionStart) : null;
            fields[6] = from != null ? Integer.valueOf(from.selectionEnd) : null;
            fields[7] = Boolean.valueOf(saved.done);
            return CollectionsKt.listOf(fields);
        }
        default: {
        Iterable source = (Iterable) (Set) ((MutableState) p2).getValue();
        ArrayList dest = new ArrayList();
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            String[] pair = new String[2];
            j2.LangWord item = (j2.LangWord) iterator.next();
            pair[0] = item.a;
            pair[1] = item.b;
            // Two words give four entries in the order a1, b1, a2, b2.
            CollectionsKt.addAll(dest, CollectionsKt.listOf(pair));
        }
        return dest;
        }
        }
    }
}
