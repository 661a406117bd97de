package J3;

/** Stands in for kotlin.Function, the marker of every function type, under its shortened name. */
public interface a_2<R> extends kotlin.Function<R> {
}
