/*
 * Wraps a FontCallback so that a font arriving from loadFontAsync is applied to one TextPaint
 * through TextAppearance.applyTypefaceToPaint before the wrapped callback hears of it. Failures
 * pass straight through; TextAppearance.applyFont creates one per call.
 */
package app.text;

import typography.FontCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintApplyCallback extends FontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final FontCallback callback;

    public PaintApplyCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, FontCallback fontCallback) {
        super(0);
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontCallback;
    }

    @Override // typography.FontCallback
    public final void onFontRetrievalFailed(int i) {
        this.callback.onFontRetrievalFailed(i);
    }

    @Override // typography.FontCallback
    public final void onFontRetrieved(Typeface typeface, boolean sync) {
        TextPaint textPaint = this.paint;
        // Applying first means the wrapped callback already sees the paint carrying the new
        // typeface, its faked bold or italic and the text size.
        this.appearance.applyTypefaceToPaint(this.context, textPaint, typeface);
        this.callback.onFontRetrieved(typeface, sync);
    }
}
