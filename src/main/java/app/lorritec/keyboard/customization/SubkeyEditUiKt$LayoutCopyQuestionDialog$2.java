package app.lorritec.keyboard.customization;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The layout copy question's other answer: the edit goes to the layout itself. */
public final class SubkeyEditUiKt$LayoutCopyQuestionDialog$2 {
    private SubkeyEditUiKt$LayoutCopyQuestionDialog$2() {}

    public static Unit callbackLambda(Function1<? super SlotEditTarget, ?> onAnswer) {
        onAnswer.invoke(SubkeyEditPolicy.INSTANCE.targetAfterCopyQuestion(false));
        return Unit.INSTANCE;
    }
}
