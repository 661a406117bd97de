/*
 * Wraps the body and caption item lambdas once as static ComposableLambda instances, each with its
 * own fixed key.
 */
package app.lorritec.keyboard;

/// Cached Compose content lambdas.
public final class ComposeTextStyles {
    public static final composition.ComposableLambda bodyText = new composition.ComposableLambda(1555584277, false, BodyTextLambda.INSTANCE);
    public static final composition.ComposableLambda captionText = new composition.ComposableLambda(978641178, false, CaptionTextLambda.INSTANCE);
}
