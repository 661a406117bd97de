// Stand-in for Jetpack Compose text's AndroidTextPaint (androidx.compose.ui.text.platform.AndroidTextPaint) under its
// shortened compiled-form name M0.d_2: the TextPaint that text layout draws with.
package M0;

public class d_2 extends android.text.TextPaint {
    public d_2(int flags) {
        super(flags);
    }
}
