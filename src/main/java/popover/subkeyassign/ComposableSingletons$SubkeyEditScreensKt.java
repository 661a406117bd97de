package popover.subkeyassign;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * SubkeyEditScreens' singletons under the name the Kotlin compiler gives them: the dismiss button's content,
 * the cancel label (SubkeyEditScreens.CancelButtonContent).
 */
public final class ComposableSingletons$SubkeyEditScreensKt {
    public static final X.a_2 buttonContent = new X.a_2(-1019468390, false, (Function3<Object, Object, Object, Object>) (scope, composer, changed) -> {
        SubkeyEditScreens.CancelButtonContent();
        return Unit.INSTANCE;
    });

    private ComposableSingletons$SubkeyEditScreensKt() {
    }
}
