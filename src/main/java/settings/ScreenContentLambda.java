/*
 * Captures every argument of LearningDataSectionKt.LearnedBrowserDialog except the composer.
 * Invoking it with a composer and an Integer renders that dialog again with the same texts, count,
 * callbacks and flags, and returns kotlin.Unit.
 */
package settings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String description;
    public final int count;
    public final kotlin.coroutines.jvm.internal.SuspendLambda dialogContent;
    public final Function1 onClick;
    public final Function3 content;
    public final Function1 onDismiss;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    /**
     * Passed on as B0.d_2.D(flags | 1), so bit 0 is always set: 4 becomes 5.
     */
    public final int flags;

    public ScreenContentLambda(final String title, final String subtitle, final String description, final int count, final Function1 dialogContent, final Function1 onClick, final Function3 content, final Function1 onDismiss, final Function0 onConfirm, final Function0 onCancel, final int flags) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.count = count;
        // dialogContent must also be a kotlin.coroutines.jvm.internal.SuspendLambda; any other kotlin.jvm.functions.Function1 makes this cast throw
        // ClassCastException.
        this.dialogContent = (kotlin.coroutines.jvm.internal.SuspendLambda)dialogContent;
        this.onClick = onClick;
        this.content = content;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    @Override
    public Object invoke(final Object composer, Object compose) {
        // This local shadows the field. The value forwarded below comes from this.flags, not from
        // this Integer.
        final int flags = ((Integer)compose).intValue();
        int flags2 = B0.d_2.D(this.flags | 1);
        kotlin.coroutines.jvm.internal.SuspendLambda dialogContent = this.dialogContent;
        Function1 onClick = this.onClick;
        Function3 content = this.content;
        Function1 onDismiss = this.onDismiss;
        Function0 onConfirm = this.onConfirm;
        Function0 onCancel = this.onCancel;
        // The cast back to Function1 always holds at runtime, because the constructor received
        // dialogContent as a Function1. A composer that is not a P.i_2 throws ClassCastException.
        LearningDataSectionKt.LearnedBrowserDialog(title, subtitle, description, count, (Function1) dialogContent, onClick, content, onDismiss, onConfirm, onCancel, (P.i_2) composer, flags2);
        return kotlin.Unit.INSTANCE;
    }
}
