/*
 * Defines five shared singleton function objects, each wrapped in an X.a_2 together with a fixed
 * integer and false. Every lambda casts its composer argument to P.i_2 and tests bits of its last
 * integer argument. When that test matches and c.y() returns true, it calls c.e() and returns at
 * once. Otherwise the four Function3 lambdas pass B0.d_2.B(c, their own fixed integer) and the
 * composer to I5.b, and the Function2 lambda does nothing more.
 */
package popover.subkeyassign;

import N.I5;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SubkeyComposables {

    /**
     * Each wrapper holds the lambda's single INSTANCE, so every use of a field shares one function
     * object.
     */
    public static final X.a_2 popoverContentLambda = new X.a_2(227077308, false, SubkeyActionLambda.INSTANCE);
    public static final X.a_2 popoverTitleLambda = new X.a_2(560782011, false, SubkeyTitleLambda.INSTANCE);
    public static final X.a_2 popoverHintLambda = new X.a_2(-409424220, false, SubkeyHintLambda.INSTANCE);
    public static final X.a_2 popoverLabelLambda = new X.a_2(-277691140, false, SubkeyLabelLambda.INSTANCE);
    public static final X.a_2 popoverFooterLambda = new X.a_2(1275396221, false, SubkeyFooterLambda.INSTANCE);

    /**
     * This is the only two-argument lambda, and it never reaches I5.b: both of its branches return
     * Unit.
     */
    public static final class SubkeyActionLambda implements Function2 {
        public static final SubkeyActionLambda INSTANCE = new SubkeyActionLambda();

        @Override
        public final Object invoke(final Object composer, final Object keyHash) {
            final P.i_2 c = (P.i_2) composer;
            // Example: keyHash 2 gives 2 & 0xb = 2, so c.y() is consulted; keyHash 3 gives 3, and
            // because && short-circuits, c.y() is not called.
            if ((((Number) keyHash).intValue() & 0xb) == 2 && c.y()) {
                c.e();
                return kotlin.Unit.INSTANCE;
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    public static final class SubkeyTitleLambda implements Function3 {
        public static final SubkeyTitleLambda INSTANCE = new SubkeyTitleLambda();

        @Override
        public final Object invoke(final Object scope, final Object composer, final Object keyHash) {
            final P.i_2 c = (P.i_2) composer;
            // Example: keyHash 16 gives 16 & 0x51 = 16, so the early exit is possible; keyHash 17
            // gives 17, and the call always falls through to I5.b.
            if ((((Number) keyHash).intValue() & 0x51) == 16 && c.y()) {
                c.e();
                return kotlin.Unit.INSTANCE;
            }
            // Only the first argument and the composer vary; every other argument is a null, a
            // zero, false or the fixed trailing integers.
            I5.b(B0.d_2.B(c, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 131070);
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Same flow as SubkeyTitleLambda, differing only in the integer passed to B0.d_2.B.
     */
    public static final class SubkeyHintLambda implements Function3 {
        public static final SubkeyHintLambda INSTANCE = new SubkeyHintLambda();

        @Override
        public final Object invoke(final Object scope, final Object composer, final Object keyHash) {
            final P.i_2 c = (P.i_2) composer;
            if ((((Number) keyHash).intValue() & 0x51) == 16 && c.y()) {
                c.e();
                return kotlin.Unit.INSTANCE;
            }
            I5.b(B0.d_2.B(c, 2131821769), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 131070);
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Same flow as SubkeyTitleLambda, differing only in the integer passed to B0.d_2.B.
     */
    public static final class SubkeyLabelLambda implements Function3 {
        public static final SubkeyLabelLambda INSTANCE = new SubkeyLabelLambda();

        @Override
        public final Object invoke(final Object scope, final Object composer, final Object keyHash) {
            final P.i_2 c = (P.i_2) composer;
            if ((((Number) keyHash).intValue() & 0x51) == 16 && c.y()) {
                c.e();
                return kotlin.Unit.INSTANCE;
            }
            I5.b(B0.d_2.B(c, 2131823154), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 131070);
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Same flow as SubkeyTitleLambda, differing only in the integer passed to B0.d_2.B.
     */
    public static final class SubkeyFooterLambda implements Function3 {
        public static final SubkeyFooterLambda INSTANCE = new SubkeyFooterLambda();

        @Override
        public final Object invoke(final Object scope, final Object composer, final Object keyHash) {
            final P.i_2 c = (P.i_2) composer;
            if ((((Number) keyHash).intValue() & 0x51) == 16 && c.y()) {
                c.e();
                return kotlin.Unit.INSTANCE;
            }
            I5.b(B0.d_2.B(c, 2131823153), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 131070);
            return kotlin.Unit.INSTANCE;
        }
    }
}
