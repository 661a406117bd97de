/*
 * Produces one default value per kind, built fresh on every invoke. Kind 0 gives a pair of
 * long-press timings, in the order initial delay then repeat interval. These come from the global
 * config snapshot, or 380 and 25 when no config exists, and neither is ever below 1. Kinds 1 to 4
 * each pass a name, a size of 24 and SVG path data to l0.d_2.a_2 and return its b() result. Kinds
 * 5 and 6 return a default DynamicTemplate and the key named "action". Any other kind yields a
 * currency-matching Regex.
 */
package app.listeners;

import config.ConfigSnapshot;
import app.lorritec.keyboard.Config;
import app.lorritec.keyboard.KeyValue;
import app.lorritec.keyboard.customization.DynamicTemplate;

import colorspace.Q_2;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;

/** Lazily created default values, chosen by {@link #kind}. */
public final class DefaultValueProvider implements Function0 {
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Config config = Config.Companion.globalConfigOrNull();
                    ConfigSnapshot snapshot;
                    if (config != null) {
                        snapshot = config.getSnapshot();
                    } else {
                        snapshot = null;
                    }
                    // coerceAtLeast keeps a zero or negative configured value from becoming a
                    // delay of 0 or less; it is raised to 1.
                    long initialDelay = RangesKt.coerceAtLeast(snapshot != null ? snapshot.getLongPressTimeout() : 380L, 1L);
                    long repeatInterval = RangesKt.coerceAtLeast(snapshot != null ? snapshot.getLongPressInterval() : 25L, 1L);
                    Long first = initialDelay;
                    Long second = repeatInterval;
                    return new Pair<>(first, second);
                }
            case 1:
                {
                    float defaultWidth;
                    float defaultHeight = defaultWidth = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.Brush", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder, l0.l_2.a("M10.2 11.2L17.9 3.5A1.7 1.7 0 0 1 20.3 5.9L12.8 13.8Z"), null,
                            new Q_2(h0.s_2.b), 2.0F, 1, 1, 15454);
                    l0.d_2.a_2.a(builder,
                            l0.l_2.a("M10.2 11.2C7.4 11.6 6.2 13.6 6.2 15.8C6.2 17.5 5.1 18.8 3.2 19.3C5.3 20.8 8.3 20.8 10.6 19.2C12.5 17.9 13.4 15.9 12.8 13.8"),
                            null, new Q_2(h0.s_2.b), 2.0F, 1, 1, 15454);
                    return builder.b();
                }
            case 2:
                {
                    float defaultWidth;
                    float defaultHeight = defaultWidth = 24;
                    // Kind 2 passes true in the slot where kinds 1, 3 and 4 pass false.
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.ChevronRight", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, true, 96);
                    l0.d_2.a_2.a(builder, l0.l_2.a("M9.5 6L15.5 12L9.5 18"), null, new Q_2(h0.s_2.b), 2.0F, 1, 1, 15454);
                    return builder.b();
                }
            case 3:
                {
                    float defaultWidth;
                    float defaultHeight = defaultWidth = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.Contrast", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder, l0.l_2.a("M3 12A9 9 0 1 0 21 12A9 9 0 1 0 3 12Z"), null, new Q_2(h0.s_2.b), 2.0F,
                            1, 1, 15454);
                    // This half-disc path passes the Q_2 in the argument slot the other paths
                    // leave null, and leaves null where they pass one.
                    l0.d_2.a_2.a(builder, l0.l_2.a("M12 4A8 8 0 0 1 12 20Z"), new Q_2(h0.s_2.b), null, 0.0F, 0, 0, 16374);
                    return builder.b();
                }
            case 4:
                {
                    float defaultWidth;
                    float defaultHeight = defaultWidth = 24;
                    l0.d_2.a_2 builder = new l0.d_2.a_2("LorriTecIcons.Build", defaultWidth, defaultHeight, 24.0F, 24.0F, 0L, 0, false, 96);
                    l0.d_2.a_2.a(builder,
                            l0.l_2.a("M17.32 4.27A5 5 0 0 0 10.59 10.73L3.66 17.66A1.9 1.9 0 0 0 6.34 20.34L13.27 13.41A5 5 0 0 0 19.73 6.68L17.46 8.94L15.06 6.54Z"),
                            null, new Q_2(h0.s_2.b), 2.0F, 1, 1, 15454);
                    return builder.b();
                }
            case 5:
                return DynamicTemplate.createDefault();
            case 6:
                return KeyValue.Companion.getKeyByName("action");
            default:
                // The regex is case-insensitive and Unicode-aware. Currency words count only as
                // whole tokens: not preceded by a letter, mark or underscore, and not followed by
                // a letter, mark, digit or underscore. So the k in "12k" matches, but the k in
                // "ok" does not, and neither does "usd5". Longer words come before "d" in the
                // alternation, so "dong" matches whole. Symbols in the final class match anywhere.
                return new Regex("(?iu)(?<![\\p{L}\\p{M}_])(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|usd|eur|\u0111|d|k)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5$]");
        }
    }

}
