/*
 * Callback that receives each email match as (start, end, disposition) and appends a located
 * entity to a shared list when the match qualifies.
 */
package app.detect;

import app.drag.ErrorMessages;
import app.keyboard.fields.FieldType;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.Locale;

public final class EmailMatchAction implements Function3 {
    public final boolean skipStart;
    public final boolean skipEnd;
    public final String text;
    public final FieldType linkType;
    public final ArrayList matches;
    public final int baseOffset;

    public EmailMatchAction(boolean skipStart, boolean skipEnd, String text, FieldType linkType, ArrayList<EntityDetector.LocatedEntity> arrayList, int baseOffset) {
        this.skipStart = skipStart;
        this.skipEnd = skipEnd;
        this.text = text;
        this.linkType = linkType;
        this.matches = arrayList;
        this.baseOffset = baseOffset;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int start = (Integer) p1;
        int end = (Integer) p2;
        SmartClipDisposition disposition = (SmartClipDisposition) p3;
        // Drops matches that touch a flagged edge of text: with skipStart, a match at offset 0;
        // with skipEnd, one ending exactly at text.length().
        if ((this.skipStart && start == 0) || (this.skipEnd && end == this.text.length())) {
            return Unit.INSTANCE;
        }
        if (EntityDetector.isTypeEnabled(ClipboardItemKind.EMAIL, this.linkType, false)) {
            // The position is shifted into the caller's coordinates, so baseOffset 40 and start 5
            // give 45; the key is built from pasteValue with the "email:" prefix under
            // Locale.ROOT.
            this.matches.add(new EntityDetector.LocatedEntity(
                    this.baseOffset + start,
                    ErrorMessages.withLowerPrefix(disposition.pasteValue, Locale.ROOT, "toLowerCase(...)", "email:"),
                    disposition));
        }
        return Unit.INSTANCE;
    }
}
