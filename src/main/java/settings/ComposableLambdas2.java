/*
 * Builds fifteen a_2 objects once, during class initialization, each from a distinct int, false
 * and the INSTANCE of one singleton callback in this package, and exposes them as static finals.
 * Each field wraps a different callback. Field names do not follow the wrapped class names, so
 * read the static block before choosing a field.
 */
package settings;

import X.a_2;

// Composable lambda singletons, each keyed by its group id.
public final class ComposableLambdas2 {
   public static final a_2 titleLambda;
   public static final a_2 bodyLambda;
   public static final a_2 subtitleLambda;
   public static final a_2 iconLambda;
   public static final a_2 iconTextLambda;
   public static final a_2 coloredTextLambda;
   public static final a_2 paddedIconLambda;
   public static final a_2 headingLambda;
   public static final a_2 labelLambda;
   public static final a_2 descriptionLambda;
   public static final a_2 valueLambda;
   public static final a_2 hintLambda;
   public static final a_2 summaryLambda;
   public static final a_2 captionLambda;
   public static final a_2 noteLambda;

   static {
      // Reading each INSTANCE here means loading this class also initializes all fifteen callback
      // classes.
      titleLambda = new a_2(-1987715608, false, TitleTextContent.INSTANCE);
      // bodyLambda holds HeadingTextContent; BodyTextContent is in descriptionLambda below.
      bodyLambda = new a_2(1644099025, false, HeadingTextContent.INSTANCE);
      subtitleLambda = new a_2(-1489731951, false, LabelTextContent.INSTANCE);
      iconLambda = new a_2(1170686010, false, DescriptionTextContent.INSTANCE);
      iconTextLambda = new a_2(-308526138, false, ValueTextContent.INSTANCE);
      coloredTextLambda = new a_2(36302024, false, HintTextContent.INSTANCE);
      paddedIconLambda = new a_2(-1619804211, false, SummaryTextContent.INSTANCE);
      headingLambda = new a_2(-600911963, false, CaptionTextContent.INSTANCE);
      labelLambda = new a_2(-256083801, false, NoteTextContent.INSTANCE);
      // descriptionLambda wraps BodyTextContent, while DescriptionTextContent sits in iconLambda.
      descriptionLambda = new a_2(-1912190036, false, BodyTextContent.INSTANCE);
      valueLambda = new a_2(2033132096, false, SubtitleTextContent.INSTANCE);
      hintLambda = new a_2(1122824821, false, SurfaceIconContent.INSTANCE);
      summaryLambda = new a_2(-1865704740, false, IconTextContent.INSTANCE);
      captionLambda = new a_2(-218421384, false, ColoredTextContent.INSTANCE);
      noteLambda = new a_2(1932474124, false, PaddedIconContent.INSTANCE);
   }
}
