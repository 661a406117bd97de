/*
 * Holds text styling read from a text appearance style and applies it to a TextPaint. The typeface
 * is settled in stages: resolveTypeface gives an immediate fallback from the family name or
 * typeface index, loadFont fetches a font resource synchronously, and loadFontAsync reports
 * through a FontCallback once the font is known. The shared fontLoaded flag makes later loads
 * reuse the stored typeface, and applyFont applies what is available now, then wraps the callback
 * so the paint is updated again when loading finishes.
 */
package app.text;

import typography.FontCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import font.FontLoader;

import styleable.AppearanceAttrs;

public final class TextAppearance {
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public float textSize;
    public final int textStyle;
    public Typeface typeface;
    public final int typefaceIndex;
    public final ColorStateList textColor;
    public final String fontFamilyName;
    public final int fontResId;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    /**
     * Set once a load attempt has ended, whether it succeeded or failed; afterwards loadFont
     * returns typeface directly and loadFontAsync reports at once.
     */
    public boolean fontLoaded = false;

    /**
     * Leaves an existing typeface alone; otherwise it tries the family name, then maps
     * typefaceIndex 1, 2 and 3 to sans serif, serif and monospace and any other index to the
     * default, always combined with textStyle.
     */
    public final void resolveTypeface() {
        Typeface typeface = this.typeface;
        int style = this.textStyle;
        if (typeface == null && this.fontFamilyName != null) {
            this.typeface = Typeface.create(this.fontFamilyName, style);
        }
        if (this.typeface == null) {
            int index = this.typefaceIndex;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        typeface = Typeface.DEFAULT;
                    } else {
                        typeface = Typeface.MONOSPACE;
                    }
                } else {
                    typeface = Typeface.SERIF;
                }
            } else {
                typeface = Typeface.SANS_SERIF;
            }
            this.typeface = Typeface.create(typeface, style);
        }
    }

    /**
     * In a restricted context FontLoader is skipped. Missing-resource and unsupported errors are
     * ignored and any other error is logged; in each case resolveTypeface then fills any gap
     * before fontLoaded is set.
     */
    public final Typeface loadFont(Context context) {
        if (this.fontLoaded) {
            return this.typeface;
        }
        Typeface typeface = null;
        if (!context.isRestricted()) {
            try {
                int resId = this.fontResId;
                ThreadLocal<TypedValue> threadLocal = FontLoader.typedValueCache;
                if (!context.isRestricted()) {
                    typeface = FontLoader.load(context, resId, new TypedValue(), 0, null, false, false);
                }
                // A null result is stored as well, clearing any earlier fallback so that
                // resolveTypeface rebuilds it.
                this.typeface = typeface;
                if (typeface != null) {
                    this.typeface = Typeface.create(typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }
        resolveTypeface();
        this.fontLoaded = true;
        return this.typeface;
    }

    /**
     * Reports synchronously with sync true when the font is already settled; otherwise it starts a
     * FontLoader request whose listener sets fontLoaded and reports later with sync false.
     */
    public final void loadFontAsync(Context context, FontCallback fontCallback) {
        if (hasFontResource(context)) {
            loadFont(context);
        } else {
            resolveTypeface();
        }
        // With no font resource there is nothing to wait for, so the fallback from resolveTypeface
        // is reported as final.
        if (this.fontResId == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            fontCallback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            FontLoader.Callback callback = new FontLoader.Callback() {
                @Override // font.FontLoader.Callback
                public final void onFailed(int reason) {
                    TextAppearance textAppearance = TextAppearance.this;
                    textAppearance.fontLoaded = true;
                    fontCallback.onFontRetrievalFailed(reason);
                }

                @Override // font.FontLoader.Callback
                public final void onRetrieved(Typeface typeface) {
                    TextAppearance textAppearance = TextAppearance.this;
                    textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
                    textAppearance.fontLoaded = true;
                    Typeface styled = textAppearance.typeface;
                    fontCallback.onFontRetrieved(styled, false);
                }
            };
            int resId = this.fontResId;
            ThreadLocal<TypedValue> threadLocal = FontLoader.typedValueCache;
            if (context.isRestricted()) {
                callback.fail(-4);
            } else {
                FontLoader.load(context, resId, new TypedValue(), 0, callback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            this.fontLoaded = true;
            fontCallback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontLoaded = true;
            fontCallback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * True only when fontResId is nonzero, the context is unrestricted and FontLoader.load, called
     * without a callback and with its final flag set, yields a typeface; each call queries
     * FontLoader again.
     */
    public final boolean hasFontResource(Context context) {
        Typeface typeface = null;
        if (this.fontResId != 0) {
            int resId = this.fontResId;
            ThreadLocal<TypedValue> threadLocal = FontLoader.typedValueCache;
            if (!context.isRestricted()) {
                typeface = FontLoader.load(context, resId, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    /**
     * Text color comes from textColor for the paint's drawableState, defaulting to opaque black;
     * the shadow uses shadowColor the same way, defaulting to 0, which is transparent.
     */
    public final void applyToPaint(Context context, TextPaint textPaint, FontCallback fontCallback) {
        applyFont(context, textPaint, fontCallback);
        ColorStateList textColors = this.textColor;
        textPaint.setColor(textColors != null ? textColors.getColorForState(textPaint.drawableState, textColors.getDefaultColor()) : -16777216);
        ColorStateList shadowColors = this.shadowColor;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColors != null ? shadowColors.getColorForState(textPaint.drawableState, shadowColors.getDefaultColor()) : 0);
    }

    /**
     * Without a font resource the fallback is applied at once, and PaintApplyCallback applies
     * again when loadFontAsync reports, which may happen before this method returns.
     */
    public final void applyFont(Context context, TextPaint textPaint, FontCallback fontCallback) {
        if (hasFontResource(context)) {
            applyTypefaceToPaint(context, textPaint, loadFont(context));
            return;
        }
        resolveTypeface();
        applyTypefaceToPaint(context, textPaint, this.typeface);
        loadFontAsync(context, new PaintApplyCallback(this, context, textPaint, fontCallback));
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        Typeface resolved;
        // A non-null replacement from LabelSet.localizedTypeface for the current configuration
        // takes precedence over the given typeface.
        Typeface localizedTypeface = LabelSet.localizedTypeface(context.getResources().getConfiguration(), typeface);
        if (localizedTypeface != null) {
            resolved = localizedTypeface;
        } else {
            resolved = typeface;
        }
        textPaint.setTypeface(resolved);
        // Fake the parts of the requested style that the typeface itself lacks.
        int style = (~resolved.getStyle()) & this.textStyle;
        boolean italic = false;
        // Example: textStyle 3 (bold and italic) on a typeface whose style is 1 (bold) leaves 2,
        // so there is no fake bold but a skew of -0.25 for italic.
        textPaint.setFakeBoldText((style & 1) != 0);
        if ((style & 2) != 0) {
            italic = true;
        }
        textPaint.setTextSkewX(italic ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        // When the style gives no letter spacing, the paint keeps the spacing it already had.
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    /**
     * Reads two attribute sets and recycles each TypedArray after its last read. The font
     * attribute at index 12 is preferred over index 10; missing values default to size 0, style 0
     * and typeface index 1.
     */
    public TextAppearance(Context context, int resId) {
        TypedArray attributes = context.obtainStyledAttributes(resId, AppearanceAttrs.TEXT_APPEARANCE);
        this.textSize = attributes.getDimension(0, 0.0f);
        this.textColor = TextAttributes.resolveColorStateList(context, attributes, 3);
        TextAttributes.resolveColorStateList(context, attributes, 4);
        TextAttributes.resolveColorStateList(context, attributes, 5);
        this.textStyle = attributes.getInt(2, 0);
        this.typefaceIndex = attributes.getInt(1, 1);
        int fontIndex = 12;
        if (!attributes.hasValue(12)) {
            fontIndex = 10;
        }
        this.fontResId = attributes.getResourceId(fontIndex, 0);
        this.fontFamilyName = attributes.getString(fontIndex);
        attributes.getBoolean(14, false);
        this.shadowColor = TextAttributes.resolveColorStateList(context, attributes, 6);
        this.shadowDx = attributes.getFloat(7, 0.0f);
        this.shadowDy = attributes.getFloat(8, 0.0f);
        this.shadowRadius = attributes.getFloat(9, 0.0f);
        attributes.recycle();
        TypedArray spacingAttributes = context.obtainStyledAttributes(resId, AppearanceAttrs.LETTER_SPACING);
        this.hasLetterSpacing = spacingAttributes.hasValue(0);
        this.letterSpacing = spacingAttributes.getFloat(0, 0.0f);
        spacingAttributes.recycle();
    }
}
