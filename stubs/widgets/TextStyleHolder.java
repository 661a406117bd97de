// Stand-in for Jetpack Compose material3's Typography (androidx.compose.material3.Typography) under the renamed
// compiled-form name widgets.TextStyleHolder: material.Typography, with its title style (titleSmall) as
// paragraphStyle, the style a group heading is drawn in.
package widgets;

public class TextStyleHolder extends material.Typography {
    /** titleSmall */
    public final textstyle.ParagraphStyleHolder paragraphStyle;

    public TextStyleHolder(androidx.compose.material3.Typography t) {
        super(t);
        this.paragraphStyle = new textstyle.ParagraphStyleHolder(t.getTitleSmall());
    }
}
