// Stand-in for Jetpack Compose text's StaticLayoutParams (androidx.compose.ui.text.android) under its shortened
// compiled-form name F0.w_2: the text and its layout settings, as the layout factories read them.
package F0;

import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public final class w_2 {
    /** text, end, paint, width */
    public final CharSequence a;
    public final int b;
    public final TextPaint c;
    public final int d;
    /** textDir, alignment, maxLines, ellipsize, ellipsizedWidth */
    public final TextDirectionHeuristic e;
    public final Layout.Alignment f;
    public final int g;
    public final TextUtils.TruncateAt h;
    public final int i;
    /** justificationMode, includePadding, breakStrategy, lineBreakStyle, lineBreakWordStyle, hyphenationFrequency */
    public final int j;
    public final boolean k;
    public final int l;
    public final int m;
    public final int n;
    public final int o;

    public w_2(CharSequence text, int end, TextPaint paint, int width, TextDirectionHeuristic textDir,
               Layout.Alignment alignment, int maxLines, TextUtils.TruncateAt ellipsize, int ellipsizedWidth,
               int justificationMode, boolean includePadding, int breakStrategy, int lineBreakStyle,
               int lineBreakWordStyle, int hyphenationFrequency) {
        a = text; b = end; c = paint; d = width; e = textDir; f = alignment; g = maxLines; h = ellipsize;
        i = ellipsizedWidth; j = justificationMode; k = includePadding; l = breakStrategy; m = lineBreakStyle;
        n = lineBreakWordStyle; o = hyphenationFrequency;
    }
}
