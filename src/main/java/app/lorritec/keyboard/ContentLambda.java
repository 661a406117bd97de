package app.lorritec.keyboard;

import P.Composer;

public final class ContentLambda implements Y3.Function2 {

    /**
     * Holds the callback passed in as onCancel, which is wired in below as the button's onClick.
     */
    public final Y3.Function0<kotlin.Unit> content;

    public ContentLambda(
            Y3.Function0<kotlin.Unit> onCancel) {
        this.content = onCancel;
    }

    @Override
    public final Object invoke(Object obj,
            Object obj2) {
        Composer composer =
                (Composer) obj;
        int intValue =
                ((Number) obj2).intValue();
        if ((intValue & 11) == 2 &&
                composer.y()) {
            composer.e();
            return kotlin.Unit.INSTANCE;
        }
        Y3.Function0<kotlin.Unit> onClick =
                this.content;
        X.a_2 label =
                ComposableLambdas2
                        .cancelTextLambda;
        // The label is the shared cancel-text lambda, so every button built here gets the same
        // label.
        N.ButtonKt.d(onClick, null, false, null,
                null, null, null,
                label,
                composer, 805306368, 510);
        return kotlin.Unit.INSTANCE;
    }
}
