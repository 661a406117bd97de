package app.lorritec.keyboard.customization;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The layout copy question's confirm button: the edit goes to a copy of the layout. */
public final class SubkeyEditUiKt$LayoutCopyQuestionDialog$1 {
    private SubkeyEditUiKt$LayoutCopyQuestionDialog$1() {}

    public static Unit callbackLambda(Function1<? super SlotEditTarget, ?> onAnswer) {
        onAnswer.invoke(SubkeyEditPolicy.INSTANCE.targetAfterCopyQuestion(true));
        return Unit.INSTANCE;
    }
}
