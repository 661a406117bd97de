// Stand-in for Jetpack Compose's FontWeight (androidx.compose.ui.text.font.FontWeight) under the renamed compiled-form
// name app.font.FontWeight: it extends the real-name FontWeight, so either name serves the font code; weight is the
// weight as a field, Normal (and DEFAULT) is FontWeight.Normal (400).
package app.font;

public class FontWeight extends androidx.compose.ui.text.font.FontWeight {
    public static final FontWeight Normal = new FontWeight(400);
    public static final FontWeight DEFAULT = Normal;

    public final int weight;

    public FontWeight(int weight) {
        super(weight);
        this.weight = weight;
    }
}
