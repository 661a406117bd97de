/*
 * Callback that receives each URL match as (start, end, disposition) and appends a located entity
 * to a shared list when the match qualifies.
 */
package app.detect;

import app.drag.ErrorMessages;
import app.keyboard.fields.FieldType;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;

public final class UrlMatchAction implements Function3 {
    public final boolean skipStart;
    public final boolean skipEnd;
    public final String text;
    public final FieldType linkType;
    public final ArrayList matches;
    public final int baseOffset;

    public UrlMatchAction(boolean skipStart, boolean skipEnd, String text, FieldType linkType, ArrayList<EntityDetector.LocatedEntity> arrayList, int baseOffset) {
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
        // Skips a match that starts at offset 0 when skipStart is set, or one that ends at
        // text.length() when skipEnd is set.
        if ((this.skipStart && start == 0) || (this.skipEnd && end == this.text.length())) {
            return Unit.INSTANCE;
        }
        if (EntityDetector.isTypeEnabled(ClipboardItemKind.URL, this.linkType, false)) {
            // Shifts start by baseOffset (baseOffset 12 and start 3 give 15) and keys the entity
            // by passing the "url:" prefix and pasteValue to ErrorMessages.withPrefix.
            this.matches.add(new EntityDetector.LocatedEntity(
                    this.baseOffset + start,
                    ErrorMessages.withPrefix("url:", disposition.pasteValue),
                    disposition));
        }
        return Unit.INSTANCE;
    }
}
