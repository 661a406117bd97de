/*
 * Holds fourteen static X.a_2 values, built once at class load. Each one is made from a distinct
 * fixed integer, false, and one LabelComposable singleton from A through N; SettingsLabelHolder2
 * holds the one for O.
 */
package settings;

public final class SettingsLabelHolder {
    public static final X.a_2 labelA;
    public static final X.a_2 labelG;
    public static final X.a_2 labelH;
    public static final X.a_2 labelI;
    public static final X.a_2 labelJ;
    public static final X.a_2 labelK;
    public static final X.a_2 labelL;
    public static final X.a_2 labelM;
    public static final X.a_2 labelN;
    public static final X.a_2 labelB;
    public static final X.a_2 labelC;
    public static final X.a_2 labelD;
    public static final X.a_2 labelE;
    public static final X.a_2 labelF;

    static {
        // Each constant is paired with exactly one composable. Declaration order differs from
        // initialization order, which has no effect because no initializer reads another field.
        labelA = new X.a_2(-619636154, false, LabelComposableA.INSTANCE);
        labelG = new X.a_2(-1368651267, false, LabelComposableG.INSTANCE);
        labelH = new X.a_2(-949937859, false, LabelComposableH.INSTANCE);
        labelI = new X.a_2(801044276, false, LabelComposableI.INSTANCE);
        labelJ = new X.a_2(335124670, false, LabelComposableJ.INSTANCE);
        labelK = new X.a_2(2086106805, false, LabelComposableK.INSTANCE);
        labelL = new X.a_2(1620187199, false, LabelComposableL.INSTANCE);
        labelM = new X.a_2(-923797962, false, LabelComposableM.INSTANCE);
        labelN = new X.a_2(-1389717568, false, LabelComposableN.INSTANCE);
        labelB = new X.a_2(361264567, false, LabelComposableB.INSTANCE);
        labelC = new X.a_2(1012867907, false, LabelComposableC.INSTANCE);
        labelD = new X.a_2(-1378435711, false, LabelComposableD.INSTANCE);
        // labelE and labelF wrap Function2 composables, while the other twelve wrap Function3
        // ones.
        labelE = new X.a_2(175792796, false, LabelComposableE.INSTANCE);
        labelF = new X.a_2(1127624635, false, LabelComposableF.INSTANCE);
    }
}
