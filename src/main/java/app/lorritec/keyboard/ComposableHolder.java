/*
 * Holds four shared X.a_2 wrappers, each built once in the static initializer around a singleton
 * function object with a fixed int key and false. Each instance also carries the word callback
 * that select forwards to.
 */
package app.lorritec.keyboard;

public final class ComposableHolder {
    public static final X.a_2 bodyContent;
    public static final X.a_2 previewIcon;
    public static final X.a_2 subtitleContent;
    public static final X.a_2 titleContent;

    /** The word choice list's callback (WordChipComposable): select hands on the chosen word, null for the ignore entry. */
    public final kotlin.jvm.functions.Function1<String, ?> onSelect;

    public ComposableHolder(kotlin.jvm.functions.Function1<String, ?> onSelect) {
        this.onSelect = onSelect;
    }

    /**
     * The word, including null, goes straight to onSelect, and its return value is dropped.
     */
    public void select(String word) {
        onSelect.invoke(word);
    }

    static {
        // All four wrappers are created at class initialization, so every reader of these static
        // fields gets the same objects; bodyContent wraps BodyContent.INSTANCE.
        TitleContent titleContent2 = TitleContent.INSTANCE;
        titleContent = new X.a_2(1004569874, false, titleContent2);
        SubtitleContent subtitleContent2 = SubtitleContent.INSTANCE;
        subtitleContent = new X.a_2(1415180240, false, subtitleContent2);
        BodyContent bodyContent2 = BodyContent.INSTANCE;
        bodyContent = new X.a_2(-1565442517, false, bodyContent2);
        previewIcon = new X.a_2(-1405004810, false, KeyLayoutPreviewTitle.INSTANCE);
    }
}
