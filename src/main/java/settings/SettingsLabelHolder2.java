/*
 * Holds one static X.a_2 built at class load around LabelComposableO.
 */
package settings;

public final class SettingsLabelHolder2 {
    public static final X.a_2 labelO;

    static {
        labelO = new X.a_2(-1610795969, false, LabelComposableO.INSTANCE);
    }
}
