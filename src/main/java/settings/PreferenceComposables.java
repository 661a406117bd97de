/*
 * Builds ten ComposableLambda wrappers at class load around the singleton content lambdas, plus
 * buttonContent as an alias, giving each a fixed int key and false as its second argument.
 * contentA–contentC, contentG and contentH wrap three-argument row content. contentD–contentF,
 * contentI and contentJ wrap two-argument content.
 */
package settings;

import composition.ComposableLambda;

public final class PreferenceComposables {
    public static final ComposableLambda contentA;
    public static final ComposableLambda contentB;
    public static final ComposableLambda contentC;
    public static final ComposableLambda contentD;
    public static final ComposableLambda contentE;
    public static final ComposableLambda contentF;
    public static final ComposableLambda contentG;
    public static final ComposableLambda contentH;
    public static final ComposableLambda contentI;
    public static final ComposableLambda contentJ;
    /** The Save label of LaunchedActionContent's button: contentB's content (PreferenceContentC). */
    public static final ComposableLambda buttonContent;

    static {
        PreferenceContentA preferenceContentA = PreferenceContentA.INSTANCE;
        contentA = new ComposableLambda(1278609734, false, preferenceContentA);
        PreferenceContentC preferenceContentC = PreferenceContentC.INSTANCE;
        // From contentB onward, each field wraps the content class one letter later than its own
        // name, so contentB wraps PreferenceContentC.
        contentB = new ComposableLambda(1006311535, false, preferenceContentC);
        // buttonContent is the same object as contentB, not a second wrapper, and this assignment
        // must stay after contentB's.
        buttonContent = contentB;
        PreferenceContentD preferenceContentD = PreferenceContentD.INSTANCE;
        contentC = new ComposableLambda(-718296787, false, preferenceContentD);
        PreferenceContentE preferenceContentE = PreferenceContentE.INSTANCE;
        contentD = new ComposableLambda(1224924252, false, preferenceContentE);
        PreferenceContentF preferenceContentF = PreferenceContentF.INSTANCE;
        contentE = new ComposableLambda(1723248215, false, preferenceContentF);
        PreferenceContentG preferenceContentG = PreferenceContentG.INSTANCE;
        contentF = new ComposableLambda(-1765160960, false, preferenceContentG);
        PreferenceContentH preferenceContentH = PreferenceContentH.INSTANCE;
        contentG = new ComposableLambda(-1167614200, false, preferenceContentH);
        PreferenceContentI preferenceContentI = PreferenceContentI.INSTANCE;
        contentH = new ComposableLambda(-781751798, false, preferenceContentI);
        PreferenceContentJ preferenceContentJ = PreferenceContentJ.INSTANCE;
        contentI = new ComposableLambda(-343731697, false, preferenceContentJ);
        // contentJ wraps PreferenceContentB, which fills the last slot because of the one-letter
        // shift above.
        PreferenceContentB preferenceContentB = PreferenceContentB.INSTANCE;
        contentJ = new ComposableLambda(1287648800, false, preferenceContentB);
    }
}
