package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import androidx.compose.ui.text.style.TextDecoration;
import app.compose.graphics.TextForegroundStyle;
import app.compose.text.annotated.AnnotatedString;
import app.compose.text.annotated.SpanStyle;
import app.compose.text.annotated.UrlAnnotation;
import app.font.FontWeight;
import app.text.spans.SpannedTextBuilder;
import app.text.spans.UrlSpanCache;
import colorspace.ColorDefaults;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpannedTextBuilderTest {
    @Test
    public void decorationBitsBoldAndLinksBecomeSpans() {
        SpanStyle style = new SpanStyle(TextForegroundStyle.Companion.Unspecified, 0L, new FontWeight(700), null,
                new TextDecoration(3), null, null, ColorDefaults.UNSPECIFIED);
        AnnotatedString text = new AnnotatedString("see docs",
                Collections.singletonList(new AnnotatedString.Range<>(style, 0, 3)),
                Arrays.asList(new AnnotatedString.Range<>(new UrlAnnotation("https://example.org"), 4, 8),
                        new AnnotatedString.Range<>(new UrlAnnotation("https://example.org"), 20, 30)));
        UrlSpanCache cache = new UrlSpanCache();
        SpannableString spanned = SpannedTextBuilder.buildSpannedText(text, null, cache);
        // Mask 3 sets both decoration bits; weight 700 is bold; an unspecified background adds nothing.
        assertEquals(1, spanned.getSpans(0, 3, UnderlineSpan.class).length);
        assertEquals(1, spanned.getSpans(0, 3, StrikethroughSpan.class).length);
        assertEquals(Typeface.BOLD, spanned.getSpans(0, 3, StyleSpan.class)[0].getStyle());
        assertEquals(0, spanned.getSpans(0, 8, BackgroundColorSpan.class).length);
        // The link outside the text is dropped; an equal annotation reuses the cached span in the next build.
        URLSpan[] links = spanned.getSpans(0, 8, URLSpan.class);
        assertEquals(1, links.length);
        assertSame(links[0], SpannedTextBuilder.buildSpannedText(text, null, cache).getSpans(4, 8, URLSpan.class)[0]);
    }
}
