package Y3;

/** Stands in for kotlin.jvm.functions.Function2 under the name Y3.Function2; extends it so one object serves both. */
public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
