/*
 * Builds nine shared X.a_2 values once, when the class is initialized, and keeps them in static
 * final fields so every caller reuses the same instances. Each value is made from one of this
 * package's singleton Function objects, an int constant and false.
 */
package app.lorritec.keyboard;

public final class ComposableSingletons {
    public static final X.a_2 labelAltLambda;
    public static final X.a_2 labelBoldLambda;
    public static final X.a_2 labelFinalLambda;
    public static final X.a_2 labelMediumLambda;
    public static final X.a_2 labelSmallLambda;
    public static final X.a_2 labelTextLambda;
    public static final X.a_2 labelWideLambda;
    public static final X.a_2 iconTextLambda;
    public static final X.a_2 plainTextLambda;

    static {
        // Each of the nine singletons gets its own distinct int constant, so keep each pair
        // together when editing. labelSmallLambda, labelAltLambda and labelFinalLambda wrap
        // singletons that emit identical text, and so do labelBoldLambda and labelWideLambda.
        LabelTextLambda labelTextLambda1 = LabelTextLambda.INSTANCE;
        labelTextLambda = new X.a_2(370446100, false, labelTextLambda1);
        PlainTextLambda plainTextLambda1 = PlainTextLambda.INSTANCE;
        plainTextLambda = new X.a_2(-525605416, false, plainTextLambda1);
        IconTextLambda iconTextLambda1 = IconTextLambda.INSTANCE;
        iconTextLambda = new X.a_2(-1928582687, false, iconTextLambda1);
        LabelLambdaBold labelLambdaBold = LabelLambdaBold.INSTANCE;
        labelBoldLambda = new X.a_2(111970018, false, labelLambdaBold);
        LabelLambdaSmall labelLambdaSmall = LabelLambdaSmall.INSTANCE;
        labelSmallLambda = new X.a_2(1575025607, false, labelLambdaSmall);
        LabelLambdaAlt labelLambdaAlt = LabelLambdaAlt.INSTANCE;
        labelAltLambda = new X.a_2(23374440, false, labelLambdaAlt);
        LabelLambdaMedium labelLambdaMedium =
                LabelLambdaMedium.INSTANCE;
        labelMediumLambda = new X.a_2(-882219761, false, labelLambdaMedium);
        LabelLambdaWide labelLambdaWide = LabelLambdaWide.INSTANCE;
        labelWideLambda = new X.a_2(642428275, false, labelLambdaWide);
        LabelLambdaFinal labelLambdaFinal = LabelLambdaFinal.INSTANCE;
        labelFinalLambda = new X.a_2(-1204770792, false, labelLambdaFinal);
    }
}
