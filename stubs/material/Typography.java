// Stand-in for Jetpack Compose material3's Typography (androidx.compose.material3.Typography) under the renamed name
// material.Typography: the N.O5 typography, with its label style (labelLarge) as labelStyle.
package material;

public class Typography extends N.O5 {
    /** labelLarge */
    public final text.TextStyle labelStyle;
    /** bodyLarge */
    public final text.TextStyle body;

    public Typography(androidx.compose.material3.Typography t) {
        super(t.getDisplayLarge(), t.getDisplayMedium(), t.getDisplaySmall(), t.getHeadlineLarge(),
                t.getHeadlineMedium(), t.getHeadlineSmall(), t.getTitleLarge(), t.getTitleMedium(), t.getTitleSmall(),
                t.getBodyLarge(), t.getBodyMedium(), t.getBodySmall(), t.getLabelLarge(), t.getLabelMedium(),
                t.getLabelSmall());
        this.labelStyle = new text.TextStyle(t.getLabelLarge());
        this.body = new text.TextStyle(t.getBodyLarge());
    }
}
