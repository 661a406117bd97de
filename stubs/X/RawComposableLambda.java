package X;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Part of the Compose stand-in X.a_2 (ComposableLambdaImpl): its function types as Java sees them, raw, so that
 * compiled-form Java can keep a_2 in fields typed Function2&lt;P.i_2, Integer, o_2&gt; or Function3&lt;...&gt; (as the
 * real class, a raw-typed Java class, allows), while Kotlin callers keep naming plain X.a_2.
 */
@SuppressWarnings("rawtypes")
public abstract class RawComposableLambda implements Function2, Function3 {
}
