package app.lorritec.keyboard;

public final class ComposableHolder {
    public static final X.a_2 bodyContent;
    public static final X.a_2 previewIcon;
    public static final X.a_2 subtitleContent;
    public static final X.a_2 titleContent;

    static {
        TitleContent titleContent2 = TitleContent.INSTANCE;
        titleContent = new X.a_2(1004569874, false, titleContent2);
        SubtitleContent subtitleContent2 = SubtitleContent.INSTANCE;
        subtitleContent = new X.a_2(1415180240, false, subtitleContent2);
        BodyContent bodyContent2 = BodyContent.INSTANCE;
        bodyContent = new X.a_2(-1565442517, false, bodyContent2);
        previewIcon = new X.a_2(-1405004810, false, KeyLayoutPreviewTitle.INSTANCE);
    }
}
