/*
 * Holds five X.a_2 values, each built once when the class loads from a fixed int, false and one of
 * this package's INSTANCE callbacks, so every user shares the same callback objects.
 */
package app.lorritec.keyboard;

public final class ComposableLambdas {

    public static final X.a_2 appNameContent =
            new X.a_2(-203329768, false, AppNameTextContent.INSTANCE);

    public static final X.a_2 headingContent =
            new X.a_2(-1820770218, false, HeadingTextContent.INSTANCE);

    public static final X.a_2 subtitleContent =
            new X.a_2(-1886048527, false, SubtitleTextContent.INSTANCE);

    public static final X.a_2 captionContent =
            new X.a_2(-557574118, false, CaptionTextContent.INSTANCE);

    /**
     * Wraps LabelledPreviewContent, whose last call uses the same 2131822020 as the callback
     * behind appNameContent.
     */
    public static final X.a_2 labelledPreviewContent =
            new X.a_2(884799369, false, LabelledPreviewContent.INSTANCE);
}
