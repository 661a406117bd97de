package font;

/** Stands in for Compose's FontWeight companion under its shortened name: strong is FontWeight.Bold. */
public final class FontWeight {
    public static final androidx.compose.ui.text.font.FontWeight strong = androidx.compose.ui.text.font.FontWeight.Companion.getBold();

    private FontWeight() {
    }
}
