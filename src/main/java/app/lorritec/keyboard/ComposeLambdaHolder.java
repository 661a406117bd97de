/*
 * Keeps one X.a_2 wrapper around LabelComposable.instance, created once at class load.
 */
package app.lorritec.keyboard;

public final class ComposeLambdaHolder {
    public static final X.a_2 labelLambda = new X.a_2(-366610007, false, LabelComposable.instance);
}
