/*
 * Builds one resource per kind code. Kinds 0 and 1 are cancellation checks for lexicon loading,
 * and 2 to 5 build 24 by 24 vector icons. Kinds 6, 7, 9, 10 and 11 create state holders with their
 * own initial values, and 8 makes a typeface. Kind 12 and every other value return number-matching
 * regexes. Each invoke call builds a fresh object, and nothing is cached here.
 */
package decode;

import P.e1_2;
import app.compose.text.ComposeHelpers;
import app.style.VectorHelpers.VectorBuilder;
import clipboard.ClipboardAdapterBase;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import kotlin.text.Regex;

import android.graphics.Typeface;
import kotlin.jvm.functions.Function0;

public final class ResourceLoader implements Function0 {
    public final int kind;

    public ResourceLoader(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // isInterrupted reads the flag without clearing it, so callers further up still
                // see the interrupt. The InterruptedException escapes invoke unchecked through
                // sneakyThrow.
                if (Thread.currentThread().isInterrupted()) {
                    throw sneakyThrow(new InterruptedException("Lexicon load cancelled"));
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                if (Thread.currentThread().isInterrupted()) {
                    throw sneakyThrow(new InterruptedException("Vietlish lexicon load cancelled"));
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                // Each icon path is stroked in the default colour at width 2 inside a 24 by 24
                // viewport.
                VectorBuilder vectorBuilder = new VectorBuilder("LorriTecIcons.AddBox", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                VectorBuilder.addPath$default(vectorBuilder, l0.l_2.a("M5.5 3H18.5A2.5 2.5 0 0 1 21 5.5V18.5A2.5 2.5 0 0 1 18.5 21H5.5A2.5 2.5 0 0 1 3 18.5V5.5A2.5 2.5 0 0 1 5.5 3Z"), null, new SolidBrush(ColorDefaults.defaultColor), 2.0f, 1, 1, 15454);
                VectorBuilder.addPath$default(vectorBuilder, l0.l_2.a("M12 8V16M8 12H16"), null, new SolidBrush(ColorDefaults.defaultColor), 2.0f, 1, 1, 15454);
                return vectorBuilder.build();
            case 3:
                VectorBuilder vectorBuilder2 = new VectorBuilder("LorriTecIcons.ExpandMore", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                VectorBuilder.addPath$default(vectorBuilder2, l0.l_2.a("M6 9.5L12 15.5L18 9.5"), null, new SolidBrush(ColorDefaults.defaultColor), 2.0f, 1, 1, 15454);
                return vectorBuilder2.build();
            case 4:
                VectorBuilder vectorBuilder3 = new VectorBuilder("LorriTecIcons.TextFields", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                VectorBuilder.addPath$default(vectorBuilder3, l0.l_2.a("M3 5.5H13M8 5.5V18.5"), null, new SolidBrush(ColorDefaults.defaultColor), 2.0f, 1, 1, 15454);
                VectorBuilder.addPath$default(vectorBuilder3, l0.l_2.a("M14.5 11.5H21M17.75 11.5V18.5"), null, new SolidBrush(ColorDefaults.defaultColor), 2.0f, 1, 1, 15454);
                return vectorBuilder3.build();
            case 5:
                VectorBuilder vectorBuilder4 = new VectorBuilder("LorriTecIcons.Help", 24, 24, 24.0f, 24.0f, 0L, 0, false, 96);
                VectorBuilder.addPath$default(vectorBuilder4, l0.l_2.a("M3 12A9 9 0 1 0 21 12A9 9 0 1 0 3 12Z"), null, new SolidBrush(ColorDefaults.defaultColor), 2.0f, 1, 1, 15454);
                VectorBuilder.addPath$default(vectorBuilder4, l0.l_2.a("M9.4 9.6A2.6 2.6 0 1 1 13.3 11.9C12.5 12.4 12 12.9 12 13.9V14.2"), null, new SolidBrush(ColorDefaults.defaultColor), 2.0f, 1, 1, 15454);
                // Unlike the other paths, this dot is filled rather than stroked: the brush sits
                // in the fill slot, the stroke is null and the width is 0.
                VectorBuilder.addPath$default(vectorBuilder4, l0.l_2.a("M10.8 17.1A1.2 1.2 0 1 0 13.2 17.1A1.2 1.2 0 1 0 10.8 17.1Z"), new SolidBrush(ColorDefaults.defaultColor), null, 0.0f, 0, 0, 16374);
                return vectorBuilder4.build();
            case 6:
                return ComposeHelpers.newStateHolder(null, e1_2.b);
            case 7:
                return ComposeHelpers.newStateHolder(ClipboardAdapterBase.current, e1_2.b);
            case 8:
                // Style 0 is Typeface.NORMAL, so this is the regular style of the named family.
                Typeface from = Typeface.create("sans-serif-medium", 0);
                return from;
            case 9:
                return ComposeHelpers.newStateHolder(Boolean.FALSE, e1_2.b);
            case 10:
                return ComposeHelpers.newStateHolder(null, e1_2.b);
            case 11:
                return ComposeHelpers.newStateHolder(null, e1_2.b);
            case 12:
                // Matches digits joined by dots, by spaces or tabs, or by dashes. A dot or dash
                // cannot follow eight straight digits, and a spaced 2 to 4 digit group cannot
                // follow five. So in 12345 67 the match stops at 12345, while 0912 345 678 matches
                // whole.
                return new Regex("[0-9]++(?:(?<![0-9]{8})\\.[0-9]++)++|[0-9]++(?:(?<![0-9]{5})[\\p{Zs}\\t]++[0-9]{2,4}(?![0-9]|[.,/:][0-9]|[\\p{L}\\p{M}_@€₫£¥%$])|(?<![0-9]{8})[\\-‐‑–][0-9]++)*+");
            default:
                // Matches a number with comma thousands groups and an optional decimal part, such
                // as 1,234.56. At least one three-digit comma group is required, so 12,34 matches
                // nothing. A leading 0, or a letter, digit, underscore, dot or comma just before
                // the number, also blocks the match.
                return new Regex("(?<![\\p{L}\\p{M}\\p{N}_.,])[1-9][0-9]{0,2}(?:,[0-9]{3})++(?:\\.[0-9]++)?(?![0-9]|,[0-9])");
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
