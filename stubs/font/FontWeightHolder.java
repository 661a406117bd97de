package font;

/** Stands in for Compose's FontWeight companion under the renamed name font.FontWeightHolder: weight is
 * FontWeight.Medium, the weight a row's small heading is drawn in. */
public final class FontWeightHolder {
    public static final androidx.compose.ui.text.font.FontWeight weight = androidx.compose.ui.text.font.FontWeight.Companion.getMedium();

    private FontWeightHolder() {
    }
}
