/*
 * Holds one shared X.a_2 wrapper for each fixed piece of UI text. Each wrapper is built once
 * during static initialisation around a stateless singleton. Every singleton loads a string
 * resource and makes a single N.I5.b or N.G1_2.b call. Two-argument singletons take a composer and
 * a changed int. Three-argument ones take a scope first, which no body uses beyond a cast. Each
 * body skips its content when its masked changed value matches and composer.y() is true.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons2 {

    public static final X.a_2 dialogLambda;
    public static final X.a_2 paddedTextLambda;
    public static final X.a_2 textLambda;
    public static final X.a_2 cardLambda;
    public static final X.a_2 titleLambda;
    public static final X.a_2 subtitleLambda;
    /** The reset button's content (EnabledStateContent): the body that textLambda holds. */
    public static final X.a_2 buttonContent;
    /** The short-swipe reset confirmation's button content (ShortSwipeCustomizationScreen): Reset. */
    public static final X.a_2 enterMouseMoveActionLambda = new X.a_2(-1163829306, false, ResetTextComposable.INSTANCE);

    static {
        // Field names do not match contents. textLambda holds the title, cardLambda the body,
        // titleLambda the headline, subtitleLambda the subtitle, dialogLambda the caption, and
        // paddedTextLambda the icon text.
        textLambda = new X.a_2(1568258018, false, TitleTextComposable.INSTANCE);
        cardLambda = new X.a_2(882010604, false, BodyTextComposable.INSTANCE);
        titleLambda = new X.a_2(1430550826, false, HeadlineComposable.INSTANCE);
        subtitleLambda = new X.a_2(-322600251, false, SubtitleComposable.INSTANCE);
        dialogLambda = new X.a_2(-1385012853, false, CaptionComposable.INSTANCE);
        paddedTextLambda = new X.a_2(496095738, false, IconTextComposable.INSTANCE);
        // This line must stay after the textLambda assignment. Reading the blank final before it
        // is definitely assigned would not compile.
        buttonContent = textLambda;
    }

    /**
     * Shows the kb_launcher_panel_reset string through N.G1_2.b, with the l0.d_2 value held in
     * P2.e_2.z as its first argument.
     */
    public static final class TitleTextComposable implements Function2 {
        public static final TitleTextComposable INSTANCE = new TitleTextComposable();

        @Override
        public final Object invoke(Object obj, Object obj2) {
            i_2 composer = (i_2) obj;
            // The two-argument skip needs (changed & 11) == 2. Changed 2 with y() true skips,
            // while changed 3 gives 3 and always renders.
            if ((((Number) obj2).intValue() & 11) == 2 && composer.y()) {
                composer.e();
            } else {
                N.G1_2.b(
                        (l0.d_2) P2.e_2.z.getValue(),
                        B0.d_2.B(composer, R.string.kb_launcher_panel_reset),
                        null, 0L, composer, 0, 12);
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Shows the launcher_panel_card_body text. It is the only plain-text singleton here that
     * passes a colour read from the theme (w of the N.U0_2 value from composer.n) instead of 0L.
     */
    public static final class BodyTextComposable implements Function3 {
        public static final BodyTextComposable INSTANCE = new BodyTextComposable();

        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            B.y0_2 scope = (B.y0_2) obj;
            i_2 composer = (i_2) obj2;
            // The three-argument skip needs (changed & 81) == 16. Changed 16 with y() true skips;
            // changed 17 gives 17 and renders.
            if ((((Number) obj3).intValue() & 81) == 16 && composer.y()) {
                composer.e();
            } else {
                String string = B0.d_2.B(composer, R.string.launcher_panel_card_body);
                N.U0_2 colorScheme = (N.U0_2) composer.n(N.V0_2.a_4);
                N.I5.b(string, null, colorScheme.w, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Shows interaction_picker_title, passing 0L or null for every optional argument.
     */
    public static final class HeadlineComposable implements Function3 {
        public static final HeadlineComposable INSTANCE = new HeadlineComposable();

        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            B.y0_2 scope = (B.y0_2) obj;
            i_2 composer = (i_2) obj2;
            if ((((Number) obj3).intValue() & 81) == 16 && composer.y()) {
                composer.e();
            } else {
                N.I5.b(B0.d_2.B(composer, R.string.interaction_picker_title), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /** The TextButton content of the short-swipe reset confirmation: the common Reset label. */
    public static final class ResetTextComposable implements Function3 {
        public static final ResetTextComposable INSTANCE = new ResetTextComposable();

        /**
         * The scope argument is never cast here, so any scope type is accepted, unlike the
         * siblings that cast it.
         */
        @Override
        public final Object invoke(Object scope, Object obj2, Object obj3) {
            i_2 composer = (i_2) obj2;
            if ((((Number) obj3).intValue() & 81) == 16 && composer.y()) {
                composer.e();
            } else {
                N.I5.b(B0.d_2.B(composer, R.string.common_reset), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Two-argument text for launcher_card_label, held by subtitleLambda.
     */
    public static final class SubtitleComposable implements Function2 {
        public static final SubtitleComposable INSTANCE = new SubtitleComposable();

        @Override
        public final Object invoke(Object obj, Object obj2) {
            i_2 composer = (i_2) obj;
            if ((((Number) obj2).intValue() & 11) == 2 && composer.y()) {
                composer.e();
            } else {
                N.I5.b(B0.d_2.B(composer, R.string.launcher_card_label), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Shows launcher_panel_card_hint and is held by dialogLambda.
     */
    public static final class CaptionComposable implements Function3 {
        public static final CaptionComposable INSTANCE = new CaptionComposable();

        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            B.y0_2 scope = (B.y0_2) obj;
            i_2 composer = (i_2) obj2;
            if ((((Number) obj3).intValue() & 81) == 16 && composer.y()) {
                composer.e();
            } else {
                N.I5.b(B0.d_2.B(composer, R.string.launcher_panel_card_hint), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Pairs L.i_2.a() with launcher_panel_card_info, uses a modifier sized through f_2.l with 18,
     * and uses the same theme colour w as BodyTextComposable, so the two always match.
     */
    public static final class IconTextComposable implements Function2 {
        public static final IconTextComposable INSTANCE = new IconTextComposable();

        @Override
        public final Object invoke(Object obj, Object obj2) {
            i_2 composer = (i_2) obj;
            if ((((Number) obj2).intValue() & 11) == 2 && composer.y()) {
                composer.e();
            } else {
                N.G1_2.b(L.i_2.a(), B0.d_2.B(composer, R.string.launcher_panel_card_info),
                        androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 18),
                        ((N.U0_2) composer.n(N.V0_2.a_4)).w, composer, 384, 0);
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}
