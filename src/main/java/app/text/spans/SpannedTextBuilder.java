/*
 * Converts an annotated string into an Android SpannableString in three passes over the same text.
 * Span styles become color, size, typeface, decoration, scale, locale and background spans. Concat
 * annotations become verbatim text-to-speech spans, and URL annotations become URLSpans reused
 * through the caller's cache. Only annotations that overlap the text are applied, and every span
 * is set with flag 33.
 */
package app.text.spans;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;
import app.compose.graphics.Color;
import app.compose.graphics.TextForegroundStyle;
import app.compose.text.annotated.AnnotatedString;
import app.compose.text.annotated.AnnotationRanges;
import app.compose.text.annotated.Concat;
import app.compose.text.annotated.Manifest;
import app.compose.text.annotated.SpanStyle;
import app.compose.text.annotated.UrlAnnotation;
import Q0.Density;
import app.font.FontResolver;
import app.font.FontStyle;
import app.font.FontWeight;
import app.spans.LocaleSpanHelper;
import app.spans.SpanHelper;

import colorspace.ColorConverter;
import colorspace.ColorDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class SpannedTextBuilder {
    /**
     * density converts font sizes for the size span. URLSpan objects are reused only when the same
     * cache is passed across calls.
     */
    public static final SpannableString buildSpannedText(AnnotatedString annotatedString, Density density, UrlSpanCache urlSpanCache) {
        String str = annotatedString.text;
        SpannableString spannableString = new SpannableString(str);
        List<AnnotatedString.Range<SpanStyle>> list = annotatedString.spanStyles;

        // A null style list adds no style spans; the annotation passes still run.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AnnotatedString.Range<SpanStyle> range = list.get(i);
                SpanStyle spanStyle = range.item;
                long color = spanStyle.textForegroundStyle.color();
                TextForegroundStyle textForegroundStyle = spanStyle.textForegroundStyle;
                TextForegroundStyle create = !ColorDefaults.isSameColor(color, textForegroundStyle.color()) ? color != ColorDefaults.UNSPECIFIED ? new Color(color) : TextForegroundStyle.Companion.Unspecified : textForegroundStyle;
                int i2 = range.start;
                int i3 = range.end;
                // Color and size spans are requested for every range, unlike the spans below,
                // which each depend on an attribute being set.
                SpanHelper.setColorSpan(spannableString, create.color(), i2, i3);
                SpanHelper.setSizeSpan(spannableString, spanStyle.fontSize, density, i2, i3);
                FontWeight fontWeight = spanStyle.fontWeight;
                FontStyle fontStyle = spanStyle.fontStyle;

                // A typeface span is added when either weight or style is set. A missing weight
                // falls back to FontWeight.DEFAULT, and a missing style passes 0 to FontResolver.
                if (fontWeight != null || fontStyle != null) {
                    if (fontWeight == null) {
                        fontWeight = FontWeight.DEFAULT;
                    }
                    int resolve = FontResolver.resolve(fontWeight, fontStyle != null ? fontStyle.value : 0);
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text
                    // is inserted at its edges.
                    spannableString.setSpan(new StyleSpan(resolve), i2, i3, 33);
                }

                if (spanStyle.textDecoration != null) {
                    int i4 = spanStyle.textDecoration.mask;
                    // (mask | 1) == mask holds exactly when bit 0 is set. Example: mask 3 gets
                    // both underline and strikethrough, while mask 2 gets only strikethrough.
                    if ((i4 | 1) == i4) {
                        spannableString.setSpan(new UnderlineSpan(), i2, i3, 33);
                    }
                    if ((i4 | 2) == i4) {
                        spannableString.setSpan(new StrikethroughSpan(), i2, i3, 33);
                    }
                }

                if (spanStyle.textGeometricTransform != null) {
                    spannableString.setSpan(new ScaleXSpan(spanStyle.textGeometricTransform.scaleX), i2, i3, 33);
                }

                if (spanStyle.localeList != null) {
                    spannableString.setSpan(LocaleSpanHelper.INSTANCE.createLocaleSpan(spanStyle.localeList), i2, i3, 33);
                }

                // An unspecified background adds no span; any other background is packed into an
                // ARGB int for BackgroundColorSpan.
                if (spanStyle.background != ColorDefaults.UNSPECIFIED) {
                    long j = spanStyle.background;
                    spannableString.setSpan(new BackgroundColorSpan(ColorConverter.toArgb(j)), i2, i3, 33);
                }
            }
        }

        int length = str.length();
        List emptyList = CollectionsKt.emptyList();
        List annotations = annotatedString.annotations;
        List ttsRanges;
        // Keeps the Manifest annotations whose range overlaps 0 to the text length. A null list
        // yields the empty list, so the loop below does nothing.
        if (annotations != null) {
            ArrayList filtered = new ArrayList<>(annotations.size());
            ttsRanges = filtered;
            int count = annotations.size();
            for (int i5 = 0; i5 < count; i5++) {
                Object element = annotations.get(i5);
                AnnotatedString.Range candidate = (AnnotatedString.Range) element;
                if (candidate.item instanceof Manifest && AnnotationRanges.intersects(0, length, candidate.start, candidate.end)) {
                    filtered.add(element);
                }
            }
        } else {
            ttsRanges = emptyList;
        }
        int size2 = ttsRanges.size();
        for (int i5 = 0; i5 < size2; i5++) {
            AnnotatedString.Range range2 = (AnnotatedString.Range) ttsRanges.get(i5);
            Manifest manifest = (Manifest) range2.item;
            // Concat is the only Manifest kind handled; any other kind reaching here throws
            // NoWhenBranchMatchedException.
            if (!(manifest instanceof Concat)) {
                throw new NoWhenBranchMatchedException();
            }
            // Marks the range so that text-to-speech reads it as the Concat's verbatim string.
            spannableString.setSpan(new TtsSpan.VerbatimBuilder(((Concat) manifest).verbatim).build(), range2.start, range2.end, 33);
        }

        // The URL pass filters the original annotations again, this time for UrlAnnotation items.
        int length2 = annotatedString.text.length();
        List urlRanges = emptyList;
        if (annotations != null) {
            ArrayList filtered = new ArrayList<>(annotations.size());
            urlRanges = filtered;
            int count = annotations.size();
            for (int i6 = 0; i6 < count; i6++) {
                Object element = annotations.get(i6);
                AnnotatedString.Range candidate = (AnnotatedString.Range) element;
                if (candidate.item instanceof UrlAnnotation && AnnotationRanges.intersects(0, length2, candidate.start, candidate.end)) {
                    filtered.add(element);
                }
            }
        }
        int size3 = urlRanges.size();
        for (int i6 = 0; i6 < size3; i6++) {
            AnnotatedString.Range range3 = (AnnotatedString.Range) urlRanges.get(i6);
            UrlAnnotation urlAnnotation = (UrlAnnotation) range3.item;
            // urlSpans is used as a WeakHashMap keyed by annotation. An annotation seen before
            // gets its earlier URLSpan, and an entry can disappear once its annotation is no
            // longer referenced elsewhere.
            WeakHashMap spanCache = (WeakHashMap) urlSpanCache.urlSpans;
            Object spanObj = spanCache.get(urlAnnotation);
            if (spanObj == null) {
                spanObj = new URLSpan(urlAnnotation.url);
                spanCache.put(urlAnnotation, spanObj);
            }
            spannableString.setSpan((URLSpan) spanObj, range3.start, range3.end, 33);
        }

        return spannableString;
    }
}
