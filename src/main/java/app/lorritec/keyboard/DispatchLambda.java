/*
 * Function1 whose behaviour depends on kind. Kind 0 applies a PendingDeletion entry's two parts as
 * a word action on the owner's ClipboardHistoryService. Any other kind turns a count into a
 * formatted string or null.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class DispatchLambda implements Function1 {

    public final int kind;
    public final ClipboardPanelController owner;

    public DispatchLambda(int kind,
            ClipboardPanelController owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                app.clipboard.PendingDeletion.Entry entry =
                        (app.clipboard.PendingDeletion.Entry) obj;
                // The service instance is looked up from owner.context on every call rather than
                // held in a field.
                ClipboardHistoryService db =
                        ClipboardHistoryService.Companion
                                .getInstance(this.owner.context);
                WordActionsKt.applyWordAction(
                        db, entry.first,
                        entry.second);
                return kotlin.Unit.INSTANCE;
            default:
                Integer num = (Integer) obj;
                // Only positive counts are formatted: 3 gives formatString(2131689490, 3), while 0
                // or -2 give null. A null argument throws NullPointerException at intValue.
                Integer positive =
                        (num.intValue() > 0)
                                ? num
                                : null;
                String text = null;
                if (positive != null) {
                    int intValue =
                            positive.intValue();
                    text = this.owner.formatString(
                            2131689490,
                            intValue);
                }
                return text;
        }
    }
}
