/*
 * Calls DiffDialogComponents.DiffList with slotContent and ignores the first argument. The
 * exception is when the flag masked with 81 equals 16 (16 passes, 17 does not) and y() returns
 * true: then only e() is called.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function3;

public final class SlotContentLambda implements Function3 {
    public final j2.CustomThemeDiff slotContent;

    public SlotContentLambda(j2.CustomThemeDiff slotContent) {
        this.slotContent = slotContent;
    }

    @Override
    public final Object invoke(Object $this$item, Object p1, Object p2) {
        P.i_2 it = (P.i_2) p1;
        int $dirty = ((Number) p2).intValue();
        if (($dirty & 81) == 16 && it.y()) {
            it.e();
        } else {
            DiffDialogComponents.DiffList(slotContent, it, 8);
        }
        return kotlin.Unit.INSTANCE;
    }
}
