/*
 * Picks a text size, line limit and hyphenation setting that let the view's text fit the width it
 * is measured at. It searches downward from maxTextSize toward minTextSize in small steps, first
 * on one line and then with more lines and hyphenation. It stores one result per level in a
 * three-slot cache keyed by currentLevel. The choice is applied just before the normal TextView
 * measurement, so that measurement already uses the new size and line count.
 */
package app.lorritec.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;
import kotlin.ranges.RangesKt;

@SuppressLint({"ViewConstructor", "AppCompatCustomView"})
public final class AutoSizeTextView extends TextView {
    public final float maxTextSize;
    public final float minTextSize;
    // Index into layoutCache that also selects the search limits. It must stay in 0..2, or
    // onMeasure throws ArrayIndexOutOfBoundsException.
    public int currentLevel;
    public final int maxLinesCount;
    // Starts at -1 so the first real measurement, whose width is always positive, never matches
    // it.
    public int lastWidth;
    public String lastText;
    // Holds one result per level, with slots 0, 1 and 2.
    public final TextFit.AutoSizeResult[] layoutCache;

    public AutoSizeTextView(Context context, float maxTextSize, float minTextSize) {
        super(context);
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.maxLinesCount = 2;
        this.lastWidth = -1;
        this.layoutCache = new TextFit.AutoSizeResult[3];
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so maxTextSize is read as sp. Break strategy 2 is
        // balanced, and hyphenation frequency 0 is none.
        setTextSize(2, maxTextSize);
        setMaxLines(2);
        setEllipsize(null);
        setIncludeFontPadding(false);
        setBreakStrategy(2);
        setHyphenationFrequency(0);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the text area counts as available width, because compound padding and drawables are
        // subtracted from the spec size.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // Nếu có width hợp lệ
        if (mode != MeasureSpec.UNSPECIFIED && availableWidth > 0) {
            CharSequence textSeq = getText();
            String text = textSeq != null ? textSeq.toString() : "";
            if (text == null) text = "";

            // Check cache invalidation
            if (availableWidth != lastWidth || !text.equals(lastText)) {
                lastWidth = availableWidth;
                lastText = text;
                p0.c_2.F(layoutCache);
            }

            int cacheIndex = currentLevel;
            TextFit.AutoSizeResult result = layoutCache[cacheIndex];

            if (result == null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float sp2px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSize, metrics);
                float sp1px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, metrics);
                // Level 0 lets pass 1 shrink only to 85% of the maximum, and higher levels let it
                // go down to minTextSize. Example: 24 sp max and 16 sp min at a scale of 2 give
                // sp2px 48 and sp1px 32. Level 0 then gives a pass-1 floor of max(32, 0.85 * 48) =
                // 40.8 px.
                float factor = cacheIndex >= 1 ? minTextSize / maxTextSize : 0.85f;
                // At level 2 the later passes start at the minimum size instead of the maximum.
                // Their loops therefore test only that one size.
                float baseTextSize = cacheIndex >= 2 ? sp1px : sp2px;

                // The search measures on a copy of the view's paint, so trial sizes never change
                // the paint used for drawing.
                TextPaint paint = new TextPaint(getPaint());
                int currentMaxLines = maxLinesCount;

                // Empty text skips the search. It is shown at the maximum size with the default
                // line limit and no hyphenation.
                if (text.length() == 0) {
                    result = new TextFit.AutoSizeResult(currentMaxLines, sp2px, 0);
                } else {
                    float currentMinSize = Math.max(sp1px, factor * sp2px);
                    // The raw step is one 24th of the size range, e.g. (48 - 36) / 24 = 0.5 px,
                    // before RangesKt.coerceAtLeast is applied with 0.25.
                    float step = RangesKt.coerceAtLeast((sp2px - sp1px) / 24, 0.25f);

                    // Pass 1: Test with maxLines = 1, hyphenation = NONE
                    Number p1size = null;
                    // The 0.01 tolerance keeps the lowest size in range despite float drift from
                    // repeated subtraction. The loop stops at the first size that fits, which is
                    // the largest one. With the 48 px and 40.8 px example, the step is max(16 /
                    // 24, 0.25) = 0.667 px, so sizes 48, 47.33 and so on are tried down to about
                    // 40.8.
                    for (float testSize = sp2px; testSize >= currentMinSize - 0.01f; testSize -= step) {
                        if (TextFit.fits(text, paint, availableWidth, testSize, 1, 0)) {
                            p1size = testSize;
                            break;
                        }
                    }

                    // A null boxed size means no tested size fitted on one line.
                    if (p1size != null) {
                        result = new TextFit.AutoSizeResult(currentMaxLines, p1size.floatValue(), 0);
                    } else {
                        // Clamping keeps the start of the multi-line passes inside [sp1px, sp2px].
                        // Levels 0 and 1 start at sp2px and level 2 starts at sp1px.
                        float fallbackSize = RangesKt.coerceIn(baseTextSize, sp1px, sp2px);

                        // Pass 2: Test with maxLines = currentMaxLines, hyphenation = NONE
                        if (currentMaxLines > 1) {
                            // At level 2, fallbackSize equals sp1px, so the raw step is 0. It is
                            // raised to 0.25, and the loop still tests exactly one size.
                            float pass2Step = RangesKt.coerceAtLeast((fallbackSize - sp1px) / 24, 0.25f);
                            Number p2size = null;
                            for (float testSize = fallbackSize; testSize >= sp1px - 0.01f; testSize -= pass2Step) {
                                if (TextFit.fits(text, paint, availableWidth, testSize, currentMaxLines, 0)) {
                                    p2size = testSize;
                                    break;
                                }
                            }
                            if (p2size != null) {
                                result = new TextFit.AutoSizeResult(currentMaxLines, p2size.floatValue(), 0);
                            } else {
                                float pass3Step = RangesKt.coerceAtLeast((fallbackSize - sp1px) / 24, 0.25f);
                                // Pass 3: Test with maxLines = currentMaxLines + 1, hyphenation = NONE
                                Number p3size = null;
                                for (float testSize = fallbackSize; testSize >= sp1px - 0.01f; testSize -= pass3Step) {
                                    if (TextFit.fits(text, paint, availableWidth, testSize, currentMaxLines + 1, 0)) {
                                        p3size = testSize;
                                        break;
                                    }
                                }
                                if (p3size != null) {
                                    result = new TextFit.AutoSizeResult(currentMaxLines + 1, p3size.floatValue(), 0);
                                } else {
                                    float pass4Step = RangesKt.coerceAtLeast((fallbackSize - sp1px) / 24, 0.25f);
                                    // Pass 4: Test with maxLines = currentMaxLines + 1, hyphenation = HYPHENATE_NORMAL
                                    Number p4size = null;
                                    for (float testSize = fallbackSize; testSize >= sp1px - 0.01f; testSize -= pass4Step) {
                                        if (TextFit.fits(text, paint, availableWidth, testSize, currentMaxLines + 1, 1)) {
                                            p4size = testSize;
                                            break;
                                        }
                                    }
                                    if (p4size != null) {
                                        result = new TextFit.AutoSizeResult(currentMaxLines + 1, p4size.floatValue(), 1);
                                    } else {
                                        // When nothing fits even at the minimum size, the line
                                        // limit is lifted to Integer.MAX_VALUE. Hyphenation is
                                        // kept on, so the text wraps freely at the smallest size.
                                        result = new TextFit.AutoSizeResult(Integer.MAX_VALUE, sp1px, 1);
                                    }
                                }
                            }
                        } else {
                            float pass2Step = RangesKt.coerceAtLeast((fallbackSize - sp1px) / 24, 0.25f);
                            // Pass 2 (for maxLines = 1): Test with maxLines = 2, hyphenation = NONE
                            Number p2size = null;
                            for (float testSize = fallbackSize; testSize >= sp1px - 0.01f; testSize -= pass2Step) {
                                if (TextFit.fits(text, paint, availableWidth, testSize, currentMaxLines + 1, 0)) {
                                    p2size = testSize;
                                    break;
                                }
                            }
                            if (p2size != null) {
                                result = new TextFit.AutoSizeResult(currentMaxLines + 1, p2size.floatValue(), 0);
                            } else {
                                float pass3Step = RangesKt.coerceAtLeast((fallbackSize - sp1px) / 24, 0.25f);
                                // Pass 3 (for maxLines = 1): Test with maxLines = 2, hyphenation = HYPHENATE_NORMAL
                                Number p3size = null;
                                for (float testSize = fallbackSize; testSize >= sp1px - 0.01f; testSize -= pass3Step) {
                                    if (TextFit.fits(text, paint, availableWidth, testSize, currentMaxLines + 1, 1)) {
                                        p3size = testSize;
                                        break;
                                    }
                                }
                                if (p3size != null) {
                                    result = new TextFit.AutoSizeResult(currentMaxLines + 1, p3size.floatValue(), 1);
                                } else {
                                    result = new TextFit.AutoSizeResult(Integer.MAX_VALUE, sp1px, 1);
                                }
                            }
                        }
                    }
                }
                // The result is stored even when it came from the final fallback, so later
                // measurements at this width, text and level skip the search.
                layoutCache[cacheIndex] = result;
            }

            // Each setter runs only when its value differs from the current one. This avoids extra
            // layout requests from inside measurement.
            if (getMaxLines() != result.maxLines) {
                setMaxLines(result.maxLines);
            }
            if (getHyphenationFrequency() != result.hyphenationFrequency) {
                setHyphenationFrequency(result.hyphenationFrequency);
            }
            float currentSize = getTextSize();
            if (result.textSize != currentSize) {
                // AutoSizeResult sizes are in pixels, so the size is applied with the PX unit
                // rather than SP.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, result.textSize);
            }
        }
        // With an UNSPECIFIED width mode or no positive usable width, no fitting is done and the
        // current settings are measured unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
