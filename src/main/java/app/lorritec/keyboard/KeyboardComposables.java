package app.lorritec.keyboard;

/**
 * Static table wrapping each content singleton in an X.a_2 built from its own fixed numeric key
 * and false, plus three row-content functions fetched from OptionsSheetKt once, when the class is
 * initialised.
 */
public final class KeyboardComposables {

   public static final X.a_2 titleLambda = new X.a_2(768323531, false, TitleContent.INSTANCE);

   public static final X.a_2 subtitleLambda = new X.a_2(-564475670, false, SubtitleContent.INSTANCE);

   public static final X.a_2 labelLambda = new X.a_2(-339094709, false, LabelContent.INSTANCE);

   public static final X.a_2 buttonLambda = new X.a_2(260404545, false, ButtonContent.INSTANCE);

   /**
    * IconContent.INSTANCE holds null colors, so this wrapper always gets the plain icon variant.
    */
   public static final X.a_2 iconLambda = new X.a_2(-199054368, false, IconContent.INSTANCE);

   public static final X.a_2 headerLambda = new X.a_2(-1607852915, false, HeaderContent.INSTANCE);

   public static final X.a_2 footerLambda = new X.a_2(475557522, false, FooterContent.INSTANCE);

   public static final X.a_2 hintLambda = new X.a_2(-29718479, false, HintContent.INSTANCE);

   /** The layout options sheet's button texts (KeyboardOptionsContent): close, export, import. */
   public static final kotlin.jvm.functions.Function1<androidx.compose.foundation.layout.RowScope, kotlin.Unit> headerButtonContent = OptionsSheetKt.getHeaderButtonText();

   /**
    * Like the header field, this is read once at class initialisation and never refreshed, because
    * the field is static and final.
    */
   public static final kotlin.jvm.functions.Function1<androidx.compose.foundation.layout.RowScope, kotlin.Unit> firstPageButtonContent = OptionsSheetKt.getExportButtonText();

   public static final kotlin.jvm.functions.Function1<androidx.compose.foundation.layout.RowScope, kotlin.Unit> thirdPageButtonContent = OptionsSheetKt.getImportButtonText();

}
