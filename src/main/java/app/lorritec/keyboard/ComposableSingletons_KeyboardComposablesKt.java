package app.lorritec.keyboard;

/**
 * KeyboardComposables' singletons under the name the Kotlin compiler gives them; each field is the same
 * lambda as KeyboardComposables' own.
 */
public final class ComposableSingletons_KeyboardComposablesKt {
    /** The button's content (ButtonContent). */
    public static final X.a_2 buttonContent = KeyboardComposables.buttonLambda;

    private ComposableSingletons_KeyboardComposablesKt() {
    }
}
