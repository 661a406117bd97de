/*
 * Turns a w_2 parameter object into a StaticLayout. The builder takes its text, end index, paint
 * and width from the parameters, then direction, alignment, line limit, ellipsizing, padding,
 * break strategy and hyphenation. Newer options are added only on API levels that have them.
 * LayoutFactoryHolder keeps one shared instance.
 */
package compat2;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import F0.t_2;
import F0.v_2;
import F0.w_2;

public final class StaticLayoutFactoryImpl implements v_2 {
    @Override
    public StaticLayout a(w_2 params) {
        CharSequence charSequence = params.a;
        TextPaint textPaint = params.c;
        int width = params.d;
        // The layout always starts at index 0 of the text, and params.b is the end index.
        StaticLayout.Builder obtain = StaticLayout.Builder.obtain(charSequence, 0, params.b, textPaint, width);
        TextDirectionHeuristic textDirectionHeuristic = params.e;
        StaticLayout.Builder textDirection = obtain.setTextDirection(textDirectionHeuristic);
        Layout.Alignment alignment = params.f;
        StaticLayout.Builder alignment2 = textDirection.setAlignment(alignment);
        StaticLayout.Builder maxLines = alignment2.setMaxLines(params.g);
        TextUtils.TruncateAt truncateAt = params.h;
        StaticLayout.Builder ellipsize = maxLines.setEllipsize(truncateAt);
        StaticLayout.Builder ellipsizedWidth = ellipsize.setEllipsizedWidth(params.i);
        // Spacing is fixed at no extra space and a multiplier of 1, whatever the params hold.
        StaticLayout.Builder lineSpacing = ellipsizedWidth.setLineSpacing(0.0f, 1.0f);
        StaticLayout.Builder includePad = lineSpacing.setIncludePad(params.k);
        StaticLayout.Builder breakStrategy = includePad.setBreakStrategy(params.l);
        StaticLayout.Builder hyphenationFrequency = breakStrategy.setHyphenationFrequency(params.o);
        // Null indents mean no per-line indents.
        StaticLayout.Builder indents = hyphenationFrequency.setIndents(null, null);
        // StaticLayout.Builder setters return the same builder, so indents is the builder from
        // obtain and the gated calls below still reach it; those methods are absent on older
        // versions.
        if (Build.VERSION.SDK_INT >= 26) {
            JustificationCompat.setJustificationModeCompat(indents, params.j);
        }
        // Fallback line spacing is always enabled from API 28, with no params field behind it.
        if (Build.VERSION.SDK_INT >= 28) {
            LineSpacingFallbackCompat.applyLineSpacingFallbacks(indents, true);
        }
        // params.m and params.n reach t_2.b only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            t_2.b(indents, params.m, params.n);
        }
        StaticLayout build = indents.build();
        return build;
    }
}
