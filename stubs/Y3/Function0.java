package Y3;

/** Stands in for kotlin.jvm.functions.Function0 under the name Y3.Function0; the same type as Y3.a_2. */
public interface Function0<R> extends a_2<R> {
}
